/*
 * Holds the word list of one material and keeps each word's sn in step with word-book adds and
 * removals, emitting a MaterialWordStoreChangeEvent after each accepted action. The load action
 * replaces the list. The add and remove actions rewrite sn in place on the objects already held,
 * so views that read getWordData see the change on the same list. An action whose payload is not
 * of the expected type emits nothing.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.word;

import com.ralbevo.vipmobile.phone.app.data.AddWordData;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

import java.util.List;

/**
 * Words of one material. An sn other than 0 marks a word that is in the word book, so an add sets
 * it and a removal clears it. The old word book dispatches the same action names with other
 * payloads, so payloads are checked by type.
 */
public class MaterialWordStore extends Store {
    private List<WordData.DataBean> wordData;

    @Override
    public void onAction(Action action) {
        Object data = action.getData();
        switch (action.getType()) {
            case "action_workbook_info_material":
                if (data instanceof WordData) {
                    wordData = ((WordData) data).getData();
                    emit(MaterialWordStoreChangeEvent.EVENT_LOAD_DATA_INIT_TO_UI);
                }
                break;
            case "action_workbook_add":
                if (data instanceof AddWordData) {
                    mark(((AddWordData) data).getData().getWords(), 1);
                    emit(MaterialWordStoreChangeEvent.EVENT_ADDED);
                }
                break;
            case "action_workbook_remove_by_Material":
                if (data instanceof WordBookDelete) {
                    mark(((WordBookDelete) data).getData().getWords(), 0);
                    emit(MaterialWordStoreChangeEvent.EVENT_DELETE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets sn on every held word whose name is in names. A null list or null names skips the loop,
     * but the caller still emits. Example: with apple(sn 0) and pear(sn 3) held, an add payload
     * [pear, apple] sets both to 1, and a later remove of [pear] leaves apple at 1 and pear at 0.
     * Names match by equals, and a name not in the list changes nothing.
     */
    private void mark(List<String> names, int sn) {
        if (wordData == null || names == null) {
            return;
        }
        for (WordData.DataBean bean : wordData) {
            if (bean != null && names.contains(bean.getName())) {
                bean.setSn(sn);
            }
        }
    }

    private void emit(String status) {
        event = new MaterialWordStoreChangeEvent(status);
        emitEventChange();
    }

    public List<WordData.DataBean> getWordData() {
        return wordData;
    }

    public static class MaterialWordStoreChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_LOAD_DATA_INIT_TO_UI = "event_load_data_init_to_ui";
        public static final String EVENT_ADDED = "event_added";
        public static final String EVENT_DELETE = "event_delete";

        public MaterialWordStoreChangeEvent(String status) {
            super(status);
        }
    }
}
