package com.jalralin.ads;

import java.lang.reflect.Field;

/**
 * AdSwitchChecker keeps the application of its first caller. Each test runs in a new application,
 * so tests that read the check start from a fresh one.
 */
public final class AdSwitchTesting {
    private AdSwitchTesting() {
    }

    public static void reset() {
        try {
            Field instance = AdSwitchChecker.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
