package com.belsaren.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTool {

    /**
     * Local time "yyyy-MM-dd HH:mm:ss" (single digits allowed, e.g. "2017-4-1 0:0:01") to epoch
     * milliseconds; 0 when the text does not parse, so such a window never holds the present.
     */
    public static long formatDateToLong(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
