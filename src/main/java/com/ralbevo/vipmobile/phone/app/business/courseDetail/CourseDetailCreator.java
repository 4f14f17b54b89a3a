/*
 * Fetches course-detail data over the network and turns each result into a flux Action sent to a
 * dispatcher. Each public method builds a Retrofit call through the RetrofitManager singleton and
 * enqueues it. When the call finishes, the callback dispatches an action keyed by a string that
 * listeners match on. Failures become either "action_ui_failure" or the method's own key with a
 * null or ErrorCode payload. No state is kept between calls, so results arrive in whatever order
 * the server answers, on whichever of the injected dispatcher or Dispatcher.get() each callback
 * uses.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;
import com.ralbevo.vipmobile.phone.app.data.ConsultantInfoData;
import com.ralbevo.vipmobile.phone.app.data.CourseDetailsViewData;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.EvaluationFeedbackData;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetClassRating;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConsultantFeeback;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetConsultantInfo;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetActivity;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetTime;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetSessionInfo;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CourseDetailCreator extends ActionsCreator {
    private static final String TAG = CourseDetailCreator.class.getSimpleName();

    /**
     * Builds a new creator on every call rather than returning a shared one, so each caller's
     * instance is bound to the dispatcher it passes in.
     */
    public static CourseDetailCreator get(final Dispatcher dispatcher) {
        return new CourseDetailCreator(dispatcher);
    }

    protected CourseDetailCreator(final Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Makes no network request and only forwards data the caller already has. The loading action
     * is dispatched first, so listeners enter their loading state before the init data arrives.
     */
    public void setCourseDetailsViewData(final CourseDetailsViewData courseDetailsViewData) {
        LogUtils.i(TAG, " setCourseDetailsViewDatak ");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        dispatcher.dispatch(new Action<>("action_course_info_init_data", courseDetailsViewData));
    }

    /**
     * Sends "action_sp_activity" on all three outcomes. A listener tells them apart by payload:
     * the response body on success, null when the body is missing, or an ErrorCode wrapping the
     * status when the task fails.
     */
    public void getH5Consultant() {

        GreenDayBody greenDayBody = new GreenDayBody(true);

        // The no-cancel loading action goes out before the request is built. Listeners are
        // therefore already loading by the time any of the three outcomes arrives.
        Dispatcher.get().dispatch(new Action<>("action_ui_loading_no_cancel", null));
        // The service comes from getGreenDayService, while the other fetches in this class use
        // getService.
        RetrofitCall<GetActivityData> call = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetGetActivity.class).getActivity(greenDayBody));

        call.enqueue(new RetrofitCallBack<GetActivityData>() {
            @Override
            public void onTaskDone(final Call<GetActivityData> call, final Response<GetActivityData> getActivityDataResponse) {
                TraceLog.d();


                if (getActivityDataResponse.body() != null) {
                    Dispatcher.get().dispatch(new Action<>("action_sp_activity", getActivityDataResponse.body()));
                } else {
                    TraceLog.d("getYearReview onResponse get data is null");
                    Dispatcher.get().dispatch(new Action<>("action_sp_activity", null));
                }

            }

            @Override
            public void onTaskError(final Call<GetActivityData> call, final Entry.Status status) {
                Dispatcher.get().dispatch(new Action<>("action_sp_activity", new ErrorCode(status)));
            }
        });

    }

    /**
     * Requests one session by its serial and publishes only the first entry of the returned list.
     */
    public void getSessionInfo(final String session_sn) {
        LogUtils.i(TAG, " getSessionInfo ", session_sn);

        RetrofitCall<SessionInfoData> callSession = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                        .getService(RetSessionInfo.class)
                        .getSessionInfo(session_sn));

        callSession.enqueue(new RetrofitCallBack<SessionInfoData>() {
            @Override
            public void onTaskDone(Call<SessionInfoData> call, Response<SessionInfoData> response) {

                TraceLog.i("getSessionInfo onResponse ");


                SessionInfoData sessionInfoData = response.body();
                // The first entry is read only after three checks: the body must be present, its
                // data list must be non-null, and the list must not be empty. For example, a body
                // whose data list has zero items falls through to the failure branch with a null
                // payload.
                if (sessionInfoData != null && sessionInfoData.getData() != null &&
                        sessionInfoData.getData().size() > 0) {

                    TraceLog.i(" ACTION_SESSION_DETAILS_INIT_DATA get session info ");

                    SessionInfoData.DataBean data = sessionInfoData.getData().get(0);
                    Dispatcher.get().dispatch(new Action<>("action_class_details_init_data", data));
                } else {
                    // A null payload here marks an empty or missing answer. A transport error in
                    // onTaskError sends an ErrorCode instead.
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }

            @Override
            public void onTaskError(Call<SessionInfoData> call, Entry.Status errorStatus) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(errorStatus)));
            }
        });
    }

    /**
     * Loads consultant details by serial. The whole response body is dispatched, not just its data
     * part.
     */
    public void getRetConsultantInfo(final String consultant_sn) {

        LogUtils.i(TAG, " getRetConsultantInfo consultantSn ", consultant_sn);

        RetrofitCall<ConsultantInfoData> callConsultant = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                        .getService(RetConsultantInfo.class)
                        .getConsultantInfo(consultant_sn));

        callConsultant.enqueue(new RetrofitCallBack<ConsultantInfoData>() {
            @Override
            public void onTaskDone(Call<ConsultantInfoData> call, Response<ConsultantInfoData> response) {
                LogUtils.i(TAG, " getRetConsultantInfo onResponse ");


                ConsultantInfoData consultantInfoData = response.body();
                // Only the data part is checked for null. Its contents are not inspected, so an
                // empty data object still counts as success.
                if (consultantInfoData != null && consultantInfoData.getData() != null) {

                    LogUtils.i(TAG, " ACTION_CONSULTANT_INFO_DATA ");
                    Dispatcher.get().dispatch(new Action<>("action_consultant_info_init_data", consultantInfoData));

                } else {
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }

            @Override
            public void onTaskError(Call<ConsultantInfoData> call, Entry.Status errorStatus) {
                LogUtils.i(TAG, " onFailure ");

                // Unlike getSessionInfo, the error status is dropped here and the failure action
                // carries null.
                dispatcher.dispatch(new Action<>("action_ui_failure", null));
            }
        });
    }

    /**
     * Asks the server for its time and dispatches the outcome under "action_course_get_time_data".
     */
    public void getTime() {
        RetrofitCall<TimeData> callTime = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                        .getService(RetGetTime.class)
                        .getTime());

        callTime.enqueue(new RetrofitCallBack<TimeData>() {
            @Override
            public void onTaskDone(Call<TimeData> call, Response<TimeData> response) {
                LogUtils.i(TAG, " getTime onResponse ");

                // The body goes out unchecked, so a successful call with no body also yields null.
                // Listeners cannot tell that case from the error path below.
                Dispatcher.get().dispatch(new Action<>("action_course_get_time_data", response.body()));
            }

            @Override
            public void onTaskError(Call<TimeData> call, Entry.Status errorStatus) {

                dispatcher.dispatch(new Action<>("action_course_get_time_data", null));
            }
        });
    }

    /**
     * Fetches the rating for a session. Success and both failure paths all use
     * "action_evaluation_after_get_rating".
     */
    public void getRating(final String sessionSn) {

        RetrofitCall<EvaluationFeedbackData> callEvaluation = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                        .getService(RetClassRating.class)
                        .getClassRating(sessionSn));

        callEvaluation.enqueue(new RetrofitCallBack<EvaluationFeedbackData>() {
            @Override
            public void onTaskDone(Call<EvaluationFeedbackData> call, Response<EvaluationFeedbackData> response) {
                LogUtils.i(TAG, " getRating onResponse ");


                if (response.body() != null) {
                    // Only getData() of the body is forwarded, so the payload is the inner data
                    // and not the response wrapper. That inner value may itself be null.
                    dispatcher.dispatch(new Action<>("action_evaluation_after_get_rating", response.body().getData()));
                } else {
                    // The null action is dispatched before the error is logged. The onTaskError
                    // path below follows the same order.
                    dispatcher.dispatch(new Action<>("action_evaluation_after_get_rating", null));
                    LogUtils.e(TAG, " getRating onFailure ");
                }
            }

            @Override
            public void onTaskError(Call<EvaluationFeedbackData> call, Entry.Status errorStatus) {
                dispatcher.dispatch(new Action<>("action_evaluation_after_get_rating", null));
                LogUtils.e(TAG, " getRating onFailure ");
            }
        });


    }

    /**
     * Loads consultant feedback for a session and dispatches the full response body when one is
     * present.
     */
    public void getConsultantFeeback(String session_sn) {

        RetrofitCall<ConsultantFeedbackData> callConsultantFeeback = RetrofitManager.getInstance()
                .getPackageCall(RetrofitManager.getInstance()
                        .getService(RetConsultantFeeback.class)
                        .getConsultantFeeback(session_sn));
        callConsultantFeeback.enqueue(new RetrofitCallBack<ConsultantFeedbackData>() {
            @Override
            public void onTaskDone(Call<ConsultantFeedbackData> call, Response<ConsultantFeedbackData> response) {
                if (response.body() != null) {
                    dispatcher.dispatch(new Action<>("action_consultant_feeback", response.body()));
                } else {
                    // Both a missing body and a transport error end in "action_ui_failure" with a
                    // null payload. No status reaches the listener in either case.
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }

            }

            @Override
            public void onTaskError(Call<ConsultantFeedbackData> call, Entry.Status errorStatus) {
                dispatcher.dispatch(new Action<>("action_ui_failure", null));
            }
        });
    }


}
