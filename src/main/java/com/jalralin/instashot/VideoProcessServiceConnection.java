/*
 * Connection to the video processing service used by the result screen. On connect it stores a
 * Messenger to the service, registers the activity's reply Messenger, commits result info and, if
 * preferences allow, asks the service to start saving, then records the start time and schedules
 * the save timeout. On disconnect it may post a failure message to the activity's handler, drops
 * the service Messenger, optionally unbinds and deletes temp files, and rebinds when the save can
 * resume.
 */
package com.jalralin.instashot;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.ga.SessionTracker;
import com.jalralin.instashot.data.PreferenceUtils;

final class VideoProcessServiceConnection implements ServiceConnection {
    final VideoResultActivity activity;

    VideoProcessServiceConnection(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.log("VideoResultActivity", "VideoProcessService connected");
        activity.serviceMessenger = new Messenger(binder);
        // The reply Messenger is created once and reused on later connects, so replies always
        // reach the same handler.
        if (activity.replyMessenger == null) {
            activity.replyMessenger = new Messenger(activity.handler);
        }
        Message message = Message.obtain(null, 8195);
        message.replyTo = activity.replyMessenger;
        // arg1 is 1 when initialSaveStarted is set and 0 otherwise, and arg2 is 1 only when
        // logging is enabled.
        message.arg1 = activity.initialSaveStarted ? 1 : 0;
        Log.e("mIsNewClient", "mIsNewClient" + message.arg1);
        message.arg2 = !Logger.isLoggable() ? 0 : 1;
        activity.sendToService(message);
        activity.commitVideoResultInfo();
        // canReportTimeout stays false while connected and is set back to true in
        // onServiceDisconnected.
        activity.canReportTimeout = false;
        // The start request follows the message that carries replyTo, and it is sent only when
        // video info exists and the preference check passes; setNeedStartSave(false) then clears
        // the flag that the retry button sets.
        if (activity.videoInfo != null && PreferenceUtils.canStartSave(activity)) {
            message = Message.obtain(null, 8193);
            message.setData(activity.videoInfo.toBundle());
            activity.sendToService(message);
            // The start time is kept both on the activity and in preferences under
            // VideoStartSaveTime, so it outlives this activity instance.
            activity.saveStartTime = System.currentTimeMillis();
            PreferenceUtils.getPreferences(activity).edit()
                    .putLong("VideoStartSaveTime", activity.saveStartTime)
                    .apply();
            PreferenceUtils.setNeedStartSave(activity, false);
            SessionTracker.trackSaveStarted();
            activity.scheduleTimeout();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Losing the connection during a visible save that is neither cancelled nor resumable
        // posts message 12291 with arg1 set to -1 to the activity's own handler.
        if (activity.saveProgressView != null && activity.saveProgressView.isShown() && !activity.saveCancelled
                && !activity.isSavingResumable()) {
            Message message = Message.obtain();
            message.what = 12291;
            message.arg1 = -1;
            activity.handler.sendMessage(message);
        }

        activity.serviceMessenger = null;
        Logger.log("VideoResultActivity", "VideoProcessService disconnected");
        activity.canReportTimeout = true;
        // Unbinding and temp-file cleanup happen here only when the activity has set
        // unbindOnDisconnect.
        if (activity.unbindOnDisconnect) {
            activity.unbindService(this);
            activity.deleteTempFiles();
        }

        // A resumable save binds again, so a new connection runs onServiceConnected and
        // re-registers the reply Messenger.
        if (activity.isSavingResumable()) {
            activity.bindVideoService();
        }
    }
}
