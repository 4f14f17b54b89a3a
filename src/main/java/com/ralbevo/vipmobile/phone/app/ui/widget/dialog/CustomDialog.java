/*
 * A full-screen translucent AlertDialog that wraps a supplied view and passes work on to it.
 * populate, the confirm text setters and selection wiring each act only when the view implements
 * the matching interface, and otherwise do nothing. A selection made in the view comes back to
 * this dialog, which closes itself and then forwards the selection to the registered listener. The
 * window animation, size and dimmed background are applied in onCreate, before the view is set as
 * content.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.IDialogConfirm;
import com.ralbevo.vipmobile.phone.app.able.IPopulate;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;

/**
 * 通用/标准化Dialog基类
 */

public class CustomDialog<E extends Entry> extends AlertDialog implements IPopulate<E>, SelectionListener<E>, IDialogConfirm {
    /**
     * A public action name constant that other classes can use.
     */
    public static final String ACTION_DIALOG_CLOSE = "ACTION_DIALOG_CLOSE";
    /**
     * 默认的窗口动画
     */
    @StyleRes
    private int style = R.style.dialog_window_anim;
    /**
     * The content view whose context the dialog uses and to which it delegates.
     */
    private View view;
    /**
     * The outside listener; while it is null, selections are ignored and the dialog stays open.
     */
    private SelectionListener<E> mListener;

    public CustomDialog(View view, @StyleRes int style) {
        // The translucent no-title theme lets the dimmed view fill the whole screen.
        super(view.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        this.view = view;
        this.style = style;
    }

    public CustomDialog(View view) {
        this(view, R.style.dialog_window_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        // A style of 0 skips the animation and the full-screen match-parent sizing, so the window
        // keeps the theme's layout.
        if (style != 0) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes(); //得到WindowManager.LayoutParams对象
            window.setWindowAnimations(style);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
            lp.gravity = Gravity.CENTER; // 居中显示
            window.setAttributes(lp);  //最后要调用此方法，才能生效
        }
        // A black background with alpha 166 out of 255 is about 65% opaque, which dims what lies
        // behind the content.
        view.setBackgroundColor(Color.BLACK);
        view.getBackground().setAlpha(166);
        setContentView(view);
    }

    /**
     * The dialog registers itself, not the caller's listener, with the view so that it can close
     * itself before forwarding each selection.
     */
    public void setSelectionListener(SelectionListener<E> listener) {
        mListener = listener;
        if (view instanceof Selectable) {
            ((Selectable) view).setSelectionListener(this);
        }
    }

    @Override
    public void populate(E data) {
        if(view instanceof IPopulate)
            ((IPopulate) view).populate(data);
    }

    @Override
    public void onSelectionChanged(E data, boolean isSelected) {
        if (mListener != null) {
            dismiss();// 自动关闭
            mListener.onSelectionChanged(data, isSelected);
        }
    }

    @Override
    public void setDialogConfirmTitle(int titleResId) {
        // Each confirm setter is forwarded the same way, so text reaches only views that implement
        // IDialogConfirm.
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmTitle(titleResId);
        }
    }

    @Override
    public void setDialogConfirmMsg(int msgResId) {
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmMsg(msgResId);
        }
    }

    @Override
    public void setDialogConfirmOk(@StringRes int okResId) {
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmOk(okResId);
        }
    }

    @Override
    public void setDialogConfirmCancel(@StringRes int cancelResid) {
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmCancel(cancelResid);
        }
    }

    @Override
    public void setDialogConfirmTitle(String title) {
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmTitle(title);
        }
    }

    @Override
    public void setDialogConfirmMsg(String msg) {
        if (view instanceof IDialogConfirm) {
            ((IDialogConfirm) view).setDialogConfirmMsg(msg);
        }
    }

}
