/*
 * Copies audio from a content URI into a local cache file and emits that audio's media info to an
 * RxJava subscriber. subscribe runs the whole pipeline in order: build the cache path, reuse or
 * copy the file, read its info, and report a failed copy or unreadable info as PlayerException
 * 4106 or 4107. For AAC audio it converts the file to .mp4 before emitting. The presenter is used
 * only for the context passed to every file and media call.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.common.MusicManager;
import com.jalralin.instashot.videoengine.MediaInfo;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;

import java.io.File;

final class AudioDownloader implements ObservableOnSubscribe<MediaInfo> {
    final VideoEditPresenter presenter;
    final Uri uri;

    AudioDownloader(VideoEditPresenter param, Uri param2) {
        presenter = param;
        uri = param2;
    }

    @Override
    public final void subscribe(ObservableEmitter<MediaInfo> emitter) throws Exception {
        String uri = MusicManager.getCacheFileName(this.uri.toString());
        uri = ScreenUtils.getCacheDirectory(presenter.context) + File.separator + uri;
        // Short-circuits: a cache file that already exists counts as a successful download and
        // nothing is copied; otherwise the result is what copyFromUri returns.
        boolean downloadResult = FileSizeUtils.fileExists(uri) || ScreenUtils.copyFromUri(presenter.context, this.uri, uri);
        // Info is read even when the copy failed, so mediaInfo can be null here and is checked
        // again below.
        MediaInfo mediaInfo = MusicManager.getAudioInfo(presenter.context, uri);
        LogUtils.e("VideoEditPresenter", "Download cloud audio to local, result=" + downloadResult);
        if (!downloadResult) {
            emitter.onError(new PlayerException(4106, "ERROR_DOWNLOAD_MUSIC_FAILED"));
        } else if (mediaInfo == null) {
            emitter.onError(new PlayerException(4107, "ERROR_GET_AUDIO_FILE_INFO_FAILED"));
        } else {
            ScreenUtils.afterDownload();
        }
        // Only info with a positive duration leads to an emitted item; otherwise no item is sent
        // before onComplete.
        if (mediaInfo != null && (long) mediaInfo.getDuration() > 0L) {
            boolean convertFlag = false;
            String mimeType = mediaInfo.getCodecName();
            // The check ignores case and matches any codec name containing "aac", e.g. "AAC" or
            // "aac_latm".
            if (!TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty("aac") && mimeType.toLowerCase().contains("aac")) {
                convertFlag = true;
            }
            if (convertFlag) {
                // Conversion is tried first; if no file exists at the returned path a re-encode is
                // tried, and error 4109 is raised only when that also leaves no file.
                String cloudAudioPath = MusicManager.convertAudio(presenter.context, uri, ".mp4");
                if (!FileSizeUtils.fileExists(cloudAudioPath)) {
                    cloudAudioPath = MusicManager.reencodeAudio(presenter.context, uri, ".mp4");
                }
                if (!FileSizeUtils.fileExists(cloudAudioPath)) {
                    emitter.onError(new PlayerException(4109, "ERROR_AUDIO_CONVERT_FAILED"));
                } else {
                    // The emitted info describes the converted .mp4 file, not the cached original.
                    mediaInfo = MusicManager.getAudioInfo(presenter.context, cloudAudioPath);
                    emitter.onNext(mediaInfo);
                }
            } else {
                emitter.onNext(mediaInfo);
            }
        }
        emitter.onComplete();
    }
}
