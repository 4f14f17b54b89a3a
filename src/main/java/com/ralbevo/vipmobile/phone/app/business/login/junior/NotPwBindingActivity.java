/*
 * Collects a junior account's email and password, checks them locally, and sends them to
 * authBindInfoCreator for authentication. When the screen is opened with the noBinding extra, it
 * also asks for the parent's relationship to the child. Once authentication succeeds, it links the
 * parent serial number to the child's client serial number. Results come back as
 * AuthTeenExistChangeEvent objects handled by authTeenExist, which reads the payloads from
 * authTeenStore. A successful link opens LoginJrActivity with the parent's name and password.
 * onCreate must run initView before initData, because initData changes views that initView looks
 * up.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigCreator;
import com.ralbevo.vipmobile.phone.app.business.binding.AuthBindInfoCreator;
import com.ralbevo.vipmobile.phone.app.business.binding.AuthTeenStore;
import com.ralbevo.vipmobile.phone.app.business.register.TermsOfServiceActivity;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class NotPwBindingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = NotPwBindingActivity.class.getSimpleName();
    /**
     * Relationship codes passed to setConnectAccount through getCheckedBtn: other is 0, father 1,
     * mother 2.
     */
    public static final int CHECKED_OTHER = 0x00;
    public static final int CHECKED_FATHER = 0x01;
    public static final int CHECKED_MATHER = 0x02;
    /**
     * The parentPw, parentSn, userName and noBinding keys are read from the launching intent in
     * initData; isBinding, email and password are written into the intent for LoginJrActivity.
     */
    public static final String KEY_PARENT_PW_SN_INTENT = "parentPw";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";
    public static final String KEY_IS_BINDING_INTENT = "isBinding";
    public static final String KEY_EMAIL_INTENT = "email";
    public static final String KEY_PASSWORD_INTENT = "password";
    public static final String KEY_USER_NAME_SN_INTENT = "userName";
    public static final String KEY_NO_BING_INTENT = "noBinding";
    private RadioGroup rg_relation;
    private RadioButton rb_mother;
    private RadioButton rb_father;
    private RadioButton rb_other;
    private ImageView iv_login_eye;
    private AuthTeenStore authTeenStore;
    private AuthBindInfoCreator authBindInfoCreator;
    private EditText et_teen_mail;
    private EditText et_teen_password;
    private TextView tv_next;
    private ImageView iv_back;
    private ImageView iv_pw_clear;
    private ImageView iv_email_clear;
    /**
     * True while the password is shown as plain text; flipped on each tap of the eye icon.
     */
    private boolean isVisible = false;
    private RelativeLayout rl_relation_children;
    private AppConfigCreator appConfigCreator;
    private TextView tv_term_of_service;
    private String parentSn;
    private String parentPw;
    private int connectedClientSn;
    private Intent intent;
    /**
     * When true, the relationship chooser is shown, a relationship is required before submitting,
     * and a successful authentication triggers the account link.
     */
    private boolean noBinding;
    private String parentName;
    private ScrollView sv_root;

    @Override
    protected ArrayList<Store> initFlux() {
        // authTeenExist reads authTeenStore directly, so the store placed in the returned list
        // must be this same field instance.
        authBindInfoCreator = AuthBindInfoCreator.get(getDispatcher());
        appConfigCreator = AppConfigCreator.get(getDispatcher());
        addCreator(authBindInfoCreator);
        addCreator(appConfigCreator);
        final ArrayList<Store> stores = new ArrayList<>();
        authTeenStore = new AuthTeenStore();
        stores.add(authTeenStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_binding);
        // initView must run first, since initData sets the visibility of rl_relation_children and
        // the text of tv_next.
        initView();
        initData();
        initListener();

    }

    private void initData() {
        // A missing noBinding extra defaults to false, and missing string extras stay null. In
        // noBinding mode, parentSn must hold a decimal integer because authTeenExist parses it.
        noBinding = getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        parentName = getIntent().getStringExtra(KEY_USER_NAME_SN_INTENT);
        parentPw = getIntent().getStringExtra(KEY_PARENT_PW_SN_INTENT);
        LogUtils.d(TAG, "noBinding:" + noBinding);
        LogUtils.d(TAG, "parentSn:" + parentSn);
        // Only the noBinding mode shows the relationship group and renames the submit button;
        // otherwise the group is removed from layout.
        if (noBinding == true) {
            rl_relation_children.setVisibility(View.VISIBLE);
            tv_next.setText(R.string.cap_binding_now);
        } else {
            rl_relation_children.setVisibility(View.GONE);
        }
    }

    /**
     * The eye, next and back views get their listeners in initView; every one of them routes into
     * this activity's onClick.
     */
    private void initListener() {
        iv_pw_clear.setOnClickListener(this);
        iv_email_clear.setOnClickListener(this);
        tv_term_of_service.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tv_term_of_service = (TextView) findViewById(R.id.tv_term_of_service);
        // Underlines the terms-of-service text so it reads as a link.
        tv_term_of_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_pw_clear = (ImageView) findViewById(R.id.iv_pw_clear);
        iv_email_clear = (ImageView) findViewById(R.id.iv_email_clear);
        rl_relation_children = (RelativeLayout) findViewById(R.id.rl_relation_children);
        rg_relation = (RadioGroup) findViewById(R.id.rg_relation);
        rb_mother = (RadioButton) findViewById(R.id.rb_mother);
        rb_father = (RadioButton) findViewById(R.id.rb_father);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        final TextView tv_login_password_hint = (TextView) findViewById(R.id.tv_setting_pw_hint);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        sv_root = (ScrollView) findViewById(R.id.sv_root);

        et_teen_mail = (EditText) findViewById(R.id.et_teen_mail);
        et_teen_password = (EditText) findViewById(R.id.et_teen_password);
        tv_next = (TextView) findViewById(R.id.tv_next);
        iv_login_eye = (ImageView) findViewById(R.id.iv_login_eye);
        iv_login_eye.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Tapping the hint text that overlays the empty password field moves focus into that
        // field.
        tv_login_password_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_teen_password.requestFocus();
            }
        });
        // Places the cursor after any text already in the email field.
        et_teen_mail.setSelection(et_teen_mail.getText().length());
        sv_root.setVisibility(View.VISIBLE);
        et_teen_mail.requestFocus();
        // Returning false from onCreateActionMode cancels the text-selection action mode, so no
        // copy, cut or paste menu appears for the password field.
        et_teen_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        et_teen_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The overlay hint hides on the first keystroke and is restored in
                // afterTextChanged once the field is empty again.
                if (tv_login_password_hint.getVisibility() == View.VISIBLE) {
                    tv_login_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_login_password_hint.setVisibility(View.VISIBLE);
                }
                // The clear icon tracks whether the field has text. The focus listener below also
                // hides it whenever the field loses focus.
                if (et_teen_password.getText().toString().length() == 0) {
                    iv_pw_clear.setVisibility(View.GONE);
                } else {
                    iv_pw_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_teen_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon is shown only when both conditions hold, e.g. focused but empty keeps
                // it hidden.
                if (hasFocus && !TextUtils.isEmpty(et_teen_password.getText().toString())) {
                    iv_pw_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_pw_clear.setVisibility(View.GONE);
                }
            }
        });
        et_teen_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the password watcher: the email clear icon is visible only while the
                // field holds text.
                if (et_teen_mail.getText().toString().length() == 0) {
                    iv_email_clear.setVisibility(View.GONE);
                } else {
                    iv_email_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_teen_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_teen_mail.getText().toString())) {
                    iv_email_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_email_clear.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Posts a delayed scroll on each touch and returns false, so the touched view still receives
     * the event normally.
     */
    private class scrollToBottomListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView();

            return false;
        }
    }

    private void scrollView() {
        // Runs 300 ms later on the current thread's looper. ScrollView clamps scrollTo, so passing
        // the view's height as y lands at the bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sv_root.scrollTo(0, sv_root.getHeight());
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_login_eye:
                // Switches between masked and visible input. Changing the input type can move the
                // cursor, so the selection is put back at the end and focus returned.
                if (isVisible) {
                    iv_login_eye.setImageResource(R.drawable.jr_eye_on);
                    et_teen_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_teen_password.setSelection(et_teen_password.length());
                    et_teen_password.requestFocus();
                    isVisible = false;
                } else {
                    iv_login_eye.setImageResource(R.drawable.jr_eye_off);
                    et_teen_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_teen_password.setSelection(et_teen_password.length());
                    et_teen_password.requestFocus();
                    isVisible = true;
                }
                et_teen_password.setSelection(et_teen_password.getText().length());
                et_teen_password.requestFocus();
                break;
            case R.id.iv_email_clear:
                et_teen_mail.setText("");
                break;
            case R.id.tv_next:
                final String emailName = et_teen_mail.getText().toString();
                if (TextUtils.isEmpty(emailName.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_email), null, null);
                    break;
                }
                if (!TutorUtils.isValidEmailAddress(emailName.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_email), null, null);
                    break;
                }
                final String password = et_teen_password.getText().toString();
                if (TextUtils.isEmpty(password.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_login_empty_password), null, null);
                    break;
                }
                if (password.length() < 6) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.msg_login_little_password), null, null);
                    break;
                }
                // A relationship choice is required only in noBinding mode; with none of the three
                // buttons checked, submission stops here.
                if (noBinding && (!rb_mother.isChecked() && !rb_father.isChecked() && !rb_other.isChecked())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_relationship_with_children), null, null);
                    break;
                }
                // Writes the trimmed values back so the fields match what is sent. setText fires
                // the text watchers, which would show the clear icons again, so they are hidden
                // afterwards.
                et_teen_mail.setText(emailName.trim());
                et_teen_password.setText(password.trim());
                et_teen_password.setSelection(et_teen_password.getText().length());
                et_teen_password.requestFocus();
                iv_pw_clear.setVisibility(View.GONE);
                iv_email_clear.setVisibility(View.GONE);
                // The request completes asynchronously; its outcome arrives later through
                // authTeenExist.
                authBindInfoCreator.authTeenInfo(emailName.trim(), password.trim());
                break;
            case R.id.iv_pw_clear:
                et_teen_password.setText("");
                break;
            case R.id.tv_term_of_service:
                startActivity(new Intent(NotPwBindingActivity.this, TermsOfServiceActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Dispatches on the event's status string. Every non-null event first calls dismiss, and
     * unknown statuses then do nothing further.
     */
    @Subscribe
    public void authTeenExist(AuthTeenStore.AuthTeenExistChangeEvent changeEvent) {
        if (changeEvent != null) {
            dismiss();
            if ("login_event_status".equals(changeEvent.status)) {
                JuniorInfo.DataBean dataBean = authTeenStore.getDataBean();
                // Linking happens only in noBinding mode and only when user info came back.
                // Integer.parseInt throws NumberFormatException if parentSn or clientSn is null or
                // non-numeric.
                if (noBinding && dataBean != null && dataBean.getUserInfo() != null) {
                    String clientSn = dataBean.getUserInfo().getClientSn();
                    LogUtils.d(TAG, "小孩Sn:" + clientSn);
                    authBindInfoCreator.setConnectAccount(Integer.parseInt(parentSn), getCheckedBtn(), Integer.parseInt(clientSn));
                }
            } else if ("error_password_event_status".equals(changeEvent.status)) {
                // A wrong password is only logged here; no dialog is raised from this handler.
                LogUtils.d(TAG, "密码错误");
            } else if ("connect_account_event_status".equals(changeEvent.status)) {
                final ConnectAccountInfo connectAccountInfo = authTeenStore.getConnectAccountInfo();
                // Success needs both the success code and a non-null data payload. The login
                // screen then gets the parent's name under the email key and the parent's
                // password. This activity is not finished, so back returns here.
                if (connectAccountInfo.getCode() == Entry.Status.CODE_SUCCESS && connectAccountInfo.getData() != null) {
                    intent = new Intent(this, LoginJrActivity.class);
                    intent.putExtra(KEY_IS_BINDING_INTENT, true);
                    intent.putExtra(KEY_EMAIL_INTENT, parentName);
                    intent.putExtra(KEY_PASSWORD_INTENT, parentPw);
                    startActivity(intent);
                } else {
                    // Any other code, or a missing payload, shows a short toast and keeps the user
                    // on this screen.
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void hideKeyBroad() {
        // Hides the soft keyboard for whichever view holds focus; it does nothing when no view is
        // focused.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Mother is checked first, then father, then other. With nothing checked, the default
     * CHECKED_OTHER (0) is returned, the same as choosing other.
     */
    public int getCheckedBtn() {
        int checkId = CHECKED_OTHER;
        if (rb_mother.isChecked()) {
            checkId = CHECKED_MATHER;
        } else if (rb_father.isChecked()) {
            checkId = CHECKED_FATHER;
        } else if (rb_other.isChecked()) {
            checkId = CHECKED_OTHER;
        }
        return checkId;
    }
}
