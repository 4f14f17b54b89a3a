/*
 * Response whose Data key maps to DataBean. The inner int data holds the class-type value and is
 * read as getData().getData(). It is 0 when never assigned.
 */
package com.ralbevo.vipmobile.phone.app.data.tutormeetplus;

import com.google.gson.annotations.SerializedName;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 课是否为TutorMeet+课：data.data为1时是普通课，其他值是TutorMeet+课
 */
public class TMPlusSessionClassData extends Entry {
    @SerializedName("Data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int data;

        public int getData() {
            return data;
        }
    }
}
