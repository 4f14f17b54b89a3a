/*
 * Implementers expose their loading dialog, show it with a message and a cancel flag, and dismiss
 * it.
 */
package com.ralbevo.vipmobile.phone.app.ui.base;

import android.app.Dialog;

/** A screen that owns one general loading dialog. */
public interface IDialog {
    Dialog getDialog();

    void showWaitDialog(String message, Boolean isCanCancel);

    void dismiss();
}
