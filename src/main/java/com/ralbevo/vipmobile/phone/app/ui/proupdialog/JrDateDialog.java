/*
 * Shows a modal picker with two grids. The date grid has 14 cells spanning two Monday-first weeks,
 * starting with the week that holds startTime. The time grid lists times[k] for the day k days
 * after startTime. Tapping a date refreshes the time grid and clears its selection. OK joins the
 * chosen day with the chosen time string, parses it with DEFAULT_FORMAT and passes the millis to
 * SeleTimeStrBack, or calls onNoSelect when either part is missing. The type code picks the title,
 * subtitle and tip text. getDialog and show are helpers for building and safely showing a styled
 * Dialog.
 */
package com.ralbevo.vipmobile.phone.app.ui.proupdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JrDateDialog {

    /**
     * Type codes for showSeleDataDialog. RESTUDY_CALSS and BOOKING_CHANGE_PLAN replace the
     * layout's title texts. BOOKING_MISSED_CLASS keeps them and only fills the tip.
     */
    public interface DialogTitleType {
        int BOOKING_MISSED_CLASS = 0;
        int BOOKING_CHANGE_PLAN = 1;
        int RESTUDY_CALSS = 2;

    }

    private static final long DAY = CalendarUtils.ONE_DAY_MILLISECOND;

    /**
     * seleTop is the tapped grid position; seleBottom is passed as -1 by DateItemWrap.
     */
    public interface SeleCallback {
        void callback(int seleTop, int seleBottom);
    }

    public interface SeleTimeStrBack {
        void callback(long timeMillis);
        void onNoSelect();
    }

    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final float DIALOG_PRENT = 0.7f;

    public static Dialog getDialog(Context activity, int layoutId) {
        return getDialog(activity, layoutId, true);
    }

    /**
     * isCancel controls only touches outside the dialog; the back key is not changed here.
     */
    public static Dialog getDialog(Context activity, int layoutId, boolean isCancel) {
        Dialog dialog = new Dialog(activity, R.style.stand_dialog);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(isCancel);
        return dialog;
    }

    /**
     * Skips a null or already showing dialog, and ignores any exception thrown by show().
     */
    public static void show(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }



    /**
     * startTime must parse as yyyy-MM-dd. oldStartTime must match DEFAULT_FORMAT and is read only
     * for BOOKING_CHANGE_PLAN. times[k] holds the time strings for day k after startTime; null or
     * empty means that day can't be picked.
     */
    public static void showSeleDataDialog(final Context context, final int type, String startTime, String oldStartTime, final String times[][], final SeleTimeStrBack seleCallback){
        final Dialog dialog = getDialog(context, R.layout.dialog_sele_lesson, false);

        if (type == DialogTitleType.RESTUDY_CALSS){
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.review_title);
            ((TextView) dialog.findViewById(R.id.sub_title)).setText(R.string.review_sub_title);
        }else if (type == DialogTitleType.BOOKING_CHANGE_PLAN){
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.change_title);
            String week = LessonUtils.getBookChangeTimeStr(context, CalendarUtils.string2Millis(oldStartTime,DEFAULT_FORMAT));
            ((TextView) dialog.findViewById(R.id.sub_title)).setText(String.format(context.getResources().getString(R.string.cap_change_lessons_title),week));
        }

        // The template's placeholder is filled only for RESTUDY_CALSS and BOOKING_MISSED_CLASS.
        // Any other type except BOOKING_CHANGE_PLAN shows the raw template.
        String template = context.getString(R.string.cap_lessons_excluding_sessions);
        String tip = template;
        if (type == DialogTitleType.RESTUDY_CALSS){
            tip = String.format(template, context.getString(R.string.cap_lessons_restudy_again));
        }else if (type == DialogTitleType.BOOKING_MISSED_CLASS){
            tip = String.format(template, context.getString(R.string.cap_booked_missed));
        }


        if (type != DialogTitleType.BOOKING_CHANGE_PLAN){
            ((TextView) dialog.findViewById(R.id.tv_tip_sessions)).setText(tip);
            ((TextView) dialog.findViewById(R.id.tv_tip_sessions)).setVisibility(View.VISIBLE);
        }
        final GridView gvDate = (GridView) dialog.findViewById(R.id.gv_date);

        // Fourteen cells cover two full weeks, each labelled only with its day of month.
        String dateArg[] = new String[14];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            dt = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        long tmp = c.getTimeInMillis();
        // Offset of the start date from Monday (0 = Monday, 6 = Sunday)
        int day = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (day < 0) {
            day = 6 ;
        }
        // Parsing a date-only pattern gives local midnight, so adding whole days below keeps the
        // time at midnight.
        final long startMills = c.getTimeInMillis();
        final int startIndex = day;
        int defalultSeleIndex = -1;
        boolean[] topNoClickArray = new boolean[14];
        for (int i = 0; i < 14; i++) {
            // The calendar is reset each pass so the offset is taken from the start date rather
            // than added up across passes.
            c.setTimeInMillis(startMills);
            c.add(Calendar.DAY_OF_MONTH, i - day);
                dateArg[i] = c.get(Calendar.DAY_OF_MONTH) + "";
            // Worked example: a Wednesday start gives day = 2. With times.length = 5, cells 0–1
            // (Monday, Tuesday) and 7–13 are disabled, and cells 2–6 map to times[0..4]. If
            // times[0] is empty but times[1] is not, defalultSeleIndex becomes 1.
            if (i < day || i >= (times.length + day)) {
                topNoClickArray[i] = true;
            }else{
                topNoClickArray[i] = times[i - day] == null || times[i - day].length == 0;
                if(defalultSeleIndex == - 1 && !topNoClickArray[i]){
                    defalultSeleIndex = (i - day);
                }
            }
        }
        final GridView gvTime = (GridView) dialog.findViewById(R.id.gv_time);
        // The time grid starts on the first day that has slots. It passes no disabled flags and no
        // callback, so its taps only update timeWrap.lastIndex.
        final DateItemWrap timeWrap = new DateItemWrap(context, gvTime, defalultSeleIndex == - 1 ? null : times[defalultSeleIndex], null, null);
        // More than 12 time slots switch the grid to a fixed 100dp height with a scrollbar and a
        // divider line; the date callback below repeats this rule for each day.
        if(defalultSeleIndex != -1 && times[defalultSeleIndex] != null && times[defalultSeleIndex].length > 12){
            gvTime.setVerticalScrollBarEnabled(true);
            gvTime.getLayoutParams().height = DimensionUtils.dp2px(context, 100);
            dialog.findViewById(R.id.grid_line).setVisibility(View.VISIBLE);
        }
        // Restyled before initGridview so the first drawn cells already use the time-cell layout,
        // size and colors.
        timeWrap.viewId = R.layout.data_time_textview;
        timeWrap.color_un_sele = Color.parseColor("#333333");
        timeWrap.tvWidth = DimensionUtils.dp2px(context, 71);
        timeWrap.tvHeight = DimensionUtils.dp2px(context, 28);
        timeWrap.bg_unsele = R.drawable.date_time_bg_unsele;
        timeWrap.bg_sele = R.drawable.date_time_bg_sele;
        timeWrap.initGridview();

        final DateItemWrap top = new DateItemWrap(context, gvDate, dateArg, topNoClickArray, new SeleCallback() {
            @Override
            public void callback(int seleTop, int seleBottom) {
                // Only enabled cells reach this callback, so seleTop - startIndex is a valid index
                // into times.
                int index = seleTop - startIndex;
                timeWrap.refresh(times[index]);
                if(times[index] != null && times[index].length > 12){
                    gvTime.setVerticalScrollBarEnabled(true);
                    gvTime.getLayoutParams().height = DimensionUtils.dp2px(context, 100);
                    dialog.findViewById(R.id.grid_line).setVisibility(View.VISIBLE);
                }else{
                    gvTime.setVerticalScrollBarEnabled(false);
                    gvTime.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.findViewById(R.id.grid_line).setVisibility(View.GONE);
                }
            }
        });
        // Preselects the date cell of the default day: times index 1 with day = 2 highlights cell
        // 3.
        top.lastIndex = defalultSeleIndex + day;
        top.initGridview();

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the OK button does nothing and the dialog stays open.
                if(seleCallback != null){
                    // Both a date and a time must be chosen. Otherwise onNoSelect is called and
                    // the dialog stays open, which happens for example right after a date change
                    // resets the time grid.
                    if(top.lastIndex == -1 || timeWrap.lastIndex == -1){
                        seleCallback.onNoSelect();
                        return;
                    }
                    dialog.dismiss();
                    // The grid position becomes a day offset from startMills, the same index used
                    // into times.
                    int index = top.lastIndex - startIndex;
                    Calendar clendar = Calendar.getInstance();
                    clendar.setTimeInMillis(startMills);
                    clendar.add(Calendar.DAY_OF_MONTH, index);
                    // Calendar.MONTH is zero-based, hence +1. The time string is appended
                    // unchanged, so each entry in times must be in HH:mm form for DEFAULT_FORMAT
                    // to parse the result.
                    String timeStr = clendar.get(Calendar.YEAR) + "-" + (clendar.get(Calendar.MONTH) + 1) + "-" + clendar.get(Calendar.DAY_OF_MONTH) + " " + times[index][timeWrap.lastIndex];
                    long timeL = CalendarUtils.string2Millis(timeStr, DEFAULT_FORMAT);
                    seleCallback.callback(timeL);
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_window_anim);

        show(dialog);
    }


}
