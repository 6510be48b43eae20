package com.jalralin.baseutils.utils;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * Closes the fragment added under its class name with a reveal onto (x, y).
     */
    public static void removeFragment(AppCompatActivity activity, Class<?> fragmentClass, int x, int y) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        ActivityTransitionUtils.removeFragmentWithReveal(activity, fragment, x, y);
    }
}
