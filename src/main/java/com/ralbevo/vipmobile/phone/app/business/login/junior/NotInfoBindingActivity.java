/*
 * Collects and checks a guardian's email, mobile number and card number, sends them through
 * AuthBindInfoCreator, and reacts to results that AuthTeenStore posts as events. onClick validates
 * the input and calls authGuardianInfo. The authParentInfo subscriber reads the store's guardian
 * data, then either asks setConnectAccount to link the parent serial number to the child or, when
 * already bound, opens ParentInfoActivity. The setConnectAccount subscriber opens LoginJrActivity
 * in binding mode on success. The noBinding extra decides whether a relationship must be chosen
 * and which of those two paths follows.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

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
import com.ralbevo.vipmobile.phone.app.business.binding.AuthBindInfoCreator;
import com.ralbevo.vipmobile.phone.app.business.binding.AuthTeenStore;
import com.ralbevo.vipmobile.phone.app.business.binding.auth.ParentInfoActivity;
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

public class NotInfoBindingActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_guardian_mail;
    private EditText et_guardian_carded_number;
    private EditText et_guardian_phone;
    private ImageView iv_back;//返回
    private TextView tv_next;//下一步
    private ImageView iv_email_clear;//清空的
    private ImageView iv_phone_clear;//清空的
    private ImageView iv_card_clear;//清空的
    private RelativeLayout rl_relation_children;//是否显示的相干项目
    private RadioGroup rg_relation;
    private RadioButton rb_mother;
    private RadioButton rb_father;
    private RadioButton rb_other;
    private boolean noBinding;
    private String parentSn;//家长的
    private String parentName;//家长名字
    private String parentPw;//家长密码
    private String connectedClientSn;//小孩的sn

    private String accountParent;//家长的账号
    private String passwordParent;//家长的密码
    private Intent intent;
    private TextView tv_term_of_service;//服务条款


    /**
     * Same key strings as NotBindingActivity uses, so the extras it sends are read here unchanged.
     */
    public static final String KEY_NO_BING_INTENT = "noBinding";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";
    public static final String KEY_USER_NAME_SN_INTENT = "userName";
    public static final String KEY_PARENT_PW_SN_INTENT = "parentPw";


    /**
     * Extras set on the LoginJrActivity intent after a successful binding: email carries
     * parentName and password carries parentPw.
     */
    public static final String KEY_EMAIL_INTENT = "email";//邮箱
    public static final String KEY_PASSWORD_INTENT = "password";//密码
    public static final String KEY_IS_BINDING_INTENT = "isBinding";//是不是BINDING的登录

    public static final String TAG = NotInfoBindingActivity.class.getSimpleName();

    private AuthBindInfoCreator authBindInfoCreator;
    private AuthTeenStore authTeenStore;
    /**
     * Kept across events and replaced only when the store holds data, so a later event without
     * data reuses the previous user info.
     */
    private JuniorInfo.DataBean.UserInfoBean userInfoData;

    /**
     * Relation codes sent to setConnectAccount are 0 for other, 1 for father and 2 for mother, and
     * getCheckedBtn maps the radio buttons onto them.
     */
    public static final int CHECKED_OTHER = 0x00;
    public static final int CHECKED_FATHER = 0x01;
    public static final int CHECKED_MATHER = 0x02;

    /**
     * Creates the creator on the activity's dispatcher and registers it with addCreator, then
     * returns the single AuthTeenStore. onClick and both subscribers use these two fields.
     */
    @Override
    protected ArrayList<Store> initFlux() {
        authBindInfoCreator = AuthBindInfoCreator.get(getDispatcher());
        addCreator(authBindInfoCreator);
        ArrayList<Store> stores = new ArrayList<>();
        authTeenStore = new AuthTeenStore();
        stores.add(authTeenStore);
        return stores;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor);
        initView();
        initData();
        initListener();
    }

    /**
     * When noBinding is true, the relationship row is shown and the next button is relabelled for
     * binding now. Otherwise the row stays hidden and onClick skips the relationship check.
     */
    private void initData() {
        noBinding = this.getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = this.getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        parentName = this.getIntent().getStringExtra(KEY_USER_NAME_SN_INTENT);
        parentPw = this.getIntent().getStringExtra(KEY_PARENT_PW_SN_INTENT);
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
        // setFlags replaces all of the paint's flags with the underline flag alone.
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

        // Puts the cursor after any preset email text and gives that field first focus.
        et_guardian_mail.setSelection(et_guardian_mail.getText().length());
        et_guardian_mail.requestFocus();
        // Each clear icon is visible only while its field has text, and the same watcher rule
        // repeats below for the phone and card number fields.
        et_guardian_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_guardian_mail.getText().toString().length() == 0) {
                    iv_email_clear.setVisibility(View.GONE);
                } else {
                    iv_email_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        // On focus change the icon needs both focus and content, so leaving a field hides its icon
        // even if text remains.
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
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_guardian_phone.getText().toString().length() == 0) {
                    iv_phone_clear.setVisibility(View.GONE);
                } else {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                }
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

        et_guardian_carded_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_guardian_carded_number.getText().toString().length() == 0) {
                    iv_card_clear.setVisibility(View.GONE);
                } else {
                    iv_card_clear.setVisibility(View.VISIBLE);
                }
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
            // Clearing the text runs the field's watcher, which hides the matching clear icon.
            case R.id.iv_email_clear:
                et_guardian_mail.setText("");
                break;
            case R.id.iv_phone_clear:
                et_guardian_phone.setText("");
                break;
            case R.id.iv_card_clear:
                et_guardian_carded_number.setText("");
                break;
            case R.id.tv_next:
                //补全个人信息提交验证
                String guardianEmail = et_guardian_mail.getText().toString();
                // Checks run in the order email, phone, card number, relationship. The first
                // failure shows one confirm dialog and breaks out, so nothing is sent.
                if (TextUtils.isEmpty(guardianEmail.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_email), null, null);
                    break;
                }

                // Emptiness and format are tested on the trimmed email, so surrounding spaces pass
                // these checks.
                if (!TutorUtils.isValidEmailAddress(guardianEmail.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_email), null, null);
                    break;
                }
                String guardianPhone = et_guardian_phone.getText().toString();
                if (TextUtils.isEmpty(guardianPhone.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_phone), null, null);
                    break;
                }

                // The phone length is measured before trimming. For example, an 11-digit number
                // with a trailing space has length 12 and fails here.
                if (guardianPhone.length() != 11 || !CommonUtils.isMobileNumb(guardianPhone)) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_phone_format), null, null);
                    break;
                }

                String guardianCardedNumber = et_guardian_carded_number.getText().toString();
                // The four-character minimum counts untrimmed text. For example, 12 followed by
                // two spaces has length 4 and passes, and only 12 is sent.
                if (TextUtils.isEmpty(guardianCardedNumber.trim()) || guardianCardedNumber.length() < 4) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_carded_number), null, null);
                    break;
                }

                //是否显示亲子关系,未绑定进来的,需要选择亲子关系,已绑定的不需要
                if (noBinding && !rb_mother.isChecked() && !rb_father.isChecked() && !rb_other.isChecked()) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_relationship_with_children), null, null);
                    break;
                }

                //输入验证完毕
                et_guardian_mail.setText(guardianEmail.trim());
                et_guardian_phone.setText(guardianPhone.trim());
                et_guardian_carded_number.setText(guardianCardedNumber.trim());
                et_guardian_carded_number.setSelection(et_guardian_carded_number.getText().length());
                et_guardian_carded_number.requestFocus();
                // Hiding must come after the setText calls above, because each setText runs its
                // field's watcher, which shows the icon again for non-empty text.
                iv_email_clear.setVisibility(View.GONE);
                iv_phone_clear.setVisibility(View.GONE);
                iv_card_clear.setVisibility(View.GONE);

                // The values sent are the trimmed text now shown in the fields.
                authBindInfoCreator.authGuardianInfo(guardianEmail.trim(), guardianPhone.trim(), guardianCardedNumber.trim());

                break;
            case R.id.tv_term_of_service:
                Intent intent = new Intent(this, TermsOfServiceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 家长信息 补全信息 网络请求 的 回调
     */
    @Subscribe
    public void authParentInfo(AuthTeenStore.AuthTeenExistChangeEvent changeEvent) {
        // Both subscribers take the same event type, so every AuthTeenExistChangeEvent reaches
        // each of them. Each calls dismiss and then acts only on its own status string.
        if (changeEvent != null) {
            dismiss();
            if ("auth_parent_info_event_status".equals(changeEvent.status)) {
                // The data bean and the guardian data are read once here, and either may be null,
                // so each block below checks before use.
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
                    // Takes the first connected entry, so the list must hold at least one.
                    JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = dataBean.getJRConnected()
                            .get(0);
                    connectedClientSn = jrConnectedBean.getConnectedClientSn();
                    LogUtils.d(TAG, "connectedClientSn:" + connectedClientSn);
                }

                if (noBinding) {//如果没有绑定,则需要绑定
                    if (guardData != null) {
                        int clientSn = guardData.getClientSn();
                        LogUtils.d(TAG, "小孩的Sn:" + clientSn);
                        // Runs only when guardData is non-null. parentSn from the intent is parsed
                        // as a decimal int, so it must be non-null and numeric. It is sent with
                        // the relation code and the guardian's client serial number, and
                        // setConnectAccount below acts on the connect_account_event_status event.
                        authBindInfoCreator.setConnectAccount(Integer.parseInt(parentSn), getCheckedBtn(), guardData.getClientSn()
                        );
                    }
                } else { //如果绑定 直接进入到个人信息完善
                    nextActivity();
                }
            } else if ("error_parent_event_status".equals(changeEvent.status)) {
                LogUtils.d(TAG, "监护人信息错误");
            }
        }
    }


    /**
     * Handles the binding result, and the store must hold connect-account info when this status
     * arrives. Success needs Entry.Status.CODE_SUCCESS and non-null data, and then junior login
     * opens with isBinding true and the intent's parent name and password as email and password.
     * Any other result shows a short toast.
     */
    @Subscribe
    public void setConnectAccount(AuthTeenStore.AuthTeenExistChangeEvent changeEventt) {
        if (changeEventt != null) {
            dismiss();
            if ("connect_account_event_status".equals(changeEventt.status)) {
                ConnectAccountInfo connectAccountInfo = authTeenStore.getConnectAccountInfo();
                if (connectAccountInfo.getCode() == Entry.Status.CODE_SUCCESS && connectAccountInfo.getData() != null) {//绑定成功
                    intent = new Intent(this, LoginJrActivity.class);
                    intent.putExtra(KEY_IS_BINDING_INTENT, true);
                    intent.putExtra(KEY_EMAIL_INTENT, parentName);
                    intent.putExtra(KEY_PASSWORD_INTENT, parentPw);
                    LogUtils.d(TAG, "parentName:" + parentName);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "纯测试用：绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Used on the already-bound path. It reads the guardian data from the store again, which must
     * be non-null here, and passes clientSn as a string together with the trimmed phone field as
     * phoneNum to ParentInfoActivity.
     */
    private void nextActivity() {
        //进下一步
        GuardianInfo.DataBean guardData = authTeenStore.getGuardData();
        int clientSn = guardData.getClientSn();
        LogUtils.d(TAG, "验证家长信息ok");
        intent = new Intent(this, ParentInfoActivity.class);
        intent.putExtra("clientSn", String.valueOf(clientSn));
        intent.putExtra("phoneNum", et_guardian_phone.getText().toString().trim());
        LogUtils.d(TAG, "小孩的Sn:" + clientSn);
        startActivity(intent);
    }

    /**
     * Checks mother first, then father, then other: mother returns 2 and father returns 1. With
     * nothing checked it still returns 0, the same as other, but onClick blocks that case when
     * noBinding is true, the only path in this class that sends this code.
     */
    public int getCheckedBtn() {
        int checkedBtn = CHECKED_OTHER;
        if (rb_mother.isChecked()) {
            checkedBtn = CHECKED_MATHER;
        } else if (rb_father.isChecked()) {
            checkedBtn = CHECKED_FATHER;
        } else if (rb_other.isChecked()) {
            checkedBtn = CHECKED_OTHER;
        }

        return checkedBtn;
    }
}
