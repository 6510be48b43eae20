/*
 * Uploads one crash log per intent. IntentService runs onHandleIntent on a worker thread, one
 * intent at a time, so the blocking HTTP POST stays off the main thread. The file body is streamed
 * as plain text and is deleted only after a 2xx answer.
 */
package com.jalralin.instashot.service;

import android.app.IntentService;
import android.content.Intent;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.baseutils.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the crash report file named by the "logFilePath" extra to the address in the
 * "logUploadUrl" setting, and deletes the file once the server has taken it. Without that setting
 * or a network the file is left as it is.
 */
public class LogService extends IntentService {

    public LogService() {
        super("LogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may be handed a null intent, and then there is no file to send.
        if (intent == null) {
            return;
        }
        String logFilePath = intent.getStringExtra("logFilePath");
        boolean isNativeCrash = intent.getBooleanExtra("isNativeCrash", false);
        // Stops before any connection is opened when the path is absent, is not a regular file, or
        // AppConfig does not allow crash uploads.
        if (logFilePath == null || !new File(logFilePath).isFile() || !AppConfig.canUploadCrashLog(this)) {
            return;
        }
        LogUtils.e("LogService", "upload " + logFilePath + ", isNativeCrash=" + isNativeCrash);
        File file = new File(logFilePath);
        HttpURLConnection connection = null;
        try {
            // A missing logUploadUrl setting makes new URL throw MalformedURLException, which is
            // an IOException, so it ends in the catch below and the file is kept.
            connection = (HttpURLConnection) new URL(AppConfig.getSetting(this, "logUploadUrl")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                // Closing the output stream in finally ends the request body before
                // getResponseCode reads the reply, and it releases the file even when a write
                // fails.
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                file.delete();
            }
            LogUtils.e("LogService", "upload finished: " + code);
        } catch (IOException e) {
            LogUtils.e("LogService", "upload failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
