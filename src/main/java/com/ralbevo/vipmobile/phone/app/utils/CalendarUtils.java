/*
 * Provides static date and time helpers: a clock corrected by a server offset, local-midnight and
 * day-difference arithmetic, "is it within N minutes / today / tomorrow" checks, and formatting or
 * parsing of timestamps into plain or resource-based strings. setServerTime stores the offset in a
 * shared static field that both getNowTime and getRealNowTime add to the device clock. getNowTime
 * also floors the result to a 12-minute slot through formatSpecialTimeForRequest and adds
 * ZHANG_ZHE_TIME, and most "now"/"today" helpers build on it, while a few read
 * System.currentTimeMillis directly and so ignore both. Calendar fields use the device's default
 * time zone, and most formatters return an empty string, 0 or null instead of throwing when input
 * is non-positive or formatting fails.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * @description 时间日期处理工具类
 */
public class CalendarUtils {

    /**
     * Number of years getLimitYear adds to the current year.
     */
    private static final int LIMIT_YEAR_OFFSET = 10;

    /**
     * Fixed-length durations in milliseconds; a day is always 86,400,000 ms and a year is always
     * 365 days, so arithmetic with them ignores daylight-saving shifts and leap days.
     */
    public static final long ONE_SECOND_MILLISECOND = 1000;
    public static final long ONE_MINUTE_MILLISECOND = ONE_SECOND_MILLISECOND * 60;
    public static final long ONE_HOUR_MILLISECOND = ONE_MINUTE_MILLISECOND * 60;
    public static final long ONE_DAY_MILLISECOND = ONE_HOUR_MILLISECOND * 24;
    public static final long ONE_YEAR_MILLISECOND = ONE_DAY_MILLISECOND * 365;
    public static final long THREE_MINUTE_MILLISECOND = ONE_MINUTE_MILLISECOND * 3; //三分钟时间毫秒
    public static final long TEN_MINUTE_MILLISECOND = ONE_MINUTE_MILLISECOND * 10; //10分钟时间毫秒
    public static final long HALF_HOUR_MILLISECOND = ONE_MINUTE_MILLISECOND * 30; //半小时时间毫秒

    /**
     * 常用日期格式化定义
     */
    public static final String DATE_FORMAT_OXFORD = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYYMMDD = "yyyy/MM/dd";
    /**
     * Shared formatter that getMSByMSAndHHmm, getTimeInMillisForDate and both
     * getDateTimeStrForTimeInMillis overloads replace with a new instance on each call, so its
     * pattern is whatever the last of those calls set.
     */
    public static SimpleDateFormat DATE_FORMAT;


    /**
     * 获得当前时间
     * @return long
     */
    public static long getNowTime() {
        // Same as getNowTime(false): server-corrected time floored to a 12-minute slot plus
        // ZHANG_ZHE_TIME, with no random part.
        return getNowTime(false);
    }

    /**
     * 本地时间与服务器时间的时差
     */
    private static long server_diff_time = 0;


    /**
     * 获得当前时间
     * @param onForce 是否附加随机毫秒数
     * @return long
     */
    public static long getNowTime(boolean onForce) {
        // Both branches shift the device time by server_diff_time, floor it to a 12-minute slot
        // and add ZHANG_ZHE_TIME; onForce only adds 0–999 random milliseconds, so two forced calls
        // within one slot usually differ.
        Date date = new Date();
        long result = 0;
        if (onForce) {
            int randomTime = new Random().nextInt(1000);
            result = formatSpecialTimeForRequest(date.getTime() + server_diff_time) + ZHANG_ZHE_TIME + randomTime;
        } else {
            result = formatSpecialTimeForRequest(date.getTime() + server_diff_time) + ZHANG_ZHE_TIME;
        }
        return result;
    }

    /**
     * 赋值服务器返回的时间，并计算当前时间与服务器的时差
     */
    public static void setServerTime(long millisecond) {
        // A non-positive value is ignored and keeps the previous offset.
        if (millisecond > 0) {

            // The offset is cleared first so that getNowTime measures the raw device time; the
            // stored difference is taken against that floored slot plus ZHANG_ZHE_TIME, not
            // against the exact device time.
            server_diff_time = 0;
            server_diff_time = millisecond - getNowTime();
        }
    }

