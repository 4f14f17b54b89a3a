package com.ralbevo.vipmobile.phone.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Phone-style popups: an icon toast, a picture popup closed by a tap, and plain layout dialogs.
 * mDialog holds the popup on screen, null when none.
 */
public class JrPhoneDialog {

    public static Dialog mDialog;

    private static LinearLayout iconText(Context context, int icon, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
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
        dialog.setOnDismissListener(d -> mDialog = null);
        dialog.show();
    }
}
