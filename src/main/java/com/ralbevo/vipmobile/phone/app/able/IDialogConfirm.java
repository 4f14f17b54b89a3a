/*
 * Confirm-dialog setters: title and message by resource id or text, and both button labels by
 * resource id only.
 */
package com.ralbevo.vipmobile.phone.app.able;

/**
 * 确认对话框的标题、内容和两个按钮的文字
 */
public interface IDialogConfirm {
    void setDialogConfirmTitle(int titleResId);

    void setDialogConfirmTitle(String title);

    void setDialogConfirmMsg(int msgResId);

    void setDialogConfirmMsg(String msg);

    void setDialogConfirmOk(int okResId);

    void setDialogConfirmCancel(int cancelResId);
}
