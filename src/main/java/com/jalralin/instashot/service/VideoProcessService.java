package com.jalralin.instashot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.VideoResultActivity;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.instashot.videoengine.VideoEncoder;
import com.video.nin.cut.face.R;

/**
 * Runs a save for the result page. The page talks to it through Messengers: 8193 start (the
 * ExportInfo bundle), 8194 cancel, 8195 register the reply messenger, 8196 unregister, 8199 stop.
 * Replies: 12289 state (arg1 phase, -1 when no save runs; arg2 percent), 12290 progress (phase 0
 * preparing, 1 encoding with arg2 percent, 2 finishing), 12291 result (>0 saved, <0 minus the
 * error code), 12296 switched to the software encoder. A result that finds no page registered is
 * stored for the page to read when it comes back. The progress is shown in a notification that
 * opens the result page.
 */
public class VideoProcessService extends Service {
    private static final String TAG = "VideoProcessService";
    private static final String CHANNEL_ID = "video_save";
    private static final int NOTIFICATION_ID = 10001;

    final Handler handler = new ServiceHandler(this);
    private final Messenger messenger = new Messenger(handler);
    Messenger client;
    VideoEncoder encoder;
    int phase = -1;
    int progress = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    final void handleMessage(Message msg) {
        LogUtils.e(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case 8193:
                startSave(ExportInfo.fromBundle(msg.getData()));
                break;
            case 8194:
                if (encoder != null) {
                    encoder.cancel();
                }
                break;
            case 8195:
                client = msg.replyTo;
                reply(12289, phase, progress);
                break;
            case 8196:
                if (client != null && client.equals(msg.replyTo)) {
                    client = null;
                }
                break;
            case 8199:
                cancelNotification();
                stopSelf();
                break;
            default:
                break;
        }
    }

    /**
     * A start while a save runs is ignored. The hardware encoder is used when the setting allows it
     * and the device has one; a setting that asks for it on a device without one falls back to
     * software and says so with 12296.
     */
    private void startSave(ExportInfo info) {
        if (encoder != null) {
            return;
        }
        boolean hwWanted = PreferenceUtils.getPreferences(this).getBoolean("isTurnOnHWCodec", true);
        if (hwWanted && !HardwareInfoHelper.hasHardwareEncoder(this)) {
            reply(12296, 0, 0);
        }
        encoder = new VideoEncoder(info);
        updateProgress(0, 0);
        final VideoEncoder runningEncoder = encoder;
        new Thread(() -> {
            int result = runningEncoder.encode(percent -> handler.post(() -> updateProgress(1, percent)));
            handler.post(() -> finishSave(result));
        }, TAG).start();
    }

    final void updateProgress(int phase, int percent) {
        this.phase = phase;
        this.progress = percent;
        reply(12290, phase, percent);
        showNotification(getString(R.string.video_sharing_progress_title2) + " " + percent + "%", true);
    }

    /**
     * 0 is a cancelled save: nothing is reported, the page leaves by itself.
     */
    final void finishSave(int result) {
        encoder = null;
        if (result != 0) {
            reply(12290, 2, 100);
        }
        phase = -1;
        HardwareInfoHelper.setSaveFinishTime(this, System.currentTimeMillis());
        if (result == 0) {
            cancelNotification();
            return;
        }
        if (client == null) {
            ErrorMessageUtils.setSaveResult(this, result);
        }
        reply(12291, result, 0);
        showNotification(getString(result > 0 ? R.string.results_page_save_complete : R.string.video_conversion_failure), false);
    }

    private void reply(int what, int arg1, int arg2) {
        if (client != null) {
            try {
                client.send(Message.obtain(null, what, arg1, arg2));
            } catch (RemoteException e) {
                LogUtils.e(TAG, "reply " + what + " failed");
                client = null;
            }
        }
    }

    private void showNotification(String text, boolean ongoing) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, VideoResultActivity.class);
        intent.putExtra("fromNotification", true);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(ongoing ? R.drawable.icon_save_loading : R.drawable.icon_saved)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(100, progress, phase == 0);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    static final class ServiceHandler extends Handler {
        private final VideoProcessService service;

        ServiceHandler(VideoProcessService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            service.handleMessage(msg);
        }
    }
}
