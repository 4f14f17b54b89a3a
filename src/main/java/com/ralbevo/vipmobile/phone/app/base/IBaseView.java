/*
 * Contract for views that show and dismiss a loading dialog, optionally cancellable.
 */
package com.ralbevo.vipmobile.phone.app.base;

public interface IBaseView {
    void showLoadingDialog(Boolean canCancel);

    void dismissLoadingDialog();
}
