package com.jalralin.instashot.data;

/**
 * State of the current edit session.
 */
public final class EditSession {
    // The filter panel tab that was active when the filter was applied to all clips
    public static int lastFilterTab;
}
