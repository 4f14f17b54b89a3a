/*
 * A debug screen where the user chooses which server the Mobapi and GreenDay back ends use, and
 * sets a few debug flags before opening the app. A button tap goes through onClick to getIdToType,
 * which maps the button to an int host type. The result goes to changeMobapi or changeGreenDay,
 * which enable every button in that group, disable the chosen one and save the type through
 * TutorUtils. The disabled button therefore marks the current choice. Other buttons clear user
 * data, set the static FORCE_LOGIN flag, clear Constans.DEV_FAST_RUN, or start LogoActivity and
 * close this screen.
 */
package com.ralbevo.vipmobile.phone.app.business.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.logo.LogoActivity;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

public class HostActivity extends Activity implements View.OnClickListener {

    TextView tv_title;
    Button btn_mobapi_stage;
    Button btn_mobapi_produced;
    Button btn_mobapi_mobresource;
    Button btn_mobapi_mobresource_test;
    Button btn_gd_mobresource;
    Button btn_gd_produced;
    Button btn_gd_stage;
    Button btn_disabled_debug;
    Button btn_login;
    Button btn_logout;

    /**
     * Public and static, so the value is shared across the whole process. Only forceLogin here
     * sets it, and nothing on this screen resets it.
     */
    public static Boolean FORCE_LOGIN = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        // initView must run first, because initData enables and disables the buttons found here.
        initView();
        initData();
    }

    /**
     * Passes false as sure, so restoring the saved state shows no toast.
     */
    private void initData() {
        // Applies the stored host types so each group shows the current choice.
        changeMobapi(TutorUtils.getMobapiHostType(this), false);
        changeGreenDay(TutorUtils.getGreenDayHostType(this), false);

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_mobapi_stage = (Button) findViewById(R.id.btn_mobapi_stage);
        btn_mobapi_produced = (Button) findViewById(R.id.btn_mobapi_produced);
        btn_mobapi_mobresource = (Button) findViewById(R.id.btn_mobapi_mobresource);
        btn_mobapi_mobresource_test = (Button) findViewById(R.id.btn_mobapi_mobresource_test);

        btn_gd_mobresource = (Button) findViewById(R.id.btn_gd_mobresource);
        btn_gd_produced = (Button) findViewById(R.id.btn_gd_produced);
        btn_gd_stage = (Button) findViewById(R.id.btn_gd_stage);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_disabled_debug = (Button) findViewById(R.id.btn_disabled_debug);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_mobapi_stage.setOnClickListener(this);
        btn_mobapi_produced.setOnClickListener(this);
        btn_mobapi_mobresource.setOnClickListener(this);
        btn_mobapi_mobresource_test.setOnClickListener(this);

        btn_gd_mobresource.setOnClickListener(this);
        btn_gd_produced.setOnClickListener(this);
        btn_gd_stage.setOnClickListener(this);

        btn_logout.setOnClickListener(this);
        btn_disabled_debug.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // The confirm button is not kept in a field; only its listener is attached.
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All Mobapi ids fall through to one branch and all GreenDay ids to another, with
        // getIdToType telling them apart.
        switch (v.getId()) {
            case R.id.btn_mobapi_stage:
            case R.id.btn_mobapi_produced:
            case R.id.btn_mobapi_mobresource:
            case R.id.btn_mobapi_mobresource_test:
                // For example, tapping btn_mobapi_produced gives type 2, so changeMobapi disables
                // that button, saves 2 and shows a toast with the button label.
                changeMobapi(getIdToType(v.getId()), true);
                break;
            case R.id.btn_gd_mobresource:
            case R.id.btn_gd_stage:
            case R.id.btn_gd_produced:
                changeGreenDay(getIdToType(v.getId()), true);
                break;

            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_disabled_debug:
                disabledDebug();
                break;
            case R.id.btn_login:
                forceLogin();
                break;
            case R.id.btn_ok:
                gotoApp();
                break;
            default:
                break;
        }
    }

    /**
     * This is one-way: the button is disabled and nothing on this screen enables it again.
     */
    private void disabledDebug() {
        btn_disabled_debug.setEnabled(false);
        Constans.DEV_FAST_RUN = false;
    }

    private void gotoApp() {
        // The saved types are applied again before the check. Because of the else-if, at most one
        // warning is shown, and Mobapi is checked first.
        changeMobapi(TutorUtils.getMobapiHostType(this), false);
        changeGreenDay(TutorUtils.getGreenDayHostType(this), false);
        // 2 is the production host type
        if (TutorUtils.getMobapiHostType(this) != 2) {
            Toast.makeText(HostActivity.this, "MOBAPI未切换到正式服务器！", Toast.LENGTH_SHORT).show();
        } else if (TutorUtils.getGreenDayHostType(this) != 2) {
            Toast.makeText(HostActivity.this, "GreenDay未切换到正式服务器！", Toast.LENGTH_SHORT).show();
        }
        // The app starts whether or not a warning was shown.
        startActivity(new Intent(this, LogoActivity.class));
        finish();
    }


    /**
     * The numbers overlap between groups, so the same value selects a different button in each
     * group. An unknown id returns 0, which both change methods ignore.
     */
    private int getIdToType(int id) {
        int type = 0;
        switch (id) {
            case R.id.btn_mobapi_stage:
                type = 1;
                break;
            case R.id.btn_mobapi_produced:
                type = 2;
                break;
            case R.id.btn_mobapi_mobresource:
                type = 3;
                break;
            case R.id.btn_mobapi_mobresource_test:
                type = 4;
                break;

            // GreenDay's mobresource button maps to 4, the value changeGreenDay expects for it. No
            // GreenDay button maps to 3.
            case R.id.btn_gd_mobresource:
                type = 4;
                break;
            case R.id.btn_gd_stage:
                type = 1;
                break;
            case R.id.btn_gd_produced:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }


    /**
     * change Mobapi.host
     *
     * @param type
     * @param sure true is user click
     */
    private void changeMobapi(int type, Boolean sure) {
        // All four buttons are enabled first, so only the newly chosen one ends up disabled.
        Button btn = null;
        btn_mobapi_stage.setEnabled(true);
        btn_mobapi_produced.setEnabled(true);
        btn_mobapi_mobresource.setEnabled(true);
        btn_mobapi_mobresource_test.setEnabled(true);
        switch (type) {
            case 1:
                btn = btn_mobapi_stage;
                break;
            case 2:
                btn = btn_mobapi_produced;
                break;
            case 3:
                btn = btn_mobapi_mobresource;
                break;
            case 4:
                btn = btn_mobapi_mobresource_test;
                break;
            default:
                break;
        }
        // A type outside 1 to 4 leaves every button enabled and saves nothing, so the stored value
        // stays as it was.
        if (btn != null) {
            btn.setEnabled(false);
            TutorUtils.setMobapiHostType(this, type);
        }
        // The toast text is built from the label of the chosen button.
        if (sure && btn != null) {
            Toast.makeText(HostActivity.this, "已经切换到" + btn.getText(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * change GreenDay host
     *
     * @param type
     * @param sure true is user click
     */
    private void changeGreenDay(int type, Boolean sure) {
        Button btn = null;
        btn_gd_mobresource.setEnabled(true);
        btn_gd_stage.setEnabled(true);
        btn_gd_produced.setEnabled(true);
        switch (type) {
            case 1:
                btn = btn_gd_stage;
                break;
            case 2:
                btn = btn_gd_produced;
                break;
            // There is no case 3. A saved GreenDay type of 3 leaves all three buttons enabled and
            // is never saved again.
            case 4:
                btn = btn_gd_mobresource;
                break;
            default:
                break;
        }
        if (btn != null) {
            btn.setEnabled(false);
            TutorUtils.setGreenDayHostType(this, type);
        }
        if (sure && btn != null) {
            Toast.makeText(HostActivity.this, "已经切换到" + btn.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The button is disabled after one use, and the toast reports that user data was cleared.
     */
    private void logout() {
        btn_logout.setEnabled(false);
        UserUtils.logout();
        Toast.makeText(HostActivity.this, "已清空用户数据!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the shared flag and disables the button, so a second tap is not possible on this
     * screen.
     */
    private void forceLogin() {
        btn_login.setEnabled(false);
        FORCE_LOGIN = true;
        Toast.makeText(HostActivity.this, "已开启强制登录!", Toast.LENGTH_SHORT).show();
    }
}
