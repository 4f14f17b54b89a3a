/*
 * Runs the parent login screen through a Flux setup: initFlux registers the action creators and a
 * LoginJrStore, typed input or bundle arguments lead to actionsCreator.login, and the store
 * answers through onLoginActionEvent, keyed by a status string. That handler chains the requests:
 * auto-login data leads to login, a login with a linked child leads to effectiveContract, that
 * leads to advGetAct, and its result opens MainActivity with the first child's client serial and
 * requests the app config. A parent with no linked child is sent to NotBindingActivity instead.
 * When a user is already logged in, the form stays hidden behind a background image while onResume
 * starts an automatic login.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigCreator;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ParentAccountFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = ParentAccountFragment.class.getSimpleName();
    /**
     * Boolean extra read from the hosting activity's intent after the adv event; when it is true,
     * the application-wide exit() call is skipped.
     */
    public static final String KEY_ISERROR = "isErrorTokenExpired";
    private Intent intent;
    private Intent existNoBindingIntent;
    private LoginJrActionsCreator actionsCreator;
    private LoginJrStore loginJrStore;
    private EditText et_account;
    private EditText et_password;
    private TextView btn_login;
    private ImageView iv_email_clear;//家长邮箱清空
    private ImageView iv_pw_clear;//家长密码清空
    private ImageView iv_auto_login_bg;
    private ScrollView sv_root;
    /**
     * Holds the first entry of jrConnected once a login returns at least one linked child.
     */
    private JuniorInfo.DataBean.JRConnectedBean jrConnectedBean;
    private List<JuniorInfo.DataBean.JRConnectedBean> jrConnected;
    private ImageView iv_login_eye;
    /**
     * Tracks which of the two password input types is shown; it starts false, so the first eye tap
     * switches to the branch that sets isVisible to true.
     */
    private boolean isVisible = false;
    /**
     * hasKey and isSession come from the fragment arguments and default to false; MainActivity is
     * opened after the adv event unless both are true.
     */
    private boolean hasKey;
    private boolean isSession;
    private AppConfigCreator appConfigCreator;

    @Override
    public ArrayList<Store> initFlux() {
        // The store instance is also kept in loginJrStore so the event handler can read login data
        // from it after each change event.
        actionsCreator = new LoginJrActionsCreator(getDispatcher());
        addCreator(actionsCreator);
        appConfigCreator = AppConfigCreator.get(getDispatcher());
        addCreator(appConfigCreator);
        ArrayList<Store> stores = new ArrayList<>();
        loginJrStore = new LoginJrStore();
        stores.add(loginJrStore);
        return stores;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initData writes into the text fields and initListener
        // uses the clear icons that initView looks up.
        View view = inflater.inflate(R.layout.fr_parent_accout, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user never sees the form: initView has already swapped in the background
        // image, and the store's auto-login reply feeds onLoginActionEvent.
        if (UserUtils.isLogin()) {
            actionsCreator.autoLogin();
        }
    }

    /**
     * Only the two clear icons are wired here; the eye icon and the login button get the same
     * onClick listener in initView.
     */
    private void initListener() {
        iv_email_clear.setOnClickListener(this);
        iv_pw_clear.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //综合判断是否为绑定过的账号
            boolean isBinding = bundle.getBoolean("isBinding");
            hasKey = bundle.getBoolean("hasKey");
            isSession = bundle.getBoolean("isSession");
            LogUtils.d(TAG, "nundle不为空，isBinding:" + isBinding);
            if (isBinding) {
                String email = bundle.getString("email");
                String password = bundle.getString("password");
                et_account.setText(email);
                et_password.setText(password);
                actionsCreator.login(email, password);
            }
        }
    }

    /**
     * Sends the field text untrimmed, unlike the login button path, which trims both values first.
     */
    public void autoLogin() {
        actionsCreator.login(et_account.getText().toString(), et_password.getText().toString());
    }


    private void initView(View view) {
        iv_email_clear = (ImageView) view.findViewById(R.id.iv_email_clear);
        iv_pw_clear = (ImageView) view.findViewById(R.id.iv_pw_clear);
        sv_root = (ScrollView) view.findViewById(R.id.sv_root);
        iv_auto_login_bg = (ImageView) view.findViewById(R.id.iv_auto_login_bg);
        et_account = (EditText) view.findViewById(R.id.et_login_mail);
        et_password = (EditText) view.findViewById(R.id.et_login_password);
        btn_login = (TextView) view.findViewById(R.id.tv_login);
        iv_login_eye = (ImageView) view.findViewById(R.id.iv_login_eye);
        final TextView tv_login_password_hint = (TextView) view.findViewById(R.id.tv_setting_pw_hint);
        iv_login_eye.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Tapping the hint text that covers the empty password field moves focus to the field
        // beneath it.
        tv_login_password_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.requestFocus();
            }
        });
        et_account.setSelection(et_account.getText().length());
        // The form becomes visible again only when an error_password event arrives.
        if (UserUtils.isLogin()) {
            sv_root.setVisibility(View.GONE);
            iv_auto_login_bg.setVisibility(View.VISIBLE);
        } else {
            iv_auto_login_bg.setVisibility(View.GONE);
            sv_root.setVisibility(View.VISIBLE);
            et_account.requestFocus();
        }
        //禁用长摁功能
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
        //密码输入框监听
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当用户有输入时，提示隐藏
                if (tv_login_password_hint.getVisibility() == View.VISIBLE) {
                    tv_login_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当密码框清空后，提示显示
                if (s.length() == 0) {
                    tv_login_password_hint.setVisibility(View.VISIBLE);
                }
                // While typing, the clear icon follows the text length alone; the focus listener
                // below also hides it whenever the field loses focus.
                if (et_password.getText().toString().length() == 0) {
                    iv_pw_clear.setVisibility(View.GONE);
                } else {
                    iv_pw_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus change the clear icon is shown only when the field is focused and not
                // empty.
                if (hasFocus && !TextUtils.isEmpty(et_password.getText().toString())) {
                    iv_pw_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_pw_clear.setVisibility(View.GONE);
                }
            }
        });


        //邮箱输入框
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_account.getText().toString().length() == 0) {
                    iv_email_clear.setVisibility(View.GONE);
                } else {
                    iv_email_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_account.getText().toString())) {
                    iv_email_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_email_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false so the touch still reaches the view after a scroll is scheduled.
     */
    private class scrollToBottomListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView();
            return false;
        }
    }

    private void scrollView() {
        // The scroll waits 300 ms and then moves by the ScrollView's own height; ScrollView limits
        // scrollTo to its content, so this lands at or near the bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_root.scrollTo(0, sv_root.getHeight());
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空家长邮箱
            case R.id.iv_email_clear:
                et_account.setText("");
                break;
            //清空家长密码
            case R.id.iv_pw_clear:
                et_password.setText("");
                break;
            case R.id.tv_login:
                hideKeyBroad();
                // The checks run in order and the first failure shows its dialog and stops:
                // trimmed email empty, trimmed password empty, then raw length under 6. For
                // example, "  abc  " passes with length 7, yet login receives the 3-character
                // "abc".
                if (et_account.getText().toString().trim().length() == 0) {
                    DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.cap_login_empty_email), null, null);
                    break;
                }
                if (et_password.getText().toString().trim().length() == 0) {
                    DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.cap_login_empty_password), null, null);
                    break;
                }
                if (et_password.length() < 6) {
                    DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.msg_login_little_password), null, null);
                    break;
                }
                et_password.setSelection(et_password.getText().length());
                et_password.requestFocus();
                // Both clear icons are hidden while the request runs.
                iv_pw_clear.setVisibility(View.GONE);
                iv_email_clear.setVisibility(View.GONE);
                actionsCreator.login(et_account.getText().toString().trim(), et_password.getText().toString().trim());
                break;
            case R.id.iv_login_eye:
                // The eye icon switches between two input types; changing the input type can move
                // the cursor, so the selection is put back at the end each time.
                if (isVisible) {
                    iv_login_eye.setImageResource(R.drawable.jr_eye_on);
                    et_password.setInputType(129);
                    et_password.setSelection(et_password.length());
                    et_password.requestFocus();
                    isVisible = false;
                } else {
                    iv_login_eye.setImageResource(R.drawable.jr_eye_off);
                    et_password.setInputType(144);
                    et_password.setSelection(et_password.length());
                    et_password.requestFocus();
                    isVisible = true;
                }
                et_password.setSelection(et_password.getText().length());
                et_password.requestFocus();
                break;
        }
    }

