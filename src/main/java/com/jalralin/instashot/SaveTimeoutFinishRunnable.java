/*
 * Main-thread step posted by SaveTimeoutTask that sends the result activity back to the editor
 * once cleanup has run.
 */
package com.jalralin.instashot;

final class SaveTimeoutFinishRunnable implements Runnable {
    final SaveTimeoutTask task;

    SaveTimeoutFinishRunnable(SaveTimeoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.returnToEditActivity(false);
    }
}
