/*
 * Fetches the material identified by a material serial number and turns the outcome into flux
 * actions on the dispatcher. getMaterial first dispatches a loading action, then enqueues an
 * asynchronous Retrofit call. Success, an empty body, and a non-cancelled failure all end in the
 * same preview-data action, with either the data or null; a cancelled call dispatches nothing
 * further.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview;

import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetGetMaterial;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资料预览Creator
 */

public class MaterialPreviewCreator extends ActionsCreator {

    private final static String TAG = MaterialPreviewCreator.class.getSimpleName();

    protected MaterialPreviewCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Returns a new creator on every call; nothing is cached.
     */
    public static MaterialPreviewCreator get(Dispatcher dispatcher) {
        return new MaterialPreviewCreator(dispatcher);
    }

    /**
     * 获取资料
     */
    public void getMaterial(final String materialSn) {

        // Dispatched before the request starts, so the loading state shows while the call is in
        // flight.
        dispatcher.dispatch(new Action<>("action_ui_loading", null));

        Call<MaterialData> call = MobileApi.getInstance()
                .getService(RetGetMaterial.class).getMaterials(materialSn, null, false);

        // Registered with the base creator. A call that is later cancelled arrives in onFailure
        // with isCanceled true and is only logged.
        addRequest(call);

        call.enqueue(new Callback<MaterialData>() {
            @Override
            public void onResponse(Call<MaterialData> call, Response<MaterialData> response) {
                LogUtils.i(TAG, " getMaterial onResponse ");

                // Both the body and its data must be present; otherwise the null branch runs.
                if (response.body() != null && response.body().getData() != null) {
                    LogUtils.i(TAG, " getMaterial onResponse get data send dispath");
                    dispatcher.dispatch(new Action<>("action_material_preview_data", response.body().getData()));

                } else {
                    // A null payload is still dispatched, so the store emits its change event and
                    // the screen can leave the loading state and show the default view.
                    dispatcher.dispatch(new Action<>("action_material_preview_data", null));
                    LogUtils.i(TAG, " getMaterial onResponse  fail");
                }
            }

            @Override
            public void onFailure(Call<MaterialData> call, Throwable t) {
                // Cancelled calls dispatch nothing, while other failures dispatch the same null
                // payload as an empty response.
                if (call.isCanceled()) {
                    LogUtils.i(TAG, " onFailure isCanceled");
                } else {
                    LogUtils.i(TAG, " getMaterial onResponse ");
                    dispatcher.dispatch(new Action<>("action_material_preview_data", null));
                }
            }
        });
    }
}
