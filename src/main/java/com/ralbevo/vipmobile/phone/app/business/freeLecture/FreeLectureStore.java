/*
 * Receives free-lecture actions, keeps the latest category and video-list payloads, and posts a
 * FreeLectureChangeEvent whose status tells which one changed. Screens read the data back through
 * the getters after the event.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * Keeps the last free-lecture categories and video list from FreeLectureCreator and tells the
 * screens.
 */
public class FreeLectureStore extends Store {
    private FreeVideoCategoryData freeVideoCategoryData;
    private FreeVideoListData freeVideoListData;

    public FreeVideoCategoryData getFreeVideoCategoryData() {
        return freeVideoCategoryData;
    }

    public FreeVideoListData getFreeVideoListData() {
        return freeVideoListData;
    }

    @Override
    public void onAction(Action action) {
        // Each case sets the inherited event before calling emitEventChange. A failure posts only
        // the error status and keeps both earlier payloads. Other action types change nothing and
        // post nothing. Payloads are cast without a check, so a payload of another type throws
        // ClassCastException, while a null payload is stored and posted as it is.
        switch (action.getType()) {
            case "action_free_lecture_category":
                freeVideoCategoryData = (FreeVideoCategoryData) action.getData();
                event = new FreeLectureChangeEvent("free_video_category_event_status");
                emitEventChange();
                break;
            case "action_free_lecture_list":
                freeVideoListData = (FreeVideoListData) action.getData();
                event = new FreeLectureChangeEvent("free_video_list_event_status");
                emitEventChange();
                break;
            case "action_ui_failure":
                event = new FreeLectureChangeEvent("free_video_error_event_status");
                emitEventChange();
                break;
        }
    }

    public static class FreeLectureChangeEvent extends BaseStoreChangeEvent {
        public FreeLectureChangeEvent(String status) {
            super(status);
        }
    }
}
