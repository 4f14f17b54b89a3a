/*
 * Flux store for completed lessons. It caches the last page of history data and emits one of three
 * statuses: data loaded, empty result or network error. Only the data action replaces the cached
 * page; the empty and error actions keep the previous one.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.review;

import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * 已完成课程列表：一页数据、空列表或网络错误
 */
public class ReviewCourseStore extends Store {
    private SessionHistoryData reviewCourseData;

    public SessionHistoryData getReviewCourseData() {
        return reviewCourseData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_review_course":
                reviewCourseData = (SessionHistoryData) action.getData();
                event = new ReviewCourseChangeEvent("review_course_event_status");
                break;
            case "action_net_error":
                event = new ReviewCourseChangeEvent("review_time_error");
                break;
            case "action_empty_review_course":
                event = new ReviewCourseChangeEvent("review_empty_event_status");
                break;
            default:
                // Unhandled action types return without emitting anything.
                return;
        }
        emitEventChange();
    }

    public static class ReviewCourseChangeEvent extends BaseStoreChangeEvent {
        public ReviewCourseChangeEvent(String status) {
            super(status);
        }
    }
}
