// Stand-in for the shrunk Crashlytics entry point, which no registry serves: a(Throwable) is
// Crashlytics.logException.
package com.crashlytics.android;

public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
