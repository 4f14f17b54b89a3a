/*
 * Holds the results of the binding flow as a flux store. onAction receives the actions dispatched
 * by AuthBindInfoCreator and keeps the parent login data, guardian data or connect-account result.
 * It then emits an AuthTeenExistChangeEvent whose status names what happened. A parent login also
 * saves the parent data, and the linked user data when present, through UserUtils.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import com.obleno.common.TutorSetting;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.GuardianInfo;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.List;

public class AuthTeenStore extends Store {
    public static final String TAG = AuthTeenStore.class.getSimpleName();
    /**
     * Null until an "action_login_teen" arrives. Each of the three fields is replaced only by its
     * own action type, and error actions leave all of them as they were.
     */
    private  JuniorInfo.DataBean dataBean;

    private GuardianInfo.DataBean guardData;
    private  ConnectAccountInfo connectAccountInfo;

    public GuardianInfo.DataBean getGuardData() {
        return guardData;
    }

    public JuniorInfo.DataBean getDataBean() {
        return dataBean;
    }

    public ConnectAccountInfo getConnectAccountInfo() {
        return connectAccountInfo;
    }

    /**
     * The status tells listeners which action was handled; they compare it with the constants
     * below.
     */
    public class AuthTeenExistChangeEvent extends BaseStoreChangeEvent {
        public AuthTeenExistChangeEvent(String status) {
            super(status);
        }
        public static final String LOGIN_EVENT_STATUS = "login_event_status";
        public static final String ERROR_PASSWORD_EVENT_STATUS = "error_password_event_status";
        public static final String AUTH_PARENT_INFO_EVENT_STATUS = "auth_parent_info_event_status";
        public static final String ERROR_PARENT_EVENT_STATUS = "error_parent_event_status";
        public static final String CONNECT_ACCOUNT_EVENT_STATUS = "connect_account_event_status";

    }

    @Override
    public void onAction(Action action) {
        // Types not listed are ignored and emit no event.
        switch (action.getType()) {

            case "action_login_teen":
                // AuthBindInfoCreator dispatches this type only with non-null data, which the
                // getUserInfo call relies on.
                dataBean = (JuniorInfo.DataBean) action.getData();

                JuniorInfo.DataBean.UserInfoBean parentInfoData = dataBean.getUserInfo();

                UserUtils.saveParentData(parentInfoData);

                List<JuniorInfo.DataBean.JRConnectedBean> jrConnected = dataBean.getJRConnected();
                // User data is saved only when there is parent info and at least one connected
                // entry. With several entries, only the first (index 0) is used.
                if (!(parentInfoData == null || jrConnected == null || jrConnected.size() == 0)) {
                    UserInfo.UserInfoData userInfoData = new UserInfo.UserInfoData();

                    JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = jrConnected.get(0);

                    userInfoData.setBrandId(String.valueOf(jrConnectedBean.getConnectedBrand()));

                    userInfoData.setClientSn(jrConnectedBean.getConnectedClientSn());

                    // The token comes from the parent info, while the brand and client numbers
                    // come from the connected entry.
                    userInfoData.setToken(parentInfoData.getToken());

                    userInfoData.setEncryptConnectedClientSn(jrConnectedBean.getEncryptConnectedClientSn());

                    UserUtils.saveUserData(userInfoData);

                    // This reset happens only in this branch, after the new user data is saved.
                    TutorSetting.getInstance(MobileApplication.getInstance()).setInit(false);
                }

                // The login event is emitted whether or not user data was saved.
                event = new AuthTeenExistChangeEvent(AuthTeenExistChangeEvent.LOGIN_EVENT_STATUS);
                emitEventChange();

                break;

            case "action_error_password":

                event = new AuthTeenExistChangeEvent(AuthTeenExistChangeEvent.ERROR_PASSWORD_EVENT_STATUS);
                emitEventChange();

                break;
            case "action_auth_parent_info":

                // Guardian data is replaced on each successful check.
                guardData = (GuardianInfo.DataBean) action.getData();
                event = new AuthTeenExistChangeEvent(AuthTeenExistChangeEvent.AUTH_PARENT_INFO_EVENT_STATUS);
                emitEventChange();

                break;
            case "action_error_parent_info":

                event = new AuthTeenExistChangeEvent(AuthTeenExistChangeEvent.ERROR_PARENT_EVENT_STATUS);
                emitEventChange();

                break;
            case "action_connect_account":

                connectAccountInfo = (ConnectAccountInfo) action.getData();
                event = new AuthTeenExistChangeEvent(AuthTeenExistChangeEvent.CONNECT_ACCOUNT_EVENT_STATUS);
                emitEventChange();

                break;
        }
    }

}
