/*
 * Builds a request body whose language is fixed to zh-cn. When a user is logged in at
 * construction, its brand, client number and token are filled from UserUtils. Session, consultant
 * and child fields are left for the caller to set afterward.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

public class ConsultantComBody {

    public static final String TAG = ConsultantComBody.class.getSimpleName();

    private String lang;
    private String brand;
    private String clientSn;
    private String token;
    private String sessionSn;
    private String consultantName;
    private int consultantSn;
    private String childName;

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }

    public ConsultantComBody() {
        // Only the call is made; the returned instance is not kept.
        MobileApplication.getInstance();
        lang = "zh-cn";
        // When not logged in, brand, clientSn and token stay null, and they are not refreshed if
        // login happens after construction.
        if (UserUtils.isLogin()) {
            brand = String.valueOf(UserUtils.getUserData().getBrandId());
            clientSn = UserUtils.getUserData().getClientSn();
            token = UserUtils.getParentData().getToken();
        }
    }

    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }
    public String getSessionSn() {
        return sessionSn;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }
    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantSn(int consultantSn) {
        this.consultantSn = consultantSn;
    }
    public int getConsultantSn() {
        return consultantSn;
    }

}
