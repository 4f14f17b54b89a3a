/*
 * Provides a title bar that inflates top_navigation_bar into this LinearLayout and exposes its
 * back icon, share icon, title and right-hand text. Outside the layout editor, initUI caches those
 * views and makes the back icon finish the hosting Activity. The constructors that take an
 * AttributeSet then apply the title, right text and visibility attributes through the same public
 * setters. Every setter except setBackgroundColor checks its view for null, so in the editor,
 * where the lookups are skipped, those calls do nothing.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;

public class TopNavigationBar extends LinearLayout {
    private TextView txt_title;
    private TextView txt_finished;
    private ImageView iv_back;

    private ImageView iv_share;

    private Context mContext;
    private RelativeLayout layout_root;

    public TopNavigationBar(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public TopNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
        parseAttrs(attrs);
    }

    public TopNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
        parseAttrs(attrs);
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.top_navigation_bar, this);
        if (!isInEditMode()) {
            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_share = (ImageView) findViewById(R.id.iv_share);
            txt_title = (TextView) findViewById(R.id.txt_title);
            txt_finished = (TextView) findViewById(R.id.txt_finished);
            layout_root = (RelativeLayout) findViewById(R.id.layout_root);
            // The onClickListener field initializer has already run by the time the constructor
            // body calls initUI, so the listener is non-null here.
            iv_back.setOnClickListener(onClickListener);
        }
    }

    private void parseAttrs(AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopNavigationBar);
        final String title = typedArray.getString(R.styleable.TopNavigationBar_navigationTitle);
        final String rightText = typedArray.getString(R.styleable.TopNavigationBar_navigationRightText);
        // All three visibility flags default to true, so omitted attributes leave the title, right
        // text and back icon shown.
        final boolean isVisibilityTitle = typedArray.getBoolean(R.styleable.TopNavigationBar_navigationIsVisibilityTitle, true);
        final boolean isVisibilityRightText = typedArray.getBoolean(R.styleable.TopNavigationBar_navigationIsVisibilityRightText, true);
        final boolean isVisibilityBack = typedArray.getBoolean(R.styleable.TopNavigationBar_navigationIsVisibilityBack, true);

        // A missing title or right-text attribute yields null, which the TextView shows as empty.
        setTitleText(title);
        setRightText(rightText);
        setIsVisibilityBack(isVisibilityBack);
        setIsVisibilityRightText(isVisibilityRightText);
        setIsVisibilityTitle(isVisibilityTitle);
    }

    public void setTitleText(String title) {
        if (null != txt_title) {
            txt_title.setText(title);
        }
    }

    public void setRightText(String text) {
        if (null != txt_finished) {
            txt_finished.setText(text);
        }
    }

    public void setIsVisibilityBack(boolean isVisibilityBack) {
        if (null != iv_back) {
            iv_back.setVisibility(isVisibilityBack ? VISIBLE : GONE);
        }
    }

    public void setIsVisibilityTitle(boolean isShowTitle) {
        if (null != txt_title) {
            txt_title.setVisibility(isShowTitle ? VISIBLE : GONE);
        }
    }

    public void setIsVisibilityRightText(boolean isVisibilityRightText) {
        if (null != txt_finished) {
            txt_finished.setVisibility(isVisibilityRightText ? VISIBLE : GONE);
        }
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        if (null != txt_finished) {
            txt_finished.setOnClickListener(onClickListener);
        }
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        // Replaces the default listener, so the back icon no longer finishes the Activity unless
        // the new listener does.
        if (null != iv_back) {
            iv_back.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        layout_root.setBackgroundColor(color);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The host context is cast to Activity and finished, closing the current screen.
            if (null == (Activity) mContext) {
                return;
            }
            ((Activity) mContext).finish();
        }
    };

    public void setIsVisibilityShare(boolean isVisibility) {
        // Share visibility has no XML attribute, so the inflated layout decides it until this is
        // called.
        if (null != iv_share) {
            iv_share.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setShareOnClickListener(OnClickListener onClickListener) {
        if (null != iv_share) {
            iv_share.setOnClickListener(onClickListener);
        }
    }
}
