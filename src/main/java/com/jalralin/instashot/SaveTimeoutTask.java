package com.jalralin.instashot;

import java.util.Timer;
import java.util.TimerTask;

import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.appconfig.FileSizeUtils;

/**
 * Runs once the "finishing" state of a cancelled save has shown (showSaveFinishing). It removes
 * temporary and partial output, stops the service and returns to the editor.
 */
final class SaveTimeoutTask extends TimerTask {
    final VideoResultActivity activity;
    final Timer timer;

    SaveTimeoutTask(VideoResultActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Cancels its own timer, so this task runs at most once.
        timer.cancel();
        activity.deleteTempFiles();
        if (activity.mediaFilePath != null) {
            FileSizeUtils.deleteFile(activity.mediaFilePath);
        }
        activity.stopSaveService();
        // This runs on the timer thread, so navigation is posted to the main thread.
        MainThreadUtils.post(new SaveTimeoutFinishRunnable(this));
    }
}
