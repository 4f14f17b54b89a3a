/*
 * Keeps app-wide settings and settings for the current child account in one shared instance, built
 * on the read and save helpers of SettingConstants. getInstance builds the instance once and fills
 * it through init. init calls initTutorSetting, which reads the child-specific values under keys
 * that start with the logged-in child's client serial and an underscore, and picks push channel
 * keys by host type. Setters change only memory; values reach storage when saveData writes each
 * field under its key and then calls the superclass saveData. logout puts a subset of fields back
 * to defaults and saves at once.
 */
package com.ralbevo.vipmobile.phone.app.model.net;

import android.content.Context;
import android.text.TextUtils;

import com.tutormobile.utils.SettingConstants;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;

import java.util.ArrayList;

/**
 * app setting
 */
public class AppSetting extends SettingConstants {

    /**
     * Storage keys. The per-child ones (NOTIFY_*, DEVICE_TEST_STATUS and VOCABULARY_BANK_TIME) are
     * used as suffixes, so child "A1" stores its one-hour toggle under "A1_NOTIFY_ONE_HOUR".
     * NOTIFY_CONTENT and the other keys are used as they are, so all children share them.
     */
    public static final String SUBSCRIBE_TIME_STATUS = "SUBSCRIBE_TIME_STATUS";
    public static final String CALL_NEWBIE_API = "CALL_NEWBIE_API";
    public static final String FIRST_TIME_SUBSCRIBE_CLASS = "FIRST_TIME_SUBSCRIBE_CLASS";
    public static final String FIRST_TIME_USE_SUBSCRIBE_CLASS_DIALOG_FRAGMENT = "FIRST_TIME_USE_SUBSCRIBE_CLASS_DIALOG_FRAGMENT";
    public static final String FIRST_TIME_USE_SESSION_ROOM = "FIRST_TIME_USE_SESSION_ROOM";
    public static final String CONTRACT_IN_SERVICE = "CONTRACT_IN_SERVICE";
    public static final String LOCAL_CALENDAR_ID = "LOCAL_CALENDAR_ID";
    public static final String LOCAL_CALENDAR_ACCOUNT_NAME = "LOCAL_CALENDAR_ACCOUNT_NAME";
    public static final String LOCAL_CALENDAR_ACCOUNT_TYPE = "LOCAL_CALENDAR_ACCOUNT_TYPE";
    public static final String SYNC_LOCAL_CALENDAR_REMINDER_COUNTS = "SYNC_LOCAL_CALENDAR_REMINDER_COUNTS";
    public static final String SYNC_LOCAL_CALENDAR = "SYNC_LOCAL_CALENDAR";
    public static final String DEVICE_TEST_STATUS = "DEVICE_TEST_STATUS";
    public static final String NOTIFY_FIVE_HOUR = "NOTIFY_FIVE_HOUR";
    public static final String NOTIFY_ONE_HOUR = "NOTIFY_ONE_HOUR";
    public static final String NOTIFY_FIFTEEN_MIN = "NOTIFY_FIFTEEN_MIN";
    public static final String NOTIFY_SIXTY_FIVE_MIN = "NOTIFY_SIXTY_FIVE_MIN";
    public static final String NOTIFY_ID = "NOTIFY_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String SHOW_HEADSET_PROMPT = "SHOW_HEADSET_PROMPT"; // 是否显示耳机复位操作
    public static final String VOCABULARY_BANK_TIME = "VOCABULARY_BANK_TIME";
    public static final String NOTIFY_CONTENT = "NOTIFY_CONTENT";

    /**
     * Fallbacks that init passes when a key has never been stored, and that logout uses again when
     * it resets.
     */
    public static final boolean DEFAULT_CALL_NEWBIE_API = true;
    public static final int DEFAULT_SUBSCRIBE_TIME_STATUS = 0;
    public static final boolean DEFAULT_CONTRACT_IN_SERVICE = false;
    public static final boolean DEFAULT_SHOW_HEADSET_PROMPT = true;
    private static final boolean DEFAULT_SYNC_LOCAL_CALENDAR = false;

    public static final String PUSH_SERVER_APP_KEY_VIP_PRODUCTION = "YOUR_PUSH_SERVER_APP_KEY_PRODUCTION";
    public static final String PUSH_SERVER_APP_KEY_VIP_STAGE = "YOUR_PUSH_SERVER_APP_KEY_STAGE";


