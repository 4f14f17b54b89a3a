/*
 * A store that turns each recognized action type into a LessonsChangeEvent status, keeps it as the
 * current event and emits a change, while getStoreChangeEvent returns that same event to whoever
 * reads it. Two actions also carry payloads that are kept in fields for later reads: booked
 * session info and favorite-consultant data. An action type with no case leaves the event and both
 * fields untouched and emits nothing.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.bookedold;

import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.center.FavoriteConsultantData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class LessonsStore extends Store {

    /**
     * Only overwritten when the attend-data action carries a non-null payload, so a null payload
     * keeps the previous value while the event is still emitted.
     */
    public FavoriteConsultantData.Data favoriteData;
    /**
     * Replaced on every booked-session-info action, including with null when that action has no
     * data.
     */
    private SessionInfoData sessionInfoData;

    public SessionInfoData getSessionInfoData() {
        return sessionInfoData;
    }

    @Override
    public void onAction(Action action) {
        // Matching is by exact string, and with no default branch an unknown type falls through
        // silently.
        switch (action.getType()) {
            case "action_change_button":
                // The event is assigned before emitEventChange, so a getStoreChangeEvent call made
                // during or after the emit sees this status.
                event=new LessonsChangeEvent(LessonsChangeEvent.TITLE_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_lesson_edit":
                event=new LessonsChangeEvent(LessonsChangeEvent.LESSON_EDIT_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_select_all":
                event=new LessonsChangeEvent(LessonsChangeEvent.LESSON_SELECT_ALL_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_invert_selection":
                event=new LessonsChangeEvent(LessonsChangeEvent.LESSON_INVERT_SELECTION_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_exit_editor":
                event=new LessonsChangeEvent(LessonsChangeEvent.LESSON_EXIT_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_booked_session_info":
                // The cast throws ClassCastException if the payload is any other type; a null
                // payload passes the cast and is stored as null.
                sessionInfoData = (SessionInfoData) action.getData();
                event =new LessonsChangeEvent(LessonsChangeEvent.BOOKED_COURSE_DETAIL_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_net_error":
                event =new LessonsChangeEvent(LessonsChangeEvent.BOOKED_DETAIL_NET_ERR_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_course_get_counltant_attend_data":
                if (action.getData() != null) {
                    favoriteData = (FavoriteConsultantData.Data) action.getData();
                }
                event =new LessonsChangeEvent(LessonsChangeEvent.EVENT_ATTEND_COULSTANT);
                emitEventChange();
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return  event;
    }

    /**
     * Carries only a status string handed to BaseStoreChangeEvent; readers tell the events apart
     * by comparing it with the constants below.
     */
    public static class LessonsChangeEvent extends BaseStoreChangeEvent {
        public LessonsChangeEvent(String pstrStatus) {
            super(pstrStatus);
        }
        public static String TITLE_EVENT_STATUS = "title_event_status";
        public static String LESSON_EDIT_EVENT_STATUS = "lesson_edit_event_status";
        public static String LESSON_SELECT_ALL_EVENT_STATUS = "lesson_select_all_event_status";
        public static String LESSON_INVERT_SELECTION_EVENT_STATUS = "lesson_invert_selection_event_status";
        public static String LESSON_EXIT_EVENT_STATUS = "lesson_exit_event_status";
        public static String BOOKED_COURSE_DETAIL_EVENT_STATUS = "booked_course_detail_event_status";
        public static String BOOKED_DETAIL_NET_ERR_EVENT_STATUS = "booked_detail_net_err_event_status";
        public static final String EVENT_ATTEND_COULSTANT="event_attend_counsltant";
    }
}
