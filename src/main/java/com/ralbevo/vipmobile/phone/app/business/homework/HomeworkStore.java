/*
 * Flux store that holds the last homework DataBean. Only the load action is handled. Each one
 * overwrites the data, even with null, and emits a change event that HomeworkActivity subscribes
 * to.
 */
package com.ralbevo.vipmobile.phone.app.business.homework;

import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * 保存课后作业，取到后通知界面
 */
public class HomeworkStore extends Store {
    private HomeworkData.DataBean homeworkData;

    public HomeworkData.DataBean getHomeworkData() {
        return homeworkData;
    }

    @Override
    public void onAction(Action action) {
        // Other action types are ignored and emit nothing.
        if ("action_homework_load_data".equals(action.getType())) {
            homeworkData = (HomeworkData.DataBean) action.getData();
            event = new HomeworkStoreStoreChangeEvent("event_load_homework_data_init_to_ui");
            emitEventChange();
        }
    }

    public static class HomeworkStoreStoreChangeEvent extends BaseStoreChangeEvent {
        public HomeworkStoreStoreChangeEvent(String status) {
            super(status);
        }
    }
}
