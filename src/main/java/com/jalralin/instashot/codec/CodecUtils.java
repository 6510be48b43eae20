package com.jalralin.instashot.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Pair;

/**
 * Looks up the device's encoders.
 */
public final class CodecUtils {

    private CodecUtils() {
    }

    /**
     * The first encoder for mimeType with its capabilities for that type, or null when the device
     * has none.
     */
    public static Pair<MediaCodecInfo, MediaCodecInfo.CodecCapabilities> getCodecInfo(String mimeType) throws CodecQueryException {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return new Pair<>(info, info.getCapabilitiesForType(type));
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new CodecQueryException(e);
        }
        return null;
    }

    public static final class CodecQueryException extends Exception {
        CodecQueryException(Throwable cause) {
            super(cause);
        }
    }
}
