/*
 * Defines the numeric session-type codes and a small named pair for one type. The codes are
 * neither contiguous nor grouped by kind. SessionInfoData.sessionLevelString compares against
 * TYPE_REGULAR_SESSION with <=, so among these codes only 1 to 4 and 6 itself fall at or below
 * that threshold. Each instance pairs a display name with a code, and getSessionValue and
 * getSessionType return the same two fields as getKey and getValue.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 会话类型 定义值
 */

public class SessionTypeData extends Entry
{

    public static final int TYPE_ONE_ON_ONE_SESSION = 1;// 1对1课
    public static final int TYPE_ONE_ON_TWO_SESSION = 2;
    public static final int TYPE_ONE_ON_THREE_SESSION = 3;
    public static final int TYPE_ONE_ON_FOUR_SESSION = 4;
    public static final int TYPE_QUICK_SESSION_10MIN = 10;// 10分钟课
    public static final int TYPE_QUICK_SESSION_20MIN = 20; //20分钟课
    public static final int TYPE_REGULAR_SESSION = 6;// 常规正式课
    public static final int TYPE_SUPER_JR_SESSION = 82;// superjr课
    public static final int TYPE_SPECIAL_SESSION = 99;// 机构课
    public static final int TYPE_MATHEMATICAL_SESSION = 83;// 奥数课
    public static final int TYPE_GOOGLE_GLASS_SESSION = 96; //眼镜课
    public static final int TYPE_MATHEMATICAL_OLYMPIAD_SESSION = 84;// 奥数课
    public static final int TYPE_MATH_ONE_TO_ONE = 30;// 数学1对1
    public static final int TYPE_MATH_ONE_TO_THREE = 31;// 数学1对3
    public static final int TYPE_OXFORD_ONE_TO_ONE = 70;// 牛津1对1
    public static final int TYPE_OXFORD_ONE_TO_TWO = 71; // 牛津1对2
    public static final int TYPE_OXFORD_73 = 73; // 牛津课
    public static final int TYPE_REGULAR_SESSION_NOW = 91;// 常规课
    public static final int TYPE_ONE_ON_ONE_25MIN = 77;// 25分钟课
    public static final int TYPE_SUPER_JR_SESSION_25MIN = 79;// superjr25分钟课
    public static final int TYPE_OXFOED_PREPARATION_74 = 74; //先备课后排课
    public static final int TYPE_OXFOED_PRESENTTATION_75 = 75; //先演示后排课
    public static final int TYPE_OXFOED_PRESENTTATION_REHEARSAL_76 = 76; //先演练后排课
    public static final int TYPE_ONE_ON_ONE_30MIN = 80; //30分钟课
    public static final int TYPE_QUICK_SESSION_25MIN = 93;//25分钟课
    public static final int TYPE_MATH_LOBBY = 32;//数学lobby
    public static final int TYPE_OXFORD_LOBBY = 72;//牛津lobby

    private String key;// 课程类型名称
    private int value;// 课程类型值
    /**
     * Not set by the constructor, so it stays false until setIsSpecialSession is called.
     */
    private boolean isSpecialSession;

    /**
     * key and value are fixed at construction, because no setters exist for them.
     */
    public SessionTypeData(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public String getSessionValue() {
        return key;
    }

    public int getSessionType() {
        return value;
    }

    public boolean isSpecialSession() {
        return isSpecialSession;
    }

    public void setIsSpecialSession(boolean isSpecialSession) {
        this.isSpecialSession = isSpecialSession;
    }
}
