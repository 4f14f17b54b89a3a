/*
 * Builds a dialog whose content is a vertical column: a header bar with a cancel button on the
 * left, a title in the middle and a submit button on the right, an optional divider line, a center
 * view supplied by the subclass that fills the remaining height, and an optional footer.
 * Appearance is set through setters before the views exist, and makeContentView and makeHeaderView
 * read those fields when they build the views. After the header is built, the text, color and
 * visibility setters that check for live views write straight to the buttons and the title
 * instead. Subclasses supply makeCenterView and may override onSubmit, onCancel, makeHeaderView
 * and makeFooterView.
 */
package com.ralbevo.vipmobile.phone.app.base.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils;

/**
 * V is only the type of the center view returned by makeCenterView; the base dialog is typed on
 * plain View, which is what makeContentView returns.
 */
public abstract class ConfirmDialog<V extends View> extends BaseDialog<View> {

    /**
     * 头部上面的顶线显示与否，颜色和大小
     */
    protected boolean topLineVisible = true;
    protected int     topLineColor   = 0xFFDDDDDD;
    /**
     * The divider height goes through ConvertUtils.toPx when the line is built, so it is not a raw
     * pixel count.
     */
    protected int     topLineHeight  = 1;

    /**
     * 头部背景色，高度和左右间距
     */
    protected int topBackgroundColor = 0xFFFFFFFF;
    /**
     * The header height and padding also go through ConvertUtils.toPx; topPadding is used both as
     * the buttons' left and right padding and as the default title's left and right margin.
     */
    protected int topHeight          = 40;
    protected int topPadding         = 15;

    /** 按钮显示与否 */
    protected boolean cancelVisible        = true;
    protected boolean confirmButtonVisible = true;
    protected boolean canCelButtonVisible  = true;
    protected boolean isShowCloseBtn       = false;

    /** 文字设置 */
    protected CharSequence cancelText   = "";
    protected CharSequence submitText   = "";
    protected CharSequence titleText    = "";
    protected CharSequence contentText  = "";
    protected int          cancelTextColor = 0xFF000000;
    protected int          submitTextColor = 0xFF000000;
    protected int          titleTextColor  = 0xFF000000;
    /**
     * Paired with the cancel and submit colors through ConvertUtils.toColorStateList for both
     * buttons; the title color does not use it.
     */
    protected int          pressedTextColor = 0xFF0288CE;
    /**
     * A size of 0 means setTextSize is never called, so the TextView keeps its default size; any
     * other value goes to TextView.setTextSize, which reads it as scaled pixels (sp).
     */
    protected int          cancelTextSize  = 0;
    protected int          submitTextSize  = 0;
    protected int          titleTextSize   = 0;

    /** 整体背景 */
    protected int backgroundColor = Color.WHITE;

    /**
     * When non-zero it is loaded as a drawable resource and replaces backgroundColor as the root
     * background; 0 means the plain color is used.
     */
    protected int drawableId = 0;

    /** 确认按钮和取消按钮背景 */
    protected Drawable sumitDrawable;
    protected Drawable cancelDrawable;

