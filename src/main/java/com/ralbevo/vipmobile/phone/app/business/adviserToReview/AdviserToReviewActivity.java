/*
 * Shows a consultant's written feedback and five round score gauges for one class session. The
 * launching intent supplies a serialized feedback body holding the session number, consultant
 * name, avatar and session type, which onCreate copies into fields before initView binds the
 * layout. Each onResume asks the creator to fetch feedback for that session number. The store's
 * event then reaches loadConsultantFeedback through an EventBus subscription, which fills the
 * comment and gauges from the first feedback entry. When the session type equals KEY_MATHEMATICAL,
 * both the gauge captions and the gauge scaling switch to a separate scheme.
 */
package com.ralbevo.vipmobile.phone.app.business.adviserToReview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackBodyData;
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.RoundProgressView;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AdviserToReviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action creator built in initFlux; onResume uses it to start each feedback request.
     */
    private AdviserToReviewCreator adviserToReviewCreator;
    /**
     * Store that receives the fetched feedback; loadConsultantFeedback reads its data once the
     * load event arrives.
     */
    private AdviserToReviewStore adviserToReviewStore;
    private RoundProgressView rpv_adviser_degree_of_participation, rpv_adviser_pronounce, rpv_adviser_understanding,
            rpv_adviser_creativity, rpv_adviser_fluency;
    private TextView tv_adviser_degree_of_participation, tv_adviser_pronounce, tv_adviser_understanding,
            tv_adviser_creativity, tv_adviser_fluency, tv_adviser_teacher_name, tv_teacher_comment;
    private TextView tv_facility, tv_creativity, tv_comprehension, tv_pronunciation, tv_participation;
    /**
     * Copied from the intent extra in onCreate; sessionSn keys each fetch, and sessionTypeEn
     * selects the caption set and the gauge scaling.
     */
    private String sessionSn, consultantName, consultantImg, sessionTypeEn;

    private final String TAG = AdviserToReviewActivity.class.getSimpleName();
    private ImageView iv_title_left;
    private SimpleDraweeView sdv_adviser_teacher_icon;
    /**
     * Container for the gauges, made visible only when the feedback entry carries a score object.
     */
    private LinearLayout ll_adviser;
    private final String[] grades = new String[]{"Fair", "Good", "Great", "Excellent", "Outstanding"};

    @Override
    public ArrayList<Store> initFlux() {
        // The creator is handed to addCreator, while the store goes back to the caller in the
        // returned list; get builds a fresh creator on every call.
        adviserToReviewCreator = AdviserToReviewCreator.get(Dispatcher.get());
        ArrayList<Store> list = new ArrayList<>();
        adviserToReviewStore = new AdviserToReviewStore();
        list.add(adviserToReviewStore);
        addCreator(adviserToReviewCreator);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adviser_to_review);
        // Reading the extra and running initView share one try. If the extra is absent, the cast
        // gives null and getSessionSn throws. The catch only prints the trace, and initView is not
        // run.
        try {
            ConsultantFeedbackBodyData consultantFeedbackBodyData = (ConsultantFeedbackBodyData) getIntent().getSerializableExtra("KEY_CONSULTANT_ADVISER_REVIEW");
            sessionSn = consultantFeedbackBodyData.getSessionSn();
            consultantName = consultantFeedbackBodyData.getConsultantName();
            consultantImg = consultantFeedbackBodyData.getConsultantImg();
            sessionTypeEn = consultantFeedbackBodyData.getSessionTypeEn();
            LogUtils.d(TAG, "课程编号：" + sessionSn);
            LogUtils.d(TAG, "奥数字段：" + sessionTypeEn);
            // initView must follow the field assignments because it reads consultantName,
            // consultantImg and sessionTypeEn.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the feedback is fetched again each time, not
        // only once after onCreate.
        adviserToReviewCreator.getConsultantFeeback(sessionSn);
    }

    @Subscribe
    public void loadConsultantFeedback(AdviserToReviewStore.ConsultantFeedbackEvent consultantFeedbackEvent) {
        // Events with any other status value are ignored here.
        if ("event_load_data_init_to_ui".equals(consultantFeedbackEvent.status)) {
            ConsultantFeedbackData consultantFeedbackData = adviserToReviewStore.getConsultantFeedbackData();
            // Only the first list entry is used. A null or empty list, or a null first entry,
            // leaves the screen as initView set it.
            if (consultantFeedbackData.getData() != null && consultantFeedbackData.getData().size() > 0 && consultantFeedbackData.getData().get(0) != null) {
                ConsultantFeedbackData.Data data = consultantFeedbackData.getData().get(0);
                tv_teacher_comment.setText(data.getFeedbackMSG());
                if (data.getFeedbackScore() != null) {
                    // Each of the five score parts below is optional; a missing part leaves its
                    // gauge untouched.
                    ll_adviser.setVisibility(View.VISIBLE);
                    // ROUND BAR
                    if (data.getFeedbackScore().getParticipation() != null) {
                        ConsultantFeedbackData.Participation participation = data.getFeedbackScore().getParticipation();
                        // For math sessions the gauge maximum becomes 10 and the raw value is
                        // shifted by 5, so a value of 3 shows as 8 of 10 and a value of -5 shows
                        // as 0. Other sessions show the raw value against the gauge's own maximum.
                        if (sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)) {
                            rpv_adviser_degree_of_participation.setMax(10);
                            rpv_adviser_degree_of_participation.setRoundProgress(participation.getValue()+5);
                        } else {
                            rpv_adviser_degree_of_participation.setRoundProgress(participation.getValue());
                        }

                    }
                    // Same scaling rule as participation, applied to the pronunciation gauge.
                    if (data.getFeedbackScore().getPronunciation() != null) {
                        ConsultantFeedbackData.Pronunciation pronunciation = data.getFeedbackScore().getPronunciation();
                        if (sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)) {
                            rpv_adviser_pronounce.setMax(10);
                            rpv_adviser_pronounce.setRoundProgress(pronunciation.getValue()+5);
                        } else {
                            rpv_adviser_pronounce.setRoundProgress(pronunciation.getValue());
                        }
                    }
                    // Same scaling rule, applied to the comprehension score on the understanding
                    // gauge.
                    if (data.getFeedbackScore().getComprehension() != null) {
                        ConsultantFeedbackData.Comprehension comprehension = data.getFeedbackScore().getComprehension();
                        if (sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)) {
                            rpv_adviser_understanding.setMax(10);
                            rpv_adviser_understanding.setRoundProgress(comprehension.getValue()+5);
                        } else {
                            rpv_adviser_understanding.setRoundProgress(comprehension.getValue());
                        }
                    }
                    // Same scaling rule, applied to the creativity gauge.
                    if (data.getFeedbackScore().getCreativity() != null) {
                        ConsultantFeedbackData.Creativity creativity = data.getFeedbackScore().getCreativity();
                        if (sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)) {
                            rpv_adviser_creativity.setMax(10);
                            rpv_adviser_creativity.setRoundProgress(creativity.getValue()+5);
                        } else {
                            rpv_adviser_creativity.setRoundProgress(creativity.getValue());
                        }
                    }
                    // The facility score feeds the gauge named fluency, with the same scaling
                    // rule.
                    if (data.getFeedbackScore().getFacility() != null) {
                        ConsultantFeedbackData.Facility facility = data.getFeedbackScore().getFacility();
                        if (sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)) {
                            rpv_adviser_fluency.setMax(10);
                            rpv_adviser_fluency.setRoundProgress(facility.getValue()+5);
                        } else {
                            rpv_adviser_fluency.setRoundProgress(facility.getValue());
                        }
                    }
                }
            }
        }
    }
    /**
     * Session-type value that initView and loadConsultantFeedback compare with sessionTypeEn; a
     * match switches both the captions and the gauge scaling.
     */
    private String KEY_MATHEMATICAL = "1On1_IMO";
    private void initView() {
        // The title bar views are looked up inside the shared title layout rather than the whole
        // window.
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title_center = (TextView) rlTitle.findViewById(R.id.tv_title_center);
        tv_adviser_teacher_name = (TextView) findViewById(R.id.tv_adviser_teacher_name);
        ll_adviser = (LinearLayout) findViewById(R.id.ll_adviser);
        iv_title_left = (ImageView) rlTitle.findViewById(R.id.iv_title_left);
        sdv_adviser_teacher_icon = (SimpleDraweeView) findViewById(R.id.sdv_adviser_teacher_icon);
        tv_teacher_comment = (TextView) findViewById(R.id.tv_teacher_comment);

        rpv_adviser_degree_of_participation = (RoundProgressView) findViewById(R.id.rpv_adviser_degree_of_participation);
        tv_adviser_degree_of_participation = (TextView) findViewById(R.id.tv_adviser_degree_of_participation);
        rpv_adviser_pronounce = (RoundProgressView) findViewById(R.id.rpv_adviser_pronounce);
        tv_adviser_pronounce = (TextView) findViewById(R.id.tv_adviser_pronounce);

        rpv_adviser_understanding = (RoundProgressView) findViewById(R.id.rpv_adviser_understanding);
        tv_adviser_understanding = (TextView) findViewById(R.id.tv_adviser_understanding);
        rpv_adviser_creativity = (RoundProgressView) findViewById(R.id.rpv_adviser_creativity);

        tv_adviser_creativity = (TextView) findViewById(R.id.tv_adviser_creativity);
        rpv_adviser_fluency = (RoundProgressView) findViewById(R.id.rpv_adviser_fluency);
        tv_adviser_fluency = (TextView) findViewById(R.id.tv_adviser_fluency);

        rlTitle.setBackground(getResources().getDrawable(R.drawable.bg_gradient_ralbevo_main));
        tv_title_center.setText(getString(R.string.cap_consultant_feedback_title));
        tv_adviser_teacher_name.setText(consultantName);
        // The avatar is loaded from the consultant image value taken from the intent.
        ImageUtils.loadImageView(sdv_adviser_teacher_icon, consultantImg);
        iv_title_left.setVisibility(View.VISIBLE);
        // The back arrow is the only view wired to this activity's onClick.
        iv_title_left.setOnClickListener(this);
        iv_title_left.setVisibility(View.VISIBLE);
        //评分标签
        tv_facility = (TextView) findViewById(R.id.facility);
        tv_creativity = (TextView) findViewById(R.id.creativity);
        tv_comprehension = (TextView) findViewById(R.id.comprehension);
        tv_pronunciation = (TextView) findViewById(R.id.pronunciation);
        tv_participation = (TextView) findViewById(R.id.participation);
        // Only math sessions relabel the five score captions; other sessions keep the layout's
        // default text.
        if(sessionTypeEn != null && KEY_MATHEMATICAL.equals(sessionTypeEn)){
        // 奥数课程 所有标签改变
            tv_participation.setText(getString(R.string.cap_consultant_feedback_interest));
            tv_pronunciation.setText(getString(R.string.cap_consultant_feedback_confident));
            tv_comprehension.setText(getString(R.string.R_string_cap_consultant_feedback_understanding));
            tv_creativity.setText(getString(R.string.R_string_cap_consultant_feedback_computations));
            tv_facility.setText(getString(R.string.R_string_cap_consultant_feedback_thinking));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v == iv_title_left) {
            finish();
        }
    }
}
