/*
 * Holds the word book state for the vocabulary screens: a recent-words list kept only in memory
 * and an all-words list persisted through VocabularyUtils. onAction dispatches on the action type
 * string. The recent branch only swaps that list. The other branches edit the all-words list,
 * re-sort it, rebuild the first-letter index map and save it, then emit a
 * VocabularyStoreChangeEvent. Server sync is split over two actions: the diff action removes words
 * at once, while added words arrive with the add-by-diff action, and isGetDiff marks when that
 * sync is done. Readers pull state through the getters, and getWordDataAll loads the saved list on
 * first use.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys;

import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.data.WordDiffData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * 单词收藏本
 * 1、最近学的单词（在内存，不存本地）
 * 2、全部单词（数据存本地）
 * 3、根据差异列表进行增加和删除
 */

public class VocabularyStore extends Store {


    private static final String TAG = VocabularyStore.class.getSimpleName();

    private WordData wordDataRecent;//最近的单词
    private WordData wordDataAll;//全部的单词

    /**
     * Only the all-words branch of onAction sets this, and nothing in this class clears it.
     */
    private boolean isGetAll;//标示已经获取全部单词
    /**
     * Set by the add-by-diff action, or by deleteByDiff when the diff has nothing to add; never
     * cleared in this class.
     */
    private boolean isGetDiff;//标示已经获取差异列表

    /**
     * Last diff received; getWordAddData reads its add list and deleteByDiff reads its remove
     * list.
     */
    private WordDiffData wordDiffData;//差异列表

    /**
     * 全局缓存Map K-V  某个字母位于整个List<DataBean>的某个位置
     */
    private HashMap<String, Integer> mFastAllWord = new HashMap<>();

    public VocabularyStore() {
    }


    @Override
    public void onAction(Action action) {
        // Each branch sets the inherited event field to its own event type and calls
        // emitEventChange last, after its state changes are done.
        switch (action.getType()) {
            case "action_vocabulary_recent":
                LogUtils.i(TAG, " onAction KEY_VOCABULARY_RECENT ");
                if (action.getData() instanceof WordData) {
                    wordDataRecent = (WordData) action.getData();
                } else {
                    // Any payload that is not a WordData, including null, clears the recent list.
                    wordDataRecent = null;
                }
                event = new VocabularyStoreChangeEvent(VocabularyStoreChangeEvent.EVENT_DATA_VOCABULARY_RECENT);
                emitEventChange();
                break;
            case "action_vocabulary_all":
                LogUtils.i(TAG, " onAction ACTION_VOCABULARY_ALL ");
                event = new VocabularyStoreChangeEvent(VocabularyStoreChangeEvent.EVENT_DATA_VOCABULARY_ALL);
                if (action.getData() instanceof WordData) {
                    wordDataAll = (WordData) action.getData();
                } else {
                    wordDataAll = null;
                }
                // Sorting before saving keeps the stored list and the rebuilt index map in the
                // same order; a null payload leaves the map empty.
                sortByName();
                saveAllWords();//保存数据
                isGetAll = true;
                emitEventChange();
                break;
            case "action_vocabulary_delete":
                LogUtils.i(TAG, " onAction ACTION_VOCABULARY_DELETE ");
                // The cast is unchecked; remove returns early on a null payload or null data, and
                // deletes only when isResult is true.
                WordBookDelete wordBookDelete = (WordBookDelete) action.getData();
                event = new VocabularyStoreChangeEvent(VocabularyStoreChangeEvent.EVENT_DATA_VOCABULARY_DELETE);
                remove(wordBookDelete);
                sortByName();
                // remove already saved before the sort, so this second save stores the sorted
                // order.
                saveAllWords();
                emitEventChange();
                break;
            case "action_vocabulary_add_by_diff":
                LogUtils.i(TAG, " onAction ACTION_VOCABULARY_ADD_BY_DIFF ");
                event = new VocabularyStoreChangeEvent(VocabularyStoreChangeEvent.EVENT_DATA_VOCABULARY_ADD_DIFF);
                if (action.getData() instanceof WordData) {
                    WordData wordDataDiffAdd = (WordData) action.getData();
                    addByDiff(wordDataDiffAdd);
                    sortByName();
                    saveAllWords();
                }
                // Set even when the payload is not a WordData, so the add step counts as done
                // either way.
                isGetDiff = true;
                emitEventChange();
                break;
            case "action_vocabulary_diff":
                LogUtils.i(TAG, " onAction ACTION_VOCABULARY_DIFF ");
                if (action.getData() instanceof WordDiffData) {
                    wordDiffData = (WordDiffData) action.getData();
                } else {
                    wordDiffData = null;
                }
                event = new VocabularyStoreChangeEvent(VocabularyStoreChangeEvent.EVENT_DATA_VOCABULARY_DIFF);
                // Removals run before the sort so the index map is rebuilt from the trimmed list;
                // deleteByDiff may also set isGetDiff when there is nothing to add.
                deleteByDiff();
                sortByName();
                saveAllWords();
                emitEventChange();
                break;
        }
    }

