/*
 * Fills the rows of a RowsAdapter built with true and 2. bind reads the row's children by position
 * and casts them: child 0 as SimpleDraweeView, and children 1 and 2 as TextView. The row layout
 * must keep that order, or bind throws ClassCastException. Each call sets all three children, so a
 * recycled row keeps nothing from its earlier article.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleListData;
import com.ralbevo.vipmobile.phone.app.ui.adapter.RowsAdapter;

/**
 * 精选文章 list: one row per article with its picture, title (Title1) and subtitle (Title2).
 */
public class HandpickArticleDetailAdapter extends RowsAdapter<HandpickArticleListData.Data.JsonResult> {

    public HandpickArticleDetailAdapter(Context context) {
        super(context, true, 2);
    }

    @Override
    protected void bind(LinearLayout item, HandpickArticleListData.Data.JsonResult data) {
        ((SimpleDraweeView) item.getChildAt(0)).setImageURI(data.getPicUri());
        ((TextView) item.getChildAt(1)).setText(data.getTitle1());
        ((TextView) item.getChildAt(2)).setText(data.getTitle2());
    }
}
