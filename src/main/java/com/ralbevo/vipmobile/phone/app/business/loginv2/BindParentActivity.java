/*
 * Lets a user who has just signed in pick how the account is bound, then runs the parent
 * connect-login and enters the main screen. DialogBindingType is the whole content view, and this
 * activity listens to it. A selection sends a ParentLoginBody, built from device, language and
 * brand data, through the Retrofit service. On a successful reply that carries connection data,
 * UserInfoTool first receives the first connected entry and the parent user info. It then combines
 * them into the saved account info, and only after that does navigation run.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import android.content.Intent;
import android.os.Bundle;

import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.binding.DialogBindingType;
import com.ralbevo.vipmobile.phone.app.data.AccountBindingData;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.ParentLoginBody;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetJuniorConnectLogin;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class BindParentActivity extends BaseActivity implements SelectionListener<AccountBindingData> {
    private DialogBindingType dialogBindingType;

    @Override
    protected ArrayList<Store> initFlux() {
        // No flux stores are used by this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogBindingType = new DialogBindingType(this);
        setContentView(dialogBindingType);
        // Without this listener, picking a binding type would never start the login.
        dialogBindingType.setSelectionListener(this);
    }

    @Override
    public void onSelectionChanged(AccountBindingData item, boolean selected) {
        // Every selection event starts a request, whether selected is true or false. The item's
        // checkedType becomes the connected type sent to the server.
        connectLogin(item.checkedType);
    }

    private void connectLogin(int ConnectedType) {
        showLoadingDialog(false);

        final int JR_LANGUAGE = MobileApplication.getInstance().getIGainInfo().getGreenDayLanguage();
        ParentLoginBody parentObject = new ParentLoginBody();
        String version = DeviceInfo.VersionName;
        String deviceId = StartUtils.Companion.getDeviceId();
        parentObject.setVersion(version);
        parentObject.setDeviceID(deviceId);
        parentObject.setLanguage(JR_LANGUAGE);
        // The same brand id fills the parent brand and, as a string, the connected brand.
        // getBrandId falls back to the application default when the stored id is zero or below.
        parentObject.setBrand(UserInfoTool.getBrandId());
        parentObject.setPlatform(2);
        parentObject.setDevice(1);
        parentObject.setConnectedType(ConnectedType);
        parentObject.setConnectedBrand(String.valueOf(UserInfoTool.getBrandId()));
        parentObject.setConnectedClientSn(UserInfoTool.getChildClientSn());

        RetrofitCall<JuniorInfo> requestCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetJuniorConnectLogin.class).parentLogin(parentObject));
        requestCall.enqueue(new RetrofitCallBack<JuniorInfo>() {
            @Override
            public void onTaskDone(Call<JuniorInfo> call, Response<JuniorInfo> response) {
                // A missing body, data or connected list only logs a warning. No user state is
                // written and the screen stays open.
                if (response.body() == null || response.body().getData() == null || response.body().getData().getJRConnected() == null) {
                    TraceLog.w();

                } else if (response.body().getCode() == Entry.Status.CODE_SUCCESS) {
                    TraceLog.i("connectLogin success");
                    JuniorInfo.DataBean data = response.body().getData();
                    // Only the first connected entry is kept. combindUserInfo reads this entry and
                    // the parent info just stored, so both setters must run before it.
                    UserInfoTool.setJrconnectedbean(data.getJRConnected().get(0));
                    UserInfoTool.setParentUserInfo(data.getUserInfo());
                    UserInfoTool.combindUserInfo(UserInfoTool.LOGIN_TYPE_FINISH);
                    navigateToMain();
                }
                // The loading dialog is dismissed after every completed reply, whichever branch
                // ran. onTaskError dismisses it on failure.
                dismissLoadingDialog();
            }

            @Override
            public void onTaskError(Call<JuniorInfo> call, Entry.Status status) {
                dismissLoadingDialog();
            }
        });

    }

    private void navigateToMain() {
        // Closes the activities tracked by ActivityManagerUtils before the main screen starts. The
        // count that follows is only logged for tracing.
        ActivityManagerUtils.exit();
        int count = ActivityManagerUtils.activities.size();
        TraceLog.i("activity count is " + count);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
