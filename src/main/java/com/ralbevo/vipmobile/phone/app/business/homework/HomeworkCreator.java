/*
 * Turns homework requests into flux actions on the inherited dispatcher. Each public method first
 * dispatches "action_ui_loading", then enqueues an asynchronous Retrofit call wrapped by
 * RetrofitManager's package call. On completion it dispatches either a data action followed by
 * "action_ui_success", or "action_ui_failure". Two getHomework overloads fetch homework by session
 * serial, optionally narrowed by a material serial. submitHomework posts answers together with
 * brand, client serial, app version and token, which it reads from UserInfoTool at call time.
 */
package com.ralbevo.vipmobile.phone.app.business.homework;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.data.SubmitHomeworkData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetHomework;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class HomeworkCreator extends ActionsCreator {

    private static final String TAG = HomeworkCreator.class.getSimpleName();

    /**
     * Returns a new instance on every call rather than a shared one, so each caller gets a creator
     * bound to the dispatcher it passes.
     */
    public static HomeworkCreator get(Dispatcher dispatcher){
        return new HomeworkCreator(dispatcher);
    }

    protected HomeworkCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void getHomework(String sessionSn){
        LogUtils.i(TAG,"getHomework");
        // Loading is dispatched before the request is enqueued, so listeners see it ahead of any
        // result action for this call.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<HomeworkData> requestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetHomework.class).getHomework(sessionSn)
        );
        requestCall.enqueue(new RetrofitCallBack<HomeworkData>() {
            @Override
            public void onTaskDone(Call<HomeworkData> call, Response<HomeworkData> response) {
                TraceLog.i();
                // A missing body or missing data counts as failure, and that failure carries a
                // null payload, unlike onTaskError, which wraps the status in an ErrorCode.
                if (response.body() != null && response.body().getData() != null) {
                    TraceLog.i("getHomework onResponse send data");
                    // Data is dispatched before success, so a store already holds the homework
                    // when the success action reaches the UI.
                    dispatcher.dispatch(new Action<>("action_homework_load_data", response.body().getData()));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    TraceLog.i("getHomework Response onFailure");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onTaskError(Call<HomeworkData> call, Entry.Status status) {
                // The failure payload is an ErrorCode built from the status the call layer
                // reports.
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }

    /**
     * Same loading, data, success and failure sequence as the single-argument overload; only the
     * service call adds the material serial.
     */
    public void getHomework(String sessionSn, String materalSn){
        LogUtils.i(TAG,"getHomework");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<HomeworkData> requestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetHomework.class).getHomework(sessionSn, materalSn)
        );
        requestCall.enqueue(new RetrofitCallBack<HomeworkData>() {
            @Override
            public void onTaskDone(Call<HomeworkData> call, Response<HomeworkData> response) {
                TraceLog.i();
                if (response.body() != null && response.body().getData() != null) {
                    TraceLog.i("getHomework onResponse send data");
                    dispatcher.dispatch(new Action<>("action_homework_load_data", response.body().getData()));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    TraceLog.i("getHomework Response onFailure");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onTaskError(Call<HomeworkData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }

    public void submitHomework(String homeworkSn, String questions, String source) {
        // Credentials are read synchronously before the request is built; getAccountInfo() is
        // dereferenced directly, so it must return an account here.
        int brandId = UserInfoTool.getBrandId();
        String clientSn = UserInfoTool.getInterceptChildClientSn();
        String token = UserInfoTool.getAccountInfo().getToken();
        String version = DeviceInfo.VersionName;
        LogUtils.i(TAG,"submitHomework");
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        // Uses the no-interceptor service variant, and passes brand, client serial, version and
        // token explicitly as request arguments.
        RetrofitCall<SubmitHomeworkData> requestCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getNoInterceptorService(RetHomework.class).submitHomework(
                        homeworkSn, questions, brandId, clientSn, version, token, source)
        );
        requestCall.enqueue(new RetrofitCallBack<SubmitHomeworkData>() {
            @Override
            public void onTaskDone(Call<SubmitHomeworkData> call, Response<SubmitHomeworkData> response) {
                TraceLog.i("submitHomework onResponse");
                if (response.body() != null && response.body().getData() != null) {
                    TraceLog.i("submitHomework onResponse send data");
                    // A successful submit is published as "action_homework_submit_data" rather
                    // than the load action, so stores can tell the two results apart.
                    dispatcher.dispatch(new Action<>("action_homework_submit_data", response.body().getData()));
                    dispatcher.dispatch(new Action<>("action_ui_success", null));
                } else {
                    TraceLog.i("submitHomework Response onFailure");
                    dispatcher.dispatch(new Action<>("action_ui_failure", null));
                }
            }

            @Override
            public void onTaskError(Call<SubmitHomeworkData> call, Entry.Status status) {
                TraceLog.i();
                dispatcher.dispatch(new Action<>("action_ui_failure", new ErrorCode(status)));
            }
        });
    }


}
