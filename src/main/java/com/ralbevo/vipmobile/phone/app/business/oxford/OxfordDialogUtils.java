/*
 * Static helpers that build the Oxford-styled dialogs on top of DialogUtils. Two methods inflate
 * custom AlertDialog layouts and report clicks to an OnClickDialogListener, with 0 for confirm and
 * 1 for close or cancel. The date method bridges JrDateDialog's time selection to a
 * CallBookingChangeListener. The four showCommonDialog overloads configure a CommonDialog with the
 * same background and null-safe listener wrappers, each adding more options than the last. None of
 * these helpers dismisses its dialog on click, so the listener must do that.
 */
package com.ralbevo.vipmobile.phone.app.business.oxford;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTime;
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog;
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.JrDateDialog;
import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

public class OxfordDialogUtils extends DialogUtils {


    /**
     * Receives the outcome of showOxfordDateDialog, with one callback for a chosen time and one
     * for no choice.
     */
    public interface CallBookingChangeListener{

        /**
         * oldStartTime is the booking's old session start time, newStartTime is the selected long
         * as a decimal string, and dialogFromType is passed through unchanged.
         */
        void onBookingChange(String oldStartTime,
                             String newStartTime, int dialogFromType);


        void onBookingNoSelected();

    }


    public static void showOxfordDialog(Context context, String tilte, String msg,
                                        String okBtnStr, final OnClickDialogListener onClickDialogListener) {
        // A null context shows nothing. An empty okBtnStr falls back to msg_ok. The dialog is not
        // cancelable, so it closes only when the listener dismisses it; with a null listener the
        // clicks do nothing.
        if (context != null) {
            okBtnStr = TextUtils.isEmpty(okBtnStr) ? context.getResources().getString(R.string.msg_ok) : okBtnStr;
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_oxford_one_btn, null);
            TextView tvSingleMsg = (TextView) dialogView.findViewById(R.id.tv_msg);// 内容
            TextView tvSingleTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
            TextView tvSingleBtn = (TextView) dialogView.findViewById(R.id.tv_ok);
            tvSingleTitle.setText(tilte);
            tvSingleMsg.setText(msg);

            ImageView imClose = (ImageView) dialogView.findViewById(R.id.im_cancel);
            tvSingleBtn.setText(okBtnStr);
            dialog.setView(dialogView);
            dialog.setCancelable(false);
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon reports 1, the same code the two-button variant uses for
                    // cancel.
                    if (onClickDialogListener != null)
                        onClickDialogListener.onClick(dialog, 1);
                }
            });

            tvSingleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDialogListener != null)
                        onClickDialogListener.onClick(dialog, 0);
                }
            });
            dialog.show();
            // Width and background are set on the window after show(), so they apply to the shown
            // dialog. The width comes from oxford_dialog_width and the height wraps the content.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.oxford_dialog_width);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_oxford_dialog_one);
        }
    }


    /**
     * 显示双条按钮对话框
     */
    public static void showOxfordDialog(Context context, String tilte, String msg, String okBtnStr, String cancelStr,
                                        final OnClickDialogListener onClickDialogListener) {
        // Empty button texts fall back to msg_ok and msg_cancel. The close icon and the cancel
        // button both report 1, so the listener cannot tell them apart.
        if (context != null) {

            okBtnStr = TextUtils.isEmpty(okBtnStr) ? context.getResources().getString(R.string.msg_ok)
                    : okBtnStr;
            cancelStr = TextUtils.isEmpty(cancelStr) ? context.getResources().getString(R.string.msg_cancel)
                    : cancelStr;
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_oxford_two_btn, null);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.content);// 内容
            TextView tvSingleTitle = (TextView) dialogView.findViewById(R.id.title);
            ImageView imClose = (ImageView) dialogView.findViewById(R.id.close);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
            tvSingleTitle.setText(tilte);
            tvMsg.setText(msg);
            btnOk.setText(okBtnStr);
            btnCancel.setText(cancelStr);
            dialog.setView(dialogView);
            dialog.setCancelable(false);
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDialogListener != null)
                        onClickDialogListener.onClick(dialog, 1);
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDialogListener != null)
                        onClickDialogListener.onClick(dialog, 0);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDialogListener != null)
                        onClickDialogListener.onClick(dialog, 1);
                }
            });
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager m = window.getWindowManager();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.oxford_dialog_width);
            // The height is half the default display's height, truncated to an int. For example, a
            // 1921-pixel display gives 960, whatever the content needs.
            params.height = (int) (m.getDefaultDisplay().getHeight() * 0.5);
            dialog.getWindow().setAttributes(params);
        }
    }


    /**
     *
     * 取消 & 重新预约
     */

    public static void showOxfordDateDialog(Context context, final BookingTime bookingTime, final int dialogFromType, final CallBookingChangeListener callBookingChangeListener){

        // bookingTime must not be null, because its start time, old session start time and times
        // array are read here. JrDateDialog's long selection is turned into a string, for example
        // 123 becomes "123", and paired with the old session start time.
        JrDateDialog.showSeleDataDialog(context, dialogFromType, bookingTime.getStartTime()
                , bookingTime.getOldSessionStartTime(), bookingTime.getTimesArray(), new JrDateDialog.SeleTimeStrBack() {
                    @Override
                    public void callback(long timeStr) {

                        if(callBookingChangeListener != null){
                            callBookingChangeListener.onBookingChange(bookingTime.getOldSessionStartTime()
                            , String.valueOf(timeStr), dialogFromType);
                        }

                    }

                    @Override
                    public void onNoSelect() {

                        // Called when the date dialog reports that nothing was selected.
                        if(callBookingChangeListener != null){
                            callBookingChangeListener.onBookingNoSelected();
                        }
                    }
                });

    }

    public static void showCommonDialog(Activity context, String title, String content, String confirmString,
                                        String cancelString, boolean cancelVisible, CommonDialog.OnSubmitListener listener){

        // The smallest variant has a height of 189.1 converted by ConvertUtils.toPx, and only a
        // submit listener. Empty confirm or cancel strings leave CommonDialog's own button texts
        // in place.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setTitleText(title);
        commonDialog.setContentText(content);
        commonDialog.setTopLineVisible(true);
        commonDialog.setHeight(ConvertUtils.toPx(context,189.1f));

        commonDialog.setCanCelButtonVisible(cancelVisible);
        if (!TextUtils.isEmpty(confirmString)) {
            commonDialog.setSubmitText(confirmString);
        }

        if (!TextUtils.isEmpty(cancelString)) {
            commonDialog.setCancelText(cancelString);
        }

        commonDialog.setBackground(R.drawable.bg_oxford_dialog_one);

        // The wrapper lets callers pass a null listener; CommonDialog always receives a non-null
        // one.
        commonDialog.setOnSubmitListener(new CommonDialog.OnSubmitListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        commonDialog.show();

    }

    public static void showCommonDialog(Activity context, String title, String content, String confirmString, String cancelString,
                                        boolean cancelVisible, boolean cancelServiceVisible, CommonDialog.OnSubmitListener subMitListener,
                                        CommonDialog.OnCancelListener cancelListener){

        // Adds close-button visibility through cancelServiceVisible and a cancel listener, and
        // uses a height of 220 instead of 189.1.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setTitleText(title);
        commonDialog.setContentText(content);
        commonDialog.setTopLineVisible(true);
        commonDialog.setHeight(ConvertUtils.toPx(context,220.0f));

        commonDialog.setCanCelButtonVisible(cancelVisible);
        commonDialog.setShowCloseBtnVisible(cancelServiceVisible);

        if (!TextUtils.isEmpty(confirmString)) {
            commonDialog.setSubmitText(confirmString);
        }

        if (!TextUtils.isEmpty(cancelString)) {
            commonDialog.setCancelText(cancelString);
        }

        commonDialog.setBackground(R.drawable.bg_oxford_dialog_one);

        commonDialog.setOnSubmitListener(new CommonDialog.OnSubmitListener() {
            @Override
            public void onClick() {
                if (subMitListener != null) {
                    subMitListener.onClick();
                }
            }
        });

        // As with submit, a null cancelListener makes the cancel callback do nothing.
        commonDialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        commonDialog.show();
    }

    public static void showCommonDialog(Activity context, String title, String content, String confirmString, String cancelString,
                                        int confirmDrawable, int cancelDrawable,boolean cancelVisible, boolean cancelServiceVisible,
                                        CommonDialog.OnSubmitListener subMitListener,
                                        CommonDialog.OnCancelListener cancelListener){

        // Adds button backgrounds loaded from the two drawable resource ids. An id that does not
        // resolve makes getDrawable throw before the dialog is shown.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setTitleText(title);
        commonDialog.setContentText(content);
        commonDialog.setTopLineVisible(true);

        commonDialog.setSubMitButtonDrawable(context.getResources().getDrawable(confirmDrawable));
        commonDialog.setCancelButtonDrawable(context.getResources().getDrawable(cancelDrawable));
        commonDialog.setHeight(ConvertUtils.toPx(context,220.0f));

        commonDialog.setCanCelButtonVisible(cancelVisible);
        commonDialog.setShowCloseBtnVisible(cancelServiceVisible);

        if (!TextUtils.isEmpty(confirmString)) {
            commonDialog.setSubmitText(confirmString);
        }

        if (!TextUtils.isEmpty(cancelString)) {
            commonDialog.setCancelText(cancelString);
        }

        commonDialog.setBackground(R.drawable.bg_oxford_dialog_one);

        commonDialog.setOnSubmitListener(new CommonDialog.OnSubmitListener() {
            @Override
            public void onClick() {
                if (subMitListener != null) {
                    subMitListener.onClick();
                }
            }
        });

        commonDialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        commonDialog.show();
    }

    public static void showCommonDialog(Activity context, String title, String content, String confirmString, String cancelString,
                                        int confirmDrawable, int cancelDrawable,
                                        int confirmColor, int cancelColor ,
                                        boolean cancelVisible, boolean cancelServiceVisible,
                                        CommonDialog.OnSubmitListener subMitListener,
                                        CommonDialog.OnCancelListener cancelListener){

        // Also passes confirmColor and cancelColor straight to the submit and cancel color
        // setters. Everything else matches the drawable variant, including the height of 220.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setTitleText(title);
        commonDialog.setContentText(content);
        commonDialog.setSubMitColor(confirmColor);
        commonDialog.setCanCelColor(cancelColor);
        commonDialog.setTopLineVisible(true);

        commonDialog.setSubMitButtonDrawable(context.getResources().getDrawable(confirmDrawable));
        commonDialog.setCancelButtonDrawable(context.getResources().getDrawable(cancelDrawable));
        commonDialog.setHeight(ConvertUtils.toPx(context,220.0f));

        commonDialog.setCanCelButtonVisible(cancelVisible);
        commonDialog.setShowCloseBtnVisible(cancelServiceVisible);

        if (!TextUtils.isEmpty(confirmString)) {
            commonDialog.setSubmitText(confirmString);
        }

        if (!TextUtils.isEmpty(cancelString)) {
            commonDialog.setCancelText(cancelString);
        }

        commonDialog.setBackground(R.drawable.bg_oxford_dialog_one);

        commonDialog.setOnSubmitListener(new CommonDialog.OnSubmitListener() {
            @Override
            public void onClick() {
                if (subMitListener != null) {
                    subMitListener.onClick();
                }
            }
        });

        commonDialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        commonDialog.show();
    }
}