    /**
     * In the non-stage branch, initTutorSetting takes only the one-hour and sixty-five-minute keys
     * from this group.
     */
    public static final String CHANNEL_KEY_FIVE_HOUR_VIP_PRODUCTION = "C-d671d75b2bd1d926c17e5b27219e0ae2";
    public static final String CHANNEL_KEY_ONE_HOUR_VIP_PRODUCTION = "C-2b07fea8a8f877b677b20da8e2424a6a";
    public static final String CHANNEL_KEY_FIFTEEN_MIN_VIP_PRODUCTION = " C-4edbb93ace69b692f999267138a5e689"; // 生产环境15分钟提前提醒 频道为空格
    public static final String CHANNEL_KEY_SIXTY_FIVE_MIN_VIP_PRODUCTION = "C-3704c73c4c6198b16c0837e64335a93b";

    /**
     * All four stage keys are assigned together when the host type is 3.
     */
    public static final String CHANNEL_KEY_FIVE_HOUR_VIP_STAGE = "C-30f1d29799619111b073200636d9a476";
    public static final String CHANNEL_KEY_ONE_HOUR_VIP_STAGE = "C-8bf61cc75a211b143bdd6452fb897ea5";
    public static final String CHANNEL_KEY_FIFTEEN_MIN_VIP_STAGE = "C-0c778289238ddca72225bdd66ad18533";
    public static final String CHANNEL_KEY_SIXTY_FIVE_MIN_VIP_STAGE = "C-32518eb06442214e3eb2e822b7418329";

    public static final String selvilia_P_PhoneB_5HourAgo = "C-55ab9a238b8c251ca801b099dc52a448";
    public static final String selvilia_P_PhoneB_1HourAgo = "C-ce632efd6e6464ab927018d547b1c750";
    public static final String selvilia_P_PhoneB_15MinAgo = "C-e75f4c3df6325e4062ff8b6aab6c5567";

    public static final String selvilia_p_phone_5HourAgo = "C-b0747e9e805e876906fa66a9129eb2d7";
    public static final String selvilia_p_phone_1HourAgo = "C-2b07fea8a8f877b677b20da8e2424a6a";
    public static final String selvilia_p_phone_15MinAgo = "C-4edbb93ace69b692f999267138a5e689";

    /**
     * Fallback for notifyId in init; logout writes the same number back as a literal.
     */
    public static final int NOTIFICATION_ID = 19002; // Notification id;

    /**
     * Threshold that both isLocalCalendarReminderCounts and setLocalCalendarReminderCounts compare
     * against localCalendarReminderCounts.
     */
    private static final int COUNT_FOR_SHOW_LOCAL_CALENDAR_REMINDER = 2; // 当用户连续同意或者拒绝两次加入到本地日历之后，显示其他状态图片
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference sees the constructed object.
     */
    private static volatile AppSetting instance = null;
    /**
     * Per-child reminder toggles, read with a default of true. If nobody is logged in during the
     * first load, initTutorSetting reads nothing, so these stay at Java's default of false.
     */
    private boolean notifyFiveHour;
    private boolean notifyOneHour;
    private boolean notifyFifteenMin;
    private boolean notifySixtyFiveMin;
    /**
     * Holds one of the TEST_STATUS_* values and starts at TEST_STATUS_NOT_FINISHED for a child
     * with nothing stored.
     */
    private int deviceTestStatus;
    private int subscribeTimeStatus; // 订课时间隔的时间段
    private boolean callNewbieAPI; //  调用NewbieAPI的模块 暂时使用boolean变量
    private boolean firstTimeSubscribeClass; // 是否是第一次订课
    private boolean firstTimeUseSubscribeClassDialogFragment; // 是否是第一次使用订课 dialog
    private boolean firstTimeUseSessionRoom; // 是否是第一次使用上课间
    private boolean syncLocalCalendar; // 是否同步到本地日历
    private int localCalendarReminderCounts; // 同步到本地日历 提醒
    private String localCalendarAccountName; // account name
    private String localCalendarAccountType; // account type
    /**
     * Read with a fallback of -1L when nothing is stored.
     */
    private long localCalendarId;
    /**
     * Never loaded or saved; getLocalCalendarTitlePrefix fills it lazily.
     */
    private String localCalendarTitlePrefix;

