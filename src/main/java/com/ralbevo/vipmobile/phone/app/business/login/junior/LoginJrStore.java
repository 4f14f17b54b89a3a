/*
 * Flux store for the junior login flow. `onAction` turns each action type from
 * `LoginJrActionsCreator` into one `LoginJrChangeEvent` status and emits it. Along the way it
 * caches the parent login data, the auto-login user info and the effective-contract data behind
 * getters. It also saves parent data, derived junior user data and contract data through
 * `UserUtils`. Listeners should read the getters only after the matching event has been emitted.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import com.obleno.common.TutorSetting;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.AdvGetActData;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.List;

/**
 * 处理登录相关的Action并发出变更事件
 */
public class LoginJrStore extends Store {
    public static final String TAG = LoginJrStore.class.getSimpleName();
    //最后的核心变量
    private EffectiveContractData.Data data;
    /**
     * Set only by a parent-login action, so it is null before that.
     */
    private JuniorInfo.DataBean dataBean;
    /**
     * Set only by an auto-login action, from the saved parent data.
     */
    private JuniorInfo.DataBean.UserInfoBean userInfoBean;

    public EffectiveContractData.Data getEffectiveContract() {
        return data;
    }

    public JuniorInfo.DataBean getDataBean() {
        return dataBean;
    }

    public JuniorInfo.DataBean.UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_need_login_jr":
                /**
                 * 不能直接登录
                 */
                event = new LoginJrChangeEvent(LoginJrChangeEvent.EVENT_NEED_LOGIN);
                emitEventChange();
                break;
            case "action_auto_login_jr":
                // The cast depends on the creator sending `UserUtils.getParentData()` as this
                // action's payload.
                userInfoBean = (JuniorInfo.DataBean.UserInfoBean) action.getData();
                event = new LoginJrChangeEvent(LoginJrChangeEvent.AUTO_LOGIN_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_login_parent":
                /**
                 * 进行数据储存
                 */
                dataBean = (JuniorInfo.DataBean) action.getData();
                // `dataBean` is non-null here because the creator dispatches parent login only
                // after checking that the data and user info exist.
                JuniorInfo.DataBean.UserInfoBean parentInfoData = dataBean.getUserInfo();
                //保存家长数据
                UserUtils.saveParentData(parentInfoData);
                List<JuniorInfo.DataBean.JRConnectedBean> jrConnected = dataBean.getJRConnected();
                /**
                 * 生成基本jr数据
                 */
                if(parentInfoData!=null&&jrConnected!=null&&jrConnected.size()!=0){
                    UserInfo.UserInfoData userInfoData = new UserInfo.UserInfoData();
                    JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = jrConnected.get(0);
                    userInfoData.setBrandId(String.valueOf(jrConnectedBean.getConnectedBrand()));
                    userInfoData.setClientSn(jrConnectedBean.getConnectedClientSn());
                    // The junior user record reuses the parent's token, together with the
                    // connected brand and client serial.
                    userInfoData.setToken(parentInfoData.getToken());
                    userInfoData.setEncryptConnectedClientSn(jrConnectedBean.getEncryptConnectedClientSn());
                    //生成用户基本数据
                    UserUtils.saveUserData(userInfoData);
                    LogUtils.d(TAG,"Brand:"+userInfoData.getBrandId());
                    LogUtils.d(TAG,"Sn:"+userInfoData.getClientSn());
                    // Resets the `TutorSetting` init flag whenever a new junior user is saved.
                    TutorSetting.getInstance(MobileApplication.getInstance()).setInit(false);
                    String username=userInfoData.getUsername();
                    SharedPreferencesUtils.setData(MobileApplication.getInstance(), "username", username);
                }
                event = new LoginJrChangeEvent(LoginJrChangeEvent.LOGIN_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_error_password":
                event = new LoginJrChangeEvent(LoginJrChangeEvent.ERROR_PASSWORD_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_effective_contract_jr":
                // This accepts two payload shapes: the full response from `effectiveContract`, or
                // a bare `Data` from the `autoLogin` fast path. Any other payload leaves `data`
                // unchanged, and that value is saved again.
                if (action.getData() instanceof EffectiveContractData) {
                    EffectiveContractData effectiveContract = (EffectiveContractData) action.getData();
                    data = effectiveContract.getData();
                } else if (action.getData() instanceof EffectiveContractData.Data) {
                    data = (EffectiveContractData.Data) action.getData();
                }

                UserUtils.saveData(data);

                // Tracking is initialised only after the contract data has been saved.
                TrackUtils.init(MobileApplication.getInstance());

                event = new LoginJrChangeEvent(LoginJrChangeEvent.EFFECTIVE_CONTRACT_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_adv_get_jr":
                /**
                 * 绑定的jr进行广告词查询
                 */
                AdvGetActData data=(AdvGetActData)action.getData();

                event = new LoginJrChangeEvent(LoginJrChangeEvent.EVENT_ADV_GET_JR);
                emitEventChange();
                break;
            default:
                break;
        }
    }

    /**
     * 登录值的变化
     */
    public class LoginJrChangeEvent extends BaseStoreChangeEvent {
        public static final String LOGIN_EVENT_STATUS = "login_event_status";
        public static final String ERROR_PASSWORD_EVENT_STATUS = "error_password_event_status";
        public static final String AUTO_LOGIN_EVENT_STATUS = "auto_login_event_status";
        public static final String EFFECTIVE_CONTRACT_EVENT_STATUS = "effective_contract_event_status";
        public static final String EVENT_ADV_GET_JR = "event_adv_get_jr";
        public static final String EVENT_NEED_LOGIN = "event_need_login";

        public LoginJrChangeEvent(String status) {
            super(status);
        }
    }
}
