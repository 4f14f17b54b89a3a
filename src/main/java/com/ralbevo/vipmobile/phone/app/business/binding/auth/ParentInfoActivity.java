/*
 * Collects a parent's username, email and relation to the child, has the server check the email,
 * and on success opens the password screen. onCreate reads the client serial and phone number from
 * the launching intent and wires the clear icons and hint of the input fields. A Next click
 * validates the input, then asks AuthBindInfoCreator to check the email. The answer comes back
 * through AuthParentInfoStore as an event to authParentInfoExist, which passes the trimmed input,
 * the relation code and the intent values to SettingPwActivity.
 */
package com.ralbevo.vipmobile.phone.app.business.binding.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.binding.AuthBindInfoCreator;
import com.ralbevo.vipmobile.phone.app.business.binding.password.SettingPwActivity;
import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class ParentInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ParentInfoActivity.class.getSimpleName();
    public static final String KEY_ACCOUNT_INTENT = "account";
    public static final String KEY_CLIENT_INTENT = "clientSn";
    public static final String KEY_PHONE_NUM_INTENT = "phoneNum";
    public static final String KEY_USERNAME_INTENT = "username";
    public static final String KEY_EMAIL_INTENT = "email";
    public static final String KEY_CHECKED_INTENT = "checkedBtn";


    /**
     * Relation codes sent to the next screen; getCheckedBtn returns these same values as literals,
     * and 0 is also what it returns when nothing is selected.
     */
    public static final int CHECKED_FATHER = 1;
    public static final int CHECKED_MATHER = 2;
    public static final int CHECKED_OTHER = 0;
    private String account;
    private String clientSn;
    private String phoneNum;
    private Intent intent;
    private ImageView iv_back, iv_email_clear, iv_user_clear;
    private TextView tv_next;
    private String parent_mail, parent_username;

    private EditText et_parent_username, et_parent_mail;
    private RadioButton rb_mother, rb_father, rb_other;
    private RadioGroup rg_relation;
    private AuthBindInfoCreator actionCreator;
    private AuthParentInfoStore authParentInfoStore;

    /**
     * Builds the action creator on the base class's dispatcher and registers it, then returns the
     * one store this screen uses; authParentInfoExist later reads its result from the
     * authParentInfoStore field kept here.
     */
    @Override
    protected ArrayList<Store> initFlux() {
        actionCreator = AuthBindInfoCreator.get(getDispatcher());
        addCreator(actionCreator);
        ArrayList<Store> stores = new ArrayList<>();

        authParentInfoStore = new AuthParentInfoStore();
        stores.add(authParentInfoStore);

        return stores;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_infor);
        // initView must run before initListener, because initListener attaches click listeners to
        // the views that initView looks up and they are null until then.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Any of these extras is null if the launcher did not set it; clientSn and phoneNum are
        // passed on unchanged in gotoNextActivity.
        account = getIntent().getStringExtra(KEY_ACCOUNT_INTENT);
        clientSn = getIntent().getStringExtra(KEY_CLIENT_INTENT);
        phoneNum = getIntent().getStringExtra(KEY_PHONE_NUM_INTENT);
    }

    private void initListener() {
        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_email_clear.setOnClickListener(this);
        iv_user_clear.setOnClickListener(this);
    }

    private void initView() {
        //清除按钮
        iv_email_clear = (ImageView) findViewById(R.id.iv_email_clear);
        iv_user_clear = (ImageView) findViewById(R.id.iv_user_clear);

        TextView tv_setting_pw_hint = (TextView) findViewById(R.id.tv_setting_pw_hint);
        //家长关系的
        rg_relation = (RadioGroup) findViewById(R.id.rg_relation);
        rb_mother = (RadioButton) findViewById(R.id.rb_mother);
        rb_father = (RadioButton) findViewById(R.id.rb_father);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        //用户名和邮箱
        et_parent_username = (EditText) findViewById(R.id.et_parent_username);

        et_parent_mail = (EditText) findViewById(R.id.et_parent_mail);
        //下一步
        tv_next = (TextView) findViewById(R.id.tv_next);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // Moves the cursor after any prefilled text and gives the username field the first focus.
        et_parent_username.setSelection(et_parent_username.getText().length());
        et_parent_username.requestFocus();

        //点击提示时让邮箱输入框获得焦点，输入内容时隐藏提示
        tv_setting_pw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_parent_mail.requestFocus();
            }
        });

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so the email field shows no copy, cut or paste menu.
        et_parent_mail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        et_parent_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the hint, and afterTextChanged shows it again once the field is
                // empty; typing "a" hides it and deleting that "a" brings it back.
                if (tv_setting_pw_hint.getVisibility() == View.VISIBLE) {
                    tv_setting_pw_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the clear icon follows only whether there is text; the focus listener below
                // adds the rule that it also needs focus.
                if (s.length() == 0) {
                    tv_setting_pw_hint.setVisibility(View.VISIBLE);
                    iv_email_clear.setVisibility(View.GONE);
                } else {
                    iv_email_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        // The clear icon shows only while the field has focus and holds text, so leaving a filled
        // field hides it.
        et_parent_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_parent_mail.getText().toString())) {
                    iv_email_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_email_clear.setVisibility(View.GONE);
                }
            }
        });


        et_parent_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_parent_username.getText().toString().length() == 0) {
                    iv_user_clear.setVisibility(View.GONE);
                } else {
                    iv_user_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        //监听焦点
        et_parent_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the email field: the clear icon needs both focus and non-empty
                // text.
                if (hasFocus && !TextUtils.isEmpty(et_parent_username.getText().toString())) {
                    iv_user_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_user_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // dialog: blank username, blank email, malformed email, then no relation chosen.
                // Whitespace-only input counts as blank because the value is trimmed before the
                // test.
                parent_username = et_parent_username.getText().toString();
                if (TextUtils.isEmpty(parent_username.trim())) {
                    DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_parent_username), null, null);
                    return;
                } else {
                    parent_mail = et_parent_mail.getText().toString();
                    if (TextUtils.isEmpty(parent_mail.trim())) {
                        DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_mail), null, null);
                        return;
                    } else if (!TutorUtils.isValidEmailAddress(parent_mail.trim())) {
                        DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_email), null, null);
                        return;
                    } else if (!rb_mother.isChecked() && !rb_father.isChecked() && !rb_other.isChecked()) {
                        DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_relationship_with_children), null, null);
                        return;
                    } else {
                        // Writes the trimmed values back so the screen matches what is sent.
                        // setText and requestFocus fire the text and focus listeners, which can
                        // show the clear icons, so the icons are hidden only after these calls.
                        et_parent_username.setText(parent_username.trim());
                        et_parent_mail.setText(parent_mail.trim());
                        et_parent_mail.setSelection(et_parent_mail.getText().length());
                        et_parent_mail.requestFocus();
                        iv_user_clear.setVisibility(View.GONE);
                        iv_email_clear.setVisibility(View.GONE);
                        // Only the trimmed email is sent, with an empty string as the second
                        // argument; the answer arrives later as a store event, not as a return
                        // value.
                        actionCreator.checkUserExist(parent_mail.trim(), "");
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_email_clear:
                // Emptying the field fires its text watcher, which hides this icon and shows the
                // hint again.
                et_parent_mail.setText("");
                break;
            case R.id.iv_user_clear:
                et_parent_username.setText("");
                break;
        }
    }

    /**
     * Called through the event bus when the store emits; the store saves the response before
     * emitting, so the getter returns this check's result.
     */
    @Subscribe
    public void authParentInfoExist(AuthParentInfoStore.AuthParentInforChangeEvent changeEvent) {
        if (changeEvent == null) {
            return;
        }
        // dismiss runs before the status test, so it runs for every non-null event of this type,
        // on success and on error alike.
        dismiss();
        if (AuthParentInfoStore.AuthParentInforChangeEvent.CHECK_USER_EVENT_STATUS.equals(changeEvent.status)) {

            CheckUserExistData checkUserExistData = authParentInfoStore.getCheckUserExistData();

            // On success the fields are trimmed again and read back, so the values passed on match
            // the screen; any other code shows the server's message in a dialog and the user stays
            // on this screen.
            if (checkUserExistData.getCode() == Entry.Status.CODE_SUCCESS) {
                et_parent_username.setText(et_parent_username.getText().toString().trim());
                et_parent_mail.setText(et_parent_mail.getText().toString().trim());

                String username = et_parent_username.getText().toString();
                String email = et_parent_mail.getText().toString();
                int checkedBtn = getCheckedBtn();
                gotoNextActivity(username, email, checkedBtn);
            } else {
                DialogUtils.showConfirmDialog(this, checkUserExistData.getMessage(), getString(R.string.msg_ok), null);
            }
        }
    }

    private void gotoNextActivity(String username, String email, int checkedBtn) {
        // The extras use this class's key constants; the intent kept in the field is used only
        // here.
        intent = new Intent(this, SettingPwActivity.class);
        intent.putExtra(KEY_USERNAME_INTENT, username);
        intent.putExtra(KEY_EMAIL_INTENT, email);
        intent.putExtra(KEY_CHECKED_INTENT, checkedBtn);
        intent.putExtra(KEY_CLIENT_INTENT, clientSn);
        intent.putExtra(KEY_PHONE_NUM_INTENT, phoneNum);
        LogUtils.d(TAG, "小孩的Sn:" + clientSn);
        startActivity(intent);
    }

    /**
     * Tests the buttons in the order mother, father, other and takes the first one checked: mother
     * gives 2, father 1, other 0. With none checked the result is also 0, but onClick does not
     * send the check in that case.
     */
    public int getCheckedBtn() {
        int checked = 0;
        //获取被选中按钮对应的关系值
        if (rb_mother.isChecked()) {
            checked = 2;
        } else if (rb_father.isChecked()) {
            checked = 1;
        } else if (rb_other.isChecked()) {
            checked = 0;
        }
        return checked;
    }
}
