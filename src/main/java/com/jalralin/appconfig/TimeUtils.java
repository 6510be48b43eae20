package com.jalralin.appconfig;

/**
 * Times in microseconds as shown on screen.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on: 83,000,000 gives "01:23".
     */
    public static String formatTime(long timeUs) {
        return ScreenUtils.formatTime(timeUs);
    }
}
