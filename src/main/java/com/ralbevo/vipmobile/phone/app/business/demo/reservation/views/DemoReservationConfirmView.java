/*
 * Shows the chosen demo time, submits the booking and reacts to the answer. onCreate reads
 * SESSION_TIME once into sessionTime, which both the labels and submit use. submit shows the
 * loading dialog and queues the request. Both callbacks lead into onSubmitResult, which dismisses
 * the dialog and then either swaps in the booked-session fragment or shows a message dialog.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.demo.DemoSessionDetailsFragment;
import com.ralbevo.vipmobile.phone.app.business.demo.helper.DemoDateHelper;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.demo.BookDemoSubmitResult;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoBookPlan;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.retrofit.demo.RetBookDemo;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 确认并提交所选时段(extra SESSION_TIME，毫秒)的体验课预约；预约成功后显示已预约的体验课(DemoSessionDetailsFragment)
 */
public class DemoReservationConfirmView extends BaseActivity implements IDemoReservationConfirmView {
    private long sessionTime;

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_reservation_confirm);
        // SESSION_TIME defaults to 0 when the extra is absent, and that value is what gets shown
        // and submitted. The hours label below spans a fixed 30 minutes: 30 * 60 * 1000 =
        // 1,800,000 ms is added to the start, so a 19:00 start shows an end of 19:30.
        sessionTime = getIntent().getLongExtra("SESSION_TIME", 0);
        ((TextView) findViewById(R.id.txtTime)).setText(DemoDateHelper.getTimeByConfirm(this, sessionTime));
        ((TextView) findViewById(R.id.txtTimeHours)).setText(CalendarUtils.getHHmmDateFormat(sessionTime) + "-"
                + CalendarUtils.getHHmmDateFormat(sessionTime + 30 * 60 * 1000));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txtSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Degree sends the user's level as a string, and ScheduleTime sends the same sessionTime shown
     * on screen. The loading dialog opens before the request and is closed only in onSubmitResult,
     * which every callback path reaches.
     */
    private void submit() {
        DemoBookPlan plan = new DemoBookPlan();
        plan.setEncryptedClientSn(UserInfoTool.getEncrptyClientSn());
        plan.setBrand(UserInfoTool.getBrandId());
        plan.setDegree(String.valueOf(UserInfoTool.getLevel()));
        plan.setScheduleTime(sessionTime);
        showLoadingDialog();
        RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetBookDemo.class).submitBookPlan(plan))
                .enqueue(new RetrofitCallBack<BookDemoSubmitResult>() {
                    @Override
                    public void onTaskDone(Call<BookDemoSubmitResult> call, Response<BookDemoSubmitResult> response) {
                        onSubmitResult(response.body());
                    }

                    @Override
                    public void onTaskError(Call<BookDemoSubmitResult> call, Entry.Status status) {
                        onSubmitResult(null);
                    }
                });
    }

    @Override
    public void onSubmitResult(BookDemoSubmitResult bookDemoSubmitResult) {
        dismissLoadingDialog();
        // Success needs all three conditions: a body, a success code and isData() true. A success
        // code with isData() false still goes to the message branch.
        if (bookDemoSubmitResult != null && bookDemoSubmitResult.getCode() == Entry.Status.CODE_SUCCESS && bookDemoSubmitResult.isData()) {
            // Replacing android.R.id.content covers this activity's whole layout with the details
            // fragment. commitAllowingStateLoss lets the swap happen even when the response
            // arrives after onSaveInstanceState, where commit would throw IllegalStateException.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DemoSessionDetailsFragment.newInstance(null)).commitAllowingStateLoss();
        } else {
            // The server's message is preferred. A null body or an empty message falls back to
            // txt_demo_error_other, and the user stays on this page.
            String msg = bookDemoSubmitResult == null || TextUtils.isEmpty(bookDemoSubmitResult.getMessage())
                    ? getString(R.string.txt_demo_error_other) : bookDemoSubmitResult.getMessage();
            DialogUtils.showNormalConfirmDialog(this, msg, getString(R.string.txt_demo_confirm_button), null);
        }
    }
}
