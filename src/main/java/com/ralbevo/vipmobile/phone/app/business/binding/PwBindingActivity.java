/*
 * Lets a junior's email and password be checked, then either binds that junior to a parent or
 * moves on to the next screen. onCreate builds the views, then reads the intent flags, then wires
 * the listeners. Tapping next checks the input on the device and then calls
 * authBindInfoCreator.authTeenInfo. Each answer comes back as an AuthTeenExistChangeEvent to
 * authTeenExist, which reads the results from authTeenStore. When noBinding is true a relation
 * must be picked, and a good check leads to setConnectAccount, whose result opens LoginJrActivity;
 * otherwise the user's brand id picks between a dialog and ParentInfoActivity.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.ralbevo.vipmobile.phone.app.business.binding.auth.ParentInfoActivity;
import com.ralbevo.vipmobile.phone.app.business.login.junior.LoginJrActivity;
import com.ralbevo.vipmobile.phone.app.business.register.TermsOfServiceActivity;
import com.ralbevo.vipmobile.phone.app.common.Constans;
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

/**
 * 输入密码中间页
 */

public class PwBindingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = PwBindingActivity.class.getSimpleName();
    // 是否无家长，为true：当前无家长，需绑定 为false：已有家长
    private boolean noBinding;
    //家长sn码
    private String parentSn;
    private ImageView iv_back;
    private RadioButton rb_mother, rb_father, rb_other;
    private RelativeLayout rl_relation_children;
    private RadioGroup rg_relation;
    private ScrollView sv_root;
    private EditText et_teen_mail, et_teen_password;
    /**
     * Sends both the teen auth check and the connect-account request; neither returns a value
     * here, as both answers arrive through authTeenStore events.
     */
    private AuthBindInfoCreator authBindInfoCreator;
    private TextView tv_next;
    /**
     * Reused for each screen started from the event handler or nextActivity.
     */
    private Intent intent;
    /**
     * Created in initFlux and owned by this activity; it holds the JuniorInfo data and
     * ConnectAccountInfo that authTeenExist reads after each event.
     */
    private AuthTeenStore authTeenStore;
    private AppConfigCreator appConfigCreator;
    private ImageView iv_login_eye;
    private boolean isVisible = false; //  false = 密码不可见
    private ImageView iv_pw_clear, iv_email_clear;
    private TextView tv_term_of_service;

    /**
     * Read by initData from the starting intent.
     */
    public static final String KEY_NO_BING_INTENT = "noBinding";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";
    public static final String KEY_EMAIL_INTENT = "email";
    public static final String KEY_PASSWORD_INTENT = "password";
    /**
     * Put as true on the intent to LoginJrActivity after a bind succeeds.
     */
    public static final String KEY_IS_BINDING_INTENT = "isBinding";

    // 0 other   1 father  2 mother
    public static final int CHECKED_OTHER = 0;
    public static final int CHECKED_FATHER = 1;
    public static final int CHECKED_MATHER = 2;

    @Override
    protected ArrayList<Store> initFlux() {
        authBindInfoCreator = AuthBindInfoCreator.get(getDispatcher());
        appConfigCreator = AppConfigCreator.get(getDispatcher());
        addCreator(authBindInfoCreator);
        addCreator(appConfigCreator);
        ArrayList<Store> stores = new ArrayList<>();
        authTeenStore = new AuthTeenStore();
        stores.add(authTeenStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_binding);
        // initView must run before initData, because initData changes rl_relation_children and
        // tv_next, which are only looked up in initView.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // A missing extra reads as false, so the relation picker stays hidden and the
        // already-bound path is taken; parentSn is only parsed in the noBinding branch.
        noBinding = getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        LogUtils.d(TAG, "noBinding:" + noBinding);
        LogUtils.d(TAG, "parentSn:" + parentSn);
        if (noBinding) {
            rl_relation_children.setVisibility(View.VISIBLE);
            // When noBinding is false the button keeps the layout's own label.
            tv_next.setText(R.string.cap_binding_now);
        } else {
            rl_relation_children.setVisibility(View.GONE);
        }
    }

    /**
     * Only the clear icons and the terms link are wired here; the eye, next and back views get
     * this listener inside initView.
     */
    private void initListener() {
        iv_pw_clear.setOnClickListener(this);
        iv_email_clear.setOnClickListener(this);
        tv_term_of_service.setOnClickListener(this);
    }

    private void initView() {

        tv_term_of_service = (TextView) findViewById(R.id.tv_term_of_service);
        // setFlags replaces the paint's whole flag set, so underline becomes the only flag.
        tv_term_of_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_pw_clear = (ImageView) findViewById(R.id.iv_pw_clear);
        iv_email_clear = (ImageView) findViewById(R.id.iv_email_clear);
        rl_relation_children = (RelativeLayout) findViewById(R.id.rl_relation_children);
        rg_relation = (RadioGroup) findViewById(R.id.rg_relation);
        rb_mother = (RadioButton) findViewById(R.id.rb_mother);
        rb_father = (RadioButton) findViewById(R.id.rb_father);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        // Kept as a final local so the click listener and password watcher below can show and hide
        // it.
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
        // Tapping the hint text moves focus into the password field.
        tv_login_password_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_teen_password.requestFocus();
            }
        });
        // Puts the cursor after any text the email field starts with.
        et_teen_mail.setSelection(et_teen_mail.getText().length());
        sv_root.setVisibility(View.VISIBLE);

        et_teen_mail.requestFocus();

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no copy or paste menu opens on the password field.
        et_teen_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
        et_teen_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change hides the hint; afterTextChanged runs after this and shows it again
                // if the field ended up empty.
                if (tv_login_password_hint.getVisibility() == View.VISIBLE) {
                    tv_login_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_login_password_hint.setVisibility(View.VISIBLE);
                }

                // Unlike the focus listener below, this shows the clear icon whenever there is
                // text, even without focus.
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
                // On focus change the clear icon shows only if the field is focused and not empty;
                // losing focus always hides it.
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

                // Same rule as the password field: the email clear icon follows whether the field
                // has text.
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

    private class scrollToBottomListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView();
            return false;
        }
    }

    private void scrollView() {
        // The Handler is tied to the current thread's looper, and the scroll runs 300 ms later,
        // using the view's own height as the y target.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_root.scrollTo(0, sv_root.getHeight());
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back, eye, clear, next and terms views, chosen by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
            case R.id.iv_login_eye:
                // isVisible flips each tap, and the eye icon and input type change together.
                if (isVisible) {
                    // 设置EditText文本为隐藏的
                    iv_login_eye.setImageResource(R.drawable.jr_eye_on);
                    // 密码不可见
                    et_teen_password.setInputType(129);
                    // Changing the input type can move the cursor, so it is put back at the end
                    // and focus is kept.
                    et_teen_password.setSelection(et_teen_password.length());
                    et_teen_password.requestFocus();
                    isVisible = false;
                } else {
                    // 设置EditText文本为可见的
                    iv_login_eye.setImageResource(R.drawable.jr_eye_off);
                    //密码可见
                    et_teen_password.setInputType(144);
                    et_teen_password.setSelection(et_teen_password.length());
                    et_teen_password.requestFocus();
                    isVisible = true;
                }

                et_teen_password.setSelection(et_teen_password.getText().length());
                et_teen_password.requestFocus();
                break;

            case R.id.iv_email_clear:
                // Emptying the field fires its watcher, which hides the email clear icon.
                et_teen_mail.setText("");
                break;
            case R.id.tv_next:
                String emailName = et_teen_mail.getText().toString();
                if (TextUtils.isEmpty(emailName.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_email), null, null);
                    return;
                } else if (!TutorUtils.isValidEmailAddress(emailName.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_email), null, null);
                    return;
                }
                String password = et_teen_password.getText().toString();
                if (TextUtils.isEmpty(password.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_login_empty_password), null, null);
                    return;
                } else if (password.length() < 6) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.msg_login_little_password), null, null);
                    return;
                }
                // A relation is only required when there is no parent yet; otherwise the picker is
                // hidden and ignored.
                if (noBinding && !rb_mother.isChecked() && !rb_father.isChecked() && !rb_other.isChecked()) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_relationship_with_children), null, null);
                    return;
                }
                // The trimmed values are written back, so the fields show what is sent.
                et_teen_mail.setText(emailName.trim());
                et_teen_password.setText(password.trim());
                //设置光标在字末尾
                et_teen_password.setSelection(et_teen_password.length());
                et_teen_password.requestFocus();

                // The setText calls above fire the watchers, which can show the clear icons again,
                // so they are hidden after.
                iv_pw_clear.setVisibility(View.GONE);
                iv_email_clear.setVisibility(View.GONE);
                // The result does not come back here; it is posted later to authTeenExist.
                authBindInfoCreator.authTeenInfo(emailName.trim(), password.trim());
                break;
            case R.id.iv_pw_clear:
                et_teen_password.setText("");
                break;
            case R.id.tv_term_of_service:
                startActivity(new Intent(this, TermsOfServiceActivity.class));
                break;
        }
    }

    /**
     * Runs for each AuthTeenExistChangeEvent. dismiss() is called for every non-null event, and
     * then the status string picks the branch; any other status does nothing more.
     */
    @Subscribe
    public void authTeenExist(AuthTeenStore.AuthTeenExistChangeEvent changeEvent) {
        if (changeEvent != null) {
            dismiss();
            if ("login_event_status".equals(changeEvent.status)) {
                JuniorInfo.DataBean dataBean = authTeenStore.getDataBean();
                //若当前无家长，将请求绑定
                if (noBinding) {
                    if (dataBean != null && dataBean.getUserInfo() != null) {
                        String clientSn = dataBean.getUserInfo().getClientSn();
                        LogUtils.d(TAG, "小孩Sn:" + clientSn);
                        // Both SNs must be decimal integer strings, as Integer.parseInt throws
                        // otherwise. The relation comes from getCheckedBtn, so a checked mother
                        // button sends 2.
                        authBindInfoCreator.setConnectAccount(Integer.parseInt(parentSn), getCheckedBtn(),
                                Integer.parseInt(clientSn));
                    }
                } else {//否则直接走流程
                    if (authTeenStore.getDataBean() != null && authTeenStore.getDataBean().getUserInfo() != null) {
                        int brandId = authTeenStore.getDataBean().getUserInfo().getBrandId();
                        // A user whose brand id equals Constans.BRAND_ID_RALBEVO only gets a
                        // message dialog; any other brand goes on to nextActivity.
                        if (brandId == Constans.BRAND_ID_RALBEVO) {
                            DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_pw_login_msg), null, null);
                        } else {
                            nextActivity();
                        }
                    }
                }
            } else if ("error_password_event_status".equals(changeEvent.status)) {
                // A wrong password is only logged here; no dialog is shown from this branch.
                LogUtils.d(TAG, "密码错误");
            } else if ("connect_account_event_status".equals(changeEvent.status)) {
                ConnectAccountInfo connectAccountInfo = authTeenStore.getConnectAccountInfo();
                // The bind counts as done only with the success code and non-null data; anything
                // else shows the failure toast.
                if (connectAccountInfo.getCode() == Entry.Status.CODE_SUCCESS && connectAccountInfo.getData() != null) {
                    intent = new Intent(this, LoginJrActivity.class);
                    intent.putExtra(KEY_IS_BINDING_INTENT, true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 进入下一页
     */
    private void nextActivity() {
        // The app config request is fired first, and its result is not read here.
        // ParentInfoActivity is then started with clientSn and account, but only if the data bean
        // and its user info are both present.
        appConfigCreator.getAppConfig();

        authTeenStore.getDataBean();
        if (authTeenStore.getDataBean() != null && authTeenStore.getDataBean().getUserInfo() != null) {

            JuniorInfo.DataBean.UserInfoBean userInfo = authTeenStore.getDataBean().getUserInfo();
            String account = userInfo.getAccount();
            intent = new Intent(this, ParentInfoActivity.class);
            String clientSn = userInfo.getClientSn();
            LogUtils.d(TAG, "小孩的" + clientSn);
            intent.putExtra("clientSn", clientSn);
            intent.putExtra("account", account);
            startActivity(intent);
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBroad() {

        // With no focused view nothing is hidden, as the window token comes from that view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The buttons are checked as mother, then father, then other. With none checked it returns 0,
     * the same as CHECKED_OTHER, so the two cases give the same number.
     */
    public int getCheckedBtn() {
        int checked = 0;//默认为其它关系
        if (rb_mother.isChecked()) {
            checked = CHECKED_MATHER;
        } else if (rb_father.isChecked()) {
            checked = CHECKED_FATHER;
        } else if (rb_other.isChecked()) {
            checked = CHECKED_OTHER;
        }
        return checked;
    }
}
