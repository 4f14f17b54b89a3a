/*
 * Builds and shows rounded confirm dialogs from one dialog_confirm_tip layout. One form has two
 * buttons driven by caller listeners; the other has one button that reports OK or, by default,
 * closes the host Activity. Every show method stores its dialog in one static field, so
 * dismissDialog and isShowing act only on the most recently created dialog. Dialog width is 70% of
 * the width passed to initScreenWidth, which must be called before a dialog is shown for that
 * width to apply.
 */
package com.selmelia.sessionroomlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.R;
import com.ralbevo.androidcore.utils.TraceLog;

public class DialogUtils {
    /**
     * Fraction of the screen width given to each dialog window; with a 1080 px screen the window
     * is (int)(1080 * 0.7) = 756 px wide.
     */
    private static final float DIALOG_PRENT = 0.7f;
    /**
     * Most recent dialog created by any show method; each call replaces it without dismissing the
     * previous one.
     */
    private static AlertDialog dialog;
    /**
     * Screen width in pixels, stored by initScreenWidth and read each time a dialog window is
     * sized.
     */
    private static int mScreenWidth;

    public static void initScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
        TraceLog.i("mScreenWidth:" + mScreenWidth);
    }

    /**
     * One-button dialog with no listener, so pressing the button dismisses the dialog and finishes
     * context, which must then be an Activity.
     */
    public static void showConfirmDialog(Context context, String msg, @Nullable String buttonMsg) {
        showConfirmDialog(context, msg, buttonMsg, null);
    }

    /**
     * Two-button dialog: empty or null button texts fall back to the msg_ok and msg_cancel
     * strings. A null listener leaves its button with no click handler, and nothing here dismisses
     * the dialog on a click, so dismissing is up to the listeners, for example through
     * dismissDialog.
     */
    public static void showConfirmDialog(Context context,
                                         String msg,
                                         @Nullable String okButtonTxt,
                                         @Nullable String cancelButtonTxt,
                                         View.OnClickListener onYesClickDialogListener,
                                         View.OnClickListener onNoClickDialogListener) {
        if (context == null) {
            return;
        }

        String okText;
        if (TextUtils.isEmpty(okButtonTxt)) {
            okText = context.getResources().getString(R.string.msg_ok);
        } else {
            okText = okButtonTxt;
        }
        String cancelText;
        if (TextUtils.isEmpty(cancelButtonTxt)) {
            cancelText = context.getResources().getString(R.string.msg_cancel);
        } else {
            cancelText = cancelButtonTxt;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        dialog = alertBuilder.create();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout.findViewById(R.id.tv_single_message);
        TextView tvNo = (TextView) layout.findViewById(R.id.tv_no);
        TextView tvYes = (TextView) layout.findViewById(R.id.tv_yes);
        tvSingleMessage.setText(msg);
        tvNo.setText(cancelText);
        tvYes.setText(okText);
        dialog.setView(layout);
        // Outside taps do not close it; the Back key still can, since no key listener is set in
        // this variant.
        dialog.setCanceledOnTouchOutside(false);
        if (onNoClickDialogListener != null) {
            tvNo.setOnClickListener(onNoClickDialogListener);
        }
        if (onYesClickDialogListener != null) {
            tvYes.setOnClickListener(onYesClickDialogListener);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (mScreenWidth * DIALOG_PRENT);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_dialog);
    }

    /**
     * One-button dialog: the cancel text and its divider are hidden. Pressing OK calls the
     * listener with OnClickDialogListener.OK and leaves dismissal to it; with a null listener the
     * dialog is dismissed, and context is cast to Activity and finished.
     */
    public static void showConfirmDialog(Context context, String msg, @Nullable String buttonMsg, OnClickDialogListener onClickDialogListener) {
        if (context == null) {
            return;
        }

        String okText;
        if (TextUtils.isEmpty(buttonMsg)) {
            okText = context.getResources().getString(R.string.msg_ok);
        } else {
            okText = buttonMsg;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        dialog = alertBuilder.create();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout.findViewById(R.id.tv_single_message);
        TextView tvNo = (TextView) layout.findViewById(R.id.tv_no);
        TextView tvYes = (TextView) layout.findViewById(R.id.tv_yes);
        View view = layout.findViewById(R.id.vm_spilt);
        tvSingleMessage.setText(msg);
        tvNo.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        tvYes.setText(okText);
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // The lambda reads the static dialog at click time, so it dismisses whichever dialog was
        // created last.
        tvYes.setOnClickListener(v -> {
            if (onClickDialogListener != null) {
                onClickDialogListener.onClick(OnClickDialogListener.OK);
            } else {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (mScreenWidth * DIALOG_PRENT);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_dialog);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes a Back press with repeat count 0 so Back cannot close this dialog;
                    // with outside taps also blocked, the user closes it only through the OK
                    // button's handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only the last dialog created by this class, and only if it is on screen; earlier
     * dialogs are untouched.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Like the one-button showConfirmDialog, but OK always just dismisses the dialog, and the
     * shown dialog is returned to the caller, or null for a null context. It sets no outside-touch
     * or Back-key handling.
     */
    public static AlertDialog returnConfirmDialog(Context context, String msg, @Nullable String buttonMsg) {
        if (context == null) {
            return null;
        }

        String okText;
        if (TextUtils.isEmpty(buttonMsg)) {
            okText = context.getResources().getString(R.string.msg_ok);
        } else {
            okText = buttonMsg;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        dialog = alertBuilder.create();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout.findViewById(R.id.tv_single_message);
        TextView tvNo = (TextView) layout.findViewById(R.id.tv_no);
        TextView tvYes = (TextView) layout.findViewById(R.id.tv_yes);
        View view = layout.findViewById(R.id.vm_spilt);
        tvSingleMessage.setText(msg);
        tvNo.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        tvYes.setText(okText);
        dialog.setView(layout);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (mScreenWidth * DIALOG_PRENT);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_dialog);

        return dialog;
    }

    /**
     * Callback for the one-button dialog; in this class only OK is ever passed to onClick.
     */
    public interface OnClickDialogListener {
        public static final int OK = 0;
        public static final int CANCEL = 1;

        public void onClick(int buttonType);
    }
}
