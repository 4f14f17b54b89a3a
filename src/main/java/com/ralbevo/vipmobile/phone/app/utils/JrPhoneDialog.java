/*
 * Builds popups in code. iconText stacks an optional icon over centred text, which serves both as
 * a centred short toast and as a tap-to-close dialog; the other methods fill an alert dialog or a
 * custom layout. Every dialog passed to show() is recorded in the static mDialog, and its dismiss
 * listener clears mDialog back to null, so other code can check or close the popup on screen.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.LessonChangeData;

/**
 * Phone-style popups: an icon toast, a picture popup closed by a tap, and plain layout dialogs.
 * mDialog holds the popup on screen, null when none.
 */
public class JrPhoneDialog {

    /**
     * Set by show() and cleared only by that dialog's dismiss listener.
     */
    public static Dialog mDialog;

    private static LinearLayout iconText(Context context, int icon, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // This gives 16 dp of padding, truncated, e.g. 32 px at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // An icon id of 0 means text only.
        if (icon != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon);
            layout.addView(image);
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(msg);
        layout.addView(text);
        return layout;
    }

    public static void showPopToast(Context context, int icon, String msg) {
        Toast toast = new Toast(context);
        toast.setView(iconText(context, icon, msg));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** A tap on the popup closes it, then calls listener (may be null). */
    public static void showRegisterPop(Context context, int picture, String msg, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        View view = iconText(context, picture, msg);
        // The popup is dismissed before listener runs. A back press also closes it, but without
        // calling listener.
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
        dialog.setContentView(view);
        show(dialog);
    }

    public static Dialog getDialog(Context context, int layout, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void show(Dialog dialog) {
        mDialog = dialog;
        // This replaces any dismiss listener set on the dialog earlier, so callers cannot rely on
        // their own.
        dialog.setOnDismissListener(d -> mDialog = null);
        dialog.show();
    }

    /** The lesson change notice: title, content and one button that closes it and calls onOk. */
    public static void showChangeLessonDialog(Context context, LessonChangeData.ActivityDetailInfo info,
                                              View.OnClickListener onOk, View.OnClickListener onClose) {
        // Not cancelable, so back presses and outside taps leave it open. onClose fires only if
        // cancel() is called on the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(info.Title).setMessage(info.Content)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(info.ButtonText) ? context.getString(android.R.string.ok) : info.ButtonText,
                        (d, which) -> {
                            // onOk receives null instead of a view, and the alert dialog closes
                            // itself after the button click.
                            if (onOk != null) onOk.onClick(null);
                        })
                .create();
        if (onClose != null) dialog.setOnCancelListener(d -> onClose.onClick(null));
        show(dialog);
    }

    /** A promotion (e.g. the annual report): picture, texts and a go button that closes it and calls onGo. */
    public static void showAnnualReportDialog(Context context, int layout, LessonChangeData.ActivityDetailInfo info,
                                              View.OnClickListener onGo) {
        // The layout must provide sdv_main_pic as a SimpleDraweeView, plus tv_title, tv_sub_title,
        // tv_tip, tv_go and iv_close, or the lookups below fail.
        final Dialog dialog = getDialog(context, layout, false);
        // Without a picture URL, the layout's own image stays.
        if (!TextUtils.isEmpty(info.MainPic)) {
            ((SimpleDraweeView) dialog.findViewById(R.id.sdv_main_pic)).setImageURI(Uri.parse(info.MainPic));
        }
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(info.Title);
        ((TextView) dialog.findViewById(R.id.tv_sub_title)).setText(info.SubTitle);
        ((TextView) dialog.findViewById(R.id.tv_tip)).setText(info.Tip);
        TextView go = (TextView) dialog.findViewById(R.id.tv_go);
        // An empty button text keeps the layout's own label.
        if (!TextUtils.isEmpty(info.ButtonText)) go.setText(info.ButtonText);
        go.setOnClickListener(v -> {
            dialog.dismiss();
            if (onGo != null) onGo.onClick(v);
        });
        // The close icon dismisses without calling onGo. Because the dialog is not cancelable,
        // back presses don't close it.
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        show(dialog);
    }
}
