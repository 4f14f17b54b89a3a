/*
 * Holds the state of the course detail screen as a flux-style store. onAction receives actions by
 * type string, copies their payloads into fields, and publishes a change by assigning the
 * inherited event field and then calling emitEventChange, so listeners read the event through
 * getStoreChangeEvent. Session and consultant payloads are merged into one CourseDetailsViewData
 * that the UI reads. Five of the actions each set a flag in DataState, and after each of them
 * loadedData checks whether all five have arrived before announcing that everything is loaded. The
 * time checks compare session timestamps against the server time delivered by the time action.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData;
import com.ralbevo.vipmobile.phone.app.data.CourseDetailsViewData;
import com.ralbevo.vipmobile.phone.app.data.EvaluationFeedbackData;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.data.JuniorData;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.data.center.FavoriteConsultantData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 课程详情Store
 *
 */

public class CourseDetailStore extends Store {
    /**
     * These values are written into CourseDetailsViewData by setCompleteStatus: 1 when isEvalution
     * finds a rating, 0 otherwise.
     */
    public static final int COMPLETE_STATUS_FINISHED = 1;
    public static final int COMPLETE_STATUS_NOT_FILLED = 0;
    private static final String TAG = CourseDetailStore.class.getSimpleName();
    /**
     * Holds the last favorite-consultant result from the attend action; a null payload leaves the
     * previous value in place.
     */
    public FavoriteConsultantData.Data favoriteData;
    private SessionInfoData.DataBean sessionInfoData;
    private CourseDetailsViewData courseDetailsViewData;
    /**
     * Tracks which of the five required loads have arrived. Its flags are never reset, so once all
     * are set, every later flagged action emits the all-loaded events again.
     */
    private DataState dataState;
    private ConsultantFeedbackData consultantFeedbackData;
    private TimeData timeData;
    private GetActivityData getActivityData;
    private EvaluationFeedbackData.DataBean evaluationFeedbackData;
    private JuniorData.DataBean juniorData;

    public CourseDetailStore() {
        dataState = new DataState();
    }

    public GetActivityData getData() {
        return getActivityData;
    }

    public JuniorData.DataBean getJuniorData() {
        return juniorData;
    }

