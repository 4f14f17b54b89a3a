/*
 * Builds and shows custom alert dialogs from inflated tip layouts with text-view buttons, filling
 * empty button labels from string resources. Each builder creates an AlertDialog, sets the message
 * and button texts, wires the click handlers, shows it, then narrows its window to a fraction of
 * the screen width and applies a shaped background. In most builders a caller listener replaces
 * the default dismiss, so that listener has to close the dialog; showNormalConfirmDialog instead
 * dismisses first and then calls its listener. Only returnCheckDialog keeps its dialog in the
 * shared static field, which dismissDialog later closes.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;

/**
 * Holds static helpers only; each call builds a new dialog.
 */
public class DialogUtils {
    /**
     * Fraction of the screen width given to every dialog window; for example, a width of 1080
     * gives (int) (1080 * 0.7) = 756.
     */
    private static final float DIALOG_PRENT = 0.7f;

    /**
     * Written only by returnCheckDialog and read by its default click handlers and by
     * dismissDialog; the other builders declare a local dialog that shadows this field.
     */
    private static AlertDialog dialog;

    /**
     * 自定义提示框(双键)
     */
    public static void showConfirmDialog(Context context, String message, @Nullable String positiveText, @Nullable String negativeText, final OnClickDialogListener onClickDialogListener) {
        // A null context shows nothing and calls no listener.
        if (context == null) {
            return;
        }
        // Null or empty labels fall back to the msg_ok and msg_cancel string resources.
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getResources().getString(R.string.msg_ok);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getResources().getString(R.string.msg_cancel);
        }

        // Created but not shown until the layout and handlers are in place.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);

        tvSingleMessage.setText(message);
        tv_no.setText(negativeText);
        tv_yes.setText(positiveText);

