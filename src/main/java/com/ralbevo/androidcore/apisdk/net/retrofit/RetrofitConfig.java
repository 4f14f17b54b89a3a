/*
 * Constants shared by the networking layer: environment ids and API family ids that HostManager
 * combines to pick a base URL, interceptor type ids, bare host names and the base URLs themselves.
 * Every base URL ends with a slash, which Retrofit requires of a base URL so that relative
 * endpoint paths resolve beneath it.
 */
package com.ralbevo.androidcore.apisdk.net.retrofit;

public class RetrofitConfig {

    /**
     * Environment ids stored in HostManager.host_type; HostManager starts with HOST_STAGE.
     */
    public static final int HOST_ONLINE = 1;
    public static final int HOST_MOBRESOURCE_TEST = 4; // 灰度,内部测试使用
    public static final int HOST_ONLINE_JP = 5; // 正式环境
    public static final int HOST_MOBRESOURCE = 2; // 预发布环境
    public static final int HOST_STAGE = 3; // 集成环境

    /**
     * Host names without scheme or path, unlike the API_HOST_ base URLs below.
     */
    public static final String HOST_PRE_RALBEVO_MOBAPI = "mobapi.learnhub.example";
    public static final String HOST_PRE_RALBEVO_PREH5 = "preh5.learnhub.example";
    public static final String HOST_PRE_RALBEVO_H5 = "h5.learnhub.example";
    public static final String HOST_PRE_RALBEVO_RES = "res.learnhub.example";
    public static final String HOST_STAGE_RALBEVO_MOBILE = "stagemobapi.learnhub.example";
    public static final String HOST_PRE_RALBEVO_MOBILE = "premobapi01.classhub.example";
    public static final String HOST_PRE_RALBEVO_PRERES = "preres.learnhub.example";


    /**
     * API family ids passed to HostManager.getApiHost. They overlap numerically with the
     * environment ids, so the two kinds of id must not be swapped in calls.
     */
    public static final int HOST_BASE_GREENDAY_TYPE = 2;
    public static final int HOST_BASE_MOBAPI_PLUS_TYPE = 3;
    public static final int HOST_BASE_MOBAPI_TYPE = 1;

    //拦截类型
    public static final int INTERCEPTOR_TYPE_UNIVERSE =   0;    //默认通用
    public static final int INTERCEPTOR_TYPE_GREEN_DAY =  1;    //默认新课表
    public static final int INTERCEPTOR_TYPE_NOTHING =    -1;   //不处理

    //线上环境
    public static final String API_HOST_VIP_PRODUCTION = "https://mobapi.learnhub.example/mobcommon/webapi/";
    /**
     * Same URL as API_HOST_VIP_PRODUCTION, so the JP environment reaches the same mobapi host.
     */
    public static final String API_HOST_VIP_PRODUCTION_JP = "https://mobapi.learnhub.example/mobcommon/webapi/";

    //灰度测试环境
    public static final String API_HOST_VIP_MOBRESOURCE_TEST = "https://premobapi01.classhub.example/mobcommon_test/webapi/";
    //预发布环境
    public static final String API_HOST_VIP_MOBRESOURCE = "https://premobapi01.classhub.example/mobcommon/webapi/";
    //Stage环境
    public static final String API_HOST_VIP_STAGE = "https://stagemobapi.learnhub.example/mobcommon/webapi/";

    /**
     * Plus family base URLs; HostManager maps both HOST_ONLINE and HOST_ONLINE_JP to this
     * production one.
     */
    public static final String API_HOST_VIP_PLUS_PRODUCTION = "https://mob.classhub-cn.example/mobcommon/webapi/";
    public static final String API_HOST_VIP_PLUS_STAGE = "http://plus-api.mob.plushub-stage.example/mobcommon/webapi/";
    //预发布环境
    public static final String API_HOST_VIP_PLUS_MOBRESOURCE = "http://plus-api.mob.plushub-pre.example/mobcommon/webapi/";
    //灰度测试环境
    public static final String API_HOST_VIP_PLUS_MOBRESOURCE_TEST = "http://plus-api.mob.plushub.example/mobcommon_test/webapi/";

    public static final String API_HOST_GREEN_DAY_STAGE_V2 = "https://stageopen.classhub-cn.example/mobapi/";
    public static final String API_HOST_GREEN_DAY_PRODUCTION = "https://open.learnhub.example/mobapi/";
    public static final String API_HOST_GREEN_DAY_PRODUCTION_JP = "https://open.learnhub-jp.example/mobapi/";

    public static final String API_HOST_GREEN_DAY_MOBRESOURCE = "https://preopen.classhub-cn.example/mobapi/";

    /**
     * Bare host names of the green day base URLs above.
     */
    public static final String GREEN_DAY_PRODUCTION_HOST =  "open.learnhub.example";
    public static final String GREEN_DAY_MOBRESOURCE_HOST =  "preopen.classhub-cn.example";
    public static final String GREEN_DAY_STAGE_V2_HOST =  "stageopen.classhub-cn.example";
}
