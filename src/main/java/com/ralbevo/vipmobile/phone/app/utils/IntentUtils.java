package com.ralbevo.vipmobile.phone.app.utils;

/**
 * Intent extra keys and action codes shared by senders and receivers. Both sides match on these
 * values, so changing one breaks any stored or in-flight intent that uses the old value.
 */
public class IntentUtils {

    // ACTION CODE: notify task status
    final static public String KEY_OF_ACTION = "KEY_OF_ACTION";
    // ACTION DATA: task status
    final static public String KEY_OF_ACTION_DATA = "KEY_OF_ACTION_DATA";
    final static public String KEY_ARTICLE_DATA = "KEY_ARTICLE_DATA";
    final static public String KEY_CONSULTANT_COMMENTS_DATA = "KEY_CONSULTANT_COMMENTS_DATA";

    final static public String KEY_HOMEWORK_DATA = "KEY_HOMEWORK_DATA";
    final static public String KEY_HOMEWORK_DATA_MATERIALSN = "KEY_HOMEWORK_DATA_MATERIALSN";
    final static public String KEY_COURSE_DETAILS_DATA = "KEY_COURSE_DETAILS_DATA";
    final static public String KEY_COURSE_DETAILS_VIDEO = "KEY_COURSE_DETAILS_VIDEO";
    final static public String KEY_CONSULTANT_ADVISER_REVIEW = "KEY_CONSULTANT_ADVISER_REVIEW";
    final static public String KEY_MATERIA_WORD_DATA = "KEY_MATERIA_WORD_DATA";
    final static public String KEY_WEB_PAGE_DATA = "KEY_WEB_PAGE_DATA";
    final static public String KEY_WEBVIEW_TYPE = "KEY_WEBVIEW_TYPE";
    /**
     * The key sent is the string value, which lacks the constant's _DATA suffix; code must use the
     * constant rather than write out its name.
     */
    final static public String KEY_IMMEDIATE_ENTER_SESSION_DATA = "KEY_IMMEDIATE_ENTER_SESSION";
    final static public String KEY_CONTRACT_ENTER_SESSION = "KEY_CONTRACT_ENTER_SESSION";
    final public static String KEY_EVALUATION_SN_DATA = "KEY_EVALUATION_SN_DATA";
    final public static String KEY_EVALUATION_IS_OXFORD = "KEY_EVALUATION_IS_OXFORD";
    // time status
    final static public String KEY_OF_TIME_STATUS = "KEY_OF_TIME_STATUS";
    // ACTION CODE: DATALIST SIZE
    final static public String KEY_OF_ACTION_SIZE ="KEY_OF_ACTION_SIZE";
    // ACTION CODE :TASK ID
    final static public String KEY_OF_ACTION_TASK_ID ="KEY_OF_ACTION_TASK_ID";
    // DATA CODE IN MILLISECOND
    final static  public String KEY_OF_ACTION_DATA_MILLISECOND ="KEY_OF_ACTION_DATA_MILLISECOND";
    // DATA CODE IN LIST IN MILLISECOND
    final static  public String KEY_OF_ACTION_DATALIST_MILLISECOND ="KEY_OF_ACTION_DATALIST_MILLISECOND";

    // ACTION CODE :TASK STATUS
    final static public String KEY_OF_ACTION_STATUS ="KEY_OF_ACTION_STATUS";
    // ACTION CODE :session type
    final static public String KEY_OF_SESSION_TYPE ="KEY_OF_SESSION_TYPE";
    // date in millisecond
    final static public String KEY_OF_DATE_MILLISECOND ="KEY_OF_DATE_MILLISECOND";
    final static public String KEY_OF_RESULT_RESERVE_OR_CANCEL_CLASS ="KEY_OF_RESULT_RESERVE_OR_CANCEL_CLASS";
    final static public String KEY_LOGIN_FLAG_RETURN = "KEY_LOGIN_FLAG_RETURN";


    // notify intent:
    // start reserved class list fragment
    final static public int START_RESERVED_CLASS_LIST_FRAGMENT = 1;

    // ACTION CODE
    final static public int ACTION_STATUS_SHOW_DIALOG = 1;

    /**
     * START_RESERVED_CLASS_LIST_FRAGMENT and ACTION_STATUS_SHOW_DIALOG above both equal 1, so they
     * can only be told apart by the key or action they travel with.
     */
    final static public int UPDATE_API = 2;

    // ACTION CODE: refresh points fragment notify info count
    final static public int SUBSCRIBE_REFRESH_POINTS_FRAGMENT = 11;
    // ACTION CODE: refresh info list fragment
    final static public int SUBSCRIBE_REFRESH_INFO_LIST_FRAGMENT = 12;
    /**
     * Subscribe codes 10 to 21 are spread through this class, each used once; a new code should
     * take a number outside that range.
     */
    final static public int SUBSCRIBE_DISMISS_DIALOG = 10;
    final static public String ACTION_UPDATE_SUBSCRIBE_FRAGMENT = "ACTION_UPDATE_SUBSCRIBE_FRAGMENT";

    final static public int SUBSCRIBE_RESERVE_RIGHT_NOW_CLASS_DONE = 21;
    // ACTION CODE: cancel class
    final static public int SUBSCRIBE_CANCEL_CLASSES = 14;


    /**
     * Result of a reserve or cancel request: 1 means all succeeded, 2 some and 0 none.
     */
    final static public int RESULT_RESERVE_OR_CANCEL_CLASS_SUCCESS = 1;
    final static public int RESULT_RESERVE_OR_CANCEL_CLASS_PART_SUCCESS = 2;
    final static public int RESULT_RESERVE_OR_CANCEL_CLASS_FAIL = 0;

    // http require request failed
    final static public int FAILED_TO_CALL_API = -100;

    // ACTION CODE
    final static public int TIME_ALL = 0x0, TIME_MORNING = 0x1, TIME_NOON = 0x2, TIME_EVENING = 0x3;
    // time strings
    final static public String TIME_MORNING_TIME_STRING = "06:30";
    /**
     * Times use 24-hour HH:mm. Codes 1 to 3 pair with the morning, noon and evening strings, while
     * TIME_ALL (0) has no string.
     */
    final static public String TIME_NOON_TIME_STRING = "13:30";
    final static public String TIME_EVENING_TIME_STRING = "18:30";


    //Enable environment test
    final static public String ACTION_ENV_TEST = "ACTION_ENV_TEST";
    /**
     * 17 fills the gap between 16 and 18 in the subscribe code range.
     */
    final static public int SHOW_ENV_TEST_DIALOG_FRAGMENT = 17;
    // ACTION CODE: reserve classes
    final static public int SUBSCRIBE_RESERVE_CLASSES = 13;

    // ACTION CODE: result of reserving class
    final static public int SUBSCRIBE_RESERVE_CLASS_DONE = 20;

    // ACTION CODE: result of reserving class
    final static public int SUBSCRIBE_CLASS_RESULT_START = 18;
    // ACTION CODE: result of reserving class
    final static public int SUBSCRIBE_CLASS_RESULT_DONE = 19;

    /**
     * 15 and 16 sit between the cancel code 14 and the environment test code 17.
     */
    final static public int SUBSCRIBE_REFRESH_BY_TASK_SESSION_GET_PLAN = 15;
    final static public int SUBSCRIBE_REFRESH_BY_TASK_GET_CONTRACT_INFO = 16;
}
