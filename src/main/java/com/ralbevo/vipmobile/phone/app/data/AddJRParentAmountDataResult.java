package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

/**
 * 家长分享计数的返回，只有状态
 */
public class AddJRParentAmountDataResult extends GreenDayEntry {
}
