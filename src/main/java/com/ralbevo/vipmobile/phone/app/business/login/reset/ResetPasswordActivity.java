/*
 * Shows the reset-password screen: a title bar whose left icon closes the activity, a password
 * field whose hint text appears only while the field is empty, and an eye icon that switches the
 * field between masked and plain text. The views are looked up in initView, which onCreate calls
 * after setContentView. onClick tells the clicked view apart by comparing it with the stored
 * references. The isVisible flag is the only state kept between clicks, and it must stay in step
 * with the eye icon and the field's input type.
 */
package com.ralbevo.vipmobile.phone.app.business.login.reset;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.login.LoginActionsCreator;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterStore;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;

import java.util.ArrayList;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_reset_password;
    private TextView tv_reset_password_hint;
    private ImageView iv_reset_password_eye;
    private TextView btn_reset_complete;

    private ImageView iv_title_left;

    /**
     * True while the password is shown as plain text. It starts false to match a masked field, and
     * each eye click flips it.
     */
    private boolean isVisible = false;

    @Override
    public ArrayList<Store> initFlux() {
        LoginActionsCreator loginActionsCreator = LoginActionsCreator.get(getDispatcher());
        addCreator(loginActionsCreator);
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(new RegisterStore());
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // initView must run after setContentView, because every findViewById in it looks up views
        // in that layout.
        initView();
    }

    private void initView() {
        // The back icon and title text are looked up inside the shared title bar rl_public_title
        // rather than the whole window, so these ids only have to be unique within that bar.
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        iv_title_left = (ImageView) rl_title.findViewById(R.id.iv_title_left);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title_center);
        tv_title.setText(getResources().getString(R.string.cap_title_reset_password));

        et_reset_password = (EditText) findViewById(R.id.et_reset_password);
        tv_reset_password_hint = (TextView) findViewById(R.id.tv_reset_password_hint);
        iv_reset_password_eye = (ImageView) findViewById(R.id.iv_reset_password_eye);
        btn_reset_complete = (TextView) findViewById(R.id.btn_reset_complete);

        et_reset_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the hint. The visibility check skips setting GONE again on every
                // keystroke once it is already hidden.
                if (tv_reset_password_hint.getVisibility() == View.VISIBLE) {
                    tv_reset_password_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit. Clearing the last character
                // therefore first hides the hint and then shows it again here.
                if (s.length() == 0) {
                    tv_reset_password_hint.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
        iv_reset_password_eye.setOnClickListener(this);
        btn_reset_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_reset_password_eye) {
            // Shown to masked: the field goes back to the password variation, which hides the
            // characters, and the eye_on icon is set.
            if (isVisible) {
                iv_reset_password_eye.setImageResource(R.drawable.eye_on);
                et_reset_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor after the last character after the input type changes, for
                // example at index 8 for an 8-character entry, so typing continues at the end.
                et_reset_password.setSelection(et_reset_password.getText().length());
                isVisible = false;
            } else {
                // Masked to shown: the visible-password variation displays the characters, and the
                // eye_off icon is set.
                iv_reset_password_eye.setImageResource(R.drawable.eye_off);
                et_reset_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_reset_password.setSelection(et_reset_password.getText().length());
                isVisible = true;
            }
        } else if (v == iv_title_left) {
            // The title bar's back icon closes this screen.
            finish();
        } else if (v == btn_reset_complete) {

        }
    }
}
