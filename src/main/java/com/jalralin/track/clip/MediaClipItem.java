/*
 * Wraps a VideoEngineClip for the track. Its title is the clip's name when that is non-empty;
 * otherwise it is a fallback taken once from the clip path in the constructor.
 */
package com.jalralin.track.clip;

import android.text.TextUtils;

import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.common.VideoEngineClip;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public final class MediaClipItem extends BaseClipItem<VideoEngineClip> {
    private String title ;

    public MediaClipItem(final VideoEngineClip item) {
        super(item);
        // Any Throwable from extraction is printed and leaves title null; placeholder clips have a
        // null path.
        try {
            this.title = StringUtils.extractBetween(File.separator, item.path, ".");
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    @Override
    public final String getTitle() {
        if (clip != null && !TextUtils.isEmpty(clip.name)) {
            return clip.name;
        } else {
            return title;
        }
    }
}
