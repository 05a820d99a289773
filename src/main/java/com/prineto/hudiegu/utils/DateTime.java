/*
 * Formats a millisecond epoch time with the given pattern, building a new SimpleDateFormat in the
 * China locale on each call.
 */
package com.prineto.hudiegu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    public static String getDateFormated(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
