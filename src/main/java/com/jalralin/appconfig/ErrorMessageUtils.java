package com.jalralin.appconfig;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.video.nin.cut.face.R;

/**
 * Whether this device can edit video, the texts that explain why not, and the texts and results
 * recorded for failed loads and saves.
 */
public final class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    /**
     * 1 when video editing works here; -1 when the video engine is not loaded.
     */
    public static int checkVideoSupport() {
        return VideoEditor.isLoaded() ? 1 : -1;
    }

    public static int getState() {
        return checkVideoSupport();
    }

    public static int getStatus() {
        return checkVideoSupport();
    }

    /**
     * Title and body of the "video not supported" notice.
     */
    public static String[] getMessages(Context context) {
        String reason = context.getString(R.string.video_not_support_reasons_one);
        return new String[]{context.getString(R.string.video_not_support_title_one),
                String.format(context.getString(R.string.video_not_support_detail2), reason)};
    }

    /**
     * The text logged for an error code.
     */
    public static String getMessage(int errorCode) {
        return "ErrorCode_" + errorCode;
    }

    public static String getErrorMessage(int errorCode) {
        return getMessage(errorCode);
    }

    /**
     * Stores how the last save ended (100 saved, 101 failed) where the save state is read back.
     */
    public static void setSaveResult(Context context, int result) {
        PreferenceUtils.getPreferences(context).edit().putInt("saveResult", result).apply();
    }

    /**
     * The largest frame side the device's H.264 encoders take, 0 when it has none.
     */
    public static int getMaxVideoSize(Context context) {
        int maxSize = 0;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null) {
                        maxSize = Math.max(maxSize, Math.min(caps.getSupportedWidths().getUpper(),
                                caps.getSupportedHeights().getUpper()));
                    }
                }
            }
        }
        return maxSize;
    }
}
