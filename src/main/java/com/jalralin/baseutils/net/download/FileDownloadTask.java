/*
 * Runs on an executor thread and fetches url with 30-second connect and read timeouts. It writes
 * the body to path and reports whole-percent progress while copying. Exactly one of onError or
 * onComplete ends each run. A failed run deletes whatever was written at path.
 */
package com.jalralin.baseutils.net.download;

import com.jalralin.baseutils.io.stream.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the file at path over HTTP and reports progress, the path on success, or the
 * response code and the error. Callbacks run on the downloading thread.
 */
public class FileDownloadTask implements Runnable {
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final String path;
    private final DownloadCallback<String> callback;

    public FileDownloadTask(String url, String path, DownloadCallback<String> callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays -1 when the failure comes before any response, so onError then gets -1.
        int responseCode = -1;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File file = new File(path);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            responseCode = connection.getResponseCode();
            // Only 200 counts as success. Any other code goes through the catch path with the code
            // attached.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode + " for " + url);
            }
            // This is -1 when the server sends no length, and then no progress is reported.
            long length = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0L;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    // For example, 4,096 of 8,192 bytes gives 50. Calls are made only when the
                    // whole percent changes, so many chunks inside one percent make a single call.
                    int progress = (int) (done * 100L / length);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onProgress(progress);
                    }
                }
            }
            // Closing here lets a failed final write reach the catch. Nulling the stream stops the
            // finally block from closing it again.
            out.close();
            out = null;
        } catch (Exception e) {
            StreamUtils.closeQuietly(out);
            // Removes the partial file so a failed download leaves nothing at path.
            file.delete();
            callback.onError(responseCode, e);
            return;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when the try finished, because the catch returns, and it runs after the
        // connection is closed.
        callback.onComplete(path);
    }

    public interface DownloadCallback<T> {
        void onProgress(int progress);

        void onComplete(T result);

        void onError(int responseCode, Exception exception);
    }
}
