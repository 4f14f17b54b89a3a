/*
 * Extends GreenDayBody. Its boxed ActivityType stays null until set, unlike AdvBody's primitive
 * field.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class AdvPostBody extends GreenDayBody {
    public String ActivityId;
    //参与类型（1：曝光，2：点击，3；弹窗曝光，4：弹窗点击，5：分享）
    public Integer ActivityType;
    public String NoticeNo;
}
