package com.jalralin.appconfig;

/**
 * Called before the quality panel posts the chosen settings; it fetches the app's event bus.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    public static void reset() {
        AppUtils.getInstance();
    }
}
