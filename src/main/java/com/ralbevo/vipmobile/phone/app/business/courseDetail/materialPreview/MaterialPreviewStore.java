/*
 * Holds the most recent material data received through the preview-data action and tells
 * subscribers when that action arrives. onAction builds a data-init change event for every such
 * action, keeps the payload only when it is non-null, and then emits the event. The fragment reads
 * the result through getMaterialData when it handles the event.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview;

import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

/**
 * 资料预览Store
 */

public class MaterialPreviewStore extends Store {
    private final static String TAG = MaterialPreviewStore.class.getSimpleName();

    private MaterialData.DataBean materialData;

    @Override
    public void onAction(Action action) {

        switch (action.getType()) {
            case "action_material_preview_data":
                LogUtils.i(TAG, " onAction get data");
                // An event is created for every preview-data action, including one with a null
                // payload.
                event = new MaterialPreviewStore.MaterialPreviewStoreChangeEvent(MaterialPreviewStore.MaterialPreviewStoreChangeEvent.EVENT_DATA_INIT_TO_UI);

                // A null payload leaves the previously stored data in place, so a failed reload
                // after a successful one still exposes the earlier material.
                if (action.getData() != null) {
                    materialData = (MaterialData.DataBean) action.getData();
                }

                // Emitted in both cases, so subscribers always hear about the completed request.
                emitEventChange();
                break;
            default:
                break;
        }
    }

    public MaterialData.DataBean getMaterialData() {
        return materialData;
    }

    public static class MaterialPreviewStoreChangeEvent extends BaseStoreChangeEvent {


        /**
         * The status value the fragment compares against to decide whether to build the preview.
         */
        public static final String EVENT_DATA_INIT_TO_UI = "event_load_data_init_to_ui";


        public MaterialPreviewStoreChangeEvent(String pStatus) {
            super(pStatus);
        }
    }
}
