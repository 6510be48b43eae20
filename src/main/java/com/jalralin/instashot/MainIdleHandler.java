/*
 * Idle-time task that refreshes the online store client and shows the app wall once the main
 * thread's message queue goes idle.
 */
package com.jalralin.instashot;

import android.os.MessageQueue;

import com.jalralin.instashot.albumpack.OnlineStoreClient;

final class MainIdleHandler implements MessageQueue.IdleHandler {
    final BaseMvpActivity activity;

    MainIdleHandler(BaseMvpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        OnlineStoreClient.getInstance().refresh();
        activity.showAppWall();
        // Returning false removes this handler from the queue after its first run.
        return false;
    }
}
