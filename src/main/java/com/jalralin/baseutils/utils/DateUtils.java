package com.jalralin.baseutils.utils;

import java.util.Calendar;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Whether the time in millis falls on today's date in the local time zone.
     */
    public static boolean isSameDay(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
