package com.jalralin.appconfig;

/**
 * The editing state a clip panel holds while it is open; the clip panel gives it up when its
 * view goes.
 */
public final class EditStateManager {
    private static EditStateManager instance;

    private EditStateManager() {
    }

    public static synchronized EditStateManager getInstance() {
        if (instance == null) {
            instance = new EditStateManager();
        }
        return instance;
    }

    /**
     * Drops the state, so the next panel starts from a new one.
     */
    public void release() {
        synchronized (EditStateManager.class) {
            instance = null;
        }
    }
}
