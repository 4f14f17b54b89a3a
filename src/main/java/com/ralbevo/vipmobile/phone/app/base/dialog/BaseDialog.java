/*
 * Wraps a platform Dialog with no title bar and a transparent background. The subclass's
 * makeContentView runs once, on the first show, and that view is reused afterwards. Gravity and
 * animation go straight to the window; width and height are kept in fields and written to the
 * window on every show.
 */
package com.ralbevo.vipmobile.phone.app.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A window dialog whose content view the subclass builds on the first show. Gravity, size and
 * animation set before show apply to the window.
 */
public abstract class BaseDialog<V extends View> {

    protected Activity activity;
    private final Dialog dialog;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean made;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the content view's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    protected abstract V makeContentView();

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAnimationStyle(int style) {
        dialog.getWindow().setWindowAnimations(style);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!made) {
            dialog.setContentView(makeContentView());
            made = true;
        }
        dialog.show();
        // Size is written after dialog.show(), so it overrides the window size set up while
        // showing. A setWidth or setHeight made while showing takes effect on the next show.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
