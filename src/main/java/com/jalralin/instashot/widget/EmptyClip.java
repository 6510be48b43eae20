/*
 * Placeholder TimestampClip that ignores setPath, reports a fixed path, marks itself as empty and
 * returns an offset of zero for any input.
 */
package com.jalralin.instashot.widget;

public final class EmptyClip extends TimestampClip {
    @Override
    public final TimestampClip setPath(String timeStamp) {
        return this;
    }

    @Override
    public final String getPath() {
        return "empty.clip.path";
    }

    @Override
    public final boolean isEmptyClip() {
        return true;
    }

    @Override
    public final float calculateOffset(float child, int count) {
        return 0.0F;
    }
}
