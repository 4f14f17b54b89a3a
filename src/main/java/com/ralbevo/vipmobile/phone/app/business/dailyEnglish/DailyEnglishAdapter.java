/*
 * Fills the rows of a RowsAdapter built with true and 2. bind reads the row's children by position
 * and casts them: child 0 as SimpleDraweeView, and children 1 and 2 as TextView. The row layout
 * must keep that order, or bind throws ClassCastException. bind sets all three children on every
 * call, so nothing from a recycled row survives.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;
import com.ralbevo.vipmobile.phone.app.ui.adapter.RowsAdapter;

/**
 * 每日英语 list: one row per day with its picture, sentence (Title1) and date.
 */
public class DailyEnglishAdapter extends RowsAdapter<DailyEnglishData.Data.JsonResult> {

    public DailyEnglishAdapter(Context context) {
        super(context, true, 2);
    }

    @Override
    protected void bind(LinearLayout item, DailyEnglishData.Data.JsonResult data) {
        ((SimpleDraweeView) item.getChildAt(0)).setImageURI(data.getPicUri());
        ((TextView) item.getChildAt(1)).setText(data.getTitle1());
        ((TextView) item.getChildAt(2)).setText(data.getActiveDate());
    }
}
