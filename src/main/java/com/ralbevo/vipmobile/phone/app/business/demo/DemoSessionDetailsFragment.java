/*
 * Shows the date and half-hour time range of the user's booked demo session, plus a button that
 * calls the hotline. newInstance stores the session in the arguments, and onResume reads it back.
 * When no session is there, onResume shows a loading dialog and asks the presenter, whose callback
 * onGetDemoSessionDetails picks the type-1 demo and redraws. The presenter is created in
 * onCreateView, which runs before onResume uses it.
 */
package com.ralbevo.vipmobile.phone.app.business.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.presenter.DemoSessionDetailsPresenterImpl;
import com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.presenter.IDemoSessionDetailsPresenter;
import com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.views.IDemoSessionDetailsView;
import com.ralbevo.vipmobile.phone.app.business.demo.helper.DemoDateHelper;
import com.ralbevo.vipmobile.phone.app.data.demo.BookedSessionDemo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

/**
 * 预约体验课程 确认界面
 * 功能：
 * 1.展示用户预定的体验课程
 */
public class DemoSessionDetailsFragment extends BaseFragment implements IDemoSessionDetailsView {
    private static final String TAG = DemoSessionDetailsFragment.class.getSimpleName();
    /**
     * Key shared by newInstance and onResume for the session in the arguments.
     */
    private static final String KEY = "DEMO_SESSION";
    private TextView txtTimeHours;
    private TextView txtTime;
    private TextView txtServices;
    private TopNavigationBar topNavigationBar;
    private IDemoSessionDetailsPresenter demoReservationConfirmPresenter;
    private BookedSessionDemo.DataBean bookedSessionDemo;


    public static DemoSessionDetailsFragment newInstance(BookedSessionDemo.DataBean bookedSessionDemo) {
        TraceLog.i();
        DemoSessionDetailsFragment demoSessionDetailsFragment = new DemoSessionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY, bookedSessionDemo);
        demoSessionDetailsFragment.setArguments(args);
        return demoSessionDetailsFragment;
    }

    @Override
    public ArrayList<Store> initFlux() {

        // This fragment uses no flux stores.
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        TraceLog.i();
        // getArguments is not null-checked, so the fragment must be created through newInstance.
        // The field is reset from the arguments on every resume, so a session fetched earlier is
        // dropped and, if the argument is null, fetched again.
        bookedSessionDemo = (BookedSessionDemo.DataBean) getArguments().getSerializable(KEY);
        if (bookedSessionDemo == null) {
            showLoadingDialog(true);
            queryDetails();
        }
        // Runs even while a query is pending; with null data it only dismisses the dialog and logs
        // "no data".
        loadDataToUI();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceLog.i();
        View parentView = inflater.inflate(R.layout.fragment_demo_session_details, container, false);
        txtTimeHours = (TextView) parentView.findViewById(R.id.txtTimeHours);
        txtTime = (TextView) parentView.findViewById(R.id.txtTime);
        topNavigationBar = (TopNavigationBar) parentView.findViewById(R.id.topNavigationBar);
        topNavigationBar.setIsVisibilityBack(false);
        topNavigationBar.setTitleText(getString(R.string.demo_reservation_session_title));
        // Created here so that queryDetails, called from onResume, has a presenter.
        demoReservationConfirmPresenter = new DemoSessionDetailsPresenterImpl(this);
        txtServices = (TextView) parentView.findViewById(R.id.txtServices);
        txtServices.setOnClickListener(onClickListener);
        return parentView;
    }


    /**
     * 获取数据详情
     */
    private void queryDetails() {
        TraceLog.i();
        demoReservationConfirmPresenter.getDemoSessionDetails();
    }

    private void loadDataToUI() {
        TraceLog.i();
        // The dialog is dismissed only while the fragment is attached to an activity.
        if (getActivity() != null) dismissLoadingDialog();
        if (bookedSessionDemo == null) {
            LogUtil.e(TAG, " loadDataToUI no data");
        } else {
            txtTime.setText(DemoDateHelper.getTimeByConfirm(getContext(), bookedSessionDemo.getDemoStartTime()));
            // The end time is the start plus 30 * 60 * 1000 = 1,800,000 ms, so a session starting
            // at 14:00 displays 14:00-14:30.
            txtTimeHours.setText(CalendarUtils.getHHmmDateFormat(bookedSessionDemo.getDemoStartTime()) + "-" + CalendarUtils.getHHmmDateFormat(bookedSessionDemo.getDemoStartTime() + (30 * 60 * 1000)));
        }

    }

    @Override
    public void onGetDemoSessionDetails(BookedSessionDemo demoList) {
        TraceLog.i();
        dismissLoadingDialog();
        if (demoList != null) {
            // Only the demo of type 1 is shown. A null response leaves the screen unchanged apart
            // from the dismissed dialog.
            bookedSessionDemo = demoList.getDemoByType(1);
            loadDataToUI();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            // Any exception from the hotline call is swallowed, so a failed call has no visible
            // effect.
            try {
                TutorUtils.callHotLine(getActivity());
            } catch (Exception e) {
            }
        }
    };


}
