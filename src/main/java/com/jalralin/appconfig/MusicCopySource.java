/*
 * On subscription, builds the paths of the bundled tracks, copying each mp3 out of the assets when
 * it is missing. It emits them as one list, or signals an error when the list ends up empty.
 */
package com.jalralin.appconfig;

import android.content.Context;

import com.jalralin.instashot.result.OperationResult;

import java.util.ArrayList;
import java.util.List;

final class MusicCopySource implements io.reactivex.ObservableOnSubscribe<List<String>> {
    final Context context;

    MusicCopySource(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<List<String>> emitter) throws Exception {
        List<String> copiedMusicFiles = new ArrayList<>();
        for (OperationResult r : MusicLoader.ownAppMusics) {
            if (r.isDone()) {
                copiedMusicFiles.add(MusicLoader.getMusicFilePath(context, r.getMessage()));
            }
        }

        // Null paths, returned while storage is unavailable, still count toward the size, so the
        // error fires only when no entry is done.
        if (copiedMusicFiles.size() <= 0) {
            emitter.onError(new NullPointerException("prepareOwnAppMusics failed: copy failed"));
            emitter.onComplete();
        } else {
            emitter.onNext(copiedMusicFiles);
            emitter.onComplete();
        }
    }
}