    public WordData getWordDataRecent() {
        return wordDataRecent;
    }

    /**
     * Loads the saved list on first use and falls back to an empty WordData with an empty list, so
     * the returned object is never null; that object becomes the working copy later actions edit.
     */
    public WordData getWordDataAll() {
        if (wordDataAll == null) {
            LogUtils.i(TAG, " getWordDataAll ");
            wordDataAll = VocabularyUtils.getData();
            if (wordDataAll == null) {
                wordDataAll = new WordData();
                wordDataAll.setData(new ArrayList<>());
            }
        }
        return wordDataAll;
    }

    /**
     * 本地是否有已保存的单词数据
     */
    public boolean isHasLocalData() {
        LogUtils.i(TAG, " isHasLocalData ");
        // getWordDataAll never returns null, so the result depends on the list and on updateTime,
        // which VocabularyUtils.save stamps with the current time; a nonzero stamp means a save
        // has happened.
        return getWordDataAll() != null && getWordDataAll().getData() != null && getWordDataAll().getUpdateTime() != 0;
    }

    public List<WordDiffData.OptionBean> getWordAddData() {
        LogUtils.i(TAG, " getWordAddData ");
        // Returns null, not an empty list, when there is no diff, no diff data or no add list.
        if (wordDiffData != null && wordDiffData.getData() != null && wordDiffData.getData().getAddList() != null) {
            return wordDiffData.getData().getAddList();
        } else {
            return null;
        }
    }


    //标识是否已获取全部单词
    public boolean isGetAll() {
        LogUtils.i(TAG, " isGetAll =  ", String.valueOf(isGetAll));
        return isGetAll;
    }

    public boolean isGetDiff() {
        LogUtils.i(TAG, " isGetDiff =  ", String.valueOf(isGetDiff));
        return isGetDiff;
    }

    /**
     * 获取全部单词的首字母索引Map
     */
    public HashMap<String, Integer> getWordAllFastMap() {
        LogUtils.i(TAG, " getWordAllFastMap  ");
        // Returns the live map, not a copy: sortByName clears and refills this same object, so
        // anyone holding the reference sees each rebuild.
        return mFastAllWord;
    }

    /**
     * 根据差异进行删除操作
     */
    private void deleteByDiff() {
        LogUtils.i(TAG, " deleteByDiff  ");
        // Each name in the remove list is deleted from the all-words list, then the result is
        // saved once.
        if (wordDiffData != null && wordDiffData.getData() != null && wordDiffData.getData().getRemoveList() != null) {
            List<WordDiffData.OptionBean> optionDelBeens = wordDiffData.getData().getRemoveList();
            for (WordDiffData.OptionBean optionBeanDel : optionDelBeens) {
                deleteFromAll(optionBeanDel.getName());
            }
            saveAllWords();
        }

        // With nothing to add, the diff counts as fully applied here; otherwise isGetDiff waits
        // for the add-by-diff action, which sets it.
        if (wordDiffData != null && wordDiffData.getData() != null
                && (wordDiffData.getData().getAddList() == null || wordDiffData.getData().getAddList().size() == 0)) {
            isGetDiff = true;
        }

    }


    /**
     * 根据服务器差异进行添加
     */
    private void addByDiff(WordData wordData) {
        LogUtils.i(TAG, " addByDiff  ");
        // Ensures wordDataAll is loaded before appending to it.
        getWordDataAll();
        if (wordData != null && wordData.getData() != null) {
            List<WordData.DataBean> dataBeens = wordData.getData();
            for (WordData.DataBean dataBean : dataBeens) {
                // Beans already present by the list's contains check are skipped, so a repeated
                // diff does not duplicate words; new ones go to the end and the later sortByName
                // moves them into place.
                if (!wordDataAll.getData().contains(dataBean)) {//如果不包含
                    LogUtils.i(TAG, " addByDiff dataBean word =  ", dataBean.getName());
                    wordDataAll.getData().add(dataBean);//直接添加到末尾
                } else {
                    LogUtils.i(TAG, " addByDiff not add dataBean word =  ", dataBean.getName());
                }
            }
        }
    }

