package com.jalralin.workspace;

import android.content.Context;

/**
 * The draft of the edit screen: saved while the screen is paused, so the editor can be reopened
 * with it after the app was left or killed.
 */
public interface Workspace {

    /** Writes the draft; true when it was written. */
    boolean save();

    /** Drops the saved draft. */
    void clear();

    /** 1 while a saved draft with clips is waiting to be reopened, else 0. */
    int getStatus();

    /** Puts the saved draft back into the project; true when there was one. */
    boolean restore(Context context);
}