        dialog.setView(layout);
        // Back key and outside touches do not close this dialog, so it closes only through a
        // button handler or code.
        dialog.setCancelable(false);

        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until the listener dismisses the dialog
                // it is passed, with which = CANCEL (1).
                if (onClickDialogListener != null)
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.CANCEL);
                else
                    dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickDialogListener != null) {
                    // The listener gets which = OK (0) and is again responsible for dismissing.
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.OK);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Width and background are changed only after show(), on the window the shown dialog uses.
        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The product is truncated by the int cast, not rounded.
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        // Replaces the default window background so the shape drawable frames the inflated layout.
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
    }

    /**
     * 自定义取消提示框(双键)
     */
    public static void showCancelDialog(Context context, String message, @Nullable String positiveText, @Nullable String negativeText, final OnClickDialogListener onClickDialogListener) {
        // Same flow as the two-button showConfirmDialog; only the inflated layout differs.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getResources().getString(R.string.msg_ok);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getResources().getString(R.string.msg_cancel);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // dialog_cancel_tip must contain the same tv_single_message, tv_no and tv_yes ids, or the
        // lookups below return null.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_tip, null);

        TextView tvSingleMessage = (TextView) layout.findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);

        tvSingleMessage.setText(message);
        tv_no.setText(negativeText);
        tv_yes.setText(positiveText);

        dialog.setView(layout);
        // Not cancelable, so the buttons are the only way out for the user.
        dialog.setCancelable(false);

        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener receives CANCEL and must dismiss; without a listener the click just
                // dismisses.
                if (onClickDialogListener != null)
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.CANCEL);
                else
                    dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.OK);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
    }

    /**
     * 自定义提示框(单键)
     */
    public static void showNormalConfirmDialog(Context context, String message, @Nullable String buttonMessage, View.OnClickListener onClickDialogListener) {
        // A single-button notice; a null context returns without showing anything.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(buttonMessage)) {
            buttonMessage = context.getResources().getString(R.string.msg_ok);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);
        View v_spilt = layout.findViewById(R.id.vm_spilt);

        tvSingleMessage.setText(message);
        // Hiding both the negative button and the divider leaves only the positive button visible.
        tv_no.setVisibility(View.GONE);
        v_spilt.setVisibility(View.GONE);
        tv_yes.setText(buttonMessage);

        // Cancelable is left at the default, so the back key can close this dialog without calling
        // the listener.
        dialog.setView(layout);

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener receives the clicked view
                // and need not close the dialog.
                dialog.dismiss();
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClick(v);
                }
            }
        });

        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
    }

    /**
     * 自定义提示框(单键)
     */
    public static AlertDialog returnConfirmDialog(Context context, String message, @Nullable String buttonMessage, View.OnClickListener onClickDialogListener) {
        // Returns null for a null context, so callers must check the result before using it.
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(buttonMessage)) {
            buttonMessage = context.getResources().getString(R.string.msg_ok);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);
        View v_spilt = layout.findViewById(R.id.vm_spilt);

        tvSingleMessage.setText(message);
        tv_no.setVisibility(View.GONE);
        v_spilt.setVisibility(View.GONE);
        tv_yes.setText(buttonMessage);

        dialog.setView(layout);

        // A supplied listener replaces the dismiss handler; the click then closes nothing unless
        // the listener dismisses the returned dialog.
        if (onClickDialogListener != null) {
            tv_yes.setOnClickListener(onClickDialogListener);
        } else {
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The show helper skips a dialog that is already showing and drops any exception from
        // show; the window sizing below runs either way.
        show(dialog);
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
        // Returned so the caller can later dismiss it or query its state.
        return dialog;
    }

    /**
     * popup dialog window with checkbox
     */
    public static AlertDialog returnCheckDialog(Activity activity, String message, String checkboxMessage, View.OnClickListener checkboxListener, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        // The activity is used directly for resources, the builder and the inflater.
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = activity.getResources().getString(R.string.msg_ok);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = activity.getResources().getString(R.string.msg_cancel);
        }

        // Stores the new dialog in the static field, replacing any earlier reference, so
        // dismissDialog and the default handlers below act on this one.
        dialog = new AlertDialog.Builder(activity).create();

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_checkbox_tip, null);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);

        tvSingleMessage.setText(message);
        tv_no.setText(negativeText);
        tv_yes.setText(positiveText);

        // With a null checkbox message the text view keeps whatever the layout defines and gets no
        // click listener.
        if (checkboxMessage != null) {
            TextView checkBoxMsgTextView = (TextView) layout.findViewById(R.id.checkBoxMsgTextView);
            checkBoxMsgTextView.setText(checkboxMessage);
            checkBoxMsgTextView.setOnClickListener(checkboxListener);
        }

        dialog.setView(layout);


        // Each button gets either the caller's listener or a handler that dismisses the dialog
        // held in the static field.
        if (negativeListener != null) {
            tv_no.setOnClickListener(negativeListener);
        } else {
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (positiveListener != null) {
            tv_yes.setOnClickListener(positiveListener);
        } else {
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
        // The same object is also held in the static field until the next returnCheckDialog call.
        return dialog;
    }

    /**
     * 自定义提示框(单键)
     */
    public static void showConfirmDialog(Context context, String message, @Nullable String buttonMessage, final OnClickDialogListener onClickDialogListener) {
        // Overload with one button label; with four arguments this version is chosen, with five
        // the two-button one.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(buttonMessage)) {
            buttonMessage = context.getResources().getString(R.string.msg_ok);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tip, null);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);
        View v_spilt = layout.findViewById(R.id.vm_spilt);

        tvSingleMessage.setText(message);
        // Hides the negative button and divider so only the positive button shows.
        tv_no.setVisibility(View.GONE);
        v_spilt.setVisibility(View.GONE);
        tv_yes.setText(buttonMessage);

        dialog.setView(layout);

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickDialogListener != null) {
                    // The listener gets OK and the dialog to dismiss; without one the click
                    // dismisses directly.
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.OK);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
    }


    /**
     * 自定义提示框(单键)
     */
    public static void showConfirmDialogWithIcon(Context context, int iconResourceId, String message, @Nullable String buttonMessage, final OnClickDialogListener onClickDialogListener) {
        // A null context shows nothing; this is the only builder that shows the icon and hides the
        // title.
        if (context == null) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tip, null);

        TextView tv_single_dialog_title = (TextView) layout
                .findViewById(R.id.tv_single_dialog_title);
        TextView tvSingleMessage = (TextView) layout
                .findViewById(R.id.tv_single_message);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        final TextView tv_yes = (TextView) layout.findViewById(R.id.tv_yes);
        ImageView ivIcon = (ImageView) layout
                .findViewById(R.id.iv_single_dialog_icon);
        View v_spilt = layout.findViewById(R.id.vm_spilt);

        // Reuses dialog_confirm_tip, showing the icon view and hiding the title, the negative
        // button and the divider.
        ivIcon.setVisibility(View.VISIBLE);
        tv_single_dialog_title.setVisibility(View.GONE);
        tv_no.setVisibility(View.GONE);
        v_spilt.setVisibility(View.GONE);

        tvSingleMessage.setText(message);
        // An icon id of 0 selects the default toast_alert drawable; any other value is passed as
        // is to setImageResource.
        if (iconResourceId == 0) {
            ivIcon
                    .setImageResource(R.drawable.toast_alert);
        } else {
            ivIcon.setImageResource(iconResourceId);
        }
        // The default label is filled after the icon is set; order does not matter here since both
        // only set view content.
        if (TextUtils.isEmpty(buttonMessage)) {
            buttonMessage = context.getResources().getString(R.string.msg_ok);
        }
        tv_yes.setText(buttonMessage);


        dialog.setView(layout);

        // As in the other OnClickDialogListener builders, a listener receives OK and owns
        // dismissal.
        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClick(dialog, OnClickDialogListener.OK);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getWidth() * DIALOG_PRENT);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_shape_dialog);
    }


    /**
     * Callback for the builders that hand over the dialog; which is OK (0) for the positive button
     * and CANCEL (1) for the negative one.
     */
    public interface OnClickDialogListener {
        int OK = 0, CANCEL = 1;

        void onClick(@NonNull DialogInterface dialog, int which);
    }


    /**
     * Acts only on the dialog last built by returnCheckDialog; it does nothing when none was built
     * or it is not showing.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a dialog only when it is non-null and not already showing, so repeated calls do not
     * show it twice.
     */
    public static void show(Dialog dialog) {
        // Any exception from show is caught and discarded, so the caller carries on as if the call
        // succeeded.
        try {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception cast) {
        }
    }

}
