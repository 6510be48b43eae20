package com.jalralin.appconfig;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Decides whether a back press leaves the edit screen, so its draft can be saved and the screen
 * let go.
 */
public final class WorkspaceHelper {
    // Made with the app context; the check itself needs only the activity.
    public WorkspaceHelper(Context context) {
    }

    /**
     * True when no panel is open on the screen, so back would leave it rather than close a panel.
     */
    public boolean canLeave(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }
}
