/*
 * Collects a guardian's email, phone and ID-card number and validates them locally. It then asks
 * AuthBindInfoCreator to verify them, and the answer comes back as AuthTeenStore events handled by
 * the two @Subscribe methods, which read their data from the store. The noBinding extra splits the
 * flow. When it is true, a relationship must be picked, and a successful check leads to
 * setConnectAccount with parentSn, the relationship code and the child SN found; a successful
 * connect then opens LoginJrActivity. When it is false, a successful check opens
 * ParentInfoActivity with the child SN and phone.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.binding.auth.ParentInfoActivity;
import com.ralbevo.vipmobile.phone.app.business.login.junior.LoginJrActivity;
import com.ralbevo.vipmobile.phone.app.business.register.TermsOfServiceActivity;
import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.GuardianInfo;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 通过家长信息绑定孩子的界面
 */
public class InfoBindingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = InfoBindingActivity.class.getSimpleName();

    /**
     * parentSn comes from the launching intent and is parsed with Integer.parseInt when
     * connecting, so in the noBinding flow it must be a decimal integer string. The other four
     * fields are filled from the store's junior data in authParentInfo.
     */
    private String parentSn; // 家长sn
    private String connectedClientSn; // 小孩sn
    private String accountParent; // 父母账户名
    private String passwordParent; // 父母密码
    private JuniorInfo.DataBean.UserInfoBean userInfoData;

    private TextView tv_next;
    private ImageView iv_back;
    private EditText et_guardian_mail;
    /**
     * Set to true on the LoginJrActivity intent only after the connect request reports success.
     */
    public static final String KEY_IS_BINDING_INTENT = "isBinding";
    private EditText et_guardian_phone;
    private EditText et_guardian_carded_number;
    private RadioGroup rg_relation;
    private RadioButton rb_mother;
    private RadioButton rb_father;
    private RadioButton rb_other;
    private ImageView iv_email_clear;
    private ImageView iv_phone_clear;
    private ImageView iv_card_clear;
    private RelativeLayout rl_relation_children;

    private Intent intent;
    private boolean noBinding;
    private TextView tv_term_of_service;

    /**
     * Same strings as BindingActivity's keys, so the extras forwarded from that screen are read
     * here.
     */
    public static final String KEY_NO_BING_INTENT = "noBinding";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";

    /**
     * Codes produced by getCheckedBtn and sent with the connect request. CHECKED_OTHER shares the
     * value 0 with getCheckedBtn's result when nothing is checked.
     */
    public final static int CHECKED_OTHER = 0; // 其他
    public final static int CHECKED_FATHER = 1; // 父亲
    public final static int CHECKED_MATHER = 2; // 母亲

    /**
     * Both are assigned only in initFlux. The click and event handlers use them without null
     * checks: the creator sends the requests and the store holds the results the handlers read.
     */
    private AuthTeenStore authTeenStore;
    private AuthBindInfoCreator authBindInfoCreator;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor);
        initView();
        initData();
        initListener();
    }

    /*
     * 流动数据初始化
     * */

    @Override
    protected ArrayList<Store> initFlux() {
        // The creator is built on the base's dispatcher and registered with addCreator. The
        // returned list holds only authTeenStore, the store whose events the @Subscribe methods
        // receive.
        authBindInfoCreator = AuthBindInfoCreator.get(getDispatcher());
        addCreator(authBindInfoCreator);
        ArrayList<Store> stores = new ArrayList<>();
        //父母事件
        authTeenStore = new AuthTeenStore();
        stores.add(authTeenStore);
        return stores;
    }

    private void initData() {
        // 是否需要绑定
        LogUtils.d(TAG, "noBinding:" + noBinding);
        // A missing extra gives false: the relationship row is hidden and tv_next keeps its layout
        // text. When it is true, the row is shown and the button reads cap_binding_now.
        noBinding = getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        LogUtils.d(TAG, "noBinding:" + noBinding);
        LogUtils.d(TAG, "parentSn:" + parentSn);
        if (noBinding) {
            rl_relation_children.setVisibility(View.VISIBLE);
            tv_next.setText(R.string.cap_binding_now);
        } else {
            rl_relation_children.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_email_clear.setOnClickListener(this);
        iv_phone_clear.setOnClickListener(this);
        iv_card_clear.setOnClickListener(this);
        tv_term_of_service.setOnClickListener(this);
    }

    private void initView() {
        tv_term_of_service = (TextView) findViewById(R.id.tv_term_of_service);
        tv_term_of_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_email_clear = (ImageView) findViewById(R.id.iv_email_clear);
        iv_phone_clear = (ImageView) findViewById(R.id.iv_phone_clear);
        iv_card_clear = (ImageView) findViewById(R.id.iv_card_clear);
        rl_relation_children = (RelativeLayout) findViewById(R.id.rl_relation_children);
        rg_relation = (RadioGroup) findViewById(R.id.rg_relation);
        rb_mother = (RadioButton) findViewById(R.id.rb_mother);
        rb_father = (RadioButton) findViewById(R.id.rb_father);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        et_guardian_mail = (EditText) findViewById(R.id.et_guardian_mail);
        et_guardian_carded_number = (EditText) findViewById(R.id.et_guardian_carded_number);
        et_guardian_phone = (EditText) findViewById(R.id.et_guardian_phone);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        // The email field starts focused with the cursor at the end of whatever text the layout
        // gives it.
        et_guardian_mail.setSelection(et_guardian_mail.getText().length());
        et_guardian_mail.requestFocus();
        // Each of the three fields uses the same pair of listeners. The text watcher shows the
        // clear icon whenever the text is non-empty, including text set in code. The focus
        // listener shows the icon only while the field is focused and non-empty, and hides it
        // otherwise.
        et_guardian_mail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (et_guardian_mail.getText().toString().length() == 0) {
                    iv_email_clear.setVisibility(View.GONE);
                } else {
                    iv_email_clear.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_guardian_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_guardian_mail.getText().toString())) {
                    iv_email_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_email_clear.setVisibility(View.GONE);
                }
            }
        });
        et_guardian_phone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (et_guardian_phone.getText().toString().length() == 0) {
                    iv_phone_clear.setVisibility(View.GONE);
                } else {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_guardian_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_guardian_phone.getText().toString())) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_clear.setVisibility(View.GONE);
                }
            }
        });
        // Same watcher and focus pairing for the ID-card field and its clear icon.
        et_guardian_carded_number.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (et_guardian_carded_number.getText().toString().length() == 0) {
                    iv_card_clear.setVisibility(View.GONE);
                } else {
                    iv_card_clear.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_guardian_carded_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_guardian_carded_number.getText().toString())) {
                    iv_card_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_card_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Emptying a field fires its text watcher, which hides that field's clear icon.
            case R.id.iv_email_clear:
                et_guardian_mail.setText("");
                break;
            case R.id.iv_phone_clear:
                et_guardian_phone.setText("");
                break;
            case R.id.iv_card_clear:
                et_guardian_carded_number.setText("");
                break;
            // Checks run in a fixed order: email empty, email format, phone empty, phone length
            // and format, card empty or short, then relationship in the noBinding flow only. The
            // first failure shows a dialog and returns before any request. Lengths are measured on
            // the untrimmed text. For example, "13800138000 " with a trailing space has 12
            // characters and fails the 11-character phone check, and a card entry "12 " has 3
            // characters and fails the minimum of 4.
            case R.id.tv_next:
                String guardianEmail = et_guardian_mail.getText().toString();
                if (TextUtils.isEmpty(guardianEmail.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_email), null, null);
                    return;
                }
                if (!TutorUtils.isValidEmailAddress(guardianEmail.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_email), null, null);
                    return;
                }
                String guardianPhone = et_guardian_phone.getText().toString();
                if (TextUtils.isEmpty(guardianPhone.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_phone), null, null);
                    return;
                }
                if (guardianPhone.length() != 11
                        || !CommonUtils.isMobileNumb(guardianPhone)) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_phone_format), null, null);
                    return;
                }
                String guardianCardedNumber = et_guardian_carded_number.getText().toString();
                if (TextUtils.isEmpty(guardianCardedNumber.trim())
                        || guardianCardedNumber.length() < 4) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_carded_number), null, null);
                    return;
                }

                //选择绑定中必须选择和孩子的关系
                if (noBinding) {
                    if (!rb_mother.isChecked() && !rb_father.isChecked() && !rb_other.isChecked()) {
                        DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_relationship_with_children), null, null);
                        return;
                    }
                }

                // Writing the trimmed text back fires the text watchers, which show the clear
                // icons for the non-empty fields. The three hide calls must therefore come after
                // these setText calls to leave every icon hidden.
                et_guardian_mail.setText(guardianEmail.trim());
                et_guardian_phone.setText(guardianPhone.trim());
                et_guardian_carded_number.setText(guardianCardedNumber.trim());
                et_guardian_carded_number.setSelection(et_guardian_carded_number.getText().length());
                et_guardian_carded_number.requestFocus();
                iv_phone_clear.setVisibility(View.GONE);
                iv_card_clear.setVisibility(View.GONE);
                iv_email_clear.setVisibility(View.GONE);

                // The values sent are the trimmed text now shown in the fields.
                authBindInfoCreator.authGuardianInfo(guardianEmail.trim(), guardianPhone.trim(), guardianCardedNumber.trim());

                break;
            case R.id.tv_term_of_service:
                startActivity(new Intent(this, TermsOfServiceActivity.class));
                break;
            default:
                break;

        }
    }


    @Subscribe
    public void authParentInfo(AuthTeenStore.AuthTeenExistChangeEvent authTeenExistEvent) {
        if (null == authTeenExistEvent) {
            return;
        }
        dismiss();
        if ("auth_parent_info_event_status".equals(authTeenExistEvent.status)) {
            JuniorInfo.DataBean dataBean = authTeenStore.getDataBean();
            GuardianInfo.DataBean guardData = authTeenStore.getGuardData();
            if (authTeenStore.getDataBean() != null) {
                userInfoData = authTeenStore.getDataBean().getUserInfo();
            }
            if (userInfoData != null) {
                accountParent = userInfoData.getAccount();
                passwordParent = userInfoData.getPassword();
            }
            if (dataBean != null) {
                JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = dataBean.getJRConnected().get(0);
                connectedClientSn = jrConnectedBean.getConnectedClientSn();
                LogUtils.d(TAG, "connectedClientSn:" + connectedClientSn);
            }

            // In the noBinding flow, no request is sent and no screen is opened if guardData is
            // null. For example, with parentSn "1024" and mother checked, this sends
            // setConnectAccount(1024, 2, childSn). A null or non-numeric parentSn makes parseInt
            // throw NumberFormatException.
            if (noBinding) {
                if (guardData != null) {
                    int childrenClientSn = guardData.getClientSn(); // 获取查询到的小孩sn
                    LogUtils.d(TAG, "小孩的Sn:" + childrenClientSn);
                    authBindInfoCreator.setConnectAccount(Integer.parseInt(parentSn), getCheckedBtn(), guardData.getClientSn());
                }
            } else {
                nextActivity();
            }
        } else if ("error_parent_event_status".equals(authTeenExistEvent.status)) {
            LogUtils.d(TAG, "监护人信息错误");
            return;
        }

    }

    @Subscribe
    public void setConnectAccount(AuthTeenStore.AuthTeenExistChangeEvent changeEvent) {
        if (null == changeEvent) {
            return;
        }
        dismiss();
        // Reaching this branch requires the store to hold a ConnectAccountInfo, since it is
        // dereferenced without a check. Success needs both CODE_SUCCESS and non-null data;
        // otherwise only a toast is shown. The activity is not finished after starting login.
        if ("connect_account_event_status".equals(changeEvent.status)) {
            ConnectAccountInfo connectAccountInfo = authTeenStore.getConnectAccountInfo();
            if (connectAccountInfo.getCode() == Entry.Status.CODE_SUCCESS && connectAccountInfo.getData() != null) {
                //跳到登录界面
                intent = new Intent(this, LoginJrActivity.class);
                intent.putExtra(KEY_IS_BINDING_INTENT, true); // 表示已经绑定，执行自动登录
                startActivity(intent);
            } else {
                Toast.makeText(this, "纯测试用：绑定失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only in the non-noBinding flow and needs the store's guardian data to be non-null. The
     * child SN is passed as a String under "clientSn", and the phone under "phoneNum" is the field
     * text that onClick already trimmed.
     */
    private void nextActivity() {
        GuardianInfo.DataBean guardData = authTeenStore.getGuardData();
        int childrenClientSn = guardData.getClientSn(); // 获取查询到的小孩sn
        LogUtils.d(TAG, "验证家长信息ok");

        intent = new Intent(this, ParentInfoActivity.class);
        intent.putExtra("clientSn", String.valueOf(childrenClientSn)); // 传递小孩sn
        intent.putExtra("phoneNum", et_guardian_phone.getText().toString().trim()); // 传递联系方式
        LogUtils.d(TAG, "小孩的Sn:" + childrenClientSn);
        startActivity(intent);
    }

    /**
     * Tests mother, then father, then other, so the first checked button in that order decides the
     * result. For example, father checked gives 1. With nothing checked the result is 0, the same
     * as CHECKED_OTHER; onClick prevents that case in the noBinding flow before any connect
     * request.
     */
    public int getCheckedBtn() {
        int relations = 0;
        if (rb_mother.isChecked()) {
            relations = CHECKED_MATHER;
        }

        else if (rb_father.isChecked()) {
            relations = CHECKED_FATHER;
        }

        else if (rb_other.isChecked()) {
            relations = CHECKED_OTHER;
        }

        return relations;
    }

}
