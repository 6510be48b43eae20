package com.jalralin.appconfig;

import android.content.Context;

import com.jalralin.instashot.result.OperationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the paths of all done tracks, copying any that are missing.
 */
final class MusicCopySource implements a.b.i<List<String>> {
    final Context context;

    MusicCopySource(Context context) {
        this.context = context;
    }

    @Override
    public void a(a.b.h<List<String>> emitter) throws Exception {
        List<String> copiedMusicFiles = new ArrayList<>();
        for (OperationResult r : MusicLoader.ownAppMusics) {
            if (r.isDone()) {
                copiedMusicFiles.add(MusicLoader.getMusicFilePath(context, r.getMessage()));
            }
        }

        // An empty list is emitted as an error. Null paths from unavailable storage still count
        // toward the size.
        if (copiedMusicFiles.size() <= 0) {
            emitter.a(new NullPointerException("prepareOwnAppMusics failed: copy failed"));
            emitter.P_();
        } else {
            emitter.a(copiedMusicFiles);
            emitter.P_();
        }
    }
}
