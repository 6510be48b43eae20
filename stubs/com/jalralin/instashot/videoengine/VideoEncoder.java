// Stand-in for the native encoder behind the save service, which no registry serves: it checks the
// inputs and writes the saved file by copying the first clip's file, reporting progress as it copies.
// It neither re-encodes nor joins the clips, the music or the overlays.
package com.jalralin.instashot.videoengine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoEncoder {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    private final ExportInfo info;
    private volatile boolean cancelled;

    public VideoEncoder(ExportInfo info) {
        this.info = info;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 1 when the file is written, 0 when cancelled (the partial file is removed), -6403 when a
     * video input is missing, -6404 when a music input is missing, -1 when writing fails.
     */
    public int encode(ProgressListener listener) {
        if (info.videoPaths.isEmpty()) {
            return -6403;
        }
        for (String path : info.videoPaths) {
            if (path == null || !new File(path).isFile()) {
                return -6403;
            }
        }
        for (String path : info.audioPaths) {
            if (path == null || !new File(path).isFile()) {
                return -6404;
            }
        }
        File source = new File(info.videoPaths.get(0));
        File output = new File(info.savePath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        long total = Math.max(1L, source.length());
        long copied = 0L;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                copied += read;
                listener.onProgress((int) (copied * 100L / total));
            }
        } catch (IOException e) {
            output.delete();
            return -1;
        }
        if (cancelled) {
            output.delete();
            return 0;
        }
        return 1;
    }
}