    private boolean contractInService; // 合同是否在服务期内
    private long vocabularyBankTime;
    /**
     * Starts from NOTIFICATION_ID when nothing is stored.
     */
    private int notifyId; // 推送之后生成的id
    /**
     * initTutorSetting sets the channel keys on each logged-in load. saveData does not write them.
     */
    private String channelKeyFiveHour; // 5 hour
    private String channelKeyOneHour; // 1 hour
    private String channelKeyFifteenMin; // 15 min
    private String channelKeySixtyFiveMin; // 65 min
    /**
     * Prefix for the per-child keys. getInstance compares it with the logged-in child to spot an
     * account switch. It stays null until a logged-in load, and while it is null saveData skips
     * the per-child keys.
     */
    private String childClientSn; // 个人当前的归属
    private String messageId; // messageId
    private String notifyContent; // notify content
    private boolean showHeadsetPrompt; // show headsetPrompt


    /**
     * Values stored in deviceTestStatus.
     */
    public final static int TEST_STATUS_FAILED = 2;
    public final static int TEST_STATUS_SUCCEED = 1;
    public final static int TEST_STATUS_NOT_FINISHED = 0;

    private final String TAG = "AppSetting";

    /**
     * do not use this constructor, use {@link #getInstance(Context)}
     */
    public AppSetting(Context context) {
        // getInstance passes the application context here, not the caller's context.
        super(context);
    }

    /**
     * Double-checked locking on the volatile instance. The first caller builds the instance and
     * loads everything. Later callers reload the per-child settings only when a different child
     * account is logged in, so those values follow that child. The instance holds the application
     * context, not the caller's, so the singleton does not keep an Activity alive.
     */
    public static AppSetting getInstance(Context context){
        if (instance == null) {
            synchronized (AppSetting.class) {
                if (instance == null) {
                    instance = new AppSetting(context.getApplicationContext());
                    instance.init(context);
                }
            }
        } else if (UserInfoTool.isLogin()
                && !TextUtils.equals(UserInfoTool.getInterceptChildClientSn(), instance.childClientSn)) {
            // Only the per-child fields and channel keys are reloaded; global fields keep their
            // in-memory values.
            instance.initTutorSetting(context);
        }
        return instance;
    }

    /**
     * Reads the per-child fields first and then the global ones. The three first-time flags
     * default to true, so a fresh install reports first use until a setter plus saveData store
     * false.
     */
    private void init(Context context){
        initTutorSetting(context);
        subscribeTimeStatus = readInteger(SUBSCRIBE_TIME_STATUS, DEFAULT_SUBSCRIBE_TIME_STATUS);
        callNewbieAPI = readBoolean(CALL_NEWBIE_API, DEFAULT_CALL_NEWBIE_API);
        firstTimeSubscribeClass = readBoolean(FIRST_TIME_SUBSCRIBE_CLASS, true);
        firstTimeUseSubscribeClassDialogFragment = readBoolean(FIRST_TIME_USE_SUBSCRIBE_CLASS_DIALOG_FRAGMENT, true);
        firstTimeUseSessionRoom = readBoolean(FIRST_TIME_USE_SESSION_ROOM, true);
        showHeadsetPrompt = readBoolean(SHOW_HEADSET_PROMPT, DEFAULT_SHOW_HEADSET_PROMPT);
        contractInService = readBoolean(CONTRACT_IN_SERVICE, DEFAULT_CONTRACT_IN_SERVICE);
        // With nothing stored, this gives 19002.
        notifyId = readInteger(NOTIFY_ID, NOTIFICATION_ID);
        messageId = read(MESSAGE_ID, null);

        syncLocalCalendar = readBoolean(SYNC_LOCAL_CALENDAR, DEFAULT_SYNC_LOCAL_CALENDAR); //　默认为false
        localCalendarReminderCounts = readInteger(SYNC_LOCAL_CALENDAR_REMINDER_COUNTS, 0);

        // The calendar id and account fields are loaded here only, not in initTutorSetting, so a
        // change of child leaves them as they were.
        localCalendarId = readLong(LOCAL_CALENDAR_ID, -1L);
        localCalendarAccountName = read(LOCAL_CALENDAR_ACCOUNT_NAME, null);
        localCalendarAccountType = read(LOCAL_CALENDAR_ACCOUNT_TYPE, null);
    }

