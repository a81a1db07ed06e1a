package com.zalrivex.wordpopy.wordnotify;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The calendar day of a time in milliseconds, in the device's time zone, e.g. "2024-03-05".
     */
    public static String getDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static boolean isSameDay(long time1, long time2) {
        return getDay(time1).equals(getDay(time2));
    }
}
