/*
 * Static helpers for booked lessons. They place a lesson's start time relative to the current
 * clock, turn its status, session type and cancel flag into an action code, and format times in
 * the device's default time zone. They also open the session room, a recorded session or a
 * material preview. enterRoom relies on checkTime, and getActionV2 wraps getAction for the Oxford
 * lobby type. The contract helpers count service days from two millisecond timestamps.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.content.Context;
import android.text.TextUtils;

import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LessonUtils {
    /**
     * Fixed return values of checkTime, all zero or negative; any other result comes from
     * CalendarUtils.getGapCountMs.
     */
    public static final int TIME_INDEX_NOW = 0;
    public static final int TIME_INDEX_SOON = -1;
    public static final int TIME_INDEX_TODAY = -2;
    public static final int TIME_INDEX_TOMMORROW = -3;

    /**
     * Checks in order. A lesson in progress or starting within 3 minutes (3000 * 60 ms) is
     * TIME_INDEX_NOW, and one starting within one hour is TIME_INDEX_SOON; otherwise the start's
     * calendar day decides. For example, 2 minutes away gives NOW, 30 minutes away gives SOON, and
     * a lesson that already ended falls through to the day checks.
     */
    public static int checkTime(BookedCourseData.Data data) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime >= data.getStartTime() && currentTime < data.getEndTime())
                || (data.getStartTime() > currentTime && data.getStartTime() <= currentTime + 3000 * 60)) {
            return TIME_INDEX_NOW;
        } else if (data.getStartTime() > currentTime && data.getStartTime() <= currentTime + 3600 * 1000) {
            return TIME_INDEX_SOON;
        } else {
            if (CalendarUtils.isTodayWithTime(data.getStartTime())) {
                return TIME_INDEX_TODAY;
            } else if (CalendarUtils.isTommorrowWithTime(data.getStartTime())) {
                return TIME_INDEX_TOMMORROW;
            } else {
                return CalendarUtils.getGapCountMs(currentTime, data.getStartTime());
            }
        }
    }

    public static String getDate(Context context, BookedCourseData.Data data) {
        return CalendarUtils.getyyyyMdstr(context, data.getStartTime());
    }

    /**
     * Builds "M/dd week HH:mm" from the start and appends "-HH:mm" from the end, so a 14:00 to
     * 14:25 lesson ends in "14:00-14:25"; on an exception, the text built so far is returned.
     */
    public static String getMMddHHmmstr(Context context, long starttime, long endtime) {
        String result = "";

        try {
            if (starttime > 0) {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(starttime);
                String week = CalendarUtils.getWeek(context, calendarTime.get(Calendar.DAY_OF_WEEK));
                SimpleDateFormat simpleMDD = new SimpleDateFormat("M/dd");
                SimpleDateFormat simpleHHMM = new SimpleDateFormat("HH:mm");
                result = String.format("%1$s %2$s %3$s", simpleMDD.format(calendarTime.getTime()), week, simpleHHMM.format(calendarTime.getTime()));
            }
            if (endtime > 0) {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(endtime);
                SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
                String result2 = simple.format(calendarTime.getTime());
                result += "-" + result2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like getMMddHHmmstr, but adds the year, as "yyyy/M/dd HH:mm", and leaves out the weekday.
     */
    public static String getMMddHHmmstrByPersonal(long starttime, long endtime) {

        String result = "";

        try {
            if (starttime > 0) {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(starttime);
                SimpleDateFormat simpleMDD = new SimpleDateFormat("yyyy/M/dd");
                SimpleDateFormat simpleHHMM = new SimpleDateFormat("HH:mm");
                result = String.format("%1$s %2$s", simpleMDD.format(calendarTime.getTime()), simpleHHMM.format(calendarTime.getTime()));
            }
            if (endtime > 0) {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(endtime);
                SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
                String result2 = simple.format(calendarTime.getTime());
                result += "-" + result2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getYYMMddWeekHHmm(Context context, long starttime) {

        String result = "";
        // A start of zero or below gives an empty string.
        if (starttime <= 0) {
            return result;
        }
        try {
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTimeInMillis(starttime);
            String week = CalendarUtils.getWeek(context, calendarTime.get(Calendar.DAY_OF_WEEK));
            SimpleDateFormat simpleMDD = new SimpleDateFormat("yyyy/M/dd");
            SimpleDateFormat simpleHHMM = new SimpleDateFormat("HH:mm");
            result = String.format("%1$s %2$s %3$s", simpleMDD.format(calendarTime.getTime()), week, simpleHHMM.format(calendarTime.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Formats in the device's default time zone, with no guard for zero or negative times.
     */
    public static String getHHmm(long time) {
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(time);
        SimpleDateFormat simpleHHMM = new SimpleDateFormat("HH:mm");
        return simpleHHMM.format(calendarTime.getTime());
    }

    public static String getYYYYMMDDHHMM(long time) {
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(time);
        // The output includes seconds, as "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat simpleHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleHHMM.format(calendarTime.getTime());
    }

    /**
     * Uses the same date, weekday and time fields as getYYMMddWeekHHmm, joined by the fixed
     * Chinese wording in the pattern; a start of zero or below gives an empty string.
     */
    public static String getYYMMddWeekHHmmFormatText(Context context, long starttime) {

        String result = "";
        if (starttime <= 0) {
            return result;
        }
        try {
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTimeInMillis(starttime);
            String week = CalendarUtils.getWeek(context, calendarTime.get(Calendar.DAY_OF_WEEK));
            SimpleDateFormat simpleMDD = new SimpleDateFormat("yyyy/M/dd");
            SimpleDateFormat simpleHHMM = new SimpleDateFormat("HH:mm");
            result = String.format("%1$s起  每%2$s  %3$s", simpleMDD.format(calendarTime.getTime()), week, simpleHHMM.format(calendarTime.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getSessionTypeName(int sessionType) {
        return StartUtils.Companion.getNameBySessionType(sessionType);

    }

    public static String getString(Context context, int resId) {
        return MobileApplication.getInstance().getResources().getString(resId);
    }

    public static boolean isOxfordType(BookedCourseData.Data data) {
        return SessionUtils.isOxfordType(data.getSessionType());
    }

    // 70: one-to-one session type
    public static boolean isOneofOne(BookedCourseData.Data data) {
        return SessionTypeData.TYPE_OXFORD_ONE_TO_ONE == data.getSessionType();
    }

    public static boolean isLobby(BookedCourseData.Data data) {
        return SessionUtils.isLobbySession(data.getSessionType());
    }

    // 72: oxford lobby session type
    public static boolean isOxfordLobby(int sessionType) {
        return SessionTypeData.TYPE_OXFORD_LOBBY == sessionType;
    }

    // 74, 75, 76: oxford speech session types
    public static boolean isOxfordSpeech(int sessionType) {
        return SessionTypeData.TYPE_OXFOED_PREPARATION_74 == sessionType
                || SessionTypeData.TYPE_OXFOED_PRESENTTATION_75 == sessionType
                || SessionTypeData.TYPE_OXFOED_PRESENTTATION_REHEARSAL_76 == sessionType;
    }

    /**
     * The status sets the base: 2 gives 0 for lobby sessions and 1 for others, 1 gives 2, and any
     * other status gives 0. For one-to-one or Oxford speech sessions more than 4 hours away, 8
     * replaces that base, and a cancellable lesson then adds 4. For example, a cancellable
     * non-lobby lesson with status 2 starting in an hour gives 1 + 4 = 5, and a cancellable
     * one-to-one five hours away gives 8 + 4 = 12.
     */
    public static int getAction(BookedCourseData.Data data) {
        TraceLog.i("data:" + data.getSessionType() + " " + data.getStartTime());
        long currentTime = System.currentTimeMillis();
        int action = 0;
        if (data.getStatus() == 2) {
            if (LessonUtils.isLobby(data)) {
                action = 0;
            } else {
                action = 1;
            }
        } else if (data.getStatus() == 1) {
            action = 2;
        }
        // 4 * 3600 * 1000 is four hours in milliseconds, and the int product (14,400,000) stays
        // well under Integer.MAX_VALUE.
        if (data.getStartTime() > currentTime + 4 * 3600 * 1000) {
            if (LessonUtils.isOneofOne(data) || isOxfordSpeech(data.getSessionType())) {
                action = 8;
            }
        }
        if (data.getCanCancel()) {
            action += 4;
        }
        TraceLog.i("action:" + action);
        return action;
    }

    /**
     * An Oxford lobby session with a non-empty video file name gets the fixed code 18 (16 + 2) and
     * skips getAction, so its status and cancel flag add nothing; every other case uses getAction.
     */
    public static int getActionV2(BookedCourseData.Data data) {
        int action;
        if (isOxfordLobby(data.getSessionType())) {
            if (!TextUtils.isEmpty(data.getVideoFileName())) {
                action = 16 + 2;
            } else {
                action = getAction(data);
            }
        } else {
            action = getAction(data);
        }
        return action;
    }

    /**
     * True only for client statuses 2, 3 and 5 as read from TutorUtils.
     */
    public static boolean isInvalidUserType() {
        if (TutorUtils.getClientStatus() == 2
                || TutorUtils.getClientStatus() == 3
                || TutorUtils.getClientStatus() == 5) {
            return true;
        }
        return false;
    }

    public static void enterRoom(Context context, BookedCourseData.Data data) {
        // The context must be a BaseActivity, or the cast throws.
        SessionRoomControl sessionRoomControl = new SessionRoomControl((BaseActivity) context);
        int index = LessonUtils.checkTime(data);
        TrackUtils.customTrack(context.getApplicationContext(), "已定课程", "进入教室");
        // The flag is true whenever checkTime gives anything but TIME_INDEX_NOW, that is, when the
        // lesson is neither in progress nor within 3 minutes of starting.
        sessionRoomControl.enterSessionRoom(data.getSessionSn(), String.valueOf(data.getMaterialSn())
                , index != LessonUtils.TIME_INDEX_NOW, data.getStartTime());
    }

    public static void previewPage(Context context, int materialIndex, BookedCourseData.Data data) {
        // Copies the lesson's material number, session type and period into a new MaterialWordData
        // and opens the preview at materialIndex.
        MaterialWordData materialWordData = new MaterialWordData();
        materialWordData.setSelectedIndex(materialIndex);
        materialWordData.setMaterialSn(data.getMaterialSn());
        materialWordData.setSessionType(data.getSessionType());
        materialWordData.setSessionPeriod(data.getSessionPeriod());
        MaterialWordPreviewActivity.navigateSelf(context, materialWordData);
    }

    public static void startSessionRoomRecorded(Context context, String fileName, String materialSn, String classStartTime) {
        SessionRoomControl sessionRoomControl = new SessionRoomControl((BaseActivity) context);
        // classStartTime is set on the new control before startSessionRoomRecorded runs on it; the
        // context must be a BaseActivity.
        sessionRoomControl.classStartTime = classStartTime;
        sessionRoomControl.startSessionRoomRecorded(fileName, materialSn);
    }

    /**
     * Builds "year/month/day (week) hour:minute" with only the minute zero-padded, so 9 hours 5
     * minutes prints as "9:05". Calendar.MONTH is zero-based, hence the + 1. A time of zero or
     * below gives an empty string.
     */
    public static String getBookChangeTimeStr(Context context, long ptime) {
        String changeTime = "";
        if (ptime > 0) {
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTimeInMillis(ptime);
            String week = CalendarUtils.getWeek(context, calendarTime.get(Calendar.DAY_OF_WEEK));
            int y = calendarTime.get(Calendar.YEAR);
            int m = calendarTime.get(Calendar.MONTH) + 1;
            int d = calendarTime.get(Calendar.DAY_OF_MONTH);
            int hour = calendarTime.get(Calendar.HOUR_OF_DAY);
            String minlis = String.format("%02d", calendarTime.get(Calendar.MINUTE));
            String dateStr = y + "/" + m + "/" + d;
            String timeStr = hour + ":" + minlis;
            changeTime = String.format("%1s (%2s) %3s", dateStr, week, timeStr);
        }

        return changeTime;
    }

    /**
     * Returns a new list of the lessons that CalendarUtils.isWithin24hours accepts, in input
     * order. An empty input gives an empty list, and a null input throws NullPointerException.
     */
    public static ArrayList<BookedCourseData.Data> getWithin24hoursBookCoursedData(ArrayList<BookedCourseData.Data> bookCourse) {
        ArrayList<BookedCourseData.Data> bookCourseList = new ArrayList<>();
        for (BookedCourseData.Data bookData :
                bookCourse) {
            if (CalendarUtils.isWithin24hours(bookData.getStartTime())) {
                bookCourseList.add(bookData);
            }

        }
        return bookCourseList;
    }

    /**
     * 判断合同信息,返回合同总天数
     */
    public static long getContractServiceTotalDays(long startTime, long endTime) {

        // Counts both ends: the span is divided by ONE_DAY_MILLISECOND with truncation and then 1
        // is added. Equal times give 1, and a span of 1.5 units gives 1 + 1 = 2.
        long serviceDays = (endTime - startTime) / CalendarUtils.ONE_DAY_MILLISECOND + 1;

        return serviceDays;
    }

    /**
     * 判断合同信息,返回合同剩余天数
     */
    public static long getContractServiceRemindDays(long startTime, long endTime) {

        long nowDayTime = System.currentTimeMillis();


        long totalServiceDays = (endTime - startTime) / CalendarUtils.ONE_DAY_MILLISECOND + 1;

        long remaingDay;
        // Before the contract starts, the whole total counts as remaining.
        if (nowDayTime < startTime) {
            remaingDay = totalServiceDays;
        } else {
            // After the start, the time left is rounded up to whole units. For example, 2.3 units
            // left gives 3, and a contract 1.5 units past its end gives -1, so the result can be
            // zero or negative.
            double difftime = (double) (endTime - nowDayTime) / (double) CalendarUtils.ONE_DAY_MILLISECOND;
            remaingDay = (long) + Math.ceil(difftime);
        }

        return remaingDay;
    }
}
