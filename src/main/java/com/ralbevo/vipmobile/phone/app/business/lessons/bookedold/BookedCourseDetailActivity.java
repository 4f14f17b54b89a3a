/*
 * Shows the details of one booked lesson and lets the user share it, follow its consultant and
 * enter its classroom. onResume asks CourseDetailManager to load the session named by the
 * "sessionSn" intent extra, and the results come back through the ICourseDetailView callbacks:
 * onUpdateSessionInfo, onUpdateConsulTantInfo, updateFavourite and the error methods.
 * onUpdateSessionInfo sets up sharing, fills the views through setData, and for a non-lobby lesson
 * that passes CalendarUtils.inThreeMinutes asks TMPlusUtils whether the enter-classroom row should
 * appear. setData stores the loaded bean in sessionInfoData, which share, initLove, onClick and
 * enterSessionPage all read afterwards, so session info has to arrive before those run.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.bookedold;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.selmelia.business.databean.review.HomeWorkResponseData;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.ICourseDetailView;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.tutormeetplus.TMPlusUtils;
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.business.CourseDetailManager;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordSpeechWonderRevManager;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.AdvancedCountdownTimer;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.FisUtil;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import onekeyshare.OnekeyShare;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BookedCourseDetailActivity extends BaseActivity implements View.OnClickListener, ICourseDetailView {
    /**
     * Shared-preferences key; once it is stored as true, the share tip for session type 75 is not
     * shown again.
     */
    private final static String IS_SHOW_SHARE_TIP = "isShowShareTip";
    public final static String TAG = BookedCourseDetailActivity.class.getSimpleName();
    /**
     * Starts as the intent extra read in onCreate and is overwritten in enterSessionPage with the
     * serial of the loaded session.
     */
    private String sessionSn;
    private RelativeLayout rl_lesson_audit;
    private ImageView iv_material, iv_avatar;
    private View v_guide;
    private TextView tv_session_time, tv_level, tv_title, tv_title_en, tv_counsellor, tv_content, tv_attend_cls;
    private LinearLayout ll_no_signal;
    private ImageView iv_love;
    private int lobbySn;
    private TopNavigationBar tb_title;
    /**
     * Millisecond timestamps copied from sessionInfoData by enterSessionPage just before
     * enterSession reads them.
     */
    private long sessionBeginDateTS, sessionEndDateTS;
    private int sessionType;
    private String materialSn;
    /**
     * isLove mirrors whether the consultant is currently followed and picks the heart icon and
     * label.
     */
    private boolean isLove, isClosePrompt;
    /**
     * Millisecond offset subtracted from the device clock in checkTime; nothing in this class
     * assigns it, so it stays 0.
     */
    private long timeDifference = 0;
    /**
     * Null until the first onUpdateSessionInfo reaches setData.
     */
    private SessionInfoDataV2.DataBean sessionInfoData;
    private int counsultantSn;
    private LinearLayout lly_focus;
    private RelativeLayout relsharetip;
    private AdvancedCountdownTimer advancedCountdownTimer;
    private CourseDetailManager courseDetailManager;

    @Override
    public ArrayList<Store> initFlux() {
        // No flux stores are registered; this screen gets its data through the ICourseDetailView
        // callbacks instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_course_detail);
        sessionSn = getIntent().getStringExtra("sessionSn");
        // Has to exist before onResume, which uses it to request the session info.
        courseDetailManager = new CourseDetailManager(this);
        initView();

    }

    private void initView() {
        rl_lesson_audit = findViewById(R.id.rl_lesson_audit);
        rl_lesson_audit.setOnClickListener(this);
        // Stays hidden until checkTMPlus reports a true status.
        rl_lesson_audit.setVisibility(View.GONE);
        tb_title = findViewById(R.id.tb_title);
        iv_material = findViewById(R.id.iv_material);
        tv_session_time = findViewById(R.id.tv_session_time);
        ll_no_signal = findViewById(R.id.ll_no_signal);
        tv_level = findViewById(R.id.tv_level);
        tv_title = findViewById(R.id.tv_title);
        tv_title_en = findViewById(R.id.tv_title_en);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_counsellor = findViewById(R.id.tv_counsellor);
        tv_content = findViewById(R.id.tv_content);
        tv_attend_cls = findViewById(R.id.tv_attend_cls);
        iv_love = findViewById(R.id.iv_love);
        lly_focus = findViewById(R.id.lly_focus);
        relsharetip = findViewById(R.id.relsharetip);
        lly_focus.setOnClickListener(this);

    }

    private void canShareUi() {
        // The guide overlay is shown at most once, because the flag is committed as soon as it is
        // displayed, even if the user never taps it.
        if (!SharedPreferencesHelper.getSharedPreferences().getBoolean("isshowguide", false)) {
            v_guide = findViewById(R.id.guide);
            v_guide.setVisibility(View.VISIBLE);
            SharedPreferencesHelper.getSharedPreferencesEdit().putBoolean("isshowguide", true).commit();
            v_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v_guide.setVisibility(View.GONE);
                    // Clearing the reference lets the next back press reach the normal back
                    // behaviour.
                    v_guide = null;
                }
            });
        }
        // The share button is enabled whether or not the guide was shown.
        tb_title.setIsVisibilityShare(true);
        tb_title.setShareOnClickListener(view -> share());
    }

    private void share() {
        if (sessionInfoData != null) {
            // Type 75 uses the invite share of OxfordSpeechWonderRevManager, while every other
            // type, and a screen whose data has not loaded yet, falls back to the generic share;
            // parseInt throws on a non-numeric type serial.
            if (75 == Integer.parseInt(sessionInfoData.getSessionTypeSn())) {
                OxfordSpeechWonderRevManager.INSTANCE.showInviteFriendShare(this, sessionInfoData.getSessionBeginDateTS());
                TrackUtils.customTrack(getApplicationContext(), "已订课程-详情页", "分享按钮");

            } else
                noOxfordSpeechShare();
        } else {
            noOxfordSpeechShare();
        }

    }

    private void noOxfordSpeechShare() {
        // The share image is copied from assets into the app files directory on the first share
        // and reused after that.
        File f = new File(getFilesDir() + "/lessonshare.png");

        if (!f.exists()) {
            try {
                // If creating the file fails, the stack trace is printed and the asset copy is
                // still attempted.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FisUtil.copyAssetsFile(BookedCourseDetailActivity.this, "lessonshare.png", f);
        }

        // The shared link points to the member centre and carries the parent client serial and a
        // fixed fromwhere value.
        String exteinfo = AppConfigUtils.getConfig().getMemberCenter()
                + "?ClientSn=" + UserInfoTool.getAccountInfo().getParentClientSn()
                + "&fromwhere=" + "wblQ7VLPAt";

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(f.getAbsolutePath());

        oks.setTitle(getString(R.string.lesson_share_title));
        oks.setText(getString(R.string.lesson_share_content));
        oks.setUrl(exteinfo);
        // Only a completed share is tracked; errors and cancels are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TrackUtils.customTrack(getApplicationContext(), "课程详情", "课程分享");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(BookedCourseDetailActivity.this);
    }

    @Override
    public void onBackPressed() {
        // With the guide overlay open, the first back press only dismisses it and the second one
        // leaves the screen.
        if (v_guide != null) {
            v_guide.setVisibility(View.GONE);
            v_guide = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so each return to this screen reruns onUpdateSessionInfo and
        // refreshes the views.
        courseDetailManager.getSessionInfo(sessionSn);
    }

    private void setData(SessionInfoDataV2.DataBean sessionObj) {
        sessionInfoData = sessionObj;
        // An empty consultant serial becomes 0 instead of making parseInt throw.
        counsultantSn = TextUtils.isEmpty(sessionObj.getConsultantSn()) ? 0 : Integer.parseInt(sessionObj.getConsultantSn());
        tb_title.setTitleText(getString(R.string.cap_subscribe_detail_title));
        ImageUtils.loadImageView(iv_material, sessionObj.getMaterialImg());
        String time = LessonUtils.getMMddHHmmstr(this, sessionObj.getSessionBeginDateTS(), sessionObj.getSessionEndDateTS());
        tv_session_time.setText(time);
        boolean isNoShowLevel = false;
        // Oxford, math and Oxford speech lessons hide the level line, but its text is still set.
        if (SessionUtils.isOxfordType(Integer.parseInt(sessionObj.getSessionTypeSn())) || SessionUtils.isMathCourse(Integer.parseInt(sessionObj.getSessionTypeSn()))
                || LessonUtils.isOxfordSpeech(Integer.parseInt(sessionObj.getSessionTypeSn()))) {
            isNoShowLevel = true;
        }
        tv_level.setVisibility(isNoShowLevel ? View.GONE : View.VISIBLE);
        tv_level.setText("Level " + sessionObj.getSessionMinLevel() + " - " + sessionObj.getSessionMaxLevel());
        // An empty local title shows a placeholder string in the tip colour instead of the title
        // colour.
        tv_title.setText(TextUtils.isEmpty(sessionObj.getSessionTitleLocal()) ? getResources().getString(R.string.cap_home_lessons_no_them) : sessionObj.getSessionTitleLocal());
        tv_title.setTextColor(TextUtils.isEmpty(sessionObj.getSessionTitleLocal()) ? getResources().getColor(R.color.txt_login_tip_color) : getResources().getColor(R.color.booked_lesson_title_color));
        tv_title_en.setText(sessionObj.getSessionTitleEN());
        tv_title_en.setVisibility(!TextUtils.isEmpty(sessionObj.getSessionTitleEN()) ? View.VISIBLE : View.GONE);
        ImageUtils.loadImageView(iv_avatar, sessionObj.getConsultantImg());

        tv_content.setText(sessionObj.getSessionIntroductionLocal());


    }

    private void initLove(String consultantName) {
        // Reads sessionInfoData, so the consultant callback relies on setData having already run
        // for the session.
        boolean isShow = isShowGuanzhu(Integer.parseInt(sessionInfoData.getSessionTypeSn()));
        if (!isShow) {
            lly_focus.setVisibility(View.GONE);
        } else {
            // The follow button is shown only for an allowed session type that has a non-empty
            // consultant name.
            lly_focus.setVisibility(!TextUtils.isEmpty(consultantName) ? View.VISIBLE : View.GONE);
            // A followConsultant value of "0" means not followed and any other number means
            // followed; parseInt throws on a non-numeric value.
            isLove = (Integer.parseInt(sessionInfoData.getFollowConsultant()) != 0);
            iv_love.setImageResource(isLove ? R.drawable.tutor_details_press : R.drawable.tutor_details_normal);
            tv_attend_cls.setText(isLove ? R.string.cap_course_detail_guanzhu_lbl : R.string.cap_course_detail_unguanzhu_lbl);
        }
    }

    // Session types whose consultant can be followed
    private boolean isShowGuanzhu(int sessionType) {

        return sessionType == SessionTypeData.TYPE_SPECIAL_SESSION ||
                sessionType == SessionTypeData.TYPE_QUICK_SESSION_10MIN ||
                sessionType == SessionTypeData.TYPE_QUICK_SESSION_20MIN ||
                sessionType == SessionTypeData.TYPE_OXFORD_LOBBY ||
                sessionType == SessionTypeData.TYPE_QUICK_SESSION_25MIN ||
                sessionType == SessionTypeData.TYPE_GOOGLE_GLASS_SESSION;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_focus:
                // Unfollowing asks for confirmation and sends 0, while following sends 1 at once;
                // either result comes back through updateFavourite.
                if (isLove) {
                    OxfordDialogUtils.showCommonDialog(this, getString(R.string.cap_dailog_title),
                            getString(R.string.cap_favorite_content), getString(R.string.msg_ok), getString(R.string.msg_cancel), true,
                            () -> courseDetailManager.getICourseDetailPresenter().requestFavoriteConsultant(sessionInfoData.getConsultantSn(), 0));
                } else {
                    courseDetailManager.getICourseDetailPresenter().requestFavoriteConsultant(sessionInfoData.getConsultantSn(), 1);
                }

                break;
            case R.id.rl_lesson_audit:
                long startTime = sessionInfoData.getSessionBeginDateTS();
                // A tap does nothing unless CalendarUtils.inThreeMinutes accepts the begin time,
                // the same check that decides in onUpdateSessionInfo whether the row can appear.
                if (CalendarUtils.inThreeMinutes(startTime)) {
                    enterSessionPage();
                }
                break;

        }

    }

    /**
     * Created on the first entry into the classroom and reused for later entries.
     */
    private SessionRoomControl sessionRoomControl;

    private void enterSessionPage() {
        if (sessionRoomControl == null) {
            sessionRoomControl = new SessionRoomControl(this);
        }

        // Copies the loaded session into the fields that enterSession reads, so the room is
        // entered with the latest loaded values.
        sessionType = Integer.parseInt(sessionInfoData.getSessionTypeSn());
        sessionSn = sessionInfoData.getSessionSn();
        materialSn = String.valueOf(sessionInfoData.getMaterialSn());
        sessionBeginDateTS = sessionInfoData.getSessionBeginDateTS();
        sessionEndDateTS = sessionInfoData.getSessionEndDateTS();

        AppSetting as = AppSetting.getInstance(this);
        // When the headset prompt setting is on and the session is not a lobby, the prompt path is
        // taken; that path also shows progress and enters the session, and can additionally turn
        // the setting off.
        if (as.isShowHeadsetPrompt() && !(SessionUtils.isLobbySession(sessionType))) {
            showHeadsetPrompt();
            return;
        } else {
            showProgress();
            enterSession();
        }
    }

    private void showHeadsetPrompt() {
        showProgress();
        enterSession();
        // The stored setting is cleared and saved only when isClosePrompt is true.
        if (isClosePrompt) {
            AppSetting.getInstance(this).setShowHeadsetPrompt(false);
            AppSetting.getInstance(this).saveData();
        }
    }

    private void enterSession() {
        TrackUtils.customTrack(getApplicationContext(), "课程详情", "进入教室");
        // The begin time goes to checkTime in seconds, and to the room in milliseconds.
        sessionRoomControl.enterSessionRoom(sessionSn, String.valueOf(materialSn),
                checkTime(sessionBeginDateTS / 1000),
                sessionBeginDateTS);
    }

    /**
     * @param sessionBeginDateTS session begin time in seconds
     * @return true if the begin time is 0 or not yet reached
     */
    private boolean checkTime(long sessionBeginDateTS) {
        if (sessionBeginDateTS != 0) {
            Date d = new Date();
            // For example, a clock of 1,700,000,100,000 ms with an offset of 0 gives 1,700,000,100
            // s; a begin time of 1,700,000,200 s is still ahead, so the method returns true.
            long l = (d.getTime() - timeDifference) / 1000;
            return (l < sessionBeginDateTS) ? true : false;
        } else {
            return true;
        }
    }

    private void checkTMPlus() {
        TraceLog.i();
        // The begin time is sent as a string of seconds, and the callback shows or hides the
        // enter-classroom row.
        TMPlusUtils.getTmPlusSessionClass(sessionSn,
                String.valueOf(sessionInfoData.getSessionBeginDateTS() / 1000),
                new TMPlusUtils.OnTMPlusListener() {
                    @Override
                    public void onTMPlusSessionStatus(boolean status) {
                        TraceLog.i("status = %s ", String.valueOf(status));
                        rl_lesson_audit.setVisibility(status ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private boolean isShowShareTip() {
        // Returns true until the key has been stored once.
        return !SharedPreferencesHelper.getSharedPreferences().getBoolean(IS_SHOW_SHARE_TIP, false);
    }

    private void showShareTip() {
        relsharetip.setVisibility(View.VISIBLE);
        // Runs for 3000 ms with 1000 ms ticks; the tip hides when the timer finishes.
        advancedCountdownTimer = new AdvancedCountdownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
            }

            @Override
            public void onFinish() {
                relsharetip.setVisibility(View.GONE);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
                animatorSet.playTogether(animator);
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.start();
            }

        };
        advancedCountdownTimer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running timer so onFinish does not touch views after the activity is
        // destroyed.
        if (advancedCountdownTimer != null) {
            advancedCountdownTimer.cancel();
        }
    }

    @Override
    public void onUpdateSessionInfo(@Nullable SessionInfoDataV2.DataBean sessionObj) {
        ll_no_signal.setVisibility(View.GONE);
        // Type 75 always gets the share button, plus a one-time tip; for other types sharing
        // depends on the lobby check below.
        if (75 == Integer.parseInt(sessionObj.getSessionTypeSn())) {
            tb_title.setIsVisibilityShare(true);
            tb_title.setShareOnClickListener(view -> share());
            if (isShowShareTip()) {
                // The flag is committed before the tip is shown, so the tip appears only once even
                // if the screen is left early.
                SharedPreferencesHelper.getSharedPreferencesEdit().putBoolean(IS_SHOW_SHARE_TIP, true).commit();
                showShareTip();
            }
        } else {
            // For other types, sharing is offered only for a lobby session (lobbySn greater than
            // 0) when the member-centre switch is the string "1".
            lobbySn = TextUtils.isEmpty(sessionObj.getLobbySn()) ? 0 : Integer.parseInt(sessionObj.getLobbySn());
            if (lobbySn > 0 && "1".equals(AppConfigUtils.getConfig().getMemberCenterEnable())) {
                canShareUi();
            }
        }
        // Has to run before the next line, which reads sessionInfoData set here.
        setData(sessionObj);
        // True only when the session is not a lobby and is within the three-minute window; for
        // example, a lobby session always gives false, so TMPlusUtils is not asked.
        boolean isShow = SessionUtils.isLobbySession(Integer.parseInt(sessionInfoData.getSessionTypeSn())) || !CalendarUtils.inThreeMinutes(sessionInfoData.getSessionBeginDateTS()) ? false : true;
        if (isShow) {
            checkTMPlus();
        }
    }

    @Override
    public void onUpdateConsulTantInfo(@Nullable ConsultantInfoData.DataBean consultantInfoData) {
        tv_counsellor.setText(consultantInfoData.getConsultantName());
        // The name is passed on so an empty name hides the follow button.
        initLove(consultantInfoData.getConsultantName());
    }


    @Override
    public void onJumpToHomeWork(@Nullable HomeworkData.DataBean homeworkData) {

    }

    @Override
    public void onError(@NotNull Entry.Status status) {
        showErrorCode(status);
    }

    @Override
    public void updateFavourite(boolean isSuccess, @Nullable String message) {
        if (isSuccess) {
            // The state flips only on success; on failure the icon and label are redrawn with the
            // unchanged state, and a dialog offers the consultant list page.
            isLove = !isLove;
        }
        iv_love.setImageResource(isLove ? R.drawable.tutor_details_press : R.drawable.tutor_details_normal);

        tv_attend_cls.setText(isLove ? getString(R.string.cap_course_detail_guanzhu_lbl) : getString(R.string.cap_course_detail_unguanzhu_lbl));
        if (!isSuccess) {
            OxfordDialogUtils.showCommonDialog(this, getString(R.string.cap_dailog_title),
                    getString(R.string.cap_favorite_failed_msg),
                    getString(R.string.cap_look_consult_list_btn_lbl),
                    getString(R.string.msg_cancel), true, () -> {
                        // A null config gives an empty URL instead of throwing.
                        WebViewData webViewData = WebViewData.build(AppConfigUtils.getConfig() == null ? "" : AppConfigUtils.getConfig().getFocusConsulant(),
                                getString(R.string.cap_focus_consulant), true);
                        ActivityJumpProxy.showWebViewActivity(BookedCourseDetailActivity.this, webViewData);
                    });
        }
    }

    @Override
    public void checkNewHomeWork(@NotNull HomeWorkResponseData.HomeWorkData useHomeWorkData) {

    }

    @Override
    public void updateFavouriteError(@NotNull Entry.Status status) {
        showErrorCode(status);
    }
}
