/*
 * Shared app-wide constants: brand IDs, client status codes, contract types, device and platform
 * codes, language codes and preference keys, plus a mutable DEV_FAST_RUN flag. Callers compare
 * server or stored values against these numbers.
 */
package com.ralbevo.vipmobile.phone.app.common;

public class Constans {
    /**
     * 开发用的快速运行模式（固定测试环境、跳过登录）；HostActivity选择环境时关闭
     */
    public static boolean DEV_FAST_RUN = false;
    /**
     * ShareWebParseTool.parseUrl tests for this prefix with contains, so it matches anywhere in a
     * URL and not only at the start.
     */
    public static final String WEB_VIEW_URL = "ralbevo://ralbevo.phone/";
    public static final int WB_TYPE_TRANSCRIPT = 1;
    public static final int BRAND_ID_TUTOR = 1;
    public static final int BRAND_ID_RALBEVO = 2;
    public static final int BRAND_ID_TUTOR_JR1 = 3;
    /**
     * Brand IDs are not consecutive: the JR brand has two IDs, 3 and 33, and RALBEVO_JP is 8.
     */
    public static final int BRAND_ID_TUTOR_JR2 = 33;
    public static final int BRAND_ID_RALBEVO_JP = 8;
    public static final String FIRST_OPEN = "first_open";
    public static final int CLIENT_STATUS_NORMAL_USER = 1;
    public static final int CLIENT_STATUS_OUT_OF_DUE = 2;
    public static final int CLIENT_STATUS_REGISTER = 3;
    public static final int CLIENT_STATUS_NO_REGISTER = 4;
    public static final int CLIENT_STATUS_NOT_START = 5;

    //Normal视频,Balance视频,Balance视频/现金双限,Balance/现金双限终身,口语集训营,权益包
    public static final int CONTRACT_NORMAL = 1;
    public static final int CONTRACT_LIMIT_TIME_AND_MONEY = 2;
    public static final int CONTRACT_UNLIMITED = 3;
    public static final int CONTRACT_UNLIMITED_IN_LIFE = 4;
    public static final int CONTRACT_SET = 5;
    public static final int CONTRACT_POWER_SESSION = 6;


    //1-手机；2-PAD
    public static final int DEVICE_PHONE = 1;
    //1-WinPhone ；2-Android ；5-IOS
    public static final int PLATFORM_ANDROID = 2;

    public static final String SHOW_GUIDE = "show_guide";

    //zh-cn  简体中文
    //zh-tw  繁体中文
    public static final String SETTING_LANGUAGE_CN="zh-cn";
    public static final String SETTING_LANGUAGE_TW="zh-tw";

    //中文简体
    public static final String LANG_ISCN="zh-cn";


    /**
     * The numeric language IDs parallel the string codes: 1 for "zh-cn" and 2 for "zh-tw".
     * LANG_ISCN holds the same "zh-cn" as SETTING_LANGUAGE_CN.
     */
    public static final int LANGUAGE_ZH_CN_ID=1;
    public static final int LANGUAGE_ZH_TW_ID=2;

}
