/*
 * Sends a follow or unfollow request for a consultant and turns the result into a flux action.
 * showDialog picks the favorite value, asking for confirmation first in one branch, then
 * requestConsultantFavorite calls the service. Every outcome dispatches
 * "action_course_get_counltant_attend_data", which CourseDetailStore handles.
 * favoriteCallBackResult is a separate step that tells the user about a failed result.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import android.app.Activity;
import android.content.Context;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils;
import com.ralbevo.vipmobile.phone.app.data.center.FavoriteConsultantData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetFavoriteCounsultant;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用于关注 顾问点击或者反关注点击
 */
public class FavoriteConsultantBusinessUtils {
    /**
     * 判断弹框是否要显示
     */
    public static void showDialog(BaseActivity activity, Dispatcher dispatcher, String consultantSn, boolean isLove) {
        // When isLove is true, the request sends favorite=0 only after the user confirms the
        // dialog; otherwise it sends favorite=1 at once. In both branches the loading dialog is
        // shown just before the request.
        if (isLove) {
            OxfordDialogUtils.showCommonDialog(activity, activity.getString(R.string.cap_dailog_title),
                    activity.getString(R.string.cap_favorite_content),
                    activity.getString(R.string.msg_ok), activity.getString(R.string.msg_cancel), true,
                    () -> {
                        activity.showLoadingDialog();
                        requestConsultantFavorite(dispatcher, consultantSn, 0);
                    });
        } else {
            activity.showLoadingDialog();
            requestConsultantFavorite(dispatcher, consultantSn, 1);
        }
    }

    /**
     * 回调结果，显示弹框
     */
    public static void favoriteCallBackResult(Context context, boolean isSuccess) {
        // context is cast to Activity, so it must be one. On failure, the confirm button opens a
        // web page at the consultant-follow address from the app config, or at an empty address
        // when no config is loaded; on success the method only logs.
        if (!isSuccess) {
            OxfordDialogUtils.showCommonDialog((Activity) context, context.getString(R.string.cap_dailog_title),
                    context.getString(R.string.cap_favorite_failed_msg),
                    context.getString(R.string.cap_look_consult_list_btn_lbl), context.getString(R.string.msg_cancel),
                    true,
                    () -> {
                        WebViewData webViewData = WebViewData.build(
                                AppConfigUtils.getConfig() == null ? "" : AppConfigUtils.getConfig().getFocusConsulant(),
                                context.getString(R.string.cap_focus_consulant), true);
                        ActivityJumpProxy.showWebViewActivity(context, webViewData);
                    }
            );
        } else {
            TraceLog.i();
        }
    }

    /**
     * favorite is sent unchanged: showDialog passes 0 or 1.
     */
    private static void requestConsultantFavorite(Dispatcher dispatcher, String consultantSn, int favorite) {
        RetrofitCall<FavoriteConsultantData> callConsultantFeeback = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().getService(RetFavoriteCounsultant.class)
                        .updateFavoriteConsultant(consultantSn, favorite, "tmpl"));

        callConsultantFeeback.enqueue(new RetrofitCallBack<FavoriteConsultantData>() {

            @Override
            public void onTaskDone(Call<FavoriteConsultantData> call, Response<FavoriteConsultantData> response) {
                // An empty body and a transport error both dispatch a null payload, which the
                // store treats as no new data while still emitting its event.
                if(response.body() != null){
                    dispatcher.dispatch(new Action<>("action_course_get_counltant_attend_data",
                            response.body().getData()));

                }else{
                    dispatcher.dispatch(new Action<>("action_course_get_counltant_attend_data",
                            null));
                }

            }

            @Override
            public void onTaskError(Call<FavoriteConsultantData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_course_get_counltant_attend_data",
                        null));
            }
        });
    }
}
