/*
 * Builds flux `Action`s for the junior login flow and sends them through the `Dispatcher`. It
 * decides between auto-login and manual login from locally saved user data, logs in a parent
 * account, fetches effective-contract data and fetches advert/activity data. Each network method
 * first dispatches a loading action, then registers its Retrofit call with `addRequest` and
 * enqueues it. The callbacks turn the reply into either a success action or a failure action,
 * whose type strings `LoginJrStore` switches on.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.data.AdvGetActData;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetAdvGetAct;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetEffectiveContractJr;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetJunioLogin;
import com.ralbevo.vipmobile.phone.app.utils.DeviceUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class LoginJrActionsCreator extends ActionsCreator {
    public static final String TAG = LoginJrActionsCreator.class.getSimpleName();
    /**
     * Sent as the only entry of the login request's `AddtionalInfo` array.
     */
    public static final String JR_CONNECTED = "JRConnected";//附加数据
    /**
     * Sent as the language in both the parent login body and the `advGetAct` body.
     */
    public static final int JR_LANGUAGE = 1;//login language

    /**
     * 创造底层代码
     * @param dispatcher
     */
    protected LoginJrActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * 获取login-Action-Creator
     * @param dispatcher
     * @return
     */
    public static LoginJrActionsCreator get(Dispatcher dispatcher) {
        // Creates a new instance on every call, so callers never share a creator.
        return new LoginJrActionsCreator(dispatcher);
    }

    /**
     * 自动登录的请求
     */
    public void autoLogin(){
        /**
         * 1.本地有用户信息，但是核心数据不能缺少
         * 2.没有登录，跳转到登录界面
         */
        if(UserUtils.isLogin()){
            // There are three outcomes. Not logged in dispatches need-login. Logged in with saved
            // contract data while `DEV_FAST_RUN` is set skips the network and replays that saved
            // data as an effective-contract action. Every other logged-in case dispatches
            // auto-login carrying the saved parent data.
            EffectiveContractData.Data data = UserUtils.getData(EffectiveContractData.Data.class);
            if(data!=null){
                if(Constans.DEV_FAST_RUN){
                    // The loading action goes out first so the UI is blocking before the stored
                    // contract is handled.
                    dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));
                    dispatcher.dispatch(new Action<Object>("action_effective_contract_jr",data));
                } else {
                    dispatcher.dispatch(new Action<Object>("action_auto_login_jr", UserUtils.getParentData()));
                }
            } else {
                dispatcher.dispatch(new Action<Object>("action_auto_login_jr", UserUtils.getParentData()));
            }
        } else {
            dispatcher.dispatch(new Action<>("action_need_login_jr", null));
        }
    }

    /**
     * 登录
     * @param userEmail     用户邮箱
     * @param pwd           用户密码
     */
    public void login(String userEmail, final String pwd){
        // Uses the non-cancelable loading action, unlike `effectiveContract` and `advGetAct`,
        // which use the plain one.
        dispatcher.dispatch(new Action<>("action_ui_loading_no_cancel", null));

        ParentLoginBody parentObject = new ParentLoginBody();

        // The device id comes from shared preferences and defaults to an empty string if it was
        // never saved.
        String deviceid=SharedPreferencesUtils.getData(MobileApplication.getInstance(),"setting_deviceid","");
        String appVersion= DeviceUtils.getAppVersion(MobileApplication.getInstance());

        parentObject.setLanguage(JR_LANGUAGE);//language
        // Brand is 2 here, while `advGetAct` sends 4; platform and device match there.
        parentObject.setBrand(2);//brand
        parentObject.setPlatform(2);//platform
        parentObject.setDevice(1);//device
        parentObject.setVersion(appVersion);
        parentObject.setDeviceID(deviceid);
        parentObject.setAccount(userEmail);
        parentObject.setPassword(pwd);
        parentObject.setAddtionalInfo(new String[]{JR_CONNECTED});

        //家长登录接口
        Call<JuniorInfo> requestCall = MobileApi.getInstance().getGreenDayService(RetJunioLogin.class).parentLogin(parentObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<JuniorInfo>() {
            @Override
            public void onResponse(Call<JuniorInfo> call, Response<JuniorInfo> response) {
                // A missing body, data or user info is reported as a wrong password. This check
                // runs before the code check, so even a success code with no user info ends in an
                // error.
                if(response.body()==null||response.body().getData() == null||response.body().getData().getUserInfo() == null){
                    LogUtils.d(TAG,"登录失败2");
                    dispatcher.dispatch(new Action<>("action_error_password", null));
                    return;
                }

                if(response.body().getCode()== Entry.Status.CODE_SUCCESS){
                    LogUtils.d(TAG,"登录成功");
                    JuniorInfo.DataBean data = response.body().getData();
                    JuniorInfo.DataBean.UserInfoBean userInfo = data.getUserInfo();
                    // The typed password is copied onto the returned user info, because
                    // `LoginJrStore` saves that object as the parent data.
                    userInfo.setPassword(pwd);
                    dispatcher.dispatch(new Action<JuniorInfo.DataBean>("action_login_parent", data));
                } else {
                    LogUtils.d(TAG,"登录失败1");
                    dispatcher.dispatch(new Action<>("action_error_password", null));
                }
            }

            @Override
            public void onFailure(Call<JuniorInfo> call, Throwable t) {
                // A cancelled call dispatches nothing; any other failure is shown as a wrong
                // password.
                if(call.isCanceled()){
                    //主动取消请求
                    LogUtils.i(TAG," onFailure isCanceled");
                } else {
                    //当前回传出错,直接显示错误
                    dispatcher.dispatch(new Action<>("action_error_password", null));
                }
            }
        });
    }

    public void effectiveContract(){
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        // Uses `getService` instead of `getGreenDayService`, unlike the other two requests.
        Call<EffectiveContractData> requestCall = MobileApi.getInstance().getService(RetEffectiveContractJr.class).getEffectiveContract();
        addRequest(requestCall);
        requestCall.enqueue(new Callback<EffectiveContractData>() {
            @Override
            public void onResponse(Call<EffectiveContractData> call, Response<EffectiveContractData> response) {
                // Only a non-null body with non-null data counts as success; the response code is
                // not checked here.
                if(response.body()==null||response.body().getData()==null){
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    return;
                }

                // Dispatches the whole response body, whereas `autoLogin` dispatches a bare
                // `Data`; the store accepts both shapes.
                dispatcher.dispatch(new Action<EffectiveContractData>("action_effective_contract_jr", response.body()));
            }

            @Override
            public void onFailure(Call<EffectiveContractData> call, Throwable t) {
                if(call.isCanceled()){
                    //主动取消请求
                    LogUtils.i(TAG," onFailure isCanceled");
                } else {
                    //当前回传出错,直接显示错误
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }
        });
    }

    /**
     * 进行用户数据查询
     */
    public void advGetAct(){
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        // The request body is built as a JSON object by hand, so the property names must match
        // what the server expects exactly.
        JsonObject registerObject= new JsonObject();
        String appVersion= DeviceUtils.getAppVersion(MobileApplication.getInstance());
        registerObject.addProperty("Language", JR_LANGUAGE);//language
        registerObject.addProperty("Brand",4);//brand
        // `ClientStatus` comes from `TutorUtils` when the request is built.
        registerObject.addProperty("ClientStatus",TutorUtils.getClientStatus());//user
        registerObject.addProperty("Platform",2);//platform
        registerObject.addProperty("Device",1);//device
        registerObject.addProperty("Version",appVersion);

        Call<AdvGetActData> requestCall = MobileApi.getInstance().getGreenDayService(RetAdvGetAct.class).advGetAct(registerObject);
        addRequest(requestCall);
        requestCall.enqueue(new Callback<AdvGetActData>() {
            @Override
            public void onResponse(Call<AdvGetActData> call, Response<AdvGetActData> response) {
                if(response.body()==null){
                    LogUtils.d(TAG,"成功，数据为空");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                    return;
                }

                // A body with a non-success code is treated the same as a missing body.
                if(response.body().getCode()==Entry.Status.CODE_SUCCESS){
                    AdvGetActData getActData = response.body();
                    LogUtils.d(TAG,"数据获取成功");
                    dispatcher.dispatch(new Action<AdvGetActData>("action_adv_get_jr", getActData));
                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onFailure(Call<AdvGetActData> call, Throwable t) {
                // Unlike the other callbacks, this one does not check `isCanceled`, so a cancelled
                // request also dispatches a UI failure.
                LogUtils.d(TAG,"数据获取失败");

                dispatcher.dispatch(new Action<>("action_ui_failure", null));
            }
        });
    }
}
