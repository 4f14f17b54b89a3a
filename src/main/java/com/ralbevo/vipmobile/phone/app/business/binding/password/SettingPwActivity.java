/*
 * A parent registration screen: the parent enters a phone number, requests a verification code,
 * types the code and a password, and is then registered and linked to a child account. Each step
 * goes through the creator. Its results come back as ConnectAccountChangeEvent objects, and
 * phoneAuth dispatches on their status string in a fixed chain: code sent, code verified, parent
 * registered, account connected, junior login. The click handlers and the event handler share
 * state through fields: vid, parent_phone, code_phone and settingPw are written at click time and
 * read when later events arrive. A prefilled 11-digit number is shown with its middle four digits
 * masked, and resolvePhone maps the masked text back to the full number.
 */
package com.ralbevo.vipmobile.phone.app.business.binding.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.binding.auth.AuthParentInfoStore;
import com.ralbevo.vipmobile.phone.app.business.login.junior.LoginJrActivity;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * Description:设置密码界面
 */
public class SettingPwActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SettingPwActivity.class.getSimpleName();
    /**
     * Intent extra keys; initData reads username, email, clientSn and checkedBtn, while initView
     * reads the phone number.
     */
    public static final String KEY_USERNAME_INTENT = "username";
    public static final String KEY_EMAIL_INTENT = "email";
    public static final String KEY_CLIENT_INTENT = "clientSn";
    public static final String KEY_CHECKED_INTENT = "checkedBtn";
    public static final String KEY_PHONE_NUM_INTENT = "phoneNum";
    public static final int SEX_MALE = 0;
    public static final int SEX_FEMALE = 1;
    public static final int ROSTER_YES = 1;
    public static final int ROSTER_NO = 0;
    public static final String COUNTRY_ID = "86"; // 中国区号
    /**
     * Passed as the last argument of every registerParent call, next to COUNTRY_ID and a literal
     * 0.
     */
    public static final boolean AUTO_ACTIVE = true;
    /**
     * Full unmasked number from the intent; the code request, the validation and the registration
     * substitute it whenever the field still shows asterisks.
     */
    private String phoneNum; // 手机号
    /**
     * Captured on the finish click and read only later, when the phone_auth event arrives and
     * registration starts.
     */
    private String settingPw;
    private String verification_code; //验证码
    private String username; //用户名
    private String email;//邮箱
    /**
     * Defaults to 0 when the extra is absent; it is forwarded both to registerParent and to
     * setConnectAccount.
     */
    private int checkedBtn;
    private String clientSn; //孩子的Sn
    private EditText et_parent_phone;
    private EditText et_verification_code;
    private EditText et_setting_password;
    private ImageView iv_setting_eye;
    private TextView tv_next;
    private ImageView iv_back;
    /**
     * Stays 0 until the phone_code event stores it; the finish click sends it with the typed code,
     * so finishing before that event arrives sends 0.
     */
    private int vid; // 发送验证码后，返回的值
    /**
     * Snapshot of the phone field taken on each get-code or finish click; the event handler reads
     * it later to choose which number to register.
     */
    private String parent_phone; //家长输入的手机号
    private Intent intent;
    /**
     * Tracks the eye toggle; false means the password field currently masks its text.
     */
    private boolean isVisible = false;
    private TextView tv_get_code;
    private TimeCount timeCount;
    private ImageView iv_test_clear;
    private ImageView iv_pw_clear;
    private ImageView iv_parent_clear;
    private AuthParentInfoStore authParentInfoStore;
    private ConnectAccountStore connectAccountStore;
    private ConnectAccountCreator connectAccountCreator;
    /**
     * The four middle digits cut out when masking, kept so the focus listener can put them back.
     */
    private String subNum;
    /**
     * Null until the first code request, so a finish click made before any code was requested
     * fails the equality check and is rejected.
     */
    private String code_phone; //已发送验证码的手机号


    @Override
    protected ArrayList<Store> initFlux() {
        // The creator issues every request on this screen, and the two returned stores hold the
        // results that phoneAuth reads back.
        connectAccountCreator = new ConnectAccountCreator(getDispatcher());
        addCreator(connectAccountCreator);

        ArrayList<Store> stores = new ArrayList<>();
        authParentInfoStore = new AuthParentInfoStore();
        connectAccountStore = new ConnectAccountStore();
        stores.add(authParentInfoStore);
        stores.add(connectAccountStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pw);
        // A 60-second countdown ticking once per second; it is only started from the get-code
        // click.
        timeCount = new TimeCount(60000, 1000);
        // initView must run before initListener, because the listeners are attached to views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    /**
     * 获取传递过来的数据
     */
    private void initData() {
        username = getIntent().getStringExtra(KEY_USERNAME_INTENT);
        email = getIntent().getStringExtra(KEY_EMAIL_INTENT);
        clientSn = getIntent().getStringExtra(KEY_CLIENT_INTENT);
        checkedBtn = getIntent().getIntExtra(KEY_CHECKED_INTENT, 0);

    }

    /**
     * Empty or null input is ignored, so the field is never cleared through this path.
     */
    private void initNum(String num) {
        if(!TextUtils.isEmpty(num)){

        et_parent_phone.setText(num);
        }
    }

    /**
     * Example: field "138****5678" with phoneNum "13812345678" returns "13812345678"; text without
     * an asterisk, or a null phoneNum, is returned as typed. The phone argument must not be null.
     */
    private String resolvePhone(String phone) {
        return phone.contains("*") && phoneNum != null ? phoneNum : phone;
    }

    /**
     * 点击事件
     */
    private void initListener() {
        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_setting_eye.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        iv_parent_clear.setOnClickListener(this);
        iv_test_clear.setOnClickListener(this);
        iv_pw_clear.setOnClickListener(this);
    }

    private void initView() {
        iv_test_clear = (ImageView) findViewById(R.id.iv_test_clear);
        iv_pw_clear = (ImageView) findViewById(R.id.iv_pw_clear);
        iv_parent_clear = (ImageView) findViewById(R.id.iv_parent_clear);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_parent_phone = (EditText) findViewById(R.id.et_parent_phone);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        //设置密码的提示语
        final TextView tv_setting_pw_hint = (TextView) findViewById(R.id.tv_setting_pw_hint);
        et_setting_password = (EditText) findViewById(R.id.et_setting_password);
        iv_setting_eye = (ImageView) findViewById(R.id.iv_setting_eye);
        tv_next = (TextView) findViewById(R.id.tv_finish);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The number is read here rather than in initData because the masking and focus choice
        // below need it first.
        phoneNum = getIntent().getStringExtra(KEY_PHONE_NUM_INTENT);

        //设置隐藏中间四位的手机号
        if(phoneNum != null && phoneNum.length() == 11){
            //截取手机号中间四位
             subNum = phoneNum.substring(3,7);
            // Example: "13812345678" gives subNum "1234" and the field shows "138****5678".
            String replaceNum = phoneNum.replace(subNum,"****");
            LogUtils.d(TAG,"replaceNum:" + replaceNum);
            LogUtils.d(TAG,"phoneNum:" + phoneNum);
            initNum(replaceNum);
        }

        // With a prefilled number the user starts at the code field; otherwise focus stays on the
        // empty phone field.
        if(TextUtils.isEmpty(et_parent_phone.getText().toString())){
            et_parent_phone.setSelection(et_parent_phone.getText().length());
            et_parent_phone.requestFocus();
        }else {
            et_verification_code.setSelection(et_verification_code.getText().length());
            et_verification_code.requestFocus();
        }


        // The hint TextView sits over the password field, so tapping it hands focus to the field
        // underneath.
        tv_setting_pw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_setting_password.requestFocus();
            }
        });

        //设置EditText粘贴不可见
        et_setting_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false stops the selection action mode from starting, so no cut, copy
                // or paste menu appears for the password field.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        // The hint hides on any change and reappears in afterTextChanged only when the text is
        // empty; the clear icon follows whether there is content.
        et_setting_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_setting_pw_hint.getVisibility() == View.VISIBLE) {
                    tv_setting_pw_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_setting_pw_hint.setVisibility(View.VISIBLE);
                    iv_pw_clear.setVisibility(View.GONE);
                } else {
                    iv_pw_clear.setVisibility(View.VISIBLE);
                    tv_setting_pw_hint.setVisibility(View.GONE);

                }
            }
        });

        // The clear icon shows only while the field is focused and non-empty, so icons of
        // unfocused fields stay hidden.
        et_setting_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_setting_password.getText().toString())) {
                    iv_pw_clear.setVisibility(View.VISIBLE);

                } else {
                    iv_pw_clear.setVisibility(View.GONE);
                }
            }
        });

        et_parent_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(TAG,"执行after");
                // Shows the phone clear icon only while the field has text.
                if (et_parent_phone.getText().toString().length() == 0) {
                    iv_parent_clear.setVisibility(View.GONE);

                } else {
                    iv_parent_clear.setVisibility(View.VISIBLE);

                }
            }
        });

        et_parent_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_parent_phone.getText().toString())) {
                    LogUtils.d(TAG,"获得焦点");
                    // Gaining focus unmasks the number: "138****5678" becomes "13812345678", after
                    // which resolvePhone returns the typed text unchanged.
                    if(et_parent_phone.getText().toString().contains("*")){
                        String num = et_parent_phone.getText().toString().replace("****",subNum);
                        initNum(num);
                    }

                    iv_parent_clear.setVisibility(View.VISIBLE);

                } else {
                    iv_parent_clear.setVisibility(View.GONE);
                }
            }
        });


        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: the clear icon is visible only while the code
                // field has text.
                if (et_verification_code.getText().toString().length() == 0) {
                    iv_test_clear.setVisibility(View.GONE);
                } else {
                    iv_test_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_verification_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_verification_code.getText().toString())) {
                    iv_test_clear.setVisibility(View.VISIBLE);

                } else {
                    iv_test_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Results of all creator requests arrive here, and the status string selects which store
     * getter is valid to read.
     */
    @Subscribe
    public void phoneAuth(ConnectAccountStore.ConnectAccountChangeEvent connectChangeEvent) {
        if (connectChangeEvent != null) {
            // Called on every event before branching, whatever the status.
            dismiss();
            if ("phone_code_event_status".equals(connectChangeEvent.status)) {
                // The returned vid is what the finish click later sends with the typed code.
                vid = connectAccountStore.getSendVerificationCodeData().getData();
                LogUtils.d(TAG, "vid:" + vid);
            } else if ("phone_auth_event_status".equals(connectChangeEvent.status)) {
                VerificationCodeData verificationCodeData = connectAccountStore.getVerificationCodeData();
                if (verificationCodeData.getCode() == Entry.Status.CODE_SUCCESS) {
                    //手机验证通过，然后后注册
                    LogUtils.d(TAG,"手机号码验证成功 后注册");
                     // A masked number means the prefilled phoneNum is registered; otherwise the
                     // typed number is registered as is.
                     if(parent_phone.contains("*")){
                         //隐藏过的手机号码
                         connectAccountCreator.registerParent(username, settingPw.trim(),
                                 phoneNum, email, checkedBtn, COUNTRY_ID, 0, AUTO_ACTIVE);
                     }else {
                               //未隐藏的手机号码
                     connectAccountCreator.registerParent(username, settingPw.trim(),
                             parent_phone , email, checkedBtn, COUNTRY_ID, 0, AUTO_ACTIVE);

                     }
                }
            } else if ("register_parent_event_status".equals(connectChangeEvent.status)) {
                RegisterData registerData = connectAccountStore.getRegisterData();
                // Registration counts as successful only when the code is success, data is present
                // and a parent serial exists.
                if (registerData.getCode() == Entry.Status.CODE_SUCCESS && registerData.getData() != null
                        && registerData.getData().getClientSn() != null) {
                    LogUtils.d(TAG, "家长的Sn：" + registerData.getData().getClientSn());
                    LogUtils.d(TAG, "小孩的Sn：" + clientSn);
                    LogUtils.d(TAG, "激活的邮箱：" + email);
                    // Both serials are parsed with Integer.parseInt, so they must be decimal
                    // integer strings; with no child serial the chain stops here without any
                    // message.
                    if (clientSn != null) {
                        connectAccountCreator.setConnectAccount(Integer.parseInt(registerData.getData().getClientSn())
                                , checkedBtn, Integer.parseInt(clientSn));
                    }
                } else {
                    Toast.makeText(this, getString(R.string.msg_register_failure), Toast.LENGTH_SHORT).show();
                }
            } else if ("connect_account_event_status".equals(connectChangeEvent.status)) {
                ConnectAccountInfo connectAccountInfo = connectAccountStore.getConnectAccountInfo();
                // Only a success code with non-null data moves on to login; other results end the
                // chain silently.
                if (connectAccountInfo.getCode() == Entry.Status.CODE_SUCCESS) {
                    if (connectAccountInfo.getData() != null) {
                        intent = new Intent(this, LoginJrActivity.class);
                        intent.putExtra("isBinding", true);
                        intent.putExtra("email", email);
                        // The password is read from the field at this moment rather than from
                        // settingPw.
                        intent.putExtra("password", et_setting_password.getText().toString());
                        LogUtils.d(TAG, "email:" + email);
                        startActivity(intent);
                        // The whole application is exited right after the junior login screen is
                        // started.
                        MobileApplication.getInstance().exit();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pw_clear:
                et_setting_password.setText("");
                break;
            case R.id.iv_parent_clear:
                et_parent_phone.setText("");

                break;
            case R.id.iv_test_clear:
                et_verification_code.setText("");

                break;
            case R.id.tv_get_code:
                // Get-code checks: the field is non-empty, and the resolved number is 11
                // characters long and passes isMobileNumb.
                parent_phone = et_parent_phone.getText().toString();
                if (TextUtils.isEmpty(parent_phone.trim())) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_phone),
                            null, null);
                    return;
                }
                // Validation runs on the resolved number, so a masked field is checked as the full
                // prefilled number.
                if (resolvePhone(parent_phone).length() != 11 || !CommonUtils.isMobileNumb(resolvePhone(parent_phone))) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_error_phone_format),
                            null, null);
                    return;
                }
                //倒计时启动
                timeCount.start();
                // The countdown has already started, and this toast appears before the request
                // result is known.
                Toast.makeText(SettingPwActivity.this, getString(R.string.msg_register_code_send), Toast.LENGTH_SHORT).show();
                et_verification_code.requestFocus();
                // Writing the trimmed text back fires the phone watcher, which updates the clear
                // icon.
                et_parent_phone.setText(parent_phone.trim());
                //获取验证码
                code_phone = resolvePhone(parent_phone);
                // code_phone records the resolved number; a masked field requests the code for
                // phoneNum.
                if (parent_phone.contains("*")) {
                    connectAccountCreator.getRegisterCode(phoneNum);
                }else {
                    connectAccountCreator.getRegisterCode(parent_phone);
                }
                break;
            case R.id.iv_setting_eye:
                // Switching the input type moves the cursor, so each branch puts it back at the
                // end and refocuses the field.
                if (isVisible) {
                    iv_setting_eye.setImageResource(R.drawable.jr_eye_on);
                    et_setting_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_setting_password.setSelection(et_setting_password.length());
                    et_setting_password.requestFocus();
                    isVisible = false;
                } else {
                    iv_setting_eye.setImageResource(R.drawable.jr_eye_off);
                    // Selected when the text is currently masked: the icon changes and the field
                    // shows plain text.
                    et_setting_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_setting_password.setSelection(et_setting_password.length());
                    et_setting_password.requestFocus();
                    isVisible = true;
                }
                et_setting_password.setSelection(et_setting_password.getText().length());
                et_setting_password.requestFocus();
                break;
            case R.id.tv_finish:
                // Finish checks, in order: phone present and valid, phone equal to the number the
                // code was sent to, code present, password non-blank and at least 6 characters.
                parent_phone = et_parent_phone.getText().toString();
                if (TextUtils.isEmpty(parent_phone.trim())) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_phone),
                            null, null);
                    return;
                }
                if (resolvePhone(parent_phone).length() != 11 || !CommonUtils.isMobileNumb(resolvePhone(parent_phone))) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_error_phone_format),
                            null, null);
                    return;
                }
                // Stops the user from checking a code against a different number than the one it
                // was sent to.
                if (!resolvePhone(parent_phone).equals(code_phone)) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_versition_code),
                            null, null);
                    return;
                }
                verification_code = et_verification_code.getText().toString();
                if (TextUtils.isEmpty(verification_code.trim())) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_register_versition_code),
                            null, null);
                    return;
                }
                settingPw = et_setting_password.getText().toString();
                if (TextUtils.isEmpty(settingPw.trim())) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.cap_login_empty_password),
                            null, null);
                    return;
                }
                // The length is counted on the raw text, spaces included, while the blank check
                // above uses the trimmed text.
                if (settingPw.length() < 6) {
                    DialogUtils.showConfirmDialog(this,
                            this.getResources().getString(R.string.msg_login_little_password),
                            null, null);
                    return;
                }
                // These setText calls fire the watchers, which can show the clear icons again.
                et_parent_phone.setText(parent_phone.trim());
                et_verification_code.setText(verification_code.trim());
                et_setting_password.setSelection(et_setting_password.getText().length());
                et_setting_password.requestFocus();
                // The icons are hidden only after the setText calls, so the watchers do not leave
                // them showing.
                iv_pw_clear.setVisibility(View.GONE);
                iv_parent_clear.setVisibility(View.GONE);
                iv_test_clear.setVisibility(View.GONE);
                //调用接口 校验验证码
                connectAccountCreator.phoneAuth(vid, verification_code.trim());

                // The result comes back through phoneAuth's phone_auth branch, which starts
                // registration.
                break;
        }
    }

    /**
     * Drives the get-code button: it cannot be clicked while the countdown runs and is re-enabled
     * with a resend label when the countdown finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the button when the full 60 seconds have elapsed.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            tv_get_code.setText(getString(R.string.msg_register_send_again));
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_get_code.setClickable(false);
            // Integer division gives whole seconds, e.g. 45300 ms remaining shows "45S".
            tv_get_code.setText(millisUntilFinished / 1000 + "S");
        }
    }


}
