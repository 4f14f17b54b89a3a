/*
 * Formats the current clock time and parses date-time strings for the chat.
 */
package com.selmelia.sessionroomlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The time shown beside a chat message, e.g. "18:05". */
    public static String getCurrentTimeInString() {
        // Locale.US keeps the digits ASCII, and the device's default time zone applies.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm" (seconds may follow) in milliseconds. */
    public static long transferStringDateToLong(String date) throws ParseException {
        if (date == null) throw new ParseException("null", 0);
        // parse reads only the leading match, so trailing seconds are ignored rather than
        // rejected; a null date throws ParseException at offset 0.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date).getTime();
    }
}