    public void setTopLineColor(@ColorInt int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTopLineHeight(int topLineHeight) {
        this.topLineHeight = topLineHeight;
    }

    public void setTopBackgroundColor(@ColorInt int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    /**
     * IntRange is only a lint hint: a value outside 10 to 80 is stored unchanged.
     */
    public void setTopHeight(@IntRange(from = 10, to = 80) int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /**
     * Before the header exists the flag is kept for makeHeaderView; afterwards the live button is
     * switched between VISIBLE and GONE and the field keeps its old value.
     */
    public void setCancelVisible(boolean cancelVisible) {
        if (cancelButton != null) {
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        } else {
            this.cancelVisible = cancelVisible;
        }
    }

    /**
     * Same pattern as the other live-aware setters: once makeHeaderView has created the button the
     * change goes to it, otherwise the value waits for the build. An empty value stored here
     * leaves the new button with no text, because the build skips empty strings.
     */
    public void setCancelText(CharSequence cancelText) {
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        } else {
            this.cancelText = cancelText;
        }
    }

    /**
     * Resolves the resource through the activity and delegates to the CharSequence form, so it
     * behaves the same before and after the header exists.
     */
    public void setCancelText(@StringRes int textRes) {
        setCancelText(activity.getString(textRes));
    }

    public void setSubmitText(CharSequence submitText) {
        if (submitButton != null) {
            submitButton.setText(submitText);
        } else {
            this.submitText = submitText;
        }
    }

    public void setSubMitButtonDrawable(Drawable drid) {
        this.sumitDrawable = drid;
    }

    public void setCancelButtonDrawable(Drawable drid) {
        this.cancelDrawable = drid;
    }

    public void setSubmitText(@StringRes int textRes) {
        setSubmitText(activity.getString(textRes));
    }

    /**
     * The live update happens only when the title view is a TextView; with a custom view of
     * another type the text goes into titleText, which the header build reads only when no title
     * view has been set.
     */
    public void setTitleText(CharSequence titleText) {
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(titleText);
        } else {
            this.titleText = titleText;
        }
    }

    public void setConfirmButtonVisible(boolean isVisible) {
        this.confirmButtonVisible = isVisible;
    }

    public void setCanCelButtonVisible(boolean isVisible) {
        this.canCelButtonVisible = isVisible;
    }

    public void setShowCloseBtnVisible(boolean isVisible) {
        this.isShowCloseBtn = isVisible;
    }

    public void setTitleText(@StringRes int textRes) {
        setTitleText(activity.getString(textRes));
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setCancelTextColor(@ColorInt int cancelTextColor) {
        if (cancelButton != null) {
            cancelButton.setTextColor(cancelTextColor);
        } else {
            this.cancelTextColor = cancelTextColor;
        }
    }

    public void setSubmitTextColor(@ColorInt int submitTextColor) {
        if (submitButton != null) {
            submitButton.setTextColor(submitTextColor);
        } else {
            this.submitTextColor = submitTextColor;
        }
    }

    public void setTitleTextColor(@ColorInt int titleTextColor) {
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setTextColor(titleTextColor);
        } else {
            this.titleTextColor = titleTextColor;
        }
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public void setCancelTextSize(@IntRange(from = 10, to = 40) int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setSubmitTextSize(@IntRange(from = 10, to = 40) int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setTitleTextSize(@IntRange(from = 10, to = 40) int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Takes a drawable resource id rather than a Drawable; see drawableId for how it wins over
     * backgroundColor.
     */
    public void setBackground(int drawableId) {
        this.drawableId = drawableId;
    }

    /** 头部的标题view */
    private View titleView;

    /**
     * Both stay null until makeHeaderView creates them; the setters and getters test for that null
     * to choose between storing a value and changing the live view.
     */
    private TextView cancelButton;
    private TextView submitButton;

    /**
     * 自定义顶部标题view，显示在左右两个按钮之间
     */
    public void setTitleView(View titleView) {
        // Takes effect only if called before the header is built; afterwards the header already
        // holds the earlier title view, so replacing this field does not change what is shown.
        this.titleView = titleView;
    }

    /**
     * These getters throw NullPointerException instead of returning null until makeHeaderView has
     * created the views; getTitleView returns early only when a custom title view was set
     * beforehand.
     */
    public View getTitleView() {

        if (titleView == null) {
            throw new NullPointerException("please call show at first");
        }
        return titleView;
    }

    public TextView getCancelButton() {

        if (cancelButton == null) {
            throw new NullPointerException("please call show at first");
        }
        return cancelButton;
    }

    public TextView getSubmitButton() {

        if (submitButton == null) {
            throw new NullPointerException("please call show at first");
        }
        return submitButton;
    }

    /**
     * Replaces the empty text defaults with the platform's Cancel and OK strings; this reads
     * activity right after super(context), so it relies on BaseDialog having set that field by
     * then.
     */
    public ConfirmDialog(Activity context) {
        super(context);

        this.cancelText = activity.getString(android.R.string.cancel);
        this.submitText = activity.getString(android.R.string.ok);
    }

    /**
     * Final, so subclasses change the layout only through the header, center and footer hooks.
     * Children are added top to bottom as header, divider, center view, footer.
     */
    @Override
    protected final View makeContentView() {

        LinearLayout rootView = new LinearLayout(activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (drawableId != 0 ) {
            rootView.setBackground(activity.getResources().getDrawable(drawableId));
        } else {
            rootView.setBackgroundColor(backgroundColor);
        }
        rootView.setOrientation(LinearLayout.VERTICAL);         //垂直顺向排列
        rootView.setGravity(Gravity.CENTER);                    //内部内容居中

        rootView.setPadding(0, 0, 0, 0);
        rootView.setClipToPadding(false);

        // An override that returns null just leaves out the bar; the divider below is still added
        // when topLineVisible is true.
        View headerView = makeHeaderView();
        if (headerView != null) {
            rootView.addView(headerView);
        }

        //加入顶部横线
        if (topLineVisible) {
            View view = new View(activity);
            int lineHeight = ConvertUtils.toPx(activity, topLineHeight);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
            view.setBackgroundColor(topLineColor);
            rootView.addView(view);
        }

        // A height of 0 with weight 1 makes the center view take whatever height the header,
        // divider and footer leave. The 15 margins go to setMargins as raw pixels, while the
        // header sizes go through ConvertUtils.toPx.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        layoutParams.setMargins(0, 15, 0, 15);
        rootView.addView(makeCenterView(), layoutParams);

        View footerView = makeFooterView();
        if (footerView != null) {
            rootView.addView(footerView);
        }

        return rootView;
    }

    /** 创建顶部Header */
    @Nullable
    protected View makeHeaderView() {

        // Besides returning the bar, this assigns cancelButton, submitButton and, if none was set,
        // titleView, which switches the setters from storing values to changing the live views.
        RelativeLayout headerView = new RelativeLayout(activity);
        int height = ConvertUtils.toPx(activity, topHeight);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        headerView.setBackgroundColor(topBackgroundColor);
        headerView.setGravity(Gravity.CENTER_VERTICAL);

        cancelButton = new TextView(activity);
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        cancelButton.setLayoutParams(cancelParams);
        // Transparent background, so only the text and its pressed color show on the header.
        cancelButton.setBackgroundColor(0x00000000);
        cancelButton.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.toPx(activity, topPadding);
        cancelButton.setPadding(padding, 0, padding, 0);
        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }
        cancelButton.setTextColor(ConvertUtils.toColorStateList(cancelTextColor, pressedTextColor));
        if (cancelTextSize != 0) {
            cancelButton.setTextSize(cancelTextSize);
        }
        // Dismisses first, then calls onCancel, so the hook runs after the dialog has been asked
        // to close.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        headerView.addView(cancelButton);

        //判断是否设置过自定义标题
        if (titleView == null) {
            TextView textView = new TextView(activity);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = ConvertUtils.toPx(activity, topPadding);
            titleParams.leftMargin = margin;
            titleParams.rightMargin = margin;
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            textView.setLayoutParams(titleParams);
            textView.setGravity(Gravity.CENTER);
            if(!TextUtils.isEmpty(titleText)){
                textView.setText(titleText);
            }
            textView.setTextColor(titleTextColor);
            if (titleTextSize != 0) {
                textView.setTextSize(titleTextSize);
            }
            // Storing the default TextView here lets later setTitleText and setTitleTextColor
            // calls reach it directly.
            titleView = textView;
        }

        headerView.addView(titleView);

        submitButton = new TextView(activity);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        submitParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        submitButton.setLayoutParams(submitParams);
        submitButton.setBackgroundColor(0x00000000);
        submitButton.setGravity(Gravity.CENTER);
        // Reuses the padding computed for the cancel button, so both buttons have the same side
        // padding.
        submitButton.setPadding(padding, 0, padding, 0);
        if(!TextUtils.isEmpty(submitText)){
            submitButton.setText(submitText);
        }
        submitButton.setTextColor(ConvertUtils.toColorStateList(submitTextColor, pressedTextColor));
        if (submitTextSize != 0) {
            submitButton.setTextSize(submitTextSize);
        }
        // Same order as cancel: dismiss, then the onSubmit hook.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        headerView.addView(submitButton);

        return headerView;
    }

    /**
     * Returns null by default, so makeContentView adds no footer unless a subclass overrides this.
     */
    @Nullable
    protected View makeFooterView() {
        return null;
    }

    /**
     * Must not return null, because its result goes straight into rootView.addView as the weighted
     * middle child.
     */
    @NonNull
    protected abstract V makeCenterView();

    /**
     * Called after dismiss() when the submit button is clicked; empty by default, as is onCancel.
     */
    protected void onSubmit() {
    }

    protected void onCancel() {
    }
}
