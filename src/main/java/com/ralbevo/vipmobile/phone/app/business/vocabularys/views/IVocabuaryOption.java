package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

/**
 * What VocabularyActivity asks of each word list tab (recent, all).
 */
public interface IVocabuaryOption {
    /**
     * Reloads the list from the store.
     */
    void notifyUIupdate();

    /**
     * Whether this tab is the one on show.
     */
    boolean isCurrentView();

    void setEditMode(boolean isEditMode);

    void setSelectAll();

    void setUnSelectAll();

    void setOnViewListener(OnViewListener onViewListener);
}
