/*
 * Formats epoch milliseconds as a local date and time to the minute; for example, 0 in UTC gives
 * 1970-01-01 00:00.
 */
package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Milliseconds as local "yyyy-MM-dd HH:mm". */
    public static String parseDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
