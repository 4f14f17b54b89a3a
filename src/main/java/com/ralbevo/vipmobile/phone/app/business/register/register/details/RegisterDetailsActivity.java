/*
 * Second registration step, which collects a name, an optional parent mail address and an age,
 * then submits them and logs the new account in. The register button checks the input and fills
 * the RegisterPost taken from the launching intent, then hands it to RegisterDetailsCreator. The
 * creator dispatches the server reply, RegisterDetailsStore keeps it and emits a change event, and
 * onSubmitEvent receives that event. On a reply carrying a client serial number, onSubmitEvent
 * logs in with the cellphone and password already stored in the same RegisterPost. The selected
 * age lives in selectYear between the picker and the click handler.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.business.databean.login.LoginBody;
import com.selmelia.business.module.login.LoginModelCallBack;
import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;
import com.ralbevo.vipmobile.phone.app.data.register.RegisterPost;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.ui.widget.popup.RecyclePopupManager;
import com.ralbevo.vipmobile.phone.app.ui.widget.popup.RecyclePopupWindow;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

public class RegisterDetailsActivity extends BaseActivity {

    private static final String TAG = RegisterDetailsActivity.class.getSimpleName();


    /**
     * Picker labels for ages 1 to 18, where list position p means age p + 1; index 0 ("1") gives
     * selectYear 1 and index 17 ("18") gives 18.
     */
    private static final String[] YEARS = { "1", "2", "3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18" };


    /**
     * Intent extra key under which the launcher must put a serializable RegisterPost; this screen
     * completes that object rather than building a new one.
     */
    public static String REGISTER_DATA_KEY = "registerPost";

    private EditText etName;
    private EditText etMail;
    private TextView txtRegister;
    private TopNavigationBar topbar_title;
    private ImageView im_mail;
    private ImageView imName;


    private RegisterPost registerPost;

    /**
     * Stays -1 until an age is picked, and getAgeAreaId(-1) returns -1, so a submit without a
     * chosen age is rejected with the year error dialog.
     */
    private int selectYear = -1;

    private RegisterDetailsCreator registerDetailsCreator;
    private RegisterDetailsStore registerDetailsStore;


    private TextView tv_year;

    @Override
    protected ArrayList<Store> initFlux() {
        // The creator is built on the activity's dispatcher, and the store is both returned to the
        // base class and kept in a field because onSubmitEvent reads its data directly.
        registerDetailsCreator = new RegisterDetailsCreator(getDispatcher());
        addCreator(registerDetailsCreator);
        registerDetailsStore = new RegisterDetailsStore();
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(registerDetailsStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // title feature is changed after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_details);
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LogUtils.i(TAG," onPostCreate ");
        // Delays the keyboard request by 200 ms so that a view has taken focus; showKeyBroad does
        // nothing when no view is focused.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyBroad();
            }

        }, 200);
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.etName);
        etMail = (EditText) findViewById(R.id.etMail);
        txtRegister = (TextView) findViewById(R.id.txtRegister);
        topbar_title = (TopNavigationBar) findViewById(R.id.topbar_title);
        txtRegister.setOnClickListener(onConfirmClickListener);
        tv_year = (TextView) findViewById(R.id.tv_year);
        imName = (ImageView) findViewById(R.id.im_name);
        im_mail = (ImageView) findViewById(R.id.im_mail);
        // This object already holds the cellphone and password from the earlier step, which the
        // auto login in onSubmitEvent reuses.
        registerPost = (RegisterPost) getIntent().getSerializableExtra(REGISTER_DATA_KEY);
        topbar_title.setTitleText(getString(R.string.cap_title_register));
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPickerDialog();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the name icon between a gray and a red version depending on whether the
                // field is empty; the mail watcher below does the same for its own icon.
                if(TextUtils.isEmpty(s)){
                    imName.setImageResource(R.drawable.register_gray_red_id);
                }else{
                    imName.setImageResource(R.drawable.register_red_id);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    im_mail.setImageResource(R.drawable.register_gray_code);
                }else{
                    im_mail.setImageResource(R.drawable.red_code);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 选择年龄
     */
    private void showYearPickerDialog() {
        RecyclePopupManager.show(tv_year, Arrays.asList(YEARS), new RecyclePopupWindow.onItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                // Example: tapping position 4 shows "5" plus the year unit string and stores
                // selectYear 5, so the label and the stored age always agree.
                tv_year.setText(String.format("%s%s", YEARS[position], getString(R.string.cap_register_year_unit)));
                selectYear = position + 1;
            }
        });
    }



    /**
     * Runs after registration succeeded; success hands over to LoginBusiness, and failure sends
     * the user to the normal login screen because the account already exists.
     */
    private LoginModelCallBack loginListener = new LoginModelCallBack() {
        @Override
        public void onSuccessful() {
            TraceLog.i();
            dismissLoadingDialog();
            LoginBusiness.getInstance().LoginSuccessFirstStep();
            LoginBusiness.afterLogin(RegisterDetailsActivity.this);
        }

        @Override
        public void onLoginFinishSuccess() {

        }

        @Override
        public void onFail(Entry.Status status) {
            dismissLoadingDialog();
            TraceLog.i(" onFail auto login fail:" + status.toString());
            // This activity is not finished here, so it stays below the login screen in the back
            // stack.
            startActivity(new Intent(RegisterDetailsActivity.this, LoginActivityV2.class));

        }
    };

    /**
     * 注册业务代码
     */
    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            LogUtils.i(TAG," onClick ");
            String name = etName.getText().toString().trim();
            String mail = etMail.getText().toString().trim();
            int oldYear = selectYear;

            // Computed before validation, and a value below zero means no valid age was picked.
            int ageAreaId = getAgeAreaId(oldYear);


            // The checks run in this order: a name is required, a mail address is optional but
            // must be well formed if given, and an age is required; each failure shows a dialog
            // and stops.
            if (TextUtils.isEmpty(name)) {
                DialogUtils.showConfirmDialog(RegisterDetailsActivity.this,
                        getString(R.string.cap_register_pls_input), "", null);
                return;
            }
            if (!TextUtils.isEmpty(mail)) {
                if (!CommonUtils.isEmail(mail)) {
                    DialogUtils.showConfirmDialog(RegisterDetailsActivity.this,
                            getString(R.string.cap_register_mail_format_error), "", null);
                    return;
                }
            }
            if (ageAreaId < 0) {
                DialogUtils.showConfirmDialog( RegisterDetailsActivity.this,
                        getString(R.string.cap_register_year_error), "", null);
                return;
            }
            // The post is changed only after every check passes, so a rejected tap leaves it as it
            // was.
            registerPost.setName(name);
            registerPost.setParentMail(mail);
            registerPost.setAgeAreaId(ageAreaId);
            registerPost.setChannel(DeviceInfo.AppCHANNEL);

            // The progress display is dismissed later, either in onSubmitEvent on failure or in
            // loginListener once login ends.
            showProgress();
            registerDetailsCreator.register(registerPost);
        }
    };



    /**
     * 根据年限获取对应的ageAreaId
     */
    private int getAgeAreaId(int oldYear) {
        // Maps an age in years to a server age-area id by band: 0–6 gives 20, 7–9 gives 21, 10–12
        // gives 29, 13–15 gives 30 and 16–18 gives 31; for example, 8 gives 21, while -1 or 19
        // gives -1.
        int ageAreaId = -1;
        if (oldYear >= 0 && oldYear <= 6) {
            ageAreaId = 20;
        } else if (oldYear >= 7 && oldYear <= 9) {
            ageAreaId = 21;
        } else if (oldYear >= 10 && oldYear <= 12) {
            ageAreaId = 29;
        } else if (oldYear >= 13 && oldYear <= 15) {
            ageAreaId = 30;
        } else if (oldYear >= 16 && oldYear <= 18) {
            ageAreaId = 31;
        }
        return ageAreaId;
    }





    /**
     * EventBus subscriber for store changes; registration counts as successful only when the
     * reply, its data and a non-empty client serial number are all present.
     */
    @Subscribe
    public void onSubmitEvent(RegisterDetailsStore.RegisterDetailsStoreChangeEvent event) {
        LogUtils.i(TAG," onSubmitEvent ");
        switch (event.status) {
            case RegisterDetailsStore.RegisterDetailsStoreChangeEvent.EVENT_REGISTER_SUBMIT:
                if (registerDetailsStore.getRegisterData() != null && registerDetailsStore.getRegisterData().getData() != null
                        && !TextUtils.isEmpty(registerDetailsStore.getRegisterData().getData().getClientSn())) {
                    LoginBody loginBody = new LoginBody();
                    // Logs in with the credentials from the first step, since the details form
                    // does not ask for them again.
                    loginBody.setAccount(registerPost.getCellphone());
                    loginBody.setPassword(registerPost.getPassword());
                    UserDataUtils.login(loginBody, loginListener);
                } else {
                    // On failure only the loading dialog is closed and the entered data stays in
                    // the form, so the user can tap register again.
                    dismissLoadingDialog();
                    LogUtils.i(TAG," onSubmitEvent register fail ");
                }
                break;

            default:
        }
    }

    /**
     * Despite the method name and its log text, this shows the soft keyboard for whichever view
     * currently has focus, using no extra flags.
     */
    private void showKeyBroad() {
        LogUtils.i(TAG," hideKeyBroad");
        View view = getCurrentFocus();
        if (view != null) {
            LogUtils.i(TAG, "hideKeyBroad 1 view.getWindowToken() = " + view.getWindowToken());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

}