    //手动续秒
    public static long ZHANG_ZHE_TIME = 0;

    /**
     * Each call adds one second to ZHANG_ZHE_TIME, which getNowTime adds to every result it
     * returns afterwards.
     */
    public static void xuOneSecond() {
        ZHANG_ZHE_TIME += 1000;
    }

    /**
     * Epoch milliseconds of local midnight of the day that contains getNowTime().
     */
    public static long getNowDayTime() {
        return getNowDayTimeCalendar().getTime().getTime();
    }

    /**
     * 获得传入时间与当前时间的差值
     * @return long
     */
    public static long getDiffTime(long lessonsTime) {
        // Positive when lessonsTime is in the future, negative when it has passed; uses
        // getRealNowTime, so no 12-minute flooring applies.
        LogUtils.d("CalendarUtils", "lessonsTime = " + lessonsTime + "; nowTime = " + getRealNowTime());
        return lessonsTime - getRealNowTime();
    }

    /**
     * 获得所传入的时间是否距当前时间在一小时内
     * @param timeMillis 要比对的时间
     * @return boolean  返回在一小时内返回true，否则返回false
     */
    public static boolean inOneHour(long timeMillis) {
        // Any past time also counts, because a negative diff makes the subtraction larger; for
        // example diff = 30 min gives 60 − 30 ≥ 0 → true, diff = 2 h gives false, diff = −5 h
        // gives true.
        long diff = timeMillis - getRealNowTime();
        return ONE_HOUR_MILLISECOND - diff >= 0;
    }

    /**
     * 获得当前时间
     * @return long
     */
    public static long getRealNowTime() {
        // Server-corrected device time with no slot flooring and no ZHANG_ZHE_TIME, used by the
        // relative checks that need minute precision.
        Date date = new Date();
        return date.getTime() + server_diff_time;
    }

    public static boolean inThreeMinutes(long timeMillis) {
        // Same rule as inOneHour with a three-minute window: diff = 2 min → true, diff = 4 min →
        // false, any past time → true.
        TraceLog.d("time = " + timeMillis + "; nowTime = " + getRealNowTime());
        long diff = timeMillis - getRealNowTime();
        return THREE_MINUTE_MILLISECOND - diff >= 0;
    }

    public static boolean inTenMinutes(long timeMillis) {
        // Same rule with a ten-minute window.
        long diff = timeMillis - getRealNowTime();
        return TEN_MINUTE_MILLISECOND - diff >= 0;
    }

