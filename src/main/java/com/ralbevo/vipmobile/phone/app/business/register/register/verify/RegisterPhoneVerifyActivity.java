/*
 * Collects a phone number, SMS verification code and password, checks them on the device, and
 * passes requests to a flux creator whose results come back through the store and
 * onCheckPhoneEvent. The verify button runs the creator's existence check with isSendVerifyCode
 * set, so a free number then gets a code sent, and a successful send starts a 60-second countdown.
 * That countdown is driven by a weakly bound handler that posts itself every second. The next
 * button validates everything against the store's last send result and checks the code. On success
 * it runs the same existence check with the flag cleared, which opens the details screen carrying
 * a RegisterPost.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.register.register.details.RegisterDetailsActivity;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.data.register.RegisterPost;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class RegisterPhoneVerifyActivity extends BaseActivity
{
    private static final String TAG = RegisterPhoneVerifyActivity.class.getSimpleName();

    /**
     * The what-value for countdown ticks; beginRevVerify, the handler, decreaseTime and onDestroy
     * must all use this same value to post and remove them.
     */
    private final static int MSG_CODE = 0x5555;

    /**
     * Sent as the country with the verification request and stored in the RegisterPost; the verify
     * button resets country to this value.
     */
    private static final String CHINA_CODE = "86";
    private static final String TAIWAI_CODE = "886";

    private RegisterPhoneStore registerPhoneStore;
    /**
     * Issues all network requests for this screen (existence check, send code, check code);
     * results arrive as store change events.
     */
    private RegisterPhoneCreator registerDetailsCreator;

    private TextView tvService;
    private TextView txtNext;
    private TextView txtVerify;
    private EditText etVerifyCode;
    private EditText etPhone;
    private EditText etPassword;
    private ImageView imeye;
    private ImageView im_phone;
    private ImageView im_vcode;
    private ImageView im_passwd;
    private TopNavigationBar topbar_title;
    private ScrollView scrollView;

    private String phone;
    private String password;

    private ScrollToBottom scrollToBottom = new ScrollToBottom();
    private GetVerifyCodeHandler verifyCodeHandler;
    /**
     * Tells the two uses of the existence check apart: true means it came from the verify button
     * and should send a code, false means it follows a successful code check and should move on.
     */
    private boolean isSendVerifyCode = false;

    /**
     * Compared with the country stored in the store's send result, so a code only counts for the
     * country it was sent for.
     */
    private String country = CHINA_CODE;

    @Override
    protected ArrayList<Store> initFlux()
    {
        // The creator and store built here are the instances the click listeners and
        // onCheckPhoneEvent read later, so they must exist before any button is tapped.
        registerDetailsCreator = new RegisterPhoneCreator(getDispatcher());
        addCreator(registerDetailsCreator);
        registerPhoneStore = new RegisterPhoneStore();
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(registerPhoneStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_phone_verify);
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        LogUtils.i(TAG, " onPostCreate ");
        // Waits 200 ms after creation before asking for the keyboard; showKeyBroad only acts on
        // the focused view, which initView sets to the phone field.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showKeyBroad();
            }
        }, 200);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // cancel count down
        if (verifyCodeHandler != null)
        {
            verifyCodeHandler.isStart = false;
            verifyCodeHandler.removeMessages(MSG_CODE);
        }
    }

    private void initView()
    {
        tvService = (TextView) findViewById(R.id.tvService);
        txtNext = (TextView) findViewById(R.id.txtNext);
        txtVerify = (TextView) findViewById(R.id.txtVerify);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etregisterpassword);
        imeye = (ImageView) findViewById(R.id.iv_register_eye);

        topbar_title = (TopNavigationBar) findViewById(R.id.topbar_title);
        scrollView = (ScrollView) findViewById(R.id.sv_root);

        im_phone = (ImageView) findViewById(R.id.im_phone);
        im_passwd = (ImageView) findViewById(R.id.im_passwd);
        im_vcode = (ImageView) findViewById(R.id.im_vcode);

        View txtLogin = findViewById(R.id.txtLogin);

        txtNext.setOnClickListener(onNextClickListener);
        txtVerify.setOnClickListener(onVerifyClickListener);
        tvService.setOnClickListener(onServiceClickListener);
        imeye.setOnClickListener(onClickEyeListener);
        txtLogin.setOnClickListener(onLoginClickListener);

        // Gives the phone field focus so the delayed showKeyBroad opens the keyboard for it.
        etPhone.requestFocus();
        topbar_title.setTitleText(getString(R.string.cap_title_register));
        // Each touch on an input scrolls the page down 300 ms later; see ScrollToBottom.
        etPhone.setOnTouchListener(scrollToBottom);
        etPassword.setOnTouchListener(scrollToBottom);
        etVerifyCode.setOnTouchListener(scrollToBottom);

        // Each of the three watchers swaps its field's icon between the gray and red drawable
        // depending on whether the text is empty.
        etPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                im_phone.setImageResource(TextUtils.isEmpty(s) ? R.drawable.register_gray_cellphone : R.drawable.red_cellphone);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                im_vcode.setImageResource(TextUtils.isEmpty(s) ? R.drawable.register_gray_code : R.drawable.red_code);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                im_passwd.setImageResource(TextUtils.isEmpty(s) ? R.drawable.register_gray_password : R.drawable.red_password);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private View.OnClickListener onServiceClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(RegisterPhoneVerifyActivity.this, TermsOfServiceActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener onLoginClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ActivityJumpProxy.startActivity(RegisterPhoneVerifyActivity.this, LoginActivityV2.class);
        }
    };

    private View.OnClickListener onNextClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Checks run in a fixed order and stop at the first failure: empty phone, phone
            // format, empty code, no code sent yet, phone or country differing from the sent code,
            // empty password, password length, password rules. Only then is the code sent for
            // checking.
            phone = etPhone.getText().toString().trim();
            password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(phone))
            {
                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_phone_pls_input), "", null);
            } else if (!CommonUtils.isPhoneNum(phone))
            {
                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_login_error_200004), "", null);
            } else
            {
                String code = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code))
                {
                    DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_phone_pls_input_verify_code), "", null);
                } else
                {
                    // A null send result means no code has been sent in this session, so there is
                    // nothing to check the entered code against.
                    if (registerPhoneStore.getSendVerificationCodeData() == null)
                    {
                        DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_forget_verify_pls_send_verify), "", null);
                    } else
                    {
                        // If the user edits the number after requesting a code, the trimmed phone
                        // no longer equals the one the code was sent to, and the code-error dialog
                        // is shown instead.
                        if (phone.equals(registerPhoneStore.getSendVerificationCodeData().getPhone())
                                && country.equals(registerPhoneStore.getSendVerificationCodeData().getContray()))
                        {
                            if (TextUtils.isEmpty(password))
                            {
                                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_empty_password), "", null);
                            } else if (password.length() < 6 || password.length() > 14)
                            {
                                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_pls_input_pwd), "", null);
                            } else
                            {
                                if (!CommonUtils.isValidPassword(password))
                                {
                                    DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_pls_input_pwd), "", null);
                                } else
                                {
                                    // The code is checked against the ID returned by the send
                                    // request, which ties it to that specific sent code.
                                    CheckVerificateCodePost checkVerificateCodePost = new CheckVerificateCodePost();
                                    checkVerificateCodePost.setVID(registerPhoneStore.getSendVerificationCodeData().getData());
                                    checkVerificateCodePost.setCode(code);
                                    // This progress indicator stays up through a successful code
                                    // check and the following existence check; it is dismissed in
                                    // the check_phone branch, or right away if the code check
                                    // fails.
                                    showProgress();
                                    registerDetailsCreator.checkVerifyCode(checkVerificateCodePost);
                                }
                            }
                        } else
                        {
                            DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_phone_verify_code_error), "", null);
                        }
                    }
                }
            }
        }
    };

    /**
     * True means the next tap on the eye shows the password as plain text; false means the next
     * tap masks it again.
     */
    private boolean isEye = true;

    private View.OnClickListener onClickEyeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            imeye.setImageResource(isEye ? R.drawable.register_gray_eye_open : R.drawable.register_gray_eye_close);
            etPassword.setInputType(isEye ? EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            etPassword.setSelection(etPassword.getText().length());
            etPassword.requestFocus();
            if (!isEye)
            {
                etPassword.setTypeface(Typeface.DEFAULT);
            }
            // Flipped only after the current value has chosen the icon and input type.
            isEye = !isEye;
        }
    };

    private View.OnClickListener onVerifyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Reads the number fresh and resets the country each time, so the send request and the
            // later comparison in onNextClickListener use the same values.
            phone = etPhone.getText().toString().trim();
            country = CHINA_CODE;
            if (TextUtils.isEmpty(phone))
            {
                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this, getString(R.string.cap_register_phone_pls_input),
                    "", null);
            } else if (!CommonUtils.isPhoneNum(phone))
            {
                DialogUtils.showConfirmDialog(RegisterPhoneVerifyActivity.this,
                    getString(R.string.cap_login_error_200004), "", null);
            } else
            {
                showProgress();
                // Set before the request so the coming check_phone event sends a code instead of
                // calling gotoNext.
                isSendVerifyCode = true;
                registerDetailsCreator.checkAccountExist(phone);
            }
        }
    };

    @Subscribe
    public void onCheckPhoneEvent(RegisterPhoneStore.RegisterPhoneStoreChangeEvent event)
    {
        LogUtils.i(TAG, " onCheckPhoneEvent = " + event.status);
        switch (event.status)
        {
            case "event_check_phone":
                dismissLoadingDialog();
                // A number that is not taken continues: from the verify button it sends a code,
                // after a passed code check it opens the details screen. A taken number only shows
                // a toast in both cases.
                if (!registerPhoneStore.isCheckExist())
                {
                    if (isSendVerifyCode)
                    {
                        registerDetailsCreator.sendVerifyCode(phone, CHINA_CODE);
                    } else
                    {
                        gotoNext();
                    }
                } else
                {
                    LogUtils.i(TAG, " onCheckPhoneEvent mobile phone is already exist");
                    JrPhoneDialog.showPopToast(this, R.drawable.toast_tip, getString(R.string.cap_register_phone_already_exist));
                }
                // Cleared after every check_phone event, so an existence check that follows a
                // passed code check takes the gotoNext branch.
                isSendVerifyCode = false;
                break;
            case "event_send_code":
                dismissLoadingDialog();
                // The countdown starts only when the store holds a send result; otherwise the
                // verify button keeps its current text and stays enabled.
                if (registerPhoneStore.getSendVerificationCodeData() != null)
                {
                    beginRevVerify();
                }
                break;
            case "event_check_code":
                // The code passes only when the check result exists and its data is true. The
                // existence check that follows uses the untrimmed field text, and the progress
                // indicator stays up for it.
                if (registerPhoneStore.getCheckVerificateCodeData() != null
                    && registerPhoneStore.getCheckVerificateCodeData().isData())
                {
                    String phone = etPhone.getText().toString();


                    registerDetailsCreator.checkAccountExist(phone);
                } else
                {
                    // A failed or missing check result only closes the progress indicator; no
                    // message is shown here.
                    dismissLoadingDialog();
                }
                break;
        }
    }

    private void gotoNext()
    {
        // Takes the untrimmed field text, while password is the trimmed value saved by
        // onNextClickListener, so this relies on that listener having run first.
        phone = etPhone.getText().toString();

        RegisterPost registerPost = new RegisterPost();
        registerPost.setCellphone(phone);
        registerPost.setCountryId(country);
        registerPost.setPassword(password);

        Intent intent = new Intent(this, RegisterDetailsActivity.class);
        intent.putExtra(RegisterDetailsActivity.REGISTER_DATA_KEY, registerPost);
        startActivity(intent);
    }

    /**
     * Seconds left before the verify button is enabled again.
     */
    private int time = 60;

    /**
     * Resets to 60 and shows it on the disabled button at once; the first tick comes 1 s later and
     * shows 59. The handler is created once and reused for later sends.
     */
    private void beginRevVerify()
    {
        time = 60;
        setStatusVerify(false, time);
        Message msg = new Message();
        msg.what = MSG_CODE;
        if (verifyCodeHandler == null)
        {
            verifyCodeHandler = new GetVerifyCodeHandler(this);
        }
        // Must be true before the message is sent, because handleMessage ignores ticks while it is
        // false.
        verifyCodeHandler.isStart = true;
        verifyCodeHandler.sendMessageDelayed(msg, 1000);
        etVerifyCode.requestFocus();
    }

    /**
     * Each tick lowers the count by one; from 60, the sixtieth tick reaches 0, enables the button
     * and stops the chain. The handler still posts one more tick right after this call, but it
     * arrives with isStart false and is ignored.
     */
    private void decreaseTime()
    {
        time--;
        if (time > 0)
        {
            setStatusVerify(false, time);
        } else
        {
            setStatusVerify(true, time);
            verifyCodeHandler.removeMessages(MSG_CODE);
            verifyCodeHandler.isStart = false;
        }
    }

    private void setStatusVerify(boolean disable, int time)
    {
        // Countdown ticks may still be queued when the screen goes away, so views are only updated
        // while the activity is not destroyed.
        if (!isDestroyed())
        {
            if (!disable)
            {

                // Puts the remaining seconds into the resend text while the button is disabled and
                // grayed out.
                String str = String.format(getString(R.string.cap_forget_send_verify_resend), time);
                txtVerify.setText(str);
                txtVerify.setTextColor(getResources().getColor(R.color.ralbevo_sub_text_03));
                txtVerify.setEnabled(false);
            } else
            {
                txtVerify.setText(getString(R.string.cap_forget_send_verify__input_resend));
                txtVerify.setTextColor(getResources().getColor(R.color.theme_color));
                txtVerify.setEnabled(true);
            }
        }
    }

    private void showKeyBroad()
    {
        LogUtils.i(TAG, " hideKeyBroad");
        // When nothing has focus, no keyboard is requested.
        View view = getCurrentFocus();
        if (view != null)
        {
            LogUtils.i(TAG, "hideKeyBroad 1 view.getWindowToken() = " + view.getWindowToken());
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(view, 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Scrolls down each time the screen becomes visible again, using the same delayed scroll
        // as a touch on an input.
        scrollViewChange();
    }

    /**
     * Returns false so the touched EditText still gets the event and can take focus and place the
     * cursor.
     */
    private class ScrollToBottom implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            scrollViewChange();
            return false;
        }
    }


    private void scrollViewChange()
    {
        // After 300 ms, scrolls down by the view's own height; ScrollView clamps the position to
        // its content.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 300);
    }

    /**
     * Static and holding the activity only through a WeakReference, so queued ticks do not keep a
     * finished activity alive. It is created on the main thread and runs there.
     */
    private static class GetVerifyCodeHandler extends Handler
    {
        private WeakReference<RegisterPhoneVerifyActivity> registerSubmitFragmentWeakReference;
        private boolean isStart;

        public GetVerifyCodeHandler(RegisterPhoneVerifyActivity fragment)
        {
            registerSubmitFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // While isStart is true, each tick updates the count if the activity is still
            // reachable and then schedules the next tick 1 s later.
            if (isStart)
            {
                if (registerSubmitFragmentWeakReference.get() != null)
                {
                    registerSubmitFragmentWeakReference.get().decreaseTime();
                }
                Message message = obtainMessage();
                message.what = MSG_CODE;
                sendMessageDelayed(message, 1000);
            }
        }
    }
}
