package com.jalralin.appconfig;

/**
 * Called before the edit screen posts its back-press event; it fetches the app's event bus.
 */
public final class BackPressHelper {

    private BackPressHelper() {
    }

    public static void onBack() {
        AppUtils.getInstance();
    }
}