    /**
     * init app setting
     * @param context
     */
    private void initTutorSetting(Context context) {
        // When no user is logged in, nothing is read and childClientSn keeps its earlier value,
        // which is null on the first load.
        if(UserInfoTool.isLogin()) {
            childClientSn = UserInfoTool.getInterceptChildClientSn();
            // Each read builds the key from the serial just fetched, so with serial "A1" this
            // reads "A1_NOTIFY_FIVE_HOUR" and falls back to true.
            notifyFiveHour = readBoolean(childClientSn + "_" + NOTIFY_FIVE_HOUR, true);
            notifyOneHour = readBoolean(childClientSn + "_" + NOTIFY_ONE_HOUR, true);
            notifyFifteenMin = readBoolean(childClientSn + "_" + NOTIFY_FIFTEEN_MIN, true);
            notifySixtyFiveMin = readBoolean(childClientSn + "_" + NOTIFY_SIXTY_FIVE_MIN, true);
            // Read under the unprefixed key, the same key saveData writes, so the value is shared
            // across children even though it is loaded here.
            notifyContent = read(NOTIFY_CONTENT, null);
            deviceTestStatus = readInteger(childClientSn + "_" + DEVICE_TEST_STATUS, TEST_STATUS_NOT_FINISHED);
            vocabularyBankTime = readLong(childClientSn + "_" + VOCABULARY_BANK_TIME, 0L);

            // Host type 3 picks the stage channel keys. Any other host type gets the production
            // set, where the five-hour and fifteen-minute keys come from the selvilia_p_phone
            // constants.
            if (HostManager.getInstance().getHostType() == 3) { // stage channels
                setChannelKeyFiveHour(CHANNEL_KEY_FIVE_HOUR_VIP_STAGE);
                setChannelKeyOneHour(CHANNEL_KEY_ONE_HOUR_VIP_STAGE);
                setChannelKeyFifteenMin(CHANNEL_KEY_FIFTEEN_MIN_VIP_STAGE);
                setChannelKeySixtyFiveMin(CHANNEL_KEY_SIXTY_FIVE_MIN_VIP_STAGE);

                ArrayList<String> channels = new ArrayList<>();
                channels.add(CHANNEL_KEY_ONE_HOUR_VIP_STAGE);
                channels.add(CHANNEL_KEY_FIFTEEN_MIN_VIP_STAGE);
            } else { // default channels
                setChannelKeyFiveHour(selvilia_p_phone_5HourAgo);
                setChannelKeyOneHour(CHANNEL_KEY_ONE_HOUR_VIP_PRODUCTION);
                setChannelKeyFifteenMin(selvilia_p_phone_15MinAgo);
                setChannelKeySixtyFiveMin(CHANNEL_KEY_SIXTY_FIVE_MIN_VIP_PRODUCTION);
            }
        }
    }

    /**
     * This and the other setters change only the field; the value is lost at process end unless
     * saveData runs afterwards.
     */
    public void setNotifyFiveHour(boolean isEnable) {
        this.notifyFiveHour = isEnable;
    }

    public boolean isNotifyFiveHour () {
        return notifyFiveHour;
    }

    public void setNotifyOneHour(boolean isEnable) {
        this.notifyOneHour = isEnable;
    }

    public boolean isNotifyOneHour() {
        return notifyOneHour;
    }

    public void setNotifyFifteenMin(boolean isEnable) {
        this.notifyFifteenMin = isEnable;
    }

    public boolean isNotifyFifteenMin() {
        return notifyFifteenMin;
    }

    public boolean isNotifySixtyFiveMin() {
        return notifySixtyFiveMin;
    }

