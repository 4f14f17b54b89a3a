/*
 * Holds the details of one class session: room id, session sn, completion statuses, material,
 * consultant, client, class type, random string, and a token with its TM version. Apart from
 * isCustomerDemo, every method is a plain getter or setter.
 */
package com.obleno.common.data;

public class ClassInfoData {
    private String sessionRoomId, //用于进入课堂
            SessionSn, compStatus, userCompStatus,
            materialSn, consultantSn, clientSn;

    private String ClassType, consultantName, randStr;
    /**
     * True when the room id contains "demo" anywhere, with case mattering: "demo_12" gives true,
     * "Demo12" gives false. It throws NullPointerException if the room id was never set.
     */
    public boolean isCustomerDemo()
    {
        return sessionRoomId.contains("demo");
    }
    public String getSessionRoomId() {
        return sessionRoomId;
    }

    public void setSessionRoomId(String sessionRoomId) {
        this.sessionRoomId = sessionRoomId;
    }

    public String getCompStatus() {
        return compStatus;
    }

    public void setCompStatus(String compStatus) {
        this.compStatus = compStatus;
    }

    public String getUserCompStatus() {
        return userCompStatus;
    }

    public void setUserCompStatus(String userCompStatus) {
        this.userCompStatus = userCompStatus;
    }

    public String getMaterialSn() {
        return materialSn;
    }

    public void setMaterialSn(String materialSn) {
        this.materialSn = materialSn;
    }

    public String getConsultantSn() {
        return consultantSn;
    }

    public void setConsultantSn(String consultantSn) {
        this.consultantSn = consultantSn;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    public String getSessionSn() {return SessionSn;}

    public void setSessionSn(String sessionSn) {SessionSn = sessionSn;}

    public String getClientSn() {return clientSn;}

    public void setClientSn(String clientSn) {this.clientSn = clientSn;}
    /**
     * Read and written through getToken and setToken.
     */
    private String TMV2Token ;
    /**
     * Read and written through getTmv and setTmv, and compared against TM and TM2 below.
     */
    private int TMV;

    public String getToken() {
        return TMV2Token;
    }

    public void setToken(String token) {
        this.TMV2Token = token;
    }

    public int getTmv() {
        return TMV;
    }

    public void setTmv(int tmv) {
        this.TMV = tmv;
    }


    /**
     * The values 0 and 2 for the TMV field. They are static but not final, so any code can
     * reassign them.
     */
    public static int TM = 0 ;
    public static int TM2 = 2;
}
