/*
 * Hosts the login screen: a `ViewPager` with a parent-account tab and a teen-account tab, kept in
 * sync with a `TabLayout`. `onCreate` builds the fragments first, then reads the intent extras for
 * the binding flow and passes them to the parent fragment as arguments. The soft keyboard is
 * hidden after creation and again when the user leaves the parent tab. When the user is already
 * logged in, `onResume` hides the title bar and the tabs. No flux stores are registered.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录管理
 */
public class LoginJrActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = LoginJrActivity.class.getSimpleName();
    private TabLayout tb_login;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean isBinding;
    private String email;
    private String password;
    private ImageView iv_back;
    private ParentAccountFragment parentAccountFragment;
    private RelativeLayout rl_title;

    @Override
    protected ArrayList<Store> initFlux() {
        // Returns no stores, because this activity does not listen for store events itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_jr);
        // `initView` must run first: `initData` needs `parentAccountFragment`, and `initListener`
        // needs `iv_back`.
        initView();
        initData();
        initListener();
    }

    /**
     * 隐藏键盘类
     *
     * @param savedInstanceState
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after `onCreate` has finished, and hides the keyboard only if some view already has
        // focus.
        hideKeyBroad();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBroad() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the title bar and tabs are hidden, so the pager itself stays visible when the user
        // is already logged in.
        if (UserUtils.isLogin() && rl_title != null && tb_login != null) {
            rl_title.setVisibility(View.GONE);
            tb_login.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtils.d(TAG,"执行initData");
        isBinding = getIntent().getBooleanExtra("isBinding", false);
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        // Both values read the same extra: `hasKey` tells whether it was sent at all, and
        // `isSession` gives its value (false when it is absent).
        boolean hasKey = getIntent().hasExtra("KEY_LOGIN_FLAG_RETURN");
        boolean isSession = getIntent().getBooleanExtra("KEY_LOGIN_FLAG_RETURN", false);
        LogUtils.d(TAG,"initData,isBinding:"+isBinding);

        // Arguments are set only in the binding flow; otherwise the parent fragment receives no
        // bundle.
        if (isBinding && parentAccountFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBinding", isBinding);
            bundle.putString("email", email);
            bundle.putString("password", password);
            bundle.putBoolean("hasKey", hasKey);
            bundle.putBoolean("isSession", isSession);
            LogUtils.d(TAG,"init,isBinding:"+isBinding);
            LogUtils.d(TAG,"init,email:"+email);
            parentAccountFragment.setArguments(bundle);
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tb_login = (TabLayout) findViewById(R.id.tb_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        ViewPager vp_login = (ViewPager) findViewById(R.id.vp_login);

        // Fragment order must match `titles`: index 0 is the parent tab and index 1 is the teen
        // tab, and `onPageSelected` relies on index 1.
        parentAccountFragment = new ParentAccountFragment();
        fragmentList.add(parentAccountFragment);

        TeenAccountFragment teenAccountFragment = new TeenAccountFragment();
        fragmentList.add(teenAccountFragment);

        titles.add(getString(R.string.msg_login_title_type01));
        titles.add(getString(R.string.msg_login_title_type02));

        LoginPagerAdapter loginPagerAdapter = new LoginPagerAdapter(this, getSupportFragmentManager(), fragmentList, titles);
        vp_login.setAdapter(loginPagerAdapter);
        vp_login.setCurrentItem(0);

        vp_login.addOnPageChangeListener(this);
        // Called after the adapter is set, so the tabs are created from the adapter's page titles.
        tb_login.setupWithViewPager(vp_login);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is the teen tab, so this hides the keyboard the parent fragment may have opened.
        if (position == 1) {
            //离开家长页时隐藏其键盘
            if (parentAccountFragment != null) {
                parentAccountFragment.hideKeyBroad();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; `finish` closes the screen without any result.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
