/*
 * Builds a module header row by inflating home_module_header into this LinearLayout and caching
 * its icon, title, "more" text and split line. The two constructors that take an AttributeSet then
 * apply the headerTitle, headerTitleIcon and isVisibleMore attributes, and the public setters
 * change the same child views later. inflaterLayout must run before parseStyleAttr or any setter,
 * since those use the cached views.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;

public class HomeHeaderBar extends LinearLayout {

    private Context mContext;
    private LinearLayout lly_header;
    private ImageView iv_index_header;
    private TextView tv_header;
    private TextView tv_more;
    private View head_split;

    public HomeHeaderBar(Context context) {
        super(context);
        mContext = context;
        inflaterLayout();
    }

    public HomeHeaderBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflaterLayout();
        parseStyleAttr(attrs);
    }

    public HomeHeaderBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflaterLayout();
        parseStyleAttr(attrs);
    }

    /**
     * 加载布局
     */
    private void inflaterLayout() {
        //当前Linearlayout准备加载的布局
        //把选中的Rid转换成View
        LayoutInflater.from(mContext).inflate(R.layout.home_module_header, this);
        // Passing this as the root attaches the inflated children directly, so these lookups
        // search this view's own hierarchy.
        lly_header = (LinearLayout) findViewById(R.id.lly_header);
        iv_index_header = (ImageView) findViewById(R.id.iv_index_header);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_more = (TextView) findViewById(R.id.tv_more);
        head_split = findViewById(R.id.head_split);
    }

    private void parseStyleAttr(AttributeSet attrs) {
        // In the layout editor the attributes are skipped, so the inflated defaults show.
        if (isInEditMode()) {
            return;
        }
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeHeaderBar);
        final String headerTitle = typedArray.getString(R.styleable.HomeHeaderBar_headerTitle);
        // Without the attribute the icon falls back to class_index, and the "more" text defaults
        // to visible.
        final int headerTitleIconId = typedArray.getResourceId(R.styleable.HomeHeaderBar_headerTitleIcon, R.drawable.class_index);
        final boolean isVisibleMore = typedArray.getBoolean(R.styleable.HomeHeaderBar_isVisibleMore,true);

        tv_header.setText(headerTitle);
        // The icon is set as the ImageView background, the same way setHeaderTitleIcon sets it.
        iv_index_header.setBackgroundResource(headerTitleIconId);
        tv_more.setVisibility(isVisibleMore ? View.VISIBLE : View.GONE);
    }

    public void setHeaderTitle(int rid){
        tv_header.setText(rid);
    }

    public void setHeaderTitle(String sht){
        // A null or empty title is ignored and the previous text stays, unlike the resource
        // overload, which always sets.
        if (!TextUtils.isEmpty(sht)){
            tv_header.setText(sht);
        }
    }

    public void setHeaderTitleIcon(int drid){
        iv_index_header.setBackgroundResource(drid);
    }

    public void isVisibleMore(boolean isVisible){
        // GONE rather than INVISIBLE, so the hidden view gives up its space in the row.
        tv_more.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void isVisibleSplit(boolean isVisible){
        head_split.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
