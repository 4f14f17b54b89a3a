/*
 * Holds a list of activity items, each with an id, an int type and a detail object of text, link,
 * image and share strings plus an IsShare flag, all as public fields read and written directly.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.util.ArrayList;

/**
 * Extends GreenDayEntry rather than Entry; Data is public and null until assigned.
 */
public class LessonChangeData extends GreenDayEntry {
    public ArrayList<ActivityItem> Data;

    public static class ActivityItem{
        public String ActivityID;
        public int ActivityType;
        public ActivityDetailInfo ActivityDetail;
    }

    public static class ActivityDetailInfo{
        public String EventName;
        public String PageName;
        public String Icon;
        public String Content;
        public String LinkText;
        public String LinkUrl;
        public String BackgroundImage;
        public String ButtonText;
        public String NoticeNo;
        public boolean IsShare;
        public String MainPic;
        public String jumpUrl;
        public String ShareIcon;
        public String ShareTitle;
        public String ShareDesc;
        public String ShareUrl;
        public String Title;
        public String SubTitle;
        public String Tip;
        public String NativeTitle;
    }
}
