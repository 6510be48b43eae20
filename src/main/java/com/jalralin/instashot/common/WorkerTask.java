/*
 * Callable run by the task's future on a pool thread. It lowers the thread's priority and calls
 * doInBackground with the params that execute stored.
 */
package com.jalralin.instashot.common;

import android.os.Process;

final class WorkerTask extends AdAsyncTask.Worker {
    final AdAsyncTask owner;

    WorkerTask(final AdAsyncTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        Process.setThreadPriority(10);

        return this.owner.doInBackground(this.params);
    }
}
