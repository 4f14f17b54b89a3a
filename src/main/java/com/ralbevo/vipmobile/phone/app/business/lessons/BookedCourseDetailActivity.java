/*
 * Shows the details of one booked session and lets the user enter its classroom. onCreate reads a
 * session serial, a counsellor name, an audit flag and a serialized course record from the Intent.
 * Every onResume asks LessonsCreator for the session info, and the EventBus handler either fills
 * the views from the first entry held by lessonsStore or shows the no-signal panel on a network
 * error. Tapping the audit row passes the Intent record to enterSessionPage, which copies it into
 * fields that enterSession and checkTime then read.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.LessonsStore;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.setting.TutorMobileUtils;
import com.ralbevo.vipmobile.phone.app.data.BookedCoursDataConverted;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * 已订课程详情界面
 */
public class BookedCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = BookedCourseDetailActivity.class.getSimpleName();

    private LessonsCreator lessonsCreator;
    private TopNavigationBar tb_title;
    private ImageView iv_material;
    private TextView tv_session_time;
    private TextView tv_level;
    private TextView tv_title;
    private TextView tv_title_en;
    private ImageView iv_avatar;
    private TextView tv_counsellor;
    private TextView tv_content;
    private LessonsStore lessonsStore;
    private LinearLayout ll_no_signal;
    /**
     * Starts as the Intent's serial used for the info request; enterSessionPage overwrites it with
     * the record's serial before the room is entered.
     */
    private String sessionSn;
    private String consultantName;
    private RelativeLayout rl_lesson_audit;
    /**
     * sessionType through sessionEndDateTS hold a copy of the Intent record taken in
     * enterSessionPage; enterSession reads them, so they only hold meaningful values after that
     * copy.
     */
    private int sessionType;
    private boolean isClosePrompt;
    private AlertDialog dialog;
    private long sessionBeginDateTS;
    private long sessionEndDateTS;
    private String materialSn;
    private SessionRoomControl sessionRoomControl;
    /**
     * Subtracted from the device clock in checkTime; while it is 0 the local time is used as is.
     */
    private long timeDifference = 0;
    private boolean tv_status;//true:可进教室   false:不可进教室
    private BookedCoursDataConverted.Data data;

    /**
     * Creates this screen's creator and registers it with the base class, then returns
     * lessonsStore as the only store; this is the same instance the event handler later queries.
     */
    @Override
    public ArrayList<Store> initFlux() {
        lessonsCreator = LessonsCreator.get(Dispatcher.get());
        addCreator(lessonsCreator);
        ArrayList<Store> strings = new ArrayList<>();
        lessonsStore = new LessonsStore();
        strings.add(lessonsStore);
        return strings;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_course_detail);
        // Missing extras give null strings, false for tv_status and a null data record; a null
        // record makes a tap on the audit row do nothing.
        sessionSn = getIntent().getStringExtra("sessionSn");
        consultantName = getIntent().getStringExtra("consultantName");
        tv_status = getIntent().getBooleanExtra("tv_status", false);//是否显示审核模块已经进教室
        data = (BookedCoursDataConverted.Data) getIntent().getSerializableExtra("key_data");
        initView();
    }

    private void initView() {
        rl_lesson_audit = (RelativeLayout) findViewById(R.id.rl_lesson_audit);
        rl_lesson_audit.setOnClickListener(this);
        // The audit row is shown only when the caller passed tv_status as true; otherwise it is
        // GONE and cannot be tapped.
        if (tv_status) {
            rl_lesson_audit.setVisibility(View.VISIBLE);
        } else {
            rl_lesson_audit.setVisibility(View.GONE);

        }
        tb_title = (TopNavigationBar) findViewById(R.id.tb_title);
        iv_material = (ImageView) findViewById(R.id.iv_material);
        tv_session_time = (TextView) findViewById(R.id.tv_session_time);
        ll_no_signal = (LinearLayout) findViewById(R.id.ll_no_signal);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_en = (TextView) findViewById(R.id.tv_title_en);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_counsellor = (TextView) findViewById(R.id.tv_counsellor);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen refetches and
        // redraws the session info; the creator dispatches a loading action before the request.
        lessonsCreator.getSessionInfoOnDetail(sessionSn);
    }

    @Subscribe
    public void bookedCourseDetailAction(LessonsStore.LessonsChangeEvent event) {
        // Any non-null event dismisses the loading dialog. The detail status draws only when the
        // store holds a non-empty list whose first item is non-null; otherwise the views keep
        // their current content. The network-error status shows the no-signal panel, and a later
        // successful draw hides it again.
        if (event != null) {
            dismissLoadingDialog();
            if (LessonsStore.LessonsChangeEvent.BOOKED_COURSE_DETAIL_EVENT_STATUS.equals(event.status)) {
                if (lessonsStore.getSessionInfoData() != null &&
                        lessonsStore.getSessionInfoData().getData() != null &&
                        !lessonsStore.getSessionInfoData().getData().isEmpty() &&
                        lessonsStore.getSessionInfoData().getData().get(0) != null) {

                    ll_no_signal.setVisibility(View.GONE);
                    SessionInfoData.DataBean dataBean = lessonsStore.getSessionInfoData().getData().get(0);
                    setData(dataBean);
                }
            } else if (LessonsStore.LessonsChangeEvent.BOOKED_DETAIL_NET_ERR_EVENT_STATUS.equals(event.status)) {
                ll_no_signal.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setData(SessionInfoData.DataBean dataBean) {
        // Brand type 101 gets the fixed detail title and 100 gets the session's local title; any
        // other value leaves the bar's title as it was.
        if (TutorUtils.getBrandIdType(this)==101) {
            tb_title.setTitleText(getString(R.string.cap_subscribe_detail_title));
        } else if (TutorUtils.getBrandIdType(this)==100) {
            tb_title.setTitleText(dataBean.getSessionTitleLocal());

        }
        ImageUtils.loadImageView(iv_material, dataBean.getMaterialImg());
        tv_session_time.setText(String.format(getString(R.string.cap_subscribe_class_time),
                CalendarUtils.getHHmmDateFormat(dataBean.getSessionBeginDateTS()),
                CalendarUtils.getHHmmDateFormat(dataBean.getSessionEndDateTS())));
        // For example, a minimum level of 3 and a maximum of 5 give "Level 3 - 5".
        tv_level.setText("Level " + dataBean.getSessionMinLevel() + " - " + dataBean.getSessionMaxLevel());
        tv_title.setText(dataBean.getSessionTitleLocal());
        tv_title_en.setText(dataBean.getSessionTitleEN());
        ImageUtils.loadImageView(iv_avatar, dataBean.getConsultantImg());
        // The counsellor name comes from the Intent, not from the fetched session info.
        tv_counsellor.setText(consultantName);
        tv_content.setText(dataBean.getSessionIntroductionLocal());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lesson_audit:
                if (data != null) {
                    // The room is entered only when CalendarUtils.inThreeMinutes accepts the
                    // record's start time; otherwise the tap is ignored with no feedback.
                    long startTime = data.getStartTime();
                    boolean b = CalendarUtils.inThreeMinutes(startTime);
                    if (b) {
                        enterSessionPage(data);
                    }
                }
                break;
        }
    }
    private void enterSessionPage(BookedCoursDataConverted.Data data) {
        // The room controller is created on the first entry and reused for later taps.
        if (sessionRoomControl==null){
            sessionRoomControl = new SessionRoomControl(this);
        }
        sessionType =  data.getSessionType();
        sessionSn = data.getSessionSn();
        materialSn = String.valueOf(data.getMaterialSn());
        sessionBeginDateTS = data.getStartTime();
        sessionEndDateTS = data.getSessionEndTime();
        // Both branches end in showProgress and then enterSession; the headset-prompt path is
        // taken only when the setting is on and the session type is not a lobby class.
        if (AppSetting.getInstance(this).isShowHeadsetPrompt() && !TutorMobileUtils.isLobbyClassSessionType(sessionType)){
            showHeadsetPrompt();
        }else{
            showProgress();
            enterSession();
        }

    }
    private void showHeadsetPrompt() {
        showProgress();
        enterSession();
        // When the flag is set, the setting is cleared and saveData is called to store the change,
        // so later entries take the plain branch.
        if (isClosePrompt){
            AppSetting.getInstance(this).setShowHeadsetPrompt(false);
            AppSetting.getInstance(this).saveData();
        }
    }
    private void enterSession() {
        // The begin time is divided by 1000 because checkTime compares in seconds; the room takes it
        // in milliseconds.
        sessionRoomControl.enterSessionRoom(sessionSn,String.valueOf(materialSn),checkTime(sessionBeginDateTS /1000), sessionBeginDateTS);
    }
    // 课程尚未开始(或未设置开始时间)时返回 true
    private boolean checkTime(long timestamp){
        // Returns true (not started) when the timestamp is 0 or when the adjusted clock in whole
        // seconds is still below it. Example: a timestamp of 120 with now at 119,999 ms gives 119
        // < 120, so true; now at 120,500 ms gives 120 ≥ 120, so false. Integer division truncates,
        // so the result switches exactly at the start second.
        boolean notStarted = true;
        if(timestamp!= 0){
            Date now = new Date();
            if(((now.getTime() - timeDifference)/1000)>= timestamp){
                notStarted = false;
            }
        }
        return notStarted;
    }
}
