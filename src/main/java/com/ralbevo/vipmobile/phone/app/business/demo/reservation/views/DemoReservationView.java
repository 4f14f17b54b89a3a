/*
 * Shows four day tabs, for today and the next three days, above a three-column grid of sessions,
 * and lets the user pick one session to carry to the confirmation screen. A tab is selected either
 * by a click or automatically for the first tab 512 ms after creation. Selecting it highlights
 * that tab, recolors the others, and asks the presenter for that day's plan between the start and
 * end of the day. The presenter answers through onGetDemoPlan, which fills the shared session
 * adapter. The adapter's listener stores the last chosen session in sessionItem, and the next
 * button needs that field set before it opens the confirmation screen.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.demo.helper.DemoDateHelper;
import com.ralbevo.vipmobile.phone.app.business.demo.reservation.presenter.DemoReservationViewPresenterImpl;
import com.ralbevo.vipmobile.phone.app.business.demo.reservation.presenter.IDemoReservationViewPresenter;
import com.ralbevo.vipmobile.phone.app.data.demo.DemoPlanData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 预定DEMO界面
 */
public class DemoReservationView extends BaseActivity implements IDemoReservationView {

    private final static String TAG = DemoReservationView.class.getSimpleName();
    private static final String LOG_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    //最后一次选择session
    private DemoPlanData.DataBean sessionItem;

    /**
     * Created lazily on the first date selection, so it is null until then; onGetDemoPlan uses it
     * without a null check and depends on a request only being made after that creation.
     */
    private DemoReservationSessionAdapter demoReservationSessionAdapter;
    private IDemoReservationViewPresenter demoReservationViewPresenter;

    private LinearLayout layTabDates;

