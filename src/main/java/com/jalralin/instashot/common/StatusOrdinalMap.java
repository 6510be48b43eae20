/*
 * Table read by execute, indexed by status minus one: RUNNING maps to 1, FINISHED to 2, and
 * PENDING stays 0.
 */
package com.jalralin.instashot.common;

final class StatusOrdinalMap {
    static final int[] ordinalMap = new int[AdAsyncTask.Status.values().length];

    static {
        try {
            ordinalMap[AdAsyncTask.Status.RUNNING - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[AdAsyncTask.Status.FINISHED - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
