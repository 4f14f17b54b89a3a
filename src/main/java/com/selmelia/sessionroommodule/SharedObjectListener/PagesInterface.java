/*
 * Callback for changes to the current page number and the total page count.
 */
package com.selmelia.sessionroommodule.SharedObjectListener;

/**
 * Material page changes.
 */
public interface PagesInterface {
    void pageNumberChange(int pageNumber);

    void updateTotalPageNumber(int totalPageNum);
}
