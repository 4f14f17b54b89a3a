/*
 * Callbacks that CusLayoutAdapter runs on each new page, onInitView then onBindData, with datastep
 * 1 and the list position.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager;

import android.view.View;

/** Fills a page of CusLayoutAdapter: once when it is made, then with its data. */
public interface OnBuildViewAction {
    void onInitView(View view, int datastep, int position);

    void onBindData(View view, int datastep, int position);
}
