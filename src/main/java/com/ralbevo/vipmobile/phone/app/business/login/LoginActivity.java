/*
 * Login screen that collects account and password, drives the flux login sequence and leaves for
 * the next screen once a contract is loaded. initFlux wires LoginActionsCreator and
 * AppConfigCreator to the activity's dispatcher and registers LoginStore and AppConfigStore.
 * Clicks call the creators, and LoginStore events come back through onLoginActionEvent, which
 * chains the steps: auto-login replays stored credentials into login, a successful login requests
 * the effective contract, and the contract event calls navigationMain. For brand type 100 with a
 * logged-in user, the form stays hidden behind a background image until a failure status reveals
 * it.
 */
package com.ralbevo.vipmobile.phone.app.business.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigCreator;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigStore;
import com.ralbevo.vipmobile.phone.app.business.dailyEnglish.floatingLayer.FloatingLayerActivity;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterActivity;
import com.ralbevo.vipmobile.phone.app.business.web.SimpleWebActivity;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "LoginActivity";

    //region View
    private TextView tv_login_forget_password;
    /*忘记密码*/
    private EditText et_account;
    /*账号*/
    private EditText et_password;
    /*密码*/
    private TextView btn_login;
    /*登陆按钮*/
    private TextView tv_register;
    /*注册按钮*/
    /*自动登录时的背景图*/
    private ImageView iv_auto_login_bg;

    private ScrollView sv_root;
    private ImageView iv_login_eye;
    //endregion

    //region DATA
    private LoginStore loginStore;
    private LoginActionsCreator actionsCreator;
    private AppConfigCreator appConfigCreator;
    /**
     * Page opened in SimpleWebActivity for registration when the CN setting is off.
     */
    private final String JP_URL = "http://www.lesson-portal.example/home/passport";
    //endregion
    private boolean isVisible = false;

    //region init
    @Override
    public ArrayList<Store> initFlux() {
        // Both creators share the activity's dispatcher and are passed to addCreator, and the
        // returned stores receive what they dispatch. loginStore is also kept in a field because
        // onLoginActionEvent reads the saved user data from it.
        actionsCreator = LoginActionsCreator.get(getDispatcher());
        appConfigCreator = AppConfigCreator.get(getDispatcher());
        addCreator(actionsCreator);
        addCreator(appConfigCreator);
        ArrayList<Store> stores = new ArrayList<>();
        loginStore = new LoginStore();
        stores.add(loginStore);
        stores.add(new AppConfigStore());
        return stores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the soft keyboard for whichever view holds focus after creation, such as the
        // account field focused in initView. With no focused view, nothing happens.
        hideKeyBroad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-login is attempted on every resume, not only on first creation, and only for brand
        // id type 100. Other brands always stay on the form.
        if (TutorUtils.getBrandIdType(this) == 100) {
            LogUtils.d(TAG,"成人账号");
            actionsCreator.autoLogin(this);
        }
    }

    private void initView() {
        RelativeLayout rl_public_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView title = (TextView) rl_public_title.findViewById(R.id.tv_title_center);
        TextView tv_title_right = (TextView)rl_public_title.findViewById(R.id.tv_title_right);
        title.setText(getResources().getString(R.string.cap_title_login));
        tv_title_right.setText(getString(R.string.cap_register_skip));
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);
        tv_title_right.setClickable(true);

        TextView tv_login_password_hint = (TextView) findViewById(R.id.tv_setting_pw_hint);

        sv_root = (ScrollView) findViewById(R.id.sv_root);

        iv_auto_login_bg = (ImageView) findViewById(R.id.iv_auto_login_bg);
        et_account = (EditText) findViewById(R.id.et_login_mail);
        et_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_login_register);
        tv_login_forget_password = (TextView) findViewById(R.id.tv_login_forget_password);
        iv_login_eye = (ImageView)findViewById(R.id.iv_login_eye);
        iv_login_eye.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login_forget_password.setOnClickListener(this);

        tv_login_password_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.requestFocus();
            }
        });

        // Moves the cursor to the end of any text already in the account field.
        et_account.setSelection(et_account.getText().length());
        // Same condition as onResume. A logged-in user sees only the background image while
        // auto-login runs, and onLoginActionEvent shows the form again on failure statuses.
        if (UserUtils.isLogin() && TutorUtils.getBrandIdType(this) == 100) {
            iv_auto_login_bg.setVisibility(View.VISIBLE);
            sv_root.setVisibility(View.GONE);
        } else {
            iv_auto_login_bg.setVisibility(View.GONE);
            sv_root.setVisibility(View.VISIBLE);
            et_account.requestFocus();
        }

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no copy, cut or paste bar appears for the password field.
        et_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // The hint view sits over the empty password field. Any text change hides it, and
        // afterTextChanged shows it again once the length is 0, for example after the last
        // character is deleted.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_login_password_hint.getVisibility() == View.VISIBLE) {
                    tv_login_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_login_password_hint.setVisibility(View.VISIBLE);
                }
            }
        });
        // In DEV_FAST_RUN mode both fields are pre-filled with fixed values, and the brand type
        // picks which account is used.
        if (Constans.DEV_FAST_RUN) {
            if (TutorUtils.getBrandIdType(this) == 100) {
                et_account.setText("tester@school-one.example");
                et_password.setText("YOUR_TEST_PASSWORD");
            }else{
                et_account.setText("tester@school-two.example");
                et_password.setText("YOUR_TEST_PASSWORD");
            }
        }
        //填充滑动listener
        et_account.setOnTouchListener(new scrollToBottomListener());
        // Both fields share the same listener type, so touching either one scrolls the form down.
        et_password.setOnTouchListener(new scrollToBottomListener());
    }

    //endregion

    //region private method

    private class scrollToBottomListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView();
            // Returning false leaves the touch unconsumed, so the EditText still takes focus and
            // places the cursor.
            return false;
        }
    }

    /**
     * 创建滚动页面效果
     */
    private void scrollView() {
        // Scrolls 300 ms after the touch instead of at once. Passing the view's own height as y
        // works because ScrollView clamps scrollTo to its furthest position.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sv_root.scrollTo(0, sv_root.getHeight());
            }
        }, 300);
    }

    private void hideKeyBroad() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Both checks trim first, so input made only of spaces counts as empty and shows
                // the matching dialog instead of sending a request.
                if (et_account.getText().toString().trim().length() == 0) { //账号不能为空
                    DialogUtils.showConfirmDialog(LoginActivity.this, getResources().getString(R.string.cap_login_empty_email),null,null);
                } else if (et_password.getText().toString().trim().length() == 0) { //密码不能为空
                    DialogUtils.showConfirmDialog(LoginActivity.this, getResources().getString(R.string.cap_login_empty_password),null,null);
                } else {
                    // The trimmed account is written back to the field, and both values are sent
                    // trimmed, so leading or trailing spaces in the password are dropped as well.
                    et_account.setText(et_account.getText().toString().trim());
                    actionsCreator.login(et_account.getText().toString().trim(), et_password.getText().toString().trim());
                }
                break;

            case R.id.tv_title_right:
                TrackUtils.customTrack(LoginActivity.this, "登陆", "skip");
                // Opens FloatingLayerActivity without finishing, so this screen stays on the back
                // stack.
                startActivity(new Intent(this, FloatingLayerActivity.class));
                break;

            case R.id.iv_login_eye:
                //可见改为隐藏输入
                if (isVisible) {
                    // isVisible records whether the password is shown in clear text. Each click
                    // flips it and swaps both the eye icon and the input type.
                    iv_login_eye.setImageResource(R.drawable.eye_on);
                    // Each branch moves the cursor to the end and refocuses after changing the
                    // input type, and the same two steps run again after the branch.
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                    et_password.setSelection(et_password.length());
                    et_password.requestFocus();
                    isVisible = false;
                } else {
                    iv_login_eye.setImageResource(R.drawable.eye_off);
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_password.setSelection(et_password.length());
                    et_password.requestFocus();
                    isVisible = true;
                }
                et_password.setSelection(et_password.getText().length());
                et_password.requestFocus();
                break;

            case R.id.tv_login_register:
                TrackUtils.customTrack(LoginActivity.this,"登陆","注册");
                // With the CN setting on, the native register screen opens. Otherwise a confirm
                // dialog is shown, and only its listener opens JP_URL in SimpleWebActivity under
                // the "url" extra.
                if (SettingUtils.isCN(LoginActivity.this)) {
                    startActivity(new Intent(this, RegisterActivity.class));
                    LogUtils.d(TAG,"isCn");
                }else{
                    LogUtils.d(TAG,"日文版跳h5");
                    DialogUtils.showConfirmDialog(this, getString(R.string.msg_jp_register_dialog_content),getString(R.string.msg_jp_register_dialog_confirm), new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int button) {
                            Intent intent = new Intent(LoginActivity.this, SimpleWebActivity.class);
                            intent.putExtra("url", JP_URL);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    //endregion

    //region Event
    @Subscribe()
    public void onLoginActionEvent(LoginStore.LoginChangeEvent storeChangeEvent) {
        // Null events are ignored. Every other event first calls dismiss() and then branches on
        // its status string.
        if (storeChangeEvent == null) {
            return;
        }
        dismiss();
        // In a normal sign-in, login dispatches action_login and LoginStore emits
        // LOGIN_EVENT_STATUS, so this handler calls effectiveContract. The store then emits
        // EFFECTIVE_CONTRACT_EVENT_STATUS, and navigationMain leaves the screen.
        if (LoginStore.LoginChangeEvent.AUTO_LOGIN_EVENT_STATUS.equals(storeChangeEvent.status)) {
            // Reads the account and password that LoginStore kept from action_auto_login and sends
            // them through the normal login request.
            UserInfo.UserInfoData data = loginStore.getUserInfoData();
            actionsCreator.login(data.getAccount(),data.getPassword()); //自动登陆
        } else if (LoginStore.LoginChangeEvent.EVENT_NEED_LOGIN.equals(storeChangeEvent.status)) {
            //停留在登录表单
        } else if (LoginStore.LoginChangeEvent.LOGIN_EVENT_STATUS.equals(storeChangeEvent.status)) {
            TrackUtils.customTrack(LoginActivity.this, "登陆", "登录","结果","成功");
            actionsCreator.effectiveContract();
        } else if (LoginStore.LoginChangeEvent.EFFECTIVE_CONTRACT_EVENT_STATUS.equals(storeChangeEvent.status)) {
            navigationMain();
        } else if (LoginStore.LoginChangeEvent.ERROR_PASSWORD_EVENT_STATUS.equals(storeChangeEvent.status)) {
            // A rejected password reveals the form that was hidden during auto-login, so the user
            // can type credentials.
            iv_auto_login_bg.setVisibility(View.GONE);
            sv_root.setVisibility(View.VISIBLE);
            TrackUtils.customTrack(LoginActivity.this, "登陆", "登录","结果","失败");
        } else {
            // Any other status, such as the UI failure or network error statuses, also reveals the
            // form and is tracked as a failed login.
            LogUtils.e(TAG, "fail --- status = " + storeChangeEvent.status);
            iv_auto_login_bg.setVisibility(View.GONE);
            sv_root.setVisibility(View.VISIBLE);
            TrackUtils.customTrack(LoginActivity.this, "登陆", "登录","结果","失败");
        }
    }

    /**
     * 登录完成后跳转并关闭当前页面
     */
    private void navigationMain() {
        LogUtils.d(TAG,"navigationMain");
        // The next screen starts unless the caller passed KEY_LOGIN_FLAG_RETURN as true, in which
        // case finish alone returns to the caller. For example, an intent with the extra set to
        // false still opens FloatingLayerActivity.
        if (!(getIntent().hasExtra("KEY_LOGIN_FLAG_RETURN")) || !
                getIntent().getBooleanExtra("KEY_LOGIN_FLAG_RETURN", false)) {
            startActivity(new Intent(this, FloatingLayerActivity.class));
        }
        // App config is requested before finishing, whichever way the screen is left.
        appConfigCreator.getAppConfig();
        finish();
    }

    //endregion


}