//--------------------------------------以下是Flux框架接收事件回调方法---------------------------------------------------


    @Subscribe
    public void onLoginActionEvent(LoginJrStore.LoginJrChangeEvent storeChangeEvent) {
        // Every handled event first dismisses the loading dialog, whatever its status.
        if (storeChangeEvent == null)
            return;
        dismissLoadingDialog();
        // Replays a normal login with the account and password that the store has saved.
        if ("auto_login_event_status".equals(storeChangeEvent.status)) {
            //带用户名密码自动登录接口返回事件
            JuniorInfo.DataBean.UserInfoBean userInfoBean = loginJrStore.getUserInfoBean();
            if (userInfoBean != null) {
                LogUtils.d(TAG, "用户名：" + userInfoBean.getAccount());
                actionsCreator.login(userInfoBean.getAccount(), userInfoBean.getPassword());
            }
        } else if ("event_need_login".equals(storeChangeEvent.status)) {
            //无需处理
        } else if ("login_event_status".equals(storeChangeEvent.status)) {
            LogUtils.d(TAG, "登录成功");
            //登录
            JuniorInfo.DataBean dataBean = loginJrStore.getDataBean();
            // A reply without data or user info ends the chain with no message.
            if (dataBean == null || dataBean.getUserInfo() == null) {
                return;
            }
            JuniorInfo.DataBean.UserInfoBean userInfo = dataBean.getUserInfo();
            // An account of the BRAND_VIPABCJR brand gets a dialog and goes no further in the
            // chain.
            if (userInfo.getBrandId() == MobileApi.BRAND_VIPABCJR) {
                DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.cap_login_other_msg), null, null);
            } else {
                //判断是否有小孩
                jrConnected = dataBean.getJRConnected();
                // With no linked child, NotBindingActivity receives the parent's client serial and
                // the trimmed field values; in the automatic paths these are whatever the fields
                // hold then.
                if (jrConnected == null || jrConnected.size() == 0) {
                    LogUtils.d(TAG, "有账号 没有绑定成功");
                    LogUtils.d(TAG, "parentEmail:" + userInfo.getAccount());
                    existNoBindingIntent = new Intent(getActivity(), NotBindingActivity.class);
                    existNoBindingIntent.putExtra("noBinding", true);
                    existNoBindingIntent.putExtra("parentSn", userInfo.getClientSn());
                    existNoBindingIntent.putExtra("userName", et_account.getText().toString().trim());
                    existNoBindingIntent.putExtra("parentPw", et_password.getText().toString().trim());
                    getActivity().startActivity(existNoBindingIntent);
                }

                // Only the first linked child is used; its contract is fetched next, which leads
                // to the effective_contract event.
                if (jrConnected != null && jrConnected.size() != 0) {
                    jrConnectedBean = jrConnected.get(0);
                    jrConnectedBean.getConnectedClientSn();
                    jrConnectedBean.getConnectedBrand();
                    LogUtils.d(TAG, "有账号 并且绑定成功 情况下 拉合约接口");
                    //拉取合约
                    actionsCreator.effectiveContract();
                }
            }
        } else if ("error_password_event_status".equals(storeChangeEvent.status)) {
            //密码错误
            iv_auto_login_bg.setVisibility(View.GONE);
            // A wrong password brings back the form that initView hid for logged-in users.
            sv_root.setVisibility(View.VISIBLE);
        } else if ("effective_contract_event_status".equals(storeChangeEvent.status)) {
            //合约拉取成功,拉取adv接口
            LogUtils.d(TAG,"小孩的合约拉取成功后,拉 adv接口");
            actionsCreator.advGetAct();
        } else if ("event_adv_get_jr".equals(storeChangeEvent.status)) {
            // MainActivity opens unless hasKey and isSession are both true; for example, hasKey
            // true with isSession false still opens it.
            if (!hasKey || !isSession) {
                LogUtils.d(TAG, "adv接口拉取成功后跳主页");
                JuniorInfo.DataBean dataBean = loginJrStore.getDataBean();
                if (dataBean != null
                        && dataBean.getJRConnected() != null
                        && dataBean.getJRConnected().size() != 0) {
                    JuniorInfo.DataBean.JRConnectedBean jrConnectedBean = dataBean.getJRConnected().get(0);
                    intent = new Intent(getActivity(), MainActivity.class);
                    jrConnectedBean.getConnectedClientSn();
                    LogUtils.d(TAG, "connectedClientSn：" + jrConnectedBean.getConnectedClientSn());
                    intent.putExtra("ClientSn", jrConnectedBean.getConnectedClientSn());
                    startActivity(intent);
                    hideKeyBroad();
                }
            }

            // The app config is requested whether or not MainActivity was opened.
            appConfigCreator.getAppConfig();
            boolean isError = getActivity().getIntent().getBooleanExtra(KEY_ISERROR, false);
            LogUtils.d(TAG, "isError:" + isError);
            // The application's exit() is called unless the hosting activity was started with
            // KEY_ISERROR set to true.
            if (!isError) {
                LogUtils.d(TAG, "执行退栈");
                MobileApplication.getInstance().exit();
            }
        }
    }

    //隐藏键盘
    public void hideKeyBroad() {
        // Does nothing when no view in the activity has focus, since there is no window token to
        // hide the keyboard from.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
