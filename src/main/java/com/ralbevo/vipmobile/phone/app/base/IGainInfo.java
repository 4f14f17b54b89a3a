/*
 * Supplies app-specific values: a share site, two language settings, a tab-info int, and SHOW_
 * constants 1, 2, 4.
 */
package com.ralbevo.vipmobile.phone.app.base;

import com.ralbevo.vipmobile.phone.app.data.share.ShareSite;

public interface IGainInfo {

    int SHOW_DEMO = 1;
    int SHOW_ORDER_CLASS = 2;
    int SHOW_OXFORD = 4;

    ShareSite getShareSite();

    String getMobApiLanguage();

    int getGreenDayLanguage();

    int getShowPartOfTabInfo();

}
