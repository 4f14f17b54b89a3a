/*
 * Facade for the sign-in flow: it sends account credentials, resets state after login, logs out,
 * reports user traits for analytics, and routes between the binding, main and web pages. The
 * instance methods share one optional LoginListener, which receives the outcome of login. After a
 * login succeeds, afterLogin hands the user to BindParentActivity, which completes the parent
 * binding. TrackIdentify builds a JSON map of user properties from UserInfoTool and the
 * effective-contract data and passes it to TrackUtils.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selmelia.business.databean.login.LoginBody;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.login.LoginModelCallBack;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.getuilibrary.PushManager;
import com.obleno.common.TutorSetting;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.manager.business.RegisterAndForgetPwdWebManager;
import com.ralbevo.vipmobile.phone.app.proxy.PushMsgProxy;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBusiness {

    private static LoginBusiness loginBusiness = null;

    /**
     * Creates the instance lazily. The method is synchronized, so concurrent first calls share one
     * instance.
     */
    public static synchronized LoginBusiness getInstance() {
        if (loginBusiness == null) {
            loginBusiness = new LoginBusiness();
        }
        return loginBusiness;
    }

    private LoginListener loginListener;

    /**
     * Only one listener is held. A later call replaces the earlier one, and null stops results
     * from being delivered.
     */
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Account login for the older loginv2 presenter (LoginRequestModle); the phone number, when
     * given, is the account. The outcome goes to the listener set above.
     */
    public void login(String phone, String userName, String pwd) {
        LoginBody body = new LoginBody();
        // An empty or null phone falls back to the user name. For example, phone "" with userName
        // "abc" sends "abc" as the account.
        body.setAccount(TextUtils.isEmpty(phone) ? userName : phone);
        body.setPassword(pwd);
        UserDataUtils.login(body, new LoginModelCallBack() {
            @Override
            public void onLoginFinishSuccess() {
            }

            @Override
            public void onSuccessful() {
                if (loginListener != null) loginListener.onLoginCallBack(true);
            }

            @Override
            public void onFail(Entry.Status status) {
                if (loginListener != null) loginListener.onFail(status);
            }
        });
    }

    public void LoginSuccessFirstStep() {
        TraceLog.d("jr account login success");
        // Passing null clears both the stored connected bean and its cache, so binding data from
        // an earlier session cannot feed combindUserInfo.
        UserInfoTool.setJrconnectedbean(null);
        //保存用户标识到webview
        UserInfoTool.setUserTransferData();
        //登录成功后需要重置这个标志位
        TutorSetting.getInstance(MobileApplication.getInstance()).setInit(false);
    }

    public void logout() {
        // Clears the shared user data, then UserInfoTool's own preferences, caches and transfer
        // data. UserInfoTool.clear also calls UserDataUtils.clear, so that step runs twice.
        UserDataUtils.clear();
        UserInfoTool.clear();
    }

    /**
     * Reports analytics traits for the current child client. Without contract data, it reports
     * only for a logged-in user and uses fixed labels for no contract and not purchased. Otherwise
     * it always reports, naming the first contract's product, or the none label for an empty
     * array, with the status taken from getContractStatusString.
     */
    public static void TrackIdentify(EffectiveContractData.Data effectiveData) {
        if (effectiveData == null || effectiveData.getEffectiveContract() == null) {
            if (!UserInfoTool.isLogin()) {
                return;
            }
            JSONObject p = new JSONObject();
            // A JSONException stops filling the map but is swallowed, so the properties put so far
            // are still sent.
            try {
                p.put("client_sn", UserInfoTool.getChildClientSn());
                p.put("学习等级", UserInfoTool.getLevel());
                p.put("合约名称", "无");
                p.put("用户品牌", UserInfoTool.getBrandId());
                p.put("合约状态", "未购");
            } catch (JSONException e) {
            }
            TrackUtils.indentify(MobileApplication.getApplication(), UserInfoTool.getChildClientSn(),
                    p, UserInfoTool.getBrandId());
            TraceLog.i("track user data" + p.toString());

        } else {
            JSONObject p = new JSONObject();
            try {
                p.put("client_sn", UserInfoTool.getChildClientSn());
                p.put("学习等级", UserInfoTool.getLevel());
                if (effectiveData.getEffectiveContract() != null) {
                    p.put("合约名称", effectiveData.getEffectiveContract().length > 0 ?
                            effectiveData.getEffectiveContract()[0].getProductName() : "无");
                } else {
                    p.put("合约名称", "无");
                }
                p.put("用户品牌", UserInfoTool.getBrandId());
                p.put("合约状态", getContractStatusString());
            } catch (JSONException e) {
            }
            TrackUtils.indentify(MobileApplication.getApplication(), UserInfoTool.getChildClientSn(),
                    p, UserInfoTool.getBrandId());
            TraceLog.i("track user data" + p.toString());
        }

    }

    /**
     * Maps TutorUtils.getClientStatus codes 1 to 5 to label strings. Any other code logs a warning
     * and yields an empty string, which is still sent as the status.
     */
    private static String getContractStatusString() {
        int status = TutorUtils.getClientStatus();
        String statusName = "";
        switch (status) {
            case 3:
                statusName = "未购";
                break;
            case 1:
                statusName = "在期";
                break;
            case 2:
                statusName = "过期";
                break;
            case 5:
                statusName = "未来合约";
                break;
            case 4:
                statusName = "匿名";
                break;
            default:
                TraceLog.w("getClientStatus is error");
                break;
        }
        return statusName;
    }


    public static void afterLogin(BaseActivity activity) {

        // Tags crash reports with the account before any other step runs.
        BugReportManager.getsInstance().setUserId(UserInfoTool.getUserAccount());

        // The token listener is registered before the push server is initialised. When it fires,
        // it sets push state against this activity.
        PushManager.getInstance().setRegisterClientTokenListener(() -> PushMsgProxy.getGetInstance().setPushState(activity));
        PushMsgProxy.getGetInstance().initPushServer();

        // The login activity goes to ActivityManagerUtils.finishActivity before the binding screen
        // starts.
        ActivityManagerUtils.finishActivity(activity);
        Intent intent = new Intent(activity, BindParentActivity.class);
        activity.startActivity(intent);
    }

    public static void skipLogin(BaseActivity activity) {
        // Opens the main screen without finishing the caller or storing any user state.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpRegisterH5(Context context) {
        RegisterAndForgetPwdWebManager.jumpToRegisterWebPage(context);
    }

    public static void jumpForgetPwdH5(Context context) {
        RegisterAndForgetPwdWebManager.jumpToForgetPwdWebPage(context);
    }
}
