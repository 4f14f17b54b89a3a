/*
 * Holds the signed-in user's state across two layers: shared user data from UserDataUtils, and a
 * local binding record kept in SharedPreferences. combindUserInfo merges the stored connected
 * bean, the parent user info and the user-data token into one AccountInfo, which isLogin,
 * getLoginFinished and getConnectType then read. The connected bean and parent info are cached in
 * static fields that the setters write through and clear() resets. Other methods wrap user-data
 * reads, push identity into the web and network layers, and refresh contract data.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import android.content.Context;
import android.text.TextUtils;

import com.selmelia.business.databean.login.UserDataBean;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.base.IModelCallBack;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.UserTransferData;
import com.ralbevo.androidcore.utils.CoreManager;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.register.AccountInfo;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserInfoTool {

    /**
     * Cache for the parent info. setParentUserInfo fills it, or the first getParentUserInfo read
     * that finds a stored value.
     */
    static JuniorInfo.DataBean.ParentUserInfo parentUserInfo = null;

    /**
     * Preference keys for the stored objects. Changing a value leaves anything already saved under
     * the old key unread.
     */
    static final String JRCONNECTEDBEAN = "UserInfoTool.JRCONNECTEDBEAN_2";

    static final String ACCOUNTINFO = "UserInfoTool.ACCOUNTINFO_2";

    static final String JRPARENTBEAN = "UserInfoTool.JRPARENTBEAN";

   /**
    * In-memory copy, loaded on the first read. The setters update it along with preferences.
    */
   static JuniorInfo.DataBean.JRConnectedBean gJrConnectBean = null;

    /**
     * Builds the bound account record. All three sources must be present. If the connected bean,
     * the user data or the parent info is missing, null is passed to setAccountInfo instead, and
     * the login checks then rely only on UserDataUtils.
     */
    public static void combindUserInfo(int logintype){
        UserDataBean.Data userInfoBean = UserDataUtils.getUserDataBean();
        JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = getJrConnectBean();
        AccountInfo info = new AccountInfo();
        info.reset();
        info.setLoginType(logintype);
        JuniorInfo.DataBean.ParentUserInfo userInfo = getParentUserInfo();
        if (jrConnectedBean != null && userInfoBean != null && userInfo != null) {
            //child info
            info.setChildBrandId(jrConnectedBean.getConnectedBrand());
            info.setChildClientSn(jrConnectedBean.getConnectedClientSn());
            info.setChildEncryptClientSn(jrConnectedBean.getEncryptConnectedClientSn());
            info.setConnectedType(jrConnectedBean.getConnectedType());

            //parent info
            info.setParentBrandId(jrConnectedBean.getBrand());
            info.setParentClientSn(jrConnectedBean.getClientSn());
            info.setToken(userInfoBean.getToken());

            info.setParentAccount(userInfo.getAccount());
            info.setParentUserName(userInfo.getUserName());
            info.setParentUserNameEn(userInfo.getUserNameEN());

            String UserName = "";
            try {
                // The encrypted client SN is also stored URL-encoded; for example '+' becomes %2B
                // and '/' becomes %2F. If encoding throws, the raw value is stored, so this field
                // is set on both paths.
                UserName = URLEncoder.encode(jrConnectedBean.getEncryptConnectedClientSn(), "UTF-8");
                info.setChildEncodeEncryptClientSn(UserName);
                TraceLog.i("saveUserInfo success");

            } catch (UnsupportedEncodingException e) {
                TraceLog.w("EncodeEncryptClientSn exception:" + e.getMessage());
                info.setChildEncodeEncryptClientSn(jrConnectedBean.getEncryptConnectedClientSn());
            }

            setAccountInfo(info);
        } else {
            TraceLog.w();
            setAccountInfo(null);
        }
    }

    //两个同时存在
    public static boolean isLogin() {
        AccountInfo info = getAccountInfo();
        if (info != null && info.getParentClientSn() > 0
                && !TextUtils.isEmpty(info.getChildEncodeEncryptClientSn())) {
            return true;
        } else {
            return UserDataUtils.isLogin();
        }
    }

    //1 已绑定；2 只有token，未绑定；-1 未登录
    public static int getLoginFinished() {
        AccountInfo info = getAccountInfo();
        if (info != null && info.getParentClientSn() > 0
                && !TextUtils.isEmpty(info.getChildEncodeEncryptClientSn())) {
            return LOGIN_TYPE_FINISH;
        } else {
            if (UserDataUtils.isLogin()) {
                return LOGIN_TYPE_NOT_BIND;
            } else {
                return LOGIN_TYPE_NONE;
            }
        }
    }

    //两个同时存在
    public static boolean isInterceptorLogin() {
        AccountInfo info = getAccountInfo();
        if (info != null && info.getParentClientSn() > 0
                && !TextUtils.isEmpty(info.getChildEncodeEncryptClientSn())) {
            return true;
        } else {
            return UserDataUtils.isLogin();
        }
    }

    public static String getUserAccount() {
        return UserDataUtils.getUserAccount();
    }

    /**
     * Stores the record as an object under ACCOUNTINFO; combindUserInfo may pass null here.
     */
    private static void setAccountInfo(AccountInfo info) {
        SharedPreferencesHelper.saveObject(ACCOUNTINFO, info);
    }


    public static AccountInfo getAccountInfo() {

       return SharedPreferencesHelper.getObject(ACCOUNTINFO, AccountInfo.class);
    }

    /**
     * 保存用户标识
     */
    public static void setUserTransferData() {

        // Builds two transfer records that differ only in the client-SN argument. The first uses
        // the URL-encoded child SN and is saved through UserTransferTool. The second uses the
        // encrypted SN and goes to CoreManager with the API language. User data must already
        // exist, because its token and identity are read directly.
        String deviceID = StartUtils.Companion.getDeviceId();
        UserDataBean.Data userDataBean = UserDataUtils.getUserDataBean();
        UserTransferData userTransferData = new UserTransferData(getBrandId(), true,
                getInterceptChildClientSn(), userDataBean.getToken(), userDataBean.getIdentity(), deviceID, getChildClientSn());

        TraceLog.i("TransferData has been set");

        UserTransferTool.saveTransferData(userTransferData);

        UserTransferData userTransferData1 = new UserTransferData(getBrandId(), true,
                getEncrptyClientSn(), userDataBean.getToken(), userDataBean.getIdentity(), deviceID, getChildClientSn());

        CoreManager.setUserInfoTransferData(userTransferData1,
                MobileApplication.getInstance().getIGainInfo().getMobApiLanguage());

    }


    /**
     * Writes through: preferences and the cache change together, so null clears both.
     */
    public static void setJrconnectedbean(JuniorInfo.DataBean.JRConnectedBean bean) {
        SharedPreferencesHelper.saveObject(JRCONNECTEDBEAN, bean);
        gJrConnectBean = bean;
    }

    private static JuniorInfo.DataBean.JRConnectedBean getJrConnectBean() {
        // Reads preferences only while the cache is null. The setter and clear() keep the cache
        // current.
        if (gJrConnectBean == null){
            gJrConnectBean = SharedPreferencesHelper.getObject(JRCONNECTEDBEAN,
                    JuniorInfo.DataBean.JRConnectedBean.class);
        }
        return gJrConnectBean;
    }

    public static void setParentUserInfo(JuniorInfo.DataBean.ParentUserInfo bean) {
        SharedPreferencesHelper.saveObject(JRPARENTBEAN, bean);
        parentUserInfo = bean;
    }

    /**
     * Follows the same lazy pattern as getJrConnectBean. While the cache is null, each call reads
     * preferences again.
     */
    private static JuniorInfo.DataBean.ParentUserInfo getParentUserInfo() {
        if (parentUserInfo == null) {
            parentUserInfo = SharedPreferencesHelper.getObject(JRPARENTBEAN, JuniorInfo.DataBean.ParentUserInfo.class);
        }
        return parentUserInfo;
    }

    /**
     * Logs an empty trace line on each call before returning the user-data token.
     */
    public static String getInterceptToken() {
        TraceLog.i();
        return UserDataUtils.getToken();
    }

    public static String getInterceptChildClientSn() {
        return UserDataUtils.getUrlEncodeChildClientSn();
    }

    public static String getChildClientSn() {
        return UserDataUtils.getClientSn();
    }

    public static String getEncrptyClientSn() {
        return UserDataUtils.getEncrptyClientSn();
    }

    public static String getNameEn() {
        return UserDataUtils.getNameEn();
    }

    public static String getNameCN() {
        return UserDataUtils.getNameLocal();
    }


    /**
     * Prefers the saved account record and reads the connected bean only when no record exists.
     * With neither, it returns -1. A record holding connected type 0 returns 0 without looking at
     * the bean.
     */
    public static int getConnectType() {
        int congnectType = -1;
        AccountInfo info = getAccountInfo();
        if (info != null) {
            congnectType = info.getConnectedType();
        } else {
            JuniorInfo.DataBean.JRConnectedBean bean = getJrConnectBean();
            if (bean != null) {
                congnectType = bean.getConnectedType();
            }
        }
        return congnectType;
    }

    /**
     * Stored brand ids of zero or below fall back to the application default. For example, 0 gives
     * getDefaultBrandId(), while 7 stays 7.
     */
    public static int getBrandId() {
        int brandid = UserDataUtils.getBrandId();
        if (brandid <= 0) {
            brandid = MobileApplication.getInstance().getDefaultBrandId();
        }
        return brandid;
    }

    public static int getInterceptBrandId() {
        return getBrandId();
    }

    /**
     * Values returned by getLoginFinished and passed to combindUserInfo as the login type.
     */
    public static final int LOGIN_TYPE_FINISH = 1;   //绑定完成
    public static final int LOGIN_TYPE_NOT_BIND = 2;//未绑定,只有token
    public static final int LOGIN_TYPE_NONE = -1;    //未登录

    public static void clear() {
        TraceLog.i();
        //登录和已经登录的webview的清理数据
        UserDataUtils.clear();

        // Removes only the connected-bean and account-record keys, committing the edit
        // synchronously.
        SharedPreferencesHelper.getSharedPreferencesEdit().remove(JRCONNECTEDBEAN).remove(ACCOUNTINFO).commit();

        SharedPreferencesHelper.getSharedPreferencesEdit().commit();
        // Also clears the transfer data that setUserTransferData saved through UserTransferTool.
        UserTransferTool.clear();

        // Resets the caches so the next reads load preferences again.
        gJrConnectBean = null;
        parentUserInfo = null;
    }


    /**
     * Returns false when no contract data is cached. Otherwise it returns the contract data's
     * power-session flag as is.
     */
    public static Boolean isPowerSession() {
        Boolean isPowerSession = false;
        EffectiveContractData.Data data = EffectiveContractUtils.getEffectiveContractData();

        if (data != null) {
            isPowerSession = data.getPowerSession();
        }
        return isPowerSession;
    }

    public static int getLevel() {
        return UserDataUtils.getLevel();
    }

    /**
     * Returns true as soon as one in-service contract has either unlimited product status. No
     * data, a null or empty array, or no such contract gives false.
     */
    public static Boolean isUnLimit() {
        EffectiveContractData.Data data = EffectiveContractUtils.getEffectiveContractData();
        if (data != null) {
            if (data.getEffectiveContract() != null && data.getEffectiveContract().length > 0) {
                for (EffectiveContractData.EffectiveContract eData : data.getEffectiveContract()) {
                    if (eData.isInService() == true) {
                        if (eData.getProductStatus() == EffectiveContractData.Companion.getPRODUCT_STATUS_UNLIMIT()
                                || eData.getProductStatus() == EffectiveContractData.Companion.getPRODUCT_STATUS_UNLIMIT_FOR_LIFE()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both contract-type checks return false when no user data is loaded.
     */
    public static boolean isExistOxfordContract() {
        if (UserDataUtils.getUserDataBean() != null)
            return UserDataUtils.getUserDataBean().getOxfordEnglishClassType();
        return false;
    }

    public static boolean isExistEnglishContract() {
        if (UserDataUtils.getUserDataBean() != null)
            return UserDataUtils.getUserDataBean().getNormalEnglishClassType();
        return false;
    }

    //拉取最新合约
    public static void updateEffectiveContract() {
        // On success, reports analytics traits from the fresh contract data, then refreshes user
        // info only when isUpdateUserInfo finds a mismatch. A failure is only traced.
        EffectiveContractUtils.getContract(new IModelCallBack() {
            @Override
            public void onSuccessful() {
                EffectiveContractData.Data data = EffectiveContractUtils.getEffectiveContractData();
                LoginBusiness.TrackIdentify(data);
                if (isUpdateUserInfo(data)) {
                    UserInfoTool.updateUserInfo();
                }
            }

            @Override
            public void onFail(Entry.Status status) {
                TraceLog.i();
            }
        });
    }


    /**
     * The refresh result is ignored, since both callbacks are empty.
     */
    public static void updateUserInfo() {
        //更新userdata中信息
        UserDataUtils.updateUserInfo(new IModelCallBack() {
            @Override
            public void onSuccessful() {
            }

            @Override
            public void onFail(Entry.Status status) {
            }
        });
    }


    // 合约在期状态与本地客户状态不一致时需要更新用户信息
    private static boolean isUpdateUserInfo(EffectiveContractData.Data data) {
        // inService becomes true once any contract reports being in service. An update is needed
        // when in service with a local client status of 2 or 3, or when not in service with status
        // 1. For example, an active contract with status 3 returns true, and with status 1 returns
        // false.
        boolean needUpdate = false;
        boolean inService = false;
        EffectiveContractData.EffectiveContract[] eContract = data.getEffectiveContract();
        if (eContract != null && eContract.length > 0) {
            for (int i = 0; i < eContract.length; i++) {
                if (eContract[i].isInService()) {
                    inService = eContract[i].isInService();
                    break;
                }
            }
        }

        if ((inService && UserDataUtils.getClientStatus() == 2) ||
                (inService && UserDataUtils.getClientStatus() == 3) ||
                (!inService && UserDataUtils.getClientStatus() == 1)
        ) {
            needUpdate = true;
        }

        return needUpdate;
    }

    public static void dealWithAnnualReport(Context context) {
        // Does nothing when the config is absent or the annual report URL is empty. Otherwise it
        // opens the URL through ActivityJumpProxy as a web page whose title comes from resources.
        if (AppConfigUtils.getConfig() == null) {
            return;
        }
        String annualReportUrl = AppConfigUtils.getConfig().getH5AnnualReport();
        if (!TextUtils.isEmpty(annualReportUrl)) {
            WebViewData webViewData = WebViewData.build(
                    annualReportUrl,
                    context.getResources().getString(R.string.cap_annual_report_title),
                    true);
            ActivityJumpProxy.jumpToLearnReportAct(context, webViewData);
        }
    }
}
