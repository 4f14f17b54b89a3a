/*
 * Describes the user's next session: start time, sn, check-in flags, waiting list, class type and
 * view flag. save and read persist it through the inner NextSessionDataSetting store, which is
 * named after TAG. read fills this object in place, and missing keys default to 0, "" or false.
 * expiredTime is neither saved nor read.
 */
package com.obleno.common.data;

import android.content.Context;
import android.util.Log;

import com.tutormobile.utils.SettingConstants;

public class NextSessionData {
    public  static int STATE_NONE = 0;
    public static int STATE_SESSION_NOW = 1;
    public static int STATE_CHECK_IN = 2;
    public static int STATE_WAITTING_LIST = 3;

    /**
     * An instance field used both as the log tag and as the store name passed to the
     * SettingConstants constructor. The inner class can reach it because that class is not static.
     */
    public final String TAG = "NextSessionData";

    private int state = 0;
    /**
     * Builds a new store on each call rather than keeping one.
     */
    public void save(Context context)
    {
        NextSessionDataSetting sessionSetting  = new NextSessionDataSetting(context);
        sessionSetting.saveNextSession(this);
    }
    /**
     * Overwrites this object's fields in place instead of returning a new object.
     */
    public void read(Context context)
    {
        NextSessionDataSetting sessionSetting = new NextSessionDataSetting(context);
        sessionSetting.readNextSession(this);
    }
    private long sessionBeginTime;
    private String sessionSn;
    /**
     * Kept as int, not boolean, and returned by canCheckIn as an int.
     */
    private int canCheckIn;
    private int checkInStatus;
    private boolean canView;
    private int canInWaitingList;
    private int classType;

    /**
     * Not one of the saved keys, so read leaves its earlier value unchanged.
     */
    private long expiredTime;

    public long getSessionBeginTime() {
        return sessionBeginTime;
    }

    public void setSessionBeginTime(long sessionBeginTime) {
        this.sessionBeginTime = sessionBeginTime;
    }

    public String getSessionSn() {
        return sessionSn;
    }

    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }

    public int canCheckIn() {
        return canCheckIn;
    }

    public void setCanCheckIn(int canCheckIn) {
        this.canCheckIn = canCheckIn;
    }

    public int checkInStatus() {
        return checkInStatus;
    }

    public void setCheckInStatus(int checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public boolean canView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public int getCanInWaitingList() {
        return canInWaitingList;
    }

    public void setCanInWaitingList(int canInWaitingList) {
        this.canInWaitingList = canInWaitingList;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Inner, non-static class: it needs an outer NextSessionData instance and reads its TAG.
     */
    class NextSessionDataSetting extends SettingConstants
    {
        public NextSessionDataSetting(Context context) {
            super(context, TAG);
        }

        /**
         * saveData runs last, after every field has been put.
         */
        public void saveNextSession(NextSessionData session)
        {
            Log.d(TAG,"saveNextSession");
            save("sessionBeginTime",session.getSessionBeginTime());
            save("sessionSn",session.getSessionSn());
            save("canCheckIn",session.canCheckIn());
            save("checkInStatus",session.checkInStatus());

            save("canInWaitingList", session.getCanInWaitingList());
            save("classType", session.getClassType());
            save("canView", session.canView());
            saveData();
        }
        /**
         * Returns the same object it was given, after filling it.
         */
        public NextSessionData readNextSession(NextSessionData session)
        {

            session.setSessionBeginTime(readLong("sessionBeginTime",0L));
            session.setSessionSn(read("sessionSn",""));
            session.setCanCheckIn(readInteger("canCheckIn",0));
            session.setCheckInStatus(readInteger("checkInStatus",0));

            session.setCanInWaitingList(readInteger("canInWaitingList", 0));
            session.setClassType(readInteger("classType", 0));
            session.setCanView(readBoolean("canView", false));

            return session;
        }
    }
}
