/*
 * Starts two startup requests and reports their outcomes as actions for LogoStore. trackStart
 * sends package, channel, device and app details to the host service, and tutorGetConfig fetches
 * configuration as raw JSON from the scalars service. Each method dispatches a loading action
 * before enqueueing, and success dispatches a data action. Every failure path, including an empty
 * body, dispatches action_logo_failure, with an ErrorCode only when the task reports a status
 * error.
 */
package com.ralbevo.vipmobile.phone.app.business.logo;

import android.content.Context;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.ConfigData;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.data.TrackStartData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetTrackStart;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetTutorConfig;
import com.ralbevo.vipmobile.phone.app.utils.ChannelUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LogoActionsCreator extends ActionsCreator {

    /**
     * Returns a new creator on each call; the constructor is private, so this is the only way to
     * obtain one.
     */
    public static LogoActionsCreator get(Dispatcher dispatcher) {
        return new LogoActionsCreator(dispatcher);
    }

    private LogoActionsCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Collects the request fields at call time: the package name from the context, the market from
     * the channel utility, the device id saved under setting_deviceid, the version name, the API
     * language and the default brand id.
     */
    public void trackStart(Context context) {
        String bundle_id = context.getPackageName();
        String market = ChannelUtils.getChannelName(context);
        String deviceid = SharedPreferencesHelper.getSharedPreferences().getString("setting_deviceid", "");
        int locked = 1;
        String out_fmt = "json";
        String app_version = DeviceInfo.VersionName;
        String app_lang = MobileApplication.getInstance().getIGainInfo().getMobApiLanguage();
        int brand_id = MobileApplication.getInstance().getDefaultBrandId();
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        // The locked flag, the format and the trailing constant are fixed values sent with every
        // request.
        RetrofitCall<TrackStartData> call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.
                getInstance().getHostService(RetTrackStart.class).
                        trackStart(bundle_id, market, deviceid, locked, out_fmt, app_version, app_lang, brand_id, 1));
        call.enqueue(new RetrofitCallBack<TrackStartData>() {
            @Override
            public void onTaskDone(Call<TrackStartData> call, Response<TrackStartData> response) {
                if (response.body() != null) {
                    // The whole TrackStartData body is dispatched; LogoStore unwraps it to its
                    // inner data.
                    dispatcher.dispatch(new Action<>("action_track_start", response.body()));
                } else {
                    dispatcher.dispatch(new Action<>("action_logo_failure", null));
                }
            }

            public void onTaskFailed(Call<TrackStartData> call, Throwable throwable) {
                dispatcher.dispatch(new Action<>("action_logo_failure", null));
            }

            @Override
            public void onTaskError(Call<TrackStartData> call, Entry.Status status) {
                dispatcher.dispatch(new Action<>("action_logo_failure", new ErrorCode(status)));
            }
        });
    }

    public void tutorGetConfig() {
        // The requested config version is fixed rather than taken from the app version.
        String version = "1.0.0";
        String lang = ConfigData.getLangForApi();
        dispatcher.dispatch(new Action<>("action_ui_loading", null));
        RetrofitCall<JSONObject> call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.
                getInstance().getScalarsService(RetTutorConfig.class).getConfig(version, lang));
        call.enqueue(new RetrofitCallBack<JSONObject>() {
            @Override
            public void onTaskDone(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.body() != null) {
                    // optJSONObject yields null when data is missing or is not an object, and that
                    // result is handed to the ConfigData parser as is.
                    dispatcher.dispatch(new Action<>("action_tutor_get_config", ConfigData.getConfigDataByJsonObject(response.body().optJSONObject("data"))));
                } else {
                    dispatcher.dispatch(new Action<>("action_logo_failure", null));
                }
            }

            public void onTaskFailed(Call<JSONObject> call, Throwable throwable) {
                dispatcher.dispatch(new Action<>("action_logo_failure", null));
            }

            @Override
            public void onTaskError(Call<JSONObject> call, Entry.Status status) {
                // Status errors carry an ErrorCode; transport failures and empty bodies carry no
                // payload.
                dispatcher.dispatch(new Action<>("action_logo_failure", new ErrorCode(status)));
            }
        });
    }

}
