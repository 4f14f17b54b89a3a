/*
 * Request body pairing a client serial with a subject code, both plain strings with no checks or
 * defaults here.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

public class StudyPlanBody {

    private String ClientSn;
    private String SubjectCode;


    public String getClientSn() {
        return ClientSn;
    }

    public void setClientSn(String ClientSn) {
        this.ClientSn = ClientSn;
    }

    public String getSubjectCode() {
        return SubjectCode;
    }

    public void setSubjectCode(String SubjectCode) {
        this.SubjectCode = SubjectCode;
    }
}
