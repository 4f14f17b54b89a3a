/*
 * Fills the rows of a RowsAdapter built with false and 2. Child 0 takes getTitleLocal and child 1
 * takes getIntroLocal, both cast to TextView, so any other row layout throws ClassCastException.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;
import com.ralbevo.vipmobile.phone.app.ui.adapter.RowsAdapter;

/**
 * 免费讲座 list: one row per video with its title and introduction.
 */
public class FreeLectureListAdapter extends RowsAdapter<FreeVideoListData.Videos> {

    public FreeLectureListAdapter(Context context) {
        super(context, false, 2);
    }

    @Override
    protected void bind(LinearLayout item, FreeVideoListData.Videos data) {
        ((TextView) item.getChildAt(0)).setText(data.getTitleLocal());
        ((TextView) item.getChildAt(1)).setText(data.getIntroLocal());
    }
}
