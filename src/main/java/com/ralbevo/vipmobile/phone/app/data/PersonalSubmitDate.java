package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

/**
 * 提交意见反馈的返回，只有状态
 */
public class PersonalSubmitDate extends GreenDayEntry {
}