    /**
     * 根据时间戳获取当天的0点Calendar
     * @return Calendar
     */
    public static Calendar getNowDayTimeCalendar() {
        // The date fields are read from one Calendar and written into another, with time set to
        // 00:00:00.000, so the result is local midnight of the day that getNowTime() falls on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getNowTime());

        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(getNowTime());
        int yyyy = calendar.get(Calendar.YEAR);
        int MM = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        result.set(yyyy, MM, dd, 0, 0, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;

    }

    /**
     * 根据当前时间戳获取今天星期几(1,2,3,4,5,6,7 :: 周一,周二,周三,周四,周五,周六,周日)
     * @return int
     */
    public static int getDayOfWeek() {
        // DAY_OF_WEEK counts Sunday as 1 and Saturday as 7; subtracting 1 gives Monday = 1 …
        // Saturday = 6 and Sunday = 0, which is then moved to 7.
        int result = getNowDayTimeCalendar().get(Calendar.DAY_OF_WEEK) - 1;
        if (result == 0) {
            result = 7;
        }
        return result;
    }

    /**
     * 获得向后推算一年的时间戳（1年）
     * @return long
     */
    public static long getCalendarEndTime() {
        // Adds a fixed 365 days to getNowTime(), so across a leap day the result lands one
        // calendar day earlier.
        long now = getNowTime();
        return now + ONE_YEAR_MILLISECOND;
    }

    /**
     * 获得向后推算12天的时间戳（12天）
     * @return long
     */
    public static long getTwelveDaysTime(long timeMillisecond) {
        // The modulo truncates to an epoch-aligned (UTC) day boundary, not local midnight, then
        // adds 12 days and subtracts 1 ms; for t = 129,600,000 (1.5 days) this gives 86,400,000 +
        // 1,036,800,000 − 1 = 1,123,199,999.
        timeMillisecond = timeMillisecond - timeMillisecond % ONE_DAY_MILLISECOND + ONE_DAY_MILLISECOND * 12 - 1;
        return timeMillisecond;
    }

    /**
     * 获得向后推算指定天数的时间戳
     */
    public static long getXDaysTime(long timeMillisecond, int days) {
        // Adds whole 24-hour steps in long arithmetic; negative days move backwards, and the time
        // of day is kept only while no daylight-saving change lies in between.
        timeMillisecond = timeMillisecond + (long) days * ONE_DAY_MILLISECOND;
        return timeMillisecond;
    }

    /**
     * 获得传入的时间戳以一天为单位向后推算一天的时间戳
     * @param millisecond 传入的时间戳
     * @return long  返回传入的时间戳向后推算一天的时间
     */
    public static long getNextDayMS(long millisecond) {
        long result = 0;
        try {
            // Local midnight of the input day plus 24 h; the result stays 0 only if the catch
            // block runs.
            Date date = getDateByMS(millisecond);
            result = date.getTime() + ONE_DAY_MILLISECOND;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获得传入时间戳的当天0点时的时间对象
     * @param millisecond 传入的时间戳
     * @return Date  返回传入时间戳当天0点的Date
     */

    public static Date getDateByMS(long millisecond) {
        // If the catch block runs, the unmodified input instant is returned instead of midnight.
        Date result = new Date(millisecond);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(result);
            // Clearing hour, minute, second and millisecond in the default time zone gives local
            // midnight, so every instant of the same local day maps to the same Date.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            result = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得当前时间的当天0点时的时间的Date对象
     * @return Date  返回当前时间当天0点的Date对象
     */
    public static Date getTodayDate() {
        // Midnight of the day of getNowTime(), so it follows the server offset and ZHANG_ZHE_TIME
        // rather than the device clock.
        Date result = getDateByMS(getNowTime());
        return result;
    }

    /**
     * 获得明天零点的时间对象
     * @return Date
     */
    public static Date getTomorrowDate() {
        // Adds 24 h to getNowTime() before truncating, so the result is midnight of the next local
        // day.
        Date result = getDateByMS(getXDaysTime(getNowTime(), 1));
        return result;
    }

    /**
     * 判断传入的时间戳是否距离当前时间在1天内
     * @return boolean  返回在一天内返回true，否则返回false
     */
    public static boolean isInOneDay(long timeMillis) {
        // Measured from today's midnight, so the result is true for any past time and for anything
        // up to and including the next midnight.
        return timeMillis - getNowDayTime() <= CalendarUtils.ONE_DAY_MILLISECOND;
    }

    // 判断传入时间是否不晚于当前时间24小时后
    public static boolean isWithin24hours(long diffTime) {
        // Uses the device clock directly, so the server offset does not apply; despite its name,
        // the parameter is compared as an absolute epoch timestamp against now + 24 h.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(System.currentTimeMillis() + ONE_DAY_MILLISECOND);
        return diffTime <= tomorrow.getTimeInMillis();
    }

    /**
     * 获得传入时间戳的当天0点时的时间对象与当前时间的当天0点时的Date是否为同一对象
     * @param millisecond 传入的时间戳
     * @return boolean
     */
    public static boolean isToday(long millisecond) {
        // Both sides are reduced to local midnight and compared by value; "today" comes from
        // getNowTime, so it follows the server offset.
        Date date = CalendarUtils.getDateByMS(millisecond);
        Date today = CalendarUtils.getTodayDate();
        return date.getTime() == today.getTime();
    }

    /**
     * 判断传入的时间戳的当天0点时的时间与当前时间的明天0点时的时间是否为同一对象
     * @param millisecond 要比对的时间戳
     * @return boolean
     */
    public static boolean isTomorrow(long millisecond) {
        // Compares the input's midnight with midnight of getNowTime() + 24 h.
        Date date = CalendarUtils.getDateByMS(millisecond);
        Date tomorrow = CalendarUtils.getTomorrowDate();
        return date.getTime() == tomorrow.getTime();
    }


    /**
     * 根据时间山获取 M月 dd日 星期几
     * @param timeMillis
     * @return
     */
    public static String getMMddEEEstr(Context context, long timeMillis) {
        // Returns "" for non-positive input or when formatting or resource lookup throws.
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // The default locale decides the weekday text; the three space-separated parts
                // (month, two-digit day, weekday) fill the three arguments of
                // msg_calendar_list_time in order.
                SimpleDateFormat simple = new SimpleDateFormat("M dd EEE");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                result = context.getResources().getString(R.string.msg_calendar_list_time, dateParts[0], dateParts[1], dateParts[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }

    /**
     * context is not used; an empty or null pattern falls back to a default pattern that starts
     * with a space and uses 12-hour "hh" without an AM/PM marker.
     */
    public static String getyyyyMdhmsstr(Context context, long timeMillis, String patter) {
        String result = "";
        try {
            // Non-positive timeMillis skips formatting and returns ""; an invalid pattern makes
            // the constructor throw, which the catch turns into "".
            if (timeMillis > 0) {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                SimpleDateFormat simple;
                if (TextUtils.isEmpty(patter)) {
                    patter = " yyyy-MM-dd hh:mm:ss";
                    simple = new SimpleDateFormat(patter);
                } else {
                    simple = new SimpleDateFormat(patter);
                }
                result = simple.format(calendarTime.getTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 根据时间山获取M月
     * @param timeMillis
     * @return
     */
    public static String getMMstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Month without leading zero, 1–12, inserted into msg_calendar_month.
                SimpleDateFormat simple = new SimpleDateFormat("M");
                String tmp = simple.format(calendarTime.getTime());
                result = context.getResources().getString(R.string.msg_calendar_month, tmp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  HH:mm
     * @param ms 毫秒时间戳
     * @return HH:mm
     */
    public static String getHHmmDateFormat(long ms) {
        // Unlike most formatters here, no positive check is made, so 0 formats as the epoch in the
        // local time zone.
        String result = "";
        try {
            Date date = new Date(ms);
            SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
            result = simple.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据时间山获取M月 dd日 HH:mm
     * @param timeMillis
     * @return
     */
    public static String getMMddHHmmstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Uses the same resource as getMMddEEEstr, so its third argument holds "HH:mm"
                // instead of a weekday name.
                SimpleDateFormat simple = new SimpleDateFormat("M dd HH:mm");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");

                result = context.getResources().getString(R.string.msg_calendar_list_time, dateParts[0], dateParts[1], dateParts[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  M/dd HH:mm
     * @param millisecond 要转成格式化时间的时间戳
     * @return 返回格式化时间
     */
    public static String getMMddHHmmstr(long millisecond) {
        String result = "";
        if (millisecond > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(millisecond);
                // Produces for example "3/05 14:07": month without padding, day padded to two
                // digits, 24-hour time.
                SimpleDateFormat simple = new SimpleDateFormat("M/dd HH:mm");
                result = simple.format(calendarTime.getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  MM/dd
     * @param millisecond 要转成格式化时间的时间戳
     * @return 返回格式化时间
     */
    public static String getMMddstr(long millisecond) {
        String result = "";
        if (millisecond > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(millisecond);
                // Both month and day are padded to two digits, for example "03/05".
                SimpleDateFormat simple = new SimpleDateFormat("MM/dd");
                result = simple.format(calendarTime.getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 根据毫秒时间戳获取指定时间格式 yyyy M
     * @param timeMillis 要转成格式化时间的时间戳
     * @return 返回格式化时间
     */
    public static String getyyyyMstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Year and unpadded month fill the two arguments of msg_calendar_year_month.
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                result = context.getResources().getString(R.string.msg_calendar_year_month, dateParts[0], dateParts[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  M月 d日
     * @param timeMillis 要转成格式化时间的时间戳
     * @return 返回格式化时间
     */
    public static String getMdstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Neither month nor day is padded; each fills one argument of
                // msg_calendar_month_day.
                SimpleDateFormat simple = new SimpleDateFormat("M d");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                result = context.getResources().getString(R.string.msg_calendar_month_day, dateParts[0], dateParts[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 根据毫秒时间戳获取指定时间格式  yyyy年 M月 d日
     * @param timeMillis 日期的时间
     * @return
     */
    public static String getyyyyMdstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Year, unpadded month and unpadded day fill the three arguments of
                // msg_calendar_year_month_day.
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M d");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                result = context.getResources().getString(R.string.msg_calendar_year_month_day, dateParts[0], dateParts[1], dateParts[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  yyyy年 MM月 dd日
     * @param timeMillis 日期的时间
     * @return
     */
    public static String getyyyyMdstrByPersonal(Context context, long timeMillis) {
        // A parseInt failure or a missing resource argument lands in the catch and leaves the
        // result "".
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M d");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                String month = dateParts[1];
                // Zero-pads month and day to two digits, e.g. "3" becomes "03", before filling the
                // resource. dateParts[0] is the year.
                if (Integer.parseInt(month) < 10) {
                    month = "0" + month;
                }
                String day = dateParts[2];
                if (Integer.parseInt(day) < 10) {
                    day = "0" + day;
                }
                result = context.getResources().getString(R.string.msg_calendar_year_month_day2, dateParts[0], month, day);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式  yyyy MM dd
     * @param timeMillis 毫秒时间戳
     * @return
     */
    public static String getyyyyMdstrByRecont(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                // format(Object) takes the long directly as epoch milliseconds; the zero-padding
                // below matches getyyyyMdstrByPersonal, but the result goes into
                // msg_calendar_year_month_day3.
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M d");
                String[] dateParts = simple.format(timeMillis).split(" ");
                String month = dateParts[1];
                if (Integer.parseInt(month) < 10) {
                    month = "0" + month;
                }
                String day = dateParts[2];
                if (Integer.parseInt(day) < 10) {
                    day = "0" + day;
                }
                result = context.getResources().getString(R.string.msg_calendar_year_month_day3, dateParts[0], month, day);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获得两个时间相差的天数
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Both dates are truncated to local midnight before subtracting, so 15:00 on one day and
        // 09:00 two days later gives 2; an endDate before startDate gives a negative count, and a
        // partial day is dropped by integer division.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 两个日期（忽略时分秒）相差的分钟数
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return
     */
    public static int getGapCountMin(Date startDate, Date endDate) {
        // Both dates are truncated to midnight as well, so the result is always a multiple of
        // 1440; days one apart give 1440, not the minutes between the original times.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / ONE_MINUTE_MILLISECOND);
    }

    /**
     * 根据时间获取 yyyy年M月d日EEE
     * @param timeMillis 时间戳
     * @return 返回格式化时间
     */
    public static String getyyyyMdEEEstr(Context context, long timeMillis) {
        String result = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Four space-separated parts (year, month, day, weekday name in the default
                // locale) fill msg_calendar_year_month_day_eee.
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M d EEE");
                String[] dateParts = simple.format(calendarTime.getTime()).split(" ");
                result = context.getResources().getString(R.string.msg_calendar_year_month_day_eee, dateParts[0], dateParts[1], dateParts[2], dateParts[3]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static Date getDate(int yyyy, int m) {
        Date result = null;
        try {
            Calendar calendar = Calendar.getInstance();
            // m is 1-based and converted to Calendar's 0-based month; day is set to 1 while the
            // time of day stays at the current clock time, and a lenient Calendar rolls m = 13
            // into January of the next year.
            calendar.set(yyyy, m - 1, 1);
            result = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据yyyy/MM/dd + HH:mm 得到MS
     * @param ms
     * @param hhmm
     * @return
     */
    public static long getMSByMSAndHHmm(long ms, String hhmm) {
        long result = 0;
        try {
            // Reassigns the shared DATE_FORMAT; the local date of ms is joined with the "HH:mm"
            // text, so ms on any instant of a day plus "14:30" yields that day's midnight plus
            // 14.5 h.
            DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD);
            String date = DATE_FORMAT.format(getDateByMS(ms)) + " " + hhmm;
            SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // A malformed hhmm makes parse throw ParseException, caught below, leaving 0.
            Date date2 = simple.parse(date);
            result = date2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isSameMonth(long ms, int month) {
        boolean result = false;

        // Only the 1–12 month is compared; the year is ignored, so the same month in different
        // years also matches.
        int dayMonth = getMonthByMS(ms);
        if (dayMonth == month) {
            result = true;
        }

        return result;
    }

    public static int getMonthByMS(long ms) {
        int result = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateByMS(ms));
        // Calendar months are 0-based, so 1 is added to return 1–12.
        result = calendar.get(Calendar.MONTH) + 1;
        return result;
    }

    public static long getHHmmMillisecond(long ms) {
        Date date = getDateByMS(ms);
        // Milliseconds elapsed since local midnight; 14:30:15 gives 52,215,000.
        return ms - date.getTime();
    }

    /**
     * 获得当前时间10年后的时间戳
     * @return long
     */
    public static long getLimitYear() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getNowTime());
        // Uses the calendar year rather than a fixed duration; on a 29 February the lenient
        // Calendar moves to 1 March when the target year has no leap day.
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) + LIMIT_YEAR_OFFSET);
        return now.getTimeInMillis();
    }

    /**
     * 根据时间山获取 yyyy/MM/dd
     * @param timeMillis
     * @return
     */
    public static String getDateTimeStrForTimeInMillis(long timeMillis) {
        String timeString = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Reassigns the shared DATE_FORMAT with the yyyy/MM/dd pattern before formatting.
                DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD);
                timeString = DATE_FORMAT.format(calendarTime.getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return timeString;
    }

    /**
     * 根据时间山获取指定格式的时间字符串
     * @param timeMillis
     * @return
     */
    public static String getDateTimeStrForTimeInMillis(long timeMillis, String patter) {
        String timeString = "";
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // An invalid or null pattern throws inside the try and results in "".
                DATE_FORMAT = new SimpleDateFormat(patter);
                timeString = DATE_FORMAT.format(calendarTime.getTime());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return timeString;
    }

    /**
     * 根据 yyyy/MM/dd 格式的字符串获取时间戳
     * @param dateTimeStr
     * @return
     */
    public static long getTimeInMillisForDate(String dateTimeStr) {
        long timeInMillis = 0;
        try {
            // Empty or null input and unparseable text both return 0; a valid string yields local
            // midnight of that date.
            if (!TextUtils.isEmpty(dateTimeStr)) {
                Calendar calendarTime = Calendar.getInstance();
                DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD);
                calendarTime.setTime(DATE_FORMAT.parse(dateTimeStr));
                timeInMillis = calendarTime.getTimeInMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * 根据毫秒时间戳获取指定时间格式 yyyy M d
     * @param timeMillis 日期的时间
     * @return
     */
    public static String[] getYYYYMMDDArray(long timeMillis) {
        String[] dateParts = null;
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                SimpleDateFormat simple = new SimpleDateFormat("yyyy M d");
                // Returns unpadded year, month and day strings, or null for non-positive input or
                // when formatting fails.
                dateParts = simple.format(calendarTime.getTime()).split(" ");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dateParts;
    }

    /**
     * 获得dd EE格式的时间戳
     * @param timeMillis 需要获取的时间戳 ms
     * @return String[] 数组 0为日期 ，1为星期几 (1就是星期天，2就是星期一，7就是星期六)
     */
    public static String[] getDDEEArray(long timeMillis) {
        String[] dateParts = null;
        if (timeMillis > 0) {
            try {
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeMillis);
                // Locale.US fixes the weekday token, but element 1 is then replaced by the numeric
                // DAY_OF_WEEK, so only the day part of the formatted text is used.
                SimpleDateFormat simple = new SimpleDateFormat("d EE", Locale.US);
                dateParts = simple.format(calendarTime.getTime()).split(" ");
                // DAY_OF_WEEK: 1 = Sunday, 2 = Monday … 7 = Saturday.
                dateParts[1] = String.valueOf(calendarTime.get(Calendar.DAY_OF_WEEK));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dateParts;
    }

    /**
     * 根据时间戳获取时
     * @param ms 时间戳
     * @return HH  时
     */
    public static String getHHDateFormat(long ms) {
        String result = "";
        try {
            Date date = new Date(ms);
            // Two-digit 24-hour hour in the default time zone.
            SimpleDateFormat simple = new SimpleDateFormat("HH");
            result = simple.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据时间戳获取日期（不含时间）
     * @param ms 时间戳
     * @return YYYY-MM-dd 年-月-日
     */
    public static String getYYYYMMddstr(long ms) {
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // format(Object) accepts the long as epoch milliseconds.
            result = formatter.format(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getSessionTimeToString(long timeStamp) {
        // Device time zone, 24-hour clock; any formatting exception propagates to the caller
        // because there is no try block here.
        return new SimpleDateFormat("HH:mm").format(new Date(timeStamp));
    }

    /**
     * 判断传入时间是否尚未到达，未到达或为0返回true，否则返回false
     * @param timeStamp : 单位是秒
     * @return
     */
    public static boolean checkTime(long timeStamp) {
        // The argument is in seconds and compared with the device clock truncated to whole
        // seconds: at 1000.9 s, 1000 returns false and 1001 returns true; 0 is treated as "not yet
        // reached".
        if (timeStamp != 0) {
            Date nowDate = new Date();
            return nowDate.getTime() / 1000 >= timeStamp ? false : true;
        } else {
            return true;
        }
    }

    /**
     * 生成本周所有时间的集合 ，以本周一为起始天
     * @param weeks 几周 ，一周为7
     * @return
     */
    public static long[] getWeekTimeArray(int weeks) {
        // weeks = 0 gives an empty array; a negative value makes array creation throw
        // NegativeArraySizeException.
        long[] arrayDates = new long[7 * weeks];
        //得到今天
        int oldDay = getDayOfWeek();//oldDay表示今天是星期几
        long now = getNowDayTime();
        int n;
        int day_after = 1;

        for (int ii = 0; ii < 7 * weeks; ii++) {
            // Offset 1 − oldDay at index 0 lands on this week's Monday: on a Wednesday (oldDay =
            // 3) index 0 is −2 days, index 2 is today, and index 7 is next Monday.
            n = ii - oldDay + day_after;
            // Each entry is today's midnight from getNowDayTime shifted by whole 24-hour steps.
            arrayDates[ii] = getXDaysTime(now, n);
        }
        return arrayDates;
    }

    public static int[] getWeekDayOfMonthArray(int weeks) {
        int[] arrayDates = new int[7 * weeks];
        //得到今天
        int oldDay = getDayOfWeek();//oldDay表示今天是星期几
        // Steps back to this week's Monday like getWeekTimeArray, but with Calendar.add, which
        // follows month ends: if today is Wednesday the 2nd, the array starts at the last day of
        // the previous month.
        int n = oldDay - 1;
        Calendar calendar = CalendarUtils.getNowDayTimeCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -1 * n);
        for (int i = 0; i < arrayDates.length; i++) {
            // Stores only day-of-month numbers, so the sequence restarts at 1 when a month
            // boundary is crossed.
            arrayDates[i] = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return arrayDates;
    }

    /**
     * 今天、明天，或 yyyy - MM - dd 格式
     * @param time 时间单位毫秒
     * @return string 时间字符串
     */
    public static String getFormatDateMsg(Context context, long time) {
        String standardTimeString;
        // The today check runs first; anything that is neither today nor tomorrow, including past
        // days, uses the spaced "yyyy - MM - dd" pattern.
        if (isToday(time)) {
            standardTimeString = context.getString(R.string.cap_today);
        } else if (isTomorrow(time)) {
            standardTimeString = context.getString(R.string.cap_tomorrow);
        } else {
            standardTimeString = CalendarUtils.getDateTimeStrForTimeInMillis(time, "yyyy - MM - dd");
        }
        return standardTimeString;
    }


    /**
     * 比较2个时间是否为同一天，不需要比较时间
     * @param ms1
     * @param ms2
     * @return
     */
    public static boolean isSameDay(long ms1, long ms2) {
        // Both inputs are reduced to local midnight, so any two instants on the same local day
        // compare equal.
        Date date1 = getDateByMS(ms1);
        Date date2 = getDateByMS(ms2);
        return date1.getTime() == date2.getTime();
    }

    public static String getEnMonth(String month) {
        String EnMonth = "";
        // Only zero-padded two-digit strings match; "1" or "13" returns "", and a null month
        // throws NullPointerException from the String switch.
        switch (month) {
            case "01":
                EnMonth = "Jan";
                break;
            case "02":
                EnMonth = "Feb";
                break;
            case "03":
                EnMonth = "Mar";
                break;
            case "04":
                EnMonth = "Apr";
                break;
            case "05":
                EnMonth = "May";
                break;
            case "06":
                EnMonth = "Jun";
                break;
            case "07":
                EnMonth = "Jul";
                break;
            case "08":
                EnMonth = "Aug";
                break;
            case "09":
                EnMonth = "Sep";
                break;
            case "10":
                EnMonth = "Oct";
                break;
            case "11":
                EnMonth = "Nov";
                break;
            case "12":
                EnMonth = "Dec";
                break;
        }

        return EnMonth;
    }

    /**
     * 预约、退订定制时间操作
     * 将分钟按12分钟向下取整，秒和毫秒清零
     * @param timeMillisecond 当前时间
     * @return 特定规则时间
     */
    public static long formatSpecialTimeForRequest(long timeMillisecond) {
        // Floors the minute to the start of its 12-minute slot (0, 12, 24, 36 or 48) and zeroes
        // seconds and milliseconds: 10:59:30.500 gives 59 / 12 = 4, so 10:48:00.000.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timeMillisecond);

        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(timeMillisecond);
        int yyyy = now.get(Calendar.YEAR);
        int MM = now.get(Calendar.MONTH);
        int dd = now.get(Calendar.DAY_OF_MONTH);

        int HH = now.get(Calendar.HOUR_OF_DAY);
        int mm = now.get(Calendar.MINUTE);

        int mmOffset = mm / 12; //在12分钟内 向下取整
        mm = mmOffset * 12;

        result.set(yyyy, MM, dd, HH, mm, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime().getTime();
    }

    /**
     * 是否是今天 和时间无关
     * @param ms
     * @return
     */
    public static boolean isTodayWithTime(long ms) {
        // Unlike isToday, "today" comes from the device clock, so the server offset and
        // ZHANG_ZHE_TIME do not apply.
        Date date = CalendarUtils.getDateByMS(ms);
        Date today = CalendarUtils.getDateByMS(System.currentTimeMillis());
        return date.getTime() == today.getTime();
    }

    /**
     * 是否为明天 和时间无关
     * @param ms
     * @return
     */
    public static boolean isTommorrowWithTime(long ms) {
        Date date = CalendarUtils.getDateByMS(ms);
        // Device clock plus 24 h, then truncated to that day's local midnight.
        Date tommorrow = CalendarUtils.getDateByMS(System.currentTimeMillis() + CalendarUtils.ONE_DAY_MILLISECOND);
        return date.getTime() == tommorrow.getTime();
    }


    /**
     * 获得两个时间相差的天数
     * @param ms1
     * @param ms2s
     * @return
     */
    public static int getGapCountMs(long ms1, long ms2s) {
        // Same day-count rule as getGapCount, but taking epoch milliseconds: both sides go to
        // local midnight and the difference is divided by 86,400,000.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(ms1);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTimeInMillis(ms2s);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (CalendarUtils.ONE_DAY_MILLISECOND));
    }

    /**
     * 获取周几的文本，需要传入周几的代表数字 周一 - 周日
     * @param pWeek 1-7（1为周日）
     * @return
     */
    public static String getWeek(Context context, int pWeek) {
        String week = "";
        // pWeek follows Calendar.DAY_OF_WEEK, so 1 (Sunday) selects week_7 and 2–7 select
        // week_1–week_6; each label fills week_text, and any value outside 1–7 returns "".
        if (pWeek == 1) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_7));
        }

        if (pWeek == 2) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_1));
        }

        if (pWeek == 3) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_2));
        }
        if (pWeek == 4) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_3));
        }
        if (pWeek == 5) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_4));
        }
        if (pWeek == 6) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_5));
        }
        if (pWeek == 7) {
            week = String.format(context.getString(R.string.week_text), context.getString(R.string.week_6));
        }
        return week;
    }

    public static long string2Millis(String date, DateFormat format) {
        long millis = -1;
        try {
            // Returns −1 only when parse throws ParseException; other exceptions, such as those
            // from a null date or format, are not caught here.
            millis = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


}
