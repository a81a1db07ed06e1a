package com.peldevo.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * The date as "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone.
     */
    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }
}
