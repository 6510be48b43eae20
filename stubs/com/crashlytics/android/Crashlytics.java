// Stand-in for Crashlytics crash reporting, which no registry serves: logs the throwable, sends
// nothing.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
