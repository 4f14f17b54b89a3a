/*
 * On the consultant-feedback action it keeps the payload, sets a ConsultantFeedbackEvent and emits
 * a change so listening views can read getConsultantFeedbackData. Other action types are ignored.
 */
package com.ralbevo.vipmobile.phone.app.business.adviserToReview;

import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * 保存顾问评语，取到后通知界面
 */
public class AdviserToReviewStore extends Store {
    private ConsultantFeedbackData consultantFeedbackData;

    public ConsultantFeedbackData getConsultantFeedbackData() {
        return consultantFeedbackData;
    }

    @Override
    public void onAction(Action action) {
        if ("action_consultant_feeback".equals(action.getType())) {
            // The cast accepts null, so a null payload still emits the event, and readers of the
            // getter must check for null.
            consultantFeedbackData = (ConsultantFeedbackData) action.getData();
            event = new ConsultantFeedbackEvent("event_load_data_init_to_ui");
            emitEventChange();
        }
    }

    public static class ConsultantFeedbackEvent extends BaseStoreChangeEvent {
        public ConsultantFeedbackEvent(String status) {
            super(status);
        }
    }
}
