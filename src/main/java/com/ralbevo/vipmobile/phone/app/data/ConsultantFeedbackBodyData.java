/*
 * Holds four text values: consultant name and image, sessionSn and the English session type. They
 * are set and read through plain accessors with no checks, so each stays null until its setter
 * runs.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class ConsultantFeedbackBodyData extends Entry {
    private String consultantName;
    private String consultantImg;
    private String sessionSn;
    private String sessionTypeEn;

    public String getSessionSn() {
        return sessionSn;
    }
    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }

    public void setSessionTypeEn (String sessionTypeEn) {
        this.sessionTypeEn = sessionTypeEn;
    }

    public String getSessionTypeEn () {
        return sessionTypeEn;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getConsultantImg() {
        return consultantImg;
    }

    public void setConsultantImg(String consultantImg) {
        this.consultantImg = consultantImg;
    }
}