    @Override
    public void onAction(Action action) {
        // Each case that publishes assigns event before calling emitEventChange, because listeners
        // pull the event through getStoreChangeEvent rather than receiving it as an argument.
        switch (action.getType()) {
            case "action_class_details_init_data":
                LogUtils.i(TAG, " ACTION_CLASS_DETAILS_INIT_DATA get session info");
                event = new CourseDetailStoreChangeEvent(CourseDetailStoreChangeEvent.EVENT_SESSION_INFO_TO_UI);
                sessionInfoData = (SessionInfoData.DataBean) action.getData();
                // The session fields are copied into courseDetailsViewData before the emit, so
                // listeners that read getCourseDetailsViewData on this event already see them.
                sessionDataToEntity(sessionInfoData);
                emitEventChange();
                // The flag is set after the session event is emitted, so any all-loaded events
                // come after it.
                dataState.isLoadSession = true;
                loadedData();
                break;

            case "action_consultant_info_init_data":
                LogUtils.i(TAG, " ACTION_CLASS_DETAILS_INIT_DATA get consultant info ");
                event = new CourseDetailStoreChangeEvent(CourseDetailStoreChangeEvent.EVENT_CONSULTANT_INFO_TO_UI);
                // Only the first consultant in the list is used; an empty or null list leaves the
                // consultant fields unchanged but still counts as loaded.
                consultantInfoToEntity((ConsultantInfoData) action.getData());
                emitEventChange();
                dataState.isLoadConsultant = true;
                loadedData();
                break;

            case "action_course_get_time_data":
                LogUtils.i(TAG, " ACTION_COURSE_GET_TIME_DATA get time info ");
                // With no payload, the store falls back to a new TimeData whose now comes from
                // CalendarUtils.getNowTime. Later time checks still find a now value, and the load
                // still counts.
                if (action.getData() != null) {
                    timeData = (TimeData) action.getData();
                } else {
                    timeData = new TimeData();
                    TimeData.Data timeData = new TimeData.Data();
                    timeData.setNow(CalendarUtils.getNowTime());
                    this.timeData.setData(timeData);
                }
                dataState.isGetTime = true;
                loadedData();
                break;

            case "action_course_info_init_data":
                LogUtils.i(TAG, " ACTION_COURSE_INF_INIT_DATA init data info ");
                // This payload replaces the whole view object, including fields merged from the
                // session and consultant actions. It sets no DataState flag, so it cannot complete
                // the load.
                courseDetailsViewData = (CourseDetailsViewData) action.getData();
                event = new CourseDetailStoreChangeEvent(CourseDetailStoreChangeEvent.EVENT_DATA_INIT_TO_UI);
                emitEventChange();
                break;

            case "action_consultant_feeback":
                LogUtils.i(TAG, " ACTION_CONSULTANT_FEEBACK get video list ");
                // The payload is stored as given, possibly null; isShowConsultReview treats a null
                // or empty list as nothing to show.
                consultantFeedbackData = (ConsultantFeedbackData) action.getData();
                dataState.isLoadAdviserReview = true;
                loadedData();
                break;
            case "action_evaluation_after_get_rating":
                LogUtils.i(TAG, " onAction ACTION_EVALUATION_AFTER_GET_RATING get raing  ");
                // A null payload keeps any earlier rating but still marks this load as done, so a
                // missing rating does not block the all-loaded events.
                if (action.getData() != null) {
                    evaluationFeedbackData = (EvaluationFeedbackData.DataBean) action.getData();
                }
                dataState.isLoadEaluation = true;
                // courseDetailsViewData must already exist here, because setCompleteStatus writes
                // into it without a null check.
                setCompleteStatus();
                loadedData();
                break;

            case "action_sp_activity":
                // Payloads of any other type are ignored, and nothing is emitted.
                if (action.getData() instanceof GetActivityData) {
                    LogUtils.d(TAG, " onAction ACTION_SP_ACTIVITY");
                    getActivityData = (GetActivityData) action.getData();
                    // Uses YearReviewStoreChangeEvent, so these statuses stay apart from the
                    // course detail events.
                    event = new YearReviewStoreChangeEvent(YearReviewStoreChangeEvent.EVENT_YEAR_REVIEW);
                    emitEventChange();
                }
                break;

            case "action_center_junior_sp":
                juniorData = (JuniorData.DataBean) action.getData();
                event = new YearReviewStoreChangeEvent(YearReviewStoreChangeEvent.JUNIOR_INFO_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_course_get_counltant_attend_data":
                // A null payload (an empty or failed response from
                // FavoriteConsultantBusinessUtils) keeps the old favoriteData, but the event is
                // still emitted so the UI can react.
                if (action.getData() != null) {
                    favoriteData = (FavoriteConsultantData.Data) action.getData();
                }
                event = new CourseDetailStoreChangeEvent(CourseDetailStoreChangeEvent.EVENT_ATTEND_COULSTANT);
                emitEventChange();
                break;
            default:
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    /**
     * Creates an empty object on first access so callers never receive null; later session and
     * consultant actions fill this same instance.
     */
    public CourseDetailsViewData getCourseDetailsViewData() {
        if (null == courseDetailsViewData) {
            courseDetailsViewData = new CourseDetailsViewData();
        }
        return courseDetailsViewData;
    }

    /**
     * Uses the same lazy creation; a later session action replaces the empty bean.
     */
    public SessionInfoData.DataBean getSessionInfo() {
        if (null == sessionInfoData) {
            sessionInfoData = new SessionInfoData.DataBean();
        }
        return sessionInfoData;
    }

    /**
     * Runs after every flagged action. Once all flags are set it emits two events back to back,
     * EVENT_ALL_DATA_LOADED and then the generic "event_ui_success", reusing the event field for
     * each.
     */
    private void loadedData() {
        if (dataState.isAllLoaded()) {
            LogUtils.i(TAG, " loadedData ");

            event = new CourseDetailStoreChangeEvent(CourseDetailStoreChangeEvent.EVENT_ALL_DATA_LOADED);
            emitEventChange();

            event = new BaseStoreChangeEvent("event_ui_success");
            emitEventChange();
        }
    }

    public boolean checkPreviewMaterialTime() {
        return true;
    }

    /**
     * Shows the consultant review only for a non-lobby session that the user attended (attend
     * equals "1"), and only when the feedback list holds at least one entry; the second check
     * overrides the first. Both sessionInfoData and courseDetailsViewData must be set.
     */
    public boolean isShowConsultReview() {
        boolean isShowFeeBack = false;

        if (!SessionUtils.isLobbySession(sessionInfoData.getSessionType()) && "1".equals(courseDetailsViewData.getAttend())) {
            isShowFeeBack = true;
        }

        if (consultantFeedbackData == null || consultantFeedbackData.getData() == null
                || consultantFeedbackData.getData().size() == 0) {
            isShowFeeBack = false;
        }

        return isShowFeeBack;
    }

    public boolean isLoadedData() {
        return dataState.isAllLoaded();
    }

    /**
     * Evaluation becomes due at 10:00:00 local time on the day after the session ends: a session
     * ending at 21:30 is due from 10:00 the next morning. An end time of 0 counts as already due.
     */
    public boolean isDueEvalution() {
        long endTime = courseDetailsViewData.getSessionEndDateTS();// 课程结束时间
        if (endTime == 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        GregorianCalendar gre = new GregorianCalendar();
        // Adding one to the day of month relies on the lenient calendar to roll over, so an end on
        // the last day of a month gives the first day of the next month.
        gre.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH) + 1, 10,
                0, 0);

        LogUtils.i(TAG, "isDueEvalution current end = " + courseDetailsViewData.getSessionEndDateTS(), " data = ",
                calendar.getTime().toLocaleString());
        LogUtils.i(TAG, "isDueEvalution due time current end = " + gre.getTimeInMillis(), "date = ",
                gre.getTime().toLocaleString());

        // timeDifference is the local clock minus the stored server time. Subtracting it from a
        // fresh local reading gives back about the stored server now, so the comparison uses
        // server time. timeData must be set.
        long timeDifference = System.currentTimeMillis() - timeData.getData().getNow();
        Date date11 = new Date();
        if ((date11.getTime() - timeDifference) < gre.getTimeInMillis()) {
            LogUtils.i(TAG, "isDueEvalution current end = " + gre.getTimeInMillis(), "date = ",
                    gre.getTime().toLocaleString());
            return false;
        }
        return true;
    }

    /**
     * Returns true when a rating bean exists and at least one of difficulty, connection or skill
     * is non-null; if all three are null, the evaluation counts as not filled.
     */
    public boolean isEvalution() {// 是否填写评价
        if (evaluationFeedbackData != null && !(evaluationFeedbackData.getDifficulty() == null
                && evaluationFeedbackData.getConnection() == null && evaluationFeedbackData.getSkill() == null)) {
            LogUtils.i(TAG, " isDueEvalution evaluation has data ");
            return true;
        }
        return false;
    }

    /**
     * 设置课程状态:是否已填写评价
     */
    private void setCompleteStatus() {
        courseDetailsViewData.setCompleteStatus(isEvalution() ? COMPLETE_STATUS_FINISHED : COMPLETE_STATUS_NOT_FILLED);
    }

    /**
     * Returns true once server time has reached the session end; returns false when timeData is
     * missing or the end timestamp is 0.
     */
    public boolean checkTimeIsEnd() {
        if (timeData != null) {
            long time = courseDetailsViewData.getSessionEndDateTS();// 课程结束时间
            long timeDifference = System.currentTimeMillis() - timeData.getData().getNow();
            if (time != 0) {

                Date date11 = new Date();
                if ((date11.getTime() - timeDifference) >= time) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same rule as checkTimeIsEnd to the session begin timestamp.
     */
    public boolean checkTimeIsStart() {
        if (timeData != null) {
            long time = courseDetailsViewData.getSessionBeginDateTS();// 课程开始时间
            long timeDifference = System.currentTimeMillis() - timeData.getData().getNow();
            if (time != 0) {

                Date date11 = new Date();
                if ((date11.getTime() - timeDifference) >= time) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike the two checks above, this divides the server time by 1000, so time is compared in
     * seconds. It returns true while server time is still before time: with a server now of 5,000
     * ms, time 6 gives true and time 5 gives false. It also returns true for a time of 0 or when
     * no time data exists.
     */
    public boolean checkTime(long time) {
        if (time == 0 || timeData == null) {
            return true;
        }

        long timeDifference = System.currentTimeMillis() - timeData.getData().getNow();
        Date date11 = new Date();
        if (((date11.getTime() - timeDifference) / 1000) < time) {
            return true;
        }

        return false;
    }

    /**
     * Copies the session bean field by field into the view object, creating it if no earlier
     * action did; materialSn is turned into a String through String.valueOf.
     */
    private void sessionDataToEntity(SessionInfoData.DataBean info) {
        if (null == courseDetailsViewData) {
            courseDetailsViewData = new CourseDetailsViewData();
        }
        courseDetailsViewData.setSessionMinLevel(info.getSessionMinLevel());
        courseDetailsViewData.setSessionMaxLevel(info.getSessionMaxLevel());
        courseDetailsViewData.setAttend(info.getAttend());
        courseDetailsViewData.setSessionBeginDateTS(info.getSessionBeginDateTS());
        courseDetailsViewData.setSessionTitleEN(info.getSessionTitleEN());
        courseDetailsViewData.setSessionTypeLocal(info.getSessionTypeLocal());
        courseDetailsViewData.setSessionEndDateTS(info.getSessionEndDateTS());
        courseDetailsViewData.setMaterialSn(String.valueOf(info.getMaterialSn()));
        courseDetailsViewData.setSessionTitleLocal(info.getSessionTitleLocal());
        courseDetailsViewData.setMaterialImg(info.getMaterialImg());
        courseDetailsViewData.setSessionTypeEn(info.getSessionTypeEN());
        courseDetailsViewData.setSessionPeriod(info.getSessionPeriod());
        courseDetailsViewData.setConsultantSn(info.getConsultantSn());
        courseDetailsViewData.setSessionSn(info.getSessionSn());
        courseDetailsViewData.setSessionType(info.getSessionType());
        courseDetailsViewData.setSessionMinLevel(info.getSessionMinLevel());
        courseDetailsViewData.setSessionMaxLevel(info.getSessionMaxLevel());

        //添加是否关注顾问
        boolean bol = true;
        // Only a followConsultant value of exactly 1 marks the consultant as followed; 0 or any
        // other value gives false.
        if(info.getFollowConsultant() != 1){
            bol = false;
        }
        courseDetailsViewData.setFllowCountsln(bol);
    }

    private void consultantInfoToEntity(ConsultantInfoData consultantInfoData) {
        // Creating the object here lets the consultant action arrive before the session action.
        if (null == courseDetailsViewData) {
            courseDetailsViewData = new CourseDetailsViewData();
        }
        if (consultantInfoData.getData() != null && consultantInfoData.getData().size() > 0) {
            ConsultantInfoData.DataBean consultantInfoData1 = consultantInfoData.getData().get(0);
            courseDetailsViewData.setLastName(consultantInfoData1.getLastName());
            courseDetailsViewData.setFirstName(consultantInfoData1.getFirstName());
            courseDetailsViewData.setConsultantImg(consultantInfoData1.getConsultantImg());
            courseDetailsViewData.setScore(consultantInfoData1.getScore());
        } else {
            LogUtils.w(TAG, " getConsultantInfoEntryData get data is null ");
        }
    }

    /**
     * Each constant is the status string passed to BaseStoreChangeEvent for one kind of change in
     * this store.
     */
    public static class CourseDetailStoreChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_DATA_INIT_TO_UI = "event_load_data_init_to_ui";

        // session 资料加载完成
        public static final String EVENT_SESSION_INFO_TO_UI = "event_load_session_info_to_ui";
        // consultant资料加载完成
        public static final String EVENT_CONSULTANT_INFO_TO_UI = "event_load_consultant_info_to_ui";

        // 所有资料加载完成
        public static final String EVENT_ALL_DATA_LOADED = "event_all_data_loaded";

        /**
         * Emitted after every favorite-consultant response or failure, whether or not favoriteData
         * changed.
         */
        public static final String EVENT_ATTEND_COULSTANT = "event_attend_counsltant";

        public CourseDetailStoreChangeEvent(String status) {
            super(status);
        }
    }

    /**
     * The outer store sets these private flags directly. isAllLoaded requires all five, and each
     * check logs them through dump along with this instance's hash code.
     */
    public static class DataState {
        private boolean isLoadSession = false;
        private boolean isLoadConsultant = false;
        private boolean isGetTime = false;
        private boolean isLoadAdviserReview = false;
        private boolean isLoadEaluation = false;

        public DataState() {
            isLoadSession = false;
            isLoadConsultant = false;
            isGetTime = false;
            isLoadAdviserReview = false;
            isLoadEaluation = false;
        }

        private boolean isAllLoaded() {
            dump();
            return isLoadConsultant && isGetTime && isLoadSession && isLoadAdviserReview && isLoadEaluation;
        }

        public void dump() {
            LogUtils.i(TAG, " dump isLoadSession = ", String.valueOf(isLoadSession), " isLoadConsultant = ",
                    String.valueOf(isLoadConsultant), " isGetTime = " + String.valueOf(isGetTime),
                    " isLoadAdviserReview = " + String.valueOf(isLoadAdviserReview),
                    " isLoadEaluation = " + String.valueOf(isLoadEaluation),
                    " hashcode = " + String.valueOf(hashCode()));
        }
    }

    /**
     * Events for the activity and junior actions, kept separate from the course detail statuses.
     */
    public static class YearReviewStoreChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_YEAR_REVIEW = "event_year_review";
        public static final String JUNIOR_INFO_EVENT_STATUS = "junior_info_event_status";

        public YearReviewStoreChangeEvent(String status) {
            super(status);
        }
    }
}
