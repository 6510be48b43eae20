package com.jalralin.instashot.videoengine;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What a save produces and where: the encoder writes the video stream to outputPath (".h264"),
 * muxes to tempFilePath and moves the result to savePath. Sizes are in pixels, the bit rate in
 * kbit/s, the duration in µs and the file size in bytes.
 */
public class ExportInfo {
    public String outputPath;
    public String savePath;
    public String tempFilePath;
    public String tempVideoPath;
    public int width;
    public int height;
    public int bitRate;
    public long duration;
    public long fileSize;
    /** The clips' video files, in timeline order, and the music files. */
    public ArrayList<String> videoPaths = new ArrayList<>();
    public ArrayList<String> audioPaths = new ArrayList<>();

    /** The values as the save service reads them. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("videoPaths", videoPaths);
        bundle.putStringArrayList("audioPaths", audioPaths);
        bundle.putString("outputPath", outputPath);
        bundle.putString("savePath", savePath);
        bundle.putString("tempFilePath", tempFilePath);
        bundle.putString("tempVideoPath", tempVideoPath);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("bitRate", bitRate);
        bundle.putLong("duration", duration);
        bundle.putLong("fileSize", fileSize);
        return bundle;
    }

    /** The export that toBundle wrote. */
    public static ExportInfo fromBundle(Bundle bundle) {
        ExportInfo info = new ExportInfo();
        info.outputPath = bundle.getString("outputPath");
        info.savePath = bundle.getString("savePath");
        info.tempFilePath = bundle.getString("tempFilePath");
        info.tempVideoPath = bundle.getString("tempVideoPath");
        info.width = bundle.getInt("width");
        info.height = bundle.getInt("height");
        info.bitRate = bundle.getInt("bitRate");
        info.duration = bundle.getLong("duration");
        info.fileSize = bundle.getLong("fileSize");
        if (bundle.getStringArrayList("videoPaths") != null) {
            info.videoPaths = bundle.getStringArrayList("videoPaths");
        }
        if (bundle.getStringArrayList("audioPaths") != null) {
            info.audioPaths = bundle.getStringArrayList("audioPaths");
        }
        return info;
    }

    /** The output size, bit rate and duration, for the result page. */
    public String getParamInfo() {
        return width + "x" + height + ", " + bitRate + "kbps, " + duration / 1000L + "ms";
    }

    @Override
    public String toString() {
        return "ExportInfo{savePath=" + savePath + ", outputPath=" + outputPath + ", tempFilePath=" + tempFilePath
                + ", tempVideoPath=" + tempVideoPath + ", size=" + width + "x" + height + ", bitRate=" + bitRate
                + ", duration=" + duration + ", fileSize=" + fileSize + "}";
    }
}
