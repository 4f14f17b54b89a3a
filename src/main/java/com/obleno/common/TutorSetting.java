/*
 * A shared settings store built on SettingConstants. It keeps the TutorMeet host in memory with a
 * persisted copy under the key TUTORMEET_HOST, and passes user info, brand id and API host lookups
 * through to UserDataUtils and HostManager. getInstance creates it with the application context
 * and marks it initialised.
 */
package com.obleno.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obleno.common.data.UserInfoData;
import com.selmelia.business.module.login.UserDataUtils;
import com.tutormobile.utils.SettingConstants;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;

public class TutorSetting extends SettingConstants{
    private static final String TAG = TutorSetting.class.getName();


    public static final String TUTORMEET_HOST = "TUTORMEET_HOST";
    public static final String API_SESSION_TUTORMEETLOGIN = "login.do";
    public static final String MOBCOMMON_NAME = "mobcommon";
    public static final String MOBCOMMON_TEST_NAME = "mobcommon_test";

    private static volatile TutorSetting instance = null;

    /**
     * In-memory copy of the host; null or empty means it has to be read back from storage.
     */
    private String tutormeetHost;

    private boolean isInit = false;

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Falls back to the stored value only when the cached one is null or empty. If storage is also
     * empty, every later call reads storage again.
     */
    public String getTutormeetHost() {
        if (TextUtils.isEmpty(tutormeetHost)){
            Log.w(TAG, " getTutormeetHost from SharedPreferences ");
            tutormeetHost = read(TUTORMEET_HOST);
        }
        return tutormeetHost;
    }

    /**
     * Updates memory and storage together; the inherited spEditor is applied only when it is
     * non-null.
     */
    public void setTutormeetHost(String tutormeetHost) {
        this.tutormeetHost = tutormeetHost;
        save(TUTORMEET_HOST, tutormeetHost);
        if (spEditor != null){
            spEditor.apply();
        }
    }

    private TutorSetting(Context context) {
        super(context);
    }

    /**
     * init runs only on calls that found instance null, so isInit becomes true on creation. A
     * later setInit(false) is not undone by getInstance.
     */
    public static TutorSetting getInstance(Context context) {
        if (instance == null) {
            synchronized (TutorSetting.class) {
                if (instance == null) {
                    instance = new TutorSetting(context.getApplicationContext());
                }

                instance.init();
            }
        }
        return instance;
    }

    private void init(){
        isInit = true;
    }

    /**
     * 登录的学员：编号和英文级别
     */
    public UserInfoData getUserInfo() {
        UserInfoData userInfo = new UserInfoData();
        userInfo.clientSn = UserDataUtils.getClientSn();
        userInfo.setLevel(UserDataUtils.getLevel());
        return userInfo;
    }

    public int getBrandId() {
        return UserDataUtils.getBrandId();
    }

    public String getApiHost() {
        return HostManager.getInstance().getHostApiHost(1);
    }


    @Override
    public boolean saveData() {
        return super.saveData();
    }
}
