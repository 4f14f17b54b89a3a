/*
 * Runs the first registration step: the user enters a username and an email, the email is checked
 * with the server, and on success the flow moves to PhoneAuthActivity with both values. initFlux
 * wires a CheckUserCreator and a CheckUserStore into the activity's flux setup. A Next click
 * validates the input and calls the creator. The store saves the reply and emits a
 * CheckUserExistChangeEvent, and checkUserExist, subscribed to that event, either moves on or
 * shows the server's message. The title bar also offers back, which closes the screen, and skip,
 * which opens MainActivity. The terms text opens TermsOfServiceActivity.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.register.auth.PhoneAuthActivity;
import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_register_next;
    private TextView tv_register_clause_cn;

    private String html_text;

    private EditText et_register_username, et_register_mail;
    private ImageView iv_title_left;
    private TextView tv_title_right;
    private ScrollView sv_root;

    /**
     * Created in initFlux and returned there in the store list. checkUserExist reads the server
     * reply from this same instance.
     */
    private CheckUserStore checkUserStore;
    /**
     * Set in initFlux. The Next branch of onClick calls it, so initFlux must have run before any
     * click.
     */
    private CheckUserCreator checkUserCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        initView();
    }

    /**
     * Creates the creator and the store this screen uses. The store is returned in the list so it
     * is part of the activity's flux setup.
     */
    @Override
    public ArrayList<Store> initFlux() {
        checkUserCreator = CheckUserCreator.get(getDispatcher());
        addCreator(checkUserCreator);

        ArrayList<Store> stores = new ArrayList<>();
        checkUserStore = new CheckUserStore();
        stores.add(checkUserStore);

        return stores;
    }

    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) rl_title.findViewById(R.id.iv_title_left);
        tv_title_right = (TextView) rl_title.findViewById(R.id.tv_title_right);
        tv_title.setText(getResources().getString(R.string.cap_title_register));
        tv_title_right.setText(getString(R.string.cap_register_skip));
        iv_title_left.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        sv_root = (ScrollView) findViewById(R.id.sv_root);
        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_register_mail = (EditText) findViewById(R.id.et_register_mail);
        tv_register_next = (TextView) findViewById(R.id.tv_register_next);
        tv_register_clause_cn = (TextView) findViewById(R.id.tv_register_clause_cn);
        tv_register_clause_cn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_register_clause_cn.setOnClickListener(this);
        tv_register_next.setOnClickListener(this);


        // The username field starts with focus. Both fields scroll the form to its bottom whenever
        // they are touched.
        et_register_username.requestFocus();
        et_register_username.setOnTouchListener(new scrollToBottomListener());
        et_register_mail.setOnTouchListener(new scrollToBottomListener());
    }

    /**
     * Each touch event on a field (down, move and up) posts its own delayed scroll. Returning
     * false leaves the touch unconsumed, so the EditText still takes focus and places its cursor.
     */
    private class scrollToBottomListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView();
            return false;
        }
    }

    private void scrollView() {
        // The scroll runs 300 ms later through a Handler created on the touch's thread, not at
        // once. Passing the ScrollView's own height as the target can overshoot the content range,
        // and ScrollView clamps it to the largest valid offset, which is the bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sv_root.scrollTo(0, sv_root.getHeight());
            }
        }, 300);
    }

    private void SetLinkClickIntercept(TextView tv) {

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0)
                return;
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            LinkedList<String> myurls = new LinkedList<String>();
            for (URLSpan uri : urls) {
                String uriString = uri.getURL();
                if (uriString.indexOf("http://") == 0) {
                    myurls.add(uriString);
                }
            }
            for (URLSpan uri : urls) {
                String uriString = uri.getURL();
                if (uriString.indexOf("http://") == 0) {
                    MyURLSpan myURLSpan = new MyURLSpan(uriString, myurls);
                    spannable.setSpan(myURLSpan, sp.getSpanStart(uri),
                            sp.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(spannable);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: blank username, then blank email,
        // then email format through CommonUtils.isEmail. Each failure shows a confirm dialog and
        // sends no request. Values are tested after trim, so a field holding only spaces counts as
        // blank.
        if (v == tv_register_next) {
            String username = et_register_username.getText().toString();
            if (TextUtils.isEmpty(username.trim())) {
                DialogUtils.showConfirmDialog(this,
                        getResources().getString(R.string.cap_register_empty_username), null, null);
                return;
            }
            String email = et_register_mail.getText().toString();
            if (TextUtils.isEmpty(email.trim())) {
                DialogUtils.showConfirmDialog(this,
                        getResources().getString(R.string.cap_register_empty_email), null, null);
                return;
            } else if (!CommonUtils.isEmail(email.trim())) {
                DialogUtils.showConfirmDialog(this,
                        getResources().getString(R.string.cap_register_error_email), null, null);
                return;
            }

            et_register_username.setText(et_register_username.getText().toString().trim());
            et_register_mail.setText(et_register_mail.getText().toString().trim());

            //判断用户是否存在
            checkUserCreator.checkUserExist(email.trim(), "");
            // Records the Next click as a tracking event after the existence check has been
            // started. The reply arrives later through checkUserExist.
            TrackUtils.customTrack(this, "注册", "下一步");
        } else if (v == tv_title_right) {
            // Skip opens MainActivity without finishing this activity, so going back returns to
            // the form.
            TrackUtils.customTrack(this, "注册", "skip");
            Intent intent_main = new Intent(this, MainActivity.class);
            this.startActivity(intent_main);
        } else if (v == tv_register_clause_cn) {
            // The underlined terms text opens TermsOfServiceActivity.
            Intent intent_terms = new Intent(this, TermsOfServiceActivity.class);
            this.startActivity(intent_terms);
        } else if (v == iv_title_left) {
            TrackUtils.customTrack(this, "注册", "返回");
            finish();
        }
    }

    private class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private LinkedList<String> mUrls;

        MyURLSpan(String url, LinkedList<String> urls) {
            mUrl = url;
            mUrls = urls;
        }

        @Override
        public void onClick(View widget) {
            String str = new String();
            if (mUrls.size() == 1) {
                str = mUrls.get(0);
            } else {
                str = mUrls.get(0) + "\n" + mUrls.get(1);
            }
            Toast.makeText(RegisterActivity.this, str, Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Hands the username and email to PhoneAuthActivity as the "username" and "email" extras. This
     * activity is not finished, so it stays underneath.
     */
    private void gotoNextActivity(String username, String email) {
        Intent phoneIntent = new Intent(RegisterActivity.this, PhoneAuthActivity.class);
        phoneIntent.putExtra("username", username);
        phoneIntent.putExtra("email", email);
        startActivity(phoneIntent);
    }

    /**
     * Receives the store's change event. dismiss() runs for every non-null event before the status
     * is checked. The reply itself is read from checkUserStore, not from the event.
     */
    @Subscribe
    public void checkUserExist(CheckUserStore.CheckUserExistChangeEvent event) {
        if (event == null) return;
        dismiss();

        if (CheckUserStore.CheckUserExistChangeEvent.CHECK_USER_EVENT_STATUS.equals(event.status)) {
            // A code equal to Entry.Status.CODE_SUCCESS lets the flow continue. Any other code
            // shows the reply's message in a dialog with an OK button and keeps the user on this
            // screen.
            CheckUserExistData temp = checkUserStore.getCheckUserExistData();
            //成功
            if (temp.getCode() == Entry.Status.CODE_SUCCESS) {
                // The fields are trimmed and read again here because they can be edited while the
                // request is pending. The next screen therefore gets the current trimmed text,
                // which may differ from the email that was checked.
                et_register_username.setText(et_register_username.getText().toString().trim());
                et_register_mail.setText(et_register_mail.getText().toString().trim());
                String username = et_register_username.getText().toString();
                String email = et_register_mail.getText().toString();
                gotoNextActivity(username, email);
            } else {
                DialogUtils.showConfirmDialog(this, temp.getMessage(), getString(R.string.msg_ok), null);
            }
        }
    }

}
