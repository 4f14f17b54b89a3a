/*
 * Builds the three parts of a confirm dialog by inflating layouts when the ConfirmDialog base
 * class asks for them: a header with a title and an optional close icon, a center with the content
 * text, and a footer with submit and cancel buttons. Texts, visibility flags and button
 * backgrounds come from inherited fields. Colors and listeners come from the setters here. The
 * colors are read only inside makeFooterView, so they take effect only if set before it runs.
 * Listeners are read when a button is clicked, so they can be set at any time.
 */
package com.ralbevo.vipmobile.phone.app.ui.proupdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.dialog.ConfirmDialog;

public class CommonDialog extends ConfirmDialog<View> {
    private OnSubmitListener onSubmitListener;
    private OnCancelListener onCancelListener;

    private TextView picker_title;
    private TextView picker_content;
    private ImageView picker_close;

    private TextView submitView;
    private TextView cancelView;

    /**
     * Text colors for the two footer buttons. The value 0 means the layout's own color is kept, so
     * a color int that equals 0 cannot be applied.
     */
    private int subMitColor;
    private int canCelColor;

    public CommonDialog(Activity context) {
        super(context);
    }

    public interface OnSubmitListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * 设置确定监听
     */
    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.onSubmitListener = submitListener;
    }

    /**
     * 设置取消监听
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setSubMitColor(int subMitColor) {
        this.subMitColor = subMitColor;
    }

    public void setCanCelColor(int canCelColor) {
        this.canCelColor = canCelColor;
    }

    /**
     * Inflated without a parent; the base class decides where it goes. The content text is copied
     * once here, so later changes to contentText don't reach an already built view.
     */
    @NonNull
    @Override
    protected View makeCenterView() {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_center_view, null);
        picker_content = (TextView) v.findViewById(R.id.picker_content);
        picker_content.setText(contentText);
        return v;
    }

    @Nullable
    @Override
    protected View makeHeaderView() {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_title_header_view, null);
        picker_title = (TextView) v.findViewById(R.id.picker_title);
        picker_title.setText(titleText);

        picker_close = (ImageView) v.findViewById(R.id.picker_close);
        // INVISIBLE rather than GONE keeps the icon's space, so the header layout is the same
        // whether or not the close icon shows.
        picker_close.setVisibility(isShowCloseBtn ? View.VISIBLE : View.INVISIBLE);
        // The close icon only dismisses; neither onCancel nor the cancel listener is called.
        picker_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * 设置底部按钮的布局
     */
    @Nullable
    @Override
    protected View makeFooterView() {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_footer_view, null);
        submitView = (TextView) v.findViewById(R.id.picker_submit);
        cancelView = (TextView) v.findViewById(R.id.picker_cancel);
        submitView.setText(submitText);
        cancelView.setText(cancelText);

        // Each override is applied only when set (non-zero color, non-null drawable); otherwise
        // the values from dialog_footer_view stay.
        if (subMitColor != 0)
            submitView.setTextColor(subMitColor);

        if (canCelColor != 0)
            cancelView.setTextColor(canCelColor);

        if (sumitDrawable != null)
            submitView.setBackground(sumitDrawable);

        if (cancelDrawable != null)
            cancelView.setBackground(cancelDrawable);

        submitView.setVisibility(confirmButtonVisible ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(canCelButtonVisible ? View.VISIBLE : View.GONE);

        // When submit is the only button, its margins are reset to zero so it isn't offset for a
        // missing neighbour. The cast requires the button's parent in the layout to be a
        // LinearLayout.
        if (!canCelButtonVisible){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)submitView.getLayoutParams();
            lp.setMargins(0,0,0,0);
            submitView.setLayoutParams(lp);
        }

        // Both buttons dismiss first and then notify, so a listener runs after the dialog is
        // already closing.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        return v;
    }

    /**
     * With no listener set, the click only closes the dialog.
     */
    @Override
    protected void onSubmit() {
        if (onSubmitListener != null) {
            onSubmitListener.onClick();
        }
    }

    @Override
    protected void onCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }
}
