/*
 * Result of a TutorMeet login: status, names, room and server details, bandwidths, proxy and vpn
 * settings, class type and child sn. Most fields start as "", and getRole maps the raw role onto a
 * client role name.
 */
package com.obleno.common.data;

import com.google.gson.annotations.SerializedName;

public class TutorMeetLoginData  {

    public String status ="";
    public String description ="";
    public String closeType ="";
    public String cname ="";
    public String ename ="";
    public String commProcMode ="";
    public  String compStatus ="";
    public  String firstName ="";
    public String  lobbySession ="";
    public String  rating ="";
    /**
     * Gson fills this field from the JSON key recordType.
     */
    @SerializedName("recordType")
    public String  recordStatus ="";

    /**
     * Maps user to student, host to coordinator, cohost to cohost and staff to admin. Any other
     * value, including "", becomes student. A null role throws NullPointerException.
     */
    public String getRole() {

        String r = role;
        if(r.equals("user")){
            r =  "student";
        }else if(r.equals("host")){
            r = "coordinator";
        }else if(r.equals("cohost")){
            r =  "cohost";
        }else if(r.equals("staff")){
            r =  "admin";
        }else {
            r =  "student";
        }
       return r;
    }

    public String role ="";
    public String roomType ="";
    public String sessionRoomId ="";
    public String sessionSn ="";
    public String server ="";
    public String serverToClientBandwidth ="";
    public String clientToServerBandwidth ="";
    public String randStr ="";
    public String relay ="";
    public String internalServer ="";
    public String proxyServer ="";
    public String vpn ="";
    public String proxyServerLocation ="";
    public String location ="";


    public String classType ="";//TMV1    2 TMV2

    public String child_user_sn ="";//上课的小孩SN

    /**
     * These three have no initializer, so they stay null unless set.
     */
    public String liveDelay ;
    public String stealth;
    public String compStatusLogo;


}
