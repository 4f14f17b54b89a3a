/*
 * Collects the new password on the last registration screen and drives a two-step server exchange
 * through the creator and store built in initFlux. onCreate reads username, email and mobile from
 * the launching intent. The register button sends them, with the trimmed password, through
 * registerCreator.setPassword, and the store answers with a RegisterChangeEvent delivered to
 * setPassword. A successful password result triggers activeClient with the returned client serial,
 * and the activation event that follows opens LoginActivity and closes this screen.
 */
package com.ralbevo.vipmobile.phone.app.business.register.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmelia.sessionroomlibrary.util.NoDoubleClickUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.login.LoginActivity;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterCreator;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterStore;
import com.ralbevo.vipmobile.phone.app.data.ActiveClientData;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 功能:设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_left;
    private EditText et_set_password;
    private ImageView iv_set_password_eye;
    private TextView tv_register_password_hint;
    private TextView btn_register;

    /**
     * False while the field masks its text; each click on the eye icon flips it.
     */
    private boolean isVisible = false;
    private RegisterCreator registerCreator;
    private RegisterStore registerStore;

    private String username;
    private String email;
    private String mobile;

    /**
     * Gender codes for the last argument of setPassword; this screen always passes SEX_MAN.
     */
    public final static int SEX_MAN = 0;
    public final static int SEX_WOMAN = 1;

    @Override
    public ArrayList<Store> initFlux() {
        registerCreator = RegisterCreator.get(getDispatcher());
        addCreator(registerCreator);
        ArrayList<Store> stores = new ArrayList<>();
        registerStore = new RegisterStore();
        stores.add(registerStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves its field null; the values go unchanged to setPassword, and email
        // also goes to activeClient.
        username = intent.getStringExtra("username");
        email = intent.getStringExtra("email");
        mobile = intent.getStringExtra("mobile");
    }


    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) rl_title.findViewById(R.id.iv_title_left);
        btn_register = (TextView) findViewById(R.id.btn_register);
        tv_register_password_hint = (TextView) findViewById(R.id.tv_register_password_hint);
        et_set_password = (EditText) findViewById(R.id.et_set_password);
        iv_set_password_eye = (ImageView) findViewById(R.id.iv_register_set_password_eye);

        tv_title.setText(getResources().getString(R.string.cap_title_register_set_password));
        iv_title_left.setVisibility(View.VISIBLE);

        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
        iv_set_password_eye.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        //以下代码是防止键盘闪烁的代码(拦截触摸事件)
        et_set_password.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Returning true consumes every touch, so the EditText's own touch handling never runs;
        // each finger lift toggles the soft keyboard between shown and hidden.
        et_set_password.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
        //密码改变事件
        et_set_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the hint, and afterTextChanged runs next and shows it again if
                // the field is now empty. Example: typing "a" hides it; deleting that "a" hides
                // it, then shows it again.
                if (tv_register_password_hint.getVisibility() == View.VISIBLE) {
                    tv_register_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tv_register_password_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == iv_title_left) {
            TrackUtils.customTrack(this, "设置密码", "返回");
            finish();
        } else if (v == iv_set_password_eye) {// 显示密码的眼睛
            // The cursor is put at the end before and after the input-type change so it stays
            // after the last character.
            et_set_password.setSelection(et_set_password.length());
            if (isVisible) {
                iv_set_password_eye.setImageResource(R.drawable.eye_on);
                /*隐藏密码*/
                et_set_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                et_set_password.setSelection(et_set_password.getText().length());
                isVisible = false;
            } else {
                iv_set_password_eye.setImageResource(R.drawable.eye_off);
                /*显示密码*/
                et_set_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_set_password.setSelection(et_set_password.getText().length());
                isVisible = true;
            }
        } else if (v == btn_register) {
            // Taps that NoDoubleClickUtils reports as double clicks are dropped, so one tap sends
            // one request.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Trimming makes a whitespace-only entry count as empty and get the dialog; otherwise,
            // for example, "  abc1 " is sent as "abc1" and written back into the field.
            String password = et_set_password.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string
                        .cap_register_empty_password), null, null);
            } else {
                TrackUtils.customTrack(this, "设置密码", "注册");
                et_set_password.setText(et_set_password.getText().toString().trim());
                //性别，0男，1女
                registerCreator.setPassword(username, password, mobile, email, SEX_MAN);
            }
        }

    }

    /**
     * 接收处理设置密码结果，并请求激活账号，激活成功后进入登录页面
     */
    @Subscribe
    public void setPassword(RegisterStore.RegisterChangeEvent registerChangeEvent) {
        // Handles both steps of the flow by status string; an event with any other status does
        // nothing after the dismiss call.
        if (registerChangeEvent != null) {
            dismiss();
            if ("set_password_event_status".equals(registerChangeEvent.status)) {
                RegisterData registerData = registerStore.getRegisterData();
                LogUtils.d("SetPassword", "registerData = " + registerData.toString());
                // Activation goes ahead only when the code is CODE_SUCCESS and both the data and
                // its client serial are present; if any of these is missing, the failure toast
                // shows instead.
                if (registerData.getCode() == Entry.Status.CODE_SUCCESS && registerData.getData() != null && registerData.getData()
                        .getClientSn
                                () != null) {

                    //设置密码成功之后，激活账号
                    registerCreator.activeClient(email, registerData.getData().getClientSn());
                } else {
                    Toast.makeText(this, this.getString(R.string.msg_register_failure), Toast.LENGTH_SHORT).show();
                }
            } else if ("active_client_event_status".equals(registerChangeEvent.status) && registerStore
                    .getActiveClientData() != null && registerStore.getActiveClientData().getData() != null) {
                // Reached only for an activation event whose store data and inner data are both
                // non-null; otherwise nothing happens and the screen stays open.
                ActiveClientData.DataBean activeClientData = registerStore.getActiveClientData().getData();
                LogUtils.d("SetPassword", "activeClientData = " + activeClientData.toString());
                // Login is opened and this activity finished, so Back does not return to the
                // password step.
                Intent activeIntent = new Intent(this, LoginActivity.class);
                startActivity(activeIntent);
                finish();
            }

        }
    }
}