    private TextView txtNext;
    private RecyclerView recyclerViewSession;
    private TopNavigationBar topNavigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_demo_reservation);

        // initView has to run before buildDateTabs, because the tabs are added to layTabDates,
        // which initView looks up.
        demoReservationViewPresenter = new DemoReservationViewPresenterImpl(this);

        initView();
        buildDateTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        txtNext = (TextView) findViewById(R.id.txtNext);
        layTabDates = (LinearLayout) findViewById(R.id.layTabDates);
        recyclerViewSession = (RecyclerView) findViewById(R.id.recyclerViewSession);
        topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);

        topNavigationBar.setBackOnClickListener(onBackListener);
        topNavigationBar.setTitleText(getString(R.string.txt_demo_reservation_title));
        //设定列数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewSession.setLayoutManager(gridLayoutManager);
        txtNext.setOnClickListener(onClickNextListener);
    }

    private View.OnClickListener onClickNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // sessionItem stays null until the adapter reports a choice, and switching date tabs
            // does not reset it, so the last session chosen on any day is the one sent.
            if (sessionItem != null) {

                Intent intent = new Intent(DemoReservationView.this, DemoReservationConfirmView.class);
                // Only the session's start time is passed on, under the key SESSION_TIME.
                intent.putExtra("SESSION_TIME",sessionItem.getStartTime());
                startActivity(intent);

            }else{
                DialogUtils.showConfirmDialog(DemoReservationView.this, getString(R.string.txt_demo_pls_select),null,null);
            }
        }
    };

    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void buildDateTabs() {

        List<DateEntity> dates = getDatas();

        for (int i = 0; i < dates.size(); i++) {
            // Inflated with attachToRoot false so the tab can be set up before addView; the tag
            // holds its DateEntity, which setDateSelected reads back to build the request range.
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.demo_date_textview, layTabDates, false);
            textView.setOnClickListener(onClickDateTabListener);
            textView.setText(DemoDateHelper.convertDateToStr(this, dates.get(i).timeMs));
            textView.setTag(dates.get(i));

            layTabDates.addView(textView);

            // Only the first tab is auto-selected, and this is posted to the main looper 512 ms
            // later rather than done at once.
            if (i == 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDateSelected(textView);
                    }
                }, 512);
            }
        }
    }

    private View.OnClickListener onClickDateTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, " onClickDateTabListener onClick ");
            setDateSelected((TextView) v);
        }
    };

    private void setDateSelected(TextView textView) {
        // 修改选择状态 并拉取后台数据显示
        int count = layTabDates.getChildCount();
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setSelected(true);
        for (int i = 0; i < count; i++) {
            View view = layTabDates.getChildAt(i);
            // Every other child is deselected and given the main color; the instanceof check skips
            // any child that is not a TextView.
            if (!view.equals(textView) && view instanceof TextView) {
                LogUtil.i(TAG, " change other textview ");
                TextView textViewOther = (TextView) view;
                textViewOther.setSelected(false);
                textViewOther.setTextColor(getResources().getColor(R.color.ralbevo_main_color));
            }
        }

        if (demoReservationSessionAdapter == null) {
            demoReservationSessionAdapter = new DemoReservationSessionAdapter(this);
            recyclerViewSession.setAdapter(demoReservationSessionAdapter);
        }

        DateEntity dateEntity = (DateEntity) textView.getTag();

        // The listener is set again on each selection; it records the picked item and refreshes
        // the whole grid so the new highlight shows.
        demoReservationSessionAdapter.setOnSelectedItemListener(new DemoReservationSessionAdapter.OnSelectedItemListener() {
            @Override
            public void onSelectedItemChanged(DemoPlanData.DataBean currentSessionItem) {
                DemoReservationView.this.sessionItem = currentSessionItem;

                demoReservationSessionAdapter.notifyDataSetChanged();
            }
        });

        // Every new request for a day's plan is preceded by a cancel call on the presenter.
        demoReservationViewPresenter.cancelGetDemoPlan();
        demoReservationViewPresenter.getDemoPlan(convertBeginDate(dateEntity.timeMs), convertEndDate(dateEntity.timeMs));
        showProgress();
    }

    /**
     * Keeps the calendar day in the default time zone but sets the time to 23:59:59; milliseconds
     * are not reset, so 10:15:30.250 becomes 23:59:59.250 on the same day.
     */
    private long convertEndDate(Long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LogUtil.i(TAG, " convertEndDate = " + CalendarUtils.getyyyyMdhmsstr(this, calendar.getTimeInMillis(), LOG_TIME_FORMAT));
        return calendar.getTimeInMillis();
    }

    /**
     * Same as convertEndDate but moves to midnight, e.g. 10:15:30.250 becomes 00:00:00.250; the
     * two values bound the day's request.
     */
    private long convertBeginDate(Long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        LogUtil.i(TAG, " convertBeginDate = " + CalendarUtils.getyyyyMdhmsstr(this, calendar.getTimeInMillis(), LOG_TIME_FORMAT));
        return calendar.getTimeInMillis();
    }

    /**
     * Builds four entries: now, then now plus one, two and three times ONE_DAY_MILLISECOND. The
     * clock is read again for each one, so later entries can be a few ms later, but only the day
     * part is used because the converters reset the time.
     */
    private List<DateEntity> getDatas() {
        List<DateEntity> dates = new ArrayList<>();
        DateEntity dateEntity;

        long currentTime = System.currentTimeMillis();
        dateEntity = new DateEntity();
        dateEntity.timeMs = currentTime;
        dates.add(dateEntity);

        dateEntity = new DateEntity();
        dateEntity.timeMs = System.currentTimeMillis() + CalendarUtils.ONE_DAY_MILLISECOND;
        dates.add(dateEntity);

        dateEntity = new DateEntity();
        dateEntity.timeMs = System.currentTimeMillis() + 2 * CalendarUtils.ONE_DAY_MILLISECOND;
        dates.add(dateEntity);

        dateEntity = new DateEntity();
        dateEntity.timeMs = System.currentTimeMillis() + 3 * CalendarUtils.ONE_DAY_MILLISECOND;
        dates.add(dateEntity);
        return dates;
    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    public void onGetDemoPlan(DemoPlanData demoPlanData) {

        TraceLog.i();
        dismissLoadingDialog();
        // Three outcomes: a null response clears the grid and files an issue report. A non-success
        // code only logs, so the adapter keeps whatever data it held before. Success replaces the
        // data. In every case the grid is refreshed afterwards.
        if (demoPlanData != null) {
            LogUtil.i(TAG, " onTaskSuccess set data");
            if (demoPlanData.getCode() != Entry.Status.CODE_SUCCESS) {
                TraceLog.e(TAG, " onGetDemoPlan ");
            } else {
                demoReservationSessionAdapter.setData(demoPlanData.getData());
            }
        } else {
            demoReservationSessionAdapter.setData(null);
            BugReportManager.getsInstance().reportIssue(" DemoReservationFragment onTaskSuccess,but get data is null ");
        }
        demoReservationSessionAdapter.notifyDataSetChanged();
    }

    /**
     * A tab's timestamp in milliseconds, stored as the tab view's tag; only its calendar day
     * matters once converted to a range.
     */
    public static class DateEntity {
        public long timeMs;
    }
}
