/*
 * Drives the flow for moving a lesson to another time slot. One of the three show methods sets the
 * mode in type. navigateDialog then fetches the available booking times behind a loading dialog,
 * attaches the old start time and opens the date picker. The slot picked there comes back through
 * callBookingChangeListener, which records the new and old start times in fields and posts the
 * change request. callBookingChangeClass then chooses a title and message from the returned type,
 * shows a result dialog, and tells ChangeResult once the user taps its button.
 */
package com.ralbevo.vipmobile.phone.app.manager.business;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.BookingTime;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OxfordDateManager {

    /**
     * Mode passed to the date dialog: 0 for a normal lesson, 1 for a class change, 2 for a restudy
     * lesson; it is read when the booking response arrives, not when the request is made.
     */
    public int type = 0;
    public BaseActivity activity;
    /**
     * Chosen slot start in milliseconds, kept so the result callback can format it into the
     * success message.
     */
    private long newSessionStartTime;
    private ChangeResult changeResult;
    /**
     * Start of the lesson being moved, in milliseconds, parsed from classTime and shown only in
     * the class-change message.
     */
    private long oldStartTime;

    /**
     * changeResult may be null; the success callback checks for that before calling it.
     */
    public OxfordDateManager(BaseActivity activity, ChangeResult changeResult) {
        this.activity = activity;
        this.changeResult = changeResult;
    }

    /**
     * 展示正常课Layout
     * @param oxName
     */
    public void showTutorialLayout(int oxName, String oldStartTime) {
        type = 0;
        navigateDialog(oxName, oldStartTime);
    }


    /**
     * 展示复习课Layout
     * @param oxName
     */
    public void showRestudyClassLayout(int oxName, String oldStartTime) {
        type = 2;
        navigateDialog(oxName, oldStartTime);
    }

    /**
     * 展示换班Layout
     * @param oxName
     */
    public void showChangeClassLayout(int oxName, String oldStartTime) {
        type = 1;
        navigateDialog(oxName, oldStartTime);
    }

    /**
     * Shared by the three show methods; each callback path dismisses the loading dialog it opens.
     */
    private void navigateDialog(final int oxName, final String oldStartTime) {
        activity.showLoadingDialog(true);
        OxfordBuinessUtils.getBookingTime(oxName, new OxfordBuinessUtils.CallBookingTime() {
            @Override
            public void onBookingTime(BookingTime bookingTime) {
                activity.dismissLoadingDialog();
                if (bookingTime != null) {
                    // Stored on the response so the dialog can show the old time next to the new
                    // slots.
                    bookingTime.setOldSessionStartTime(oldStartTime);
                    OxfordDialogUtils.showOxfordDateDialog(activity, bookingTime, type, callBookingChangeListener);
                } else {
                    activity.showRequestError(bookingTime.getMessage());
                }
            }

            @Override
            public void onBookingFailed(String msg) {
                activity.dismissLoadingDialog();
                activity.showRequestError(msg);
            }
        });
    }

    private final OxfordDialogUtils.CallBookingChangeListener callBookingChangeListener = new OxfordDialogUtils.CallBookingChangeListener() {
        @Override
        public void onBookingChange(String classTime, String changeTime, int bookType) {
        /**
         * 传入服务端数据类型yyyy-MM-dd HH:mm:ss
         */
            String defaultTimeFormat = CalendarUtils.getyyyyMdhmsstr(activity, Long.parseLong(changeTime), "yyyy-MM-dd HH:mm:ss");
            // changeTime is a millisecond string, so a non-numeric value makes Long.parseLong
            // throw NumberFormatException here.
            newSessionStartTime = Long.parseLong(changeTime);
            activity.showLoadingDialog(true);
            // The server receives the new slot as a yyyy-MM-dd HH:mm:ss string, while classTime is
            // passed on unchanged.
            OxfordBuinessUtils.postBookingChangeClass(defaultTimeFormat, classTime, bookType,
                    callBookingChangeClass);
            // Parsed with the same pattern in the default locale so it can be formatted like the
            // new time.
            oldStartTime = CalendarUtils.string2Millis(classTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()));
        }

        @Override
        public void onBookingNoSelected() {
            // With no slot chosen, only an information dialog is shown and no request is sent.
            OxfordDialogUtils.showNormalConfirmDialog(activity,
                    activity.getString(R.string.oxford_dialog_no_selected),
                    activity.getString(R.string.txt_demo_confirm_button), null);
        }
    };

    private final OxfordBuinessUtils.CallBookingChangeClass callBookingChangeClass = new OxfordBuinessUtils.CallBookingChangeClass() {
        @Override
        public void onCallResult(int callBackType) {
            String title ;
            // Any value other than 0 or 2 falls to the class-change title, and the message below
            // is picked the same way.
            if (callBackType == 0) {
                title = activity.getString(R.string.cap_lessons_missed_class_title);
            } else if (callBackType == 2) {
                title = activity.getString(R.string.cap_lessons_restudy_class_title);
            } else {
                title = activity.getString(R.string.cap_lessons_change_class_title);
            }
            String newTime = LessonUtils.getBookChangeTimeStr(activity, newSessionStartTime);
            String oldStartTimeStr = LessonUtils.getBookChangeTimeStr(activity, oldStartTime);
            String msg;
            if (callBackType == 0) {
                msg = String.format(activity.getString(R.string.cap_lessons_missed_class_msg), newTime);
            } else if(callBackType == 2){
                msg = String.format(activity.getString(R.string.cap_lessons_restudy_class_msg), newTime);
            }else{
                // Only the class-change text takes two arguments, the old time first and the new
                // time second.
                msg = String.format(activity.getString(R.string.change_result_text),oldStartTimeStr,newTime);
            }
            // ChangeResult fires only after the user taps the button, not when the request
            // succeeds.
            OxfordDialogUtils.showOxfordDialog(activity, title, msg, activity.getString(R.string.cap_lessons_know), new DialogUtils.OnClickDialogListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (changeResult != null) {
                        changeResult.onChangeSuccess();
                    }
                }
            });
            activity.dismissLoadingDialog();
        }

        @Override
        public void onCallFailed(String msg) {
            activity.dismissLoadingDialog();
            activity.showRequestError(msg);
        }
    };

    /**
     * Lets the caller refresh its data once a change has been confirmed.
     */
    public interface ChangeResult {
        void onChangeSuccess();
    }
}