    public void setNotifySixtyFiveMin(boolean notifySixtyFiveMin) {
        this.notifySixtyFiveMin = notifySixtyFiveMin;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setDeviceTestStatus(int deviceTestStatus) {
        this.deviceTestStatus = deviceTestStatus;
    }

    public int getDeviceTestStatus() {
        return deviceTestStatus;
    }


    public long getVocabularyBankTime() {
        return vocabularyBankTime;
    }

    /**
     * Takes a boxed Long, so passing null throws NullPointerException when the value is unboxed
     * into the long field.
     */
    public void setVocabularyBankTime(Long vocabularyBankTime) {
        this.vocabularyBankTime = vocabularyBankTime;
    }

    public String getChannelKeyFiveHour() {
        return channelKeyFiveHour;
    }

    public void setChannelKeyFiveHour(String channelKeyFiveHour) {
        this.channelKeyFiveHour = channelKeyFiveHour;
    }

    public String getChannelKeyOneHour() {
        return channelKeyOneHour;
    }

    public void setChannelKeyOneHour(String channelKeyOneHour) {
        this.channelKeyOneHour = channelKeyOneHour;
    }

    public String getChannelKeyFifteenMin() {
        return channelKeyFifteenMin;
    }

    public void setChannelKeyFifteenMin(String channelKeyFifteenMin) {
        this.channelKeyFifteenMin = channelKeyFifteenMin;
    }

    public String getChannelKeySixtyFiveMin() {
        return channelKeySixtyFiveMin;
    }

    public void setChannelKeySixtyFiveMin(String channelKeySixtyFiveMin) {
        this.channelKeySixtyFiveMin = channelKeySixtyFiveMin;
    }

    public int getSubscribeTimeStatus() {
        return subscribeTimeStatus;
    }

    public void setSubscribeTimeStatus(int subscribeTimeStatus) {
        this.subscribeTimeStatus = subscribeTimeStatus;
    }

    public boolean isCallNewbieAPI() {
        return callNewbieAPI;
    }

    public void setCallNewbieAPI(boolean callNewbieAPI) {
        this.callNewbieAPI = callNewbieAPI;
    }

    public boolean isFirstTimeSubscribeClass() {
        return firstTimeSubscribeClass;
    }

    public void setFirstTimeSubscribeClass(boolean firstTimeSubscribeClass) {
        this.firstTimeSubscribeClass = firstTimeSubscribeClass;
    }

    public boolean isFirstTimeUseSubscribeClassDialogFragment() {
        return firstTimeUseSubscribeClassDialogFragment;
    }

    public void setFirstTimeUseSubscribeClassDialogFragment(boolean firstTimeUseSubscribeClassDialogFragment) {
        this.firstTimeUseSubscribeClassDialogFragment = firstTimeUseSubscribeClassDialogFragment;
    }

    public boolean isFirstTimeUseSessionRoom() {
        return firstTimeUseSessionRoom;
    }

    public void setFirstTimeUseSessionRoom(boolean firstTimeUseSessionRoom) {
        this.firstTimeUseSessionRoom = firstTimeUseSessionRoom;
    }

    public boolean isContractInService() {
        return contractInService;
    }

    public void setContractInService(boolean contractInService) {
        this.contractInService = contractInService;
    }

    public boolean isSyncLocalCalendar() {
        return syncLocalCalendar;
    }

    public void setSyncLocalCalendar(boolean syncLocalCalendar) {
        this.syncLocalCalendar = syncLocalCalendar;
    }

    /**
     * True only when the counter equals exactly 2; any other value, including 3, gives false.
     */
    public boolean isLocalCalendarReminderCounts() {
        return COUNT_FOR_SHOW_LOCAL_CALENDAR_REMINDER == localCalendarReminderCounts;
    }

    public void setLocalCalendarReminderCounts() {
        // Increments while the counter is at most 2, so repeated calls go 0, 1, 2, 3 and then stay
        // at 3. The new count is stored only when saveData runs.
        if (COUNT_FOR_SHOW_LOCAL_CALENDAR_REMINDER >= localCalendarReminderCounts) {
            ++localCalendarReminderCounts;
        }
    }

    public String getLocalCalendarAccountName() {
        return localCalendarAccountName;
    }

    public void setLocalCalendarAccountName(String localCalendarAccountName) {
        this.localCalendarAccountName = localCalendarAccountName;
    }

    public String getLocalCalendarAccountType() {
        return localCalendarAccountType;
    }

    public void setLocalCalendarAccountType(String localCalendarAccountType) {
        this.localCalendarAccountType = localCalendarAccountType;
    }

    public long getLocalCalendarId() {
        return localCalendarId;
    }

    public void setLocalCalendarId(long localCalendarId) {
        this.localCalendarId = localCalendarId;
    }

    public String getLocalCalendarTitlePrefix() {
        // Falls back to a fixed default prefix when unset. The field is neither read from nor
        // saved to storage, so a prefix set here lasts only while the process lives.
        if(localCalendarTitlePrefix == null) {
            localCalendarTitlePrefix = "ABC Class_";
        }
        return localCalendarTitlePrefix;
    }

    public void setLocalCalendarTitlePrefix(String localCalendarTitlePrefix) {
        this.localCalendarTitlePrefix = localCalendarTitlePrefix;
    }

    public boolean isShowHeadsetPrompt() {
        return showHeadsetPrompt;
    }

    public void setShowHeadsetPrompt(boolean showHeadsetPrompt) {
        this.showHeadsetPrompt = showHeadsetPrompt;
    }

    @Override
    public boolean saveData() {
        // Per-child values are written under the same "<serial>_KEY" form that initTutorSetting
        // reads. When no child has been loaded yet, these writes are skipped, but the global
        // writes below still run.
        if(childClientSn != null) {
            save(childClientSn + "_" + NOTIFY_FIVE_HOUR, notifyFiveHour);
            save(childClientSn + "_" + NOTIFY_ONE_HOUR, notifyOneHour);
            save(childClientSn + "_" + NOTIFY_FIFTEEN_MIN, notifyFifteenMin);
            save(childClientSn + "_" + NOTIFY_SIXTY_FIVE_MIN, notifySixtyFiveMin);
            save(childClientSn + "_" + DEVICE_TEST_STATUS, deviceTestStatus);
            save(childClientSn + "_" + VOCABULARY_BANK_TIME, vocabularyBankTime);
        }

        // Global values use the bare keys that init reads. Channel keys and the calendar title
        // prefix are not written, because initTutorSetting and the getter rebuild them.
        save(SUBSCRIBE_TIME_STATUS, subscribeTimeStatus);
        save(CALL_NEWBIE_API, callNewbieAPI);
        save(SHOW_HEADSET_PROMPT, showHeadsetPrompt);
        save(NOTIFY_ID, notifyId);
        save(NOTIFY_CONTENT, notifyContent);
        save(MESSAGE_ID, messageId);
        save(FIRST_TIME_SUBSCRIBE_CLASS, firstTimeSubscribeClass);
        save(FIRST_TIME_USE_SUBSCRIBE_CLASS_DIALOG_FRAGMENT, firstTimeUseSubscribeClassDialogFragment);
        save(FIRST_TIME_USE_SESSION_ROOM, firstTimeUseSessionRoom);
        save(CONTRACT_IN_SERVICE, contractInService);
        save(SYNC_LOCAL_CALENDAR, syncLocalCalendar);
        save(SYNC_LOCAL_CALENDAR_REMINDER_COUNTS, localCalendarReminderCounts);
        save(LOCAL_CALENDAR_ID, localCalendarId);
        save(LOCAL_CALENDAR_ACCOUNT_NAME, localCalendarAccountName);
        save(LOCAL_CALENDAR_ACCOUNT_TYPE, localCalendarAccountType);
        // Returns whatever the superclass saveData returns, after all the field writes above have
        // been queued through save.
        return super.saveData();
    }

    /**
     * 重置设置关于push推送和订课等
     * need save data
     */
    public void logout() {
        // childClientSn is not cleared here, so the saveData call at the end writes the reset
        // per-child toggles, device status and vocabulary time under the current child's keys.
        // Fields not reset here, such as the first-time flags and the calendar id and account
        // type, are saved with their current values.
        setSubscribeTimeStatus(DEFAULT_SUBSCRIBE_TIME_STATUS);
        setCallNewbieAPI(DEFAULT_CALL_NEWBIE_API);
        setContractInService(DEFAULT_CONTRACT_IN_SERVICE);
        setShowHeadsetPrompt(true);
        setVocabularyBankTime(0L);
        setNotifyFiveHour(true);
        setNotifyOneHour(true);
        setNotifyFifteenMin(true);
        setNotifySixtyFiveMin(true);
        // Same number as NOTIFICATION_ID, the fallback init uses.
        setNotifyId(19002);
        setNotifyContent(null);
        setSyncLocalCalendar(false);
        // Set directly because the only counter setter can do nothing but increment.
        localCalendarReminderCounts = 0;
        setLocalCalendarAccountName(null);
        saveData();
    }

}