    /**
     * 根据收藏的名称 进行排序
     */
    private void sortByName() {
        LogUtils.i(TAG, " sortByName  ");
        if (wordDataAll != null && wordDataAll.getData() != null) {
            // CharComparator decides the order; the index map must be rebuilt right after because
            // every sort can shift positions.
            Collections.sort(wordDataAll.getData(), new CharComparator());
            calculateIndexesForWords(wordDataAll.getData());
        } else {
            // Without a list the map is cleared so no stale positions remain.
            mFastAllWord.clear();
        }
    }

    /***
     * 保存到本地
     */
    private void saveAllWords() {
        LogUtils.i(TAG, " saveAllWords  ");
        // VocabularyUtils.save stamps the update time and writes under a key built from the
        // current child client SN.
        VocabularyUtils.save(wordDataAll);
    }

    /**
     * 从全部单词和最近单词删除
     */
    private void remove(WordBookDelete wordBookDelete) {
        LogUtils.i(TAG, " remove  ");
        if (wordBookDelete == null || wordBookDelete.getData() == null) {
            return;
        }
        // Nothing is deleted unless isResult is true and a word list is present; each word leaves
        // both lists before a single save.
        if (wordBookDelete.getData().isResult() && wordBookDelete.getData().getWords() != null) {

            List<String> words = wordBookDelete.getData().getWords();
            for (String word : words) {
                deleteFromRecent(word);
                deleteFromAll(word);
            }
            saveAllWords();
        }
    }

    /**
     * 从最近单词中删除
     */
    private void deleteFromRecent(String deleteWrod) {
        LogUtils.i(TAG, " deleteFromRecent");
        if (wordDataRecent == null || wordDataRecent.getData() == null) {
            return;
        }
        // ListIterator.remove deletes in place while iterating, and every entry with a matching
        // name is removed, not just the first.
        ListIterator<WordData.DataBean> dataBeanListIterator = wordDataRecent.getData().listIterator();
        while (dataBeanListIterator.hasNext()) {
            WordData.DataBean entry = dataBeanListIterator.next();
            if (deleteWrod.equals(entry.getName())) {
                dataBeanListIterator.remove();
            }
        }
    }

    /**
     * 从全部单词中删除
     */
    private void deleteFromAll(String deleteWrod) {
        LogUtils.i(TAG, " deleteFromAll");
        // If the list was never loaded, the saved copy is loaded so the deletion applies to it; an
        // empty list skips the loop.
        if (wordDataAll == null) {
            wordDataAll = VocabularyUtils.getData();
        }
        if (wordDataAll != null && !(wordDataAll.getData().size() == 0)) {
            ListIterator<WordData.DataBean> dataBeanListIterator = wordDataAll.getData().listIterator();
            while (dataBeanListIterator.hasNext()) {
                WordData.DataBean entry = dataBeanListIterator.next();
                if (deleteWrod.equals(entry.getName())) {
                    dataBeanListIterator.remove();
                }
            }
        }
    }

    /**
     * 重新建立首字母索引Map
     */
    private void calculateIndexesForWords(List<WordData.DataBean> items) {
        LogUtils.i(TAG, " calculateIndexesForWords ");
        // Cleared first so letters that no longer appear drop out. Only the first position of each
        // uppercased initial is kept, and names that are empty or one character long are skipped.
        // Example: sorted names ant, Apple, b, bee give A to 0 and B to 3, since b at position 2
        // is skipped.
        mFastAllWord.clear();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getName();
            if (TextUtils.isEmpty(name) || name.length() <= 1) {
                continue;
            }
            String index = name.substring(0, 1);

            index = index.toUpperCase();
            if (!mFastAllWord.containsKey(index)) {
                mFastAllWord.put(index, i);
            }
        }
    }


    /**
     * Change event carrying one of the type strings below; subscribers tell which part of the
     * store changed by that string.
     */
    public static class VocabularyStoreChangeEvent extends BaseStoreChangeEvent {

        /**
         * 全部单词列表事件
         */
        public static final String EVENT_DATA_VOCABULARY_ALL = "event_data_vocabylary_all";

        /**
         * 最近学习的单词列表事件
         */
        public static final String EVENT_DATA_VOCABULARY_RECENT = "event_data_vocabylary_recent";

        /**
         * 删除事件
         */
        public static final String EVENT_DATA_VOCABULARY_DELETE = "event_data_vocabylary_delete";

        /**
         * 根据差异添加事件
         */
        public static final String EVENT_DATA_VOCABULARY_ADD_DIFF = "event_data_vocabylary_add_diff";

        /**
         * 差异列表事件
         */
        public static final String EVENT_DATA_VOCABULARY_DIFF = "event_data_vocabylary_diff";


        public VocabularyStoreChangeEvent(String event) {
            super(event);
        }

    }
}
