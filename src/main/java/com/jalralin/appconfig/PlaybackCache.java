package com.jalralin.appconfig;

/**
 * Frames kept in memory for the clips being played in the editor, dropped when the editor lets
 * its player go.
 */
public final class PlaybackCache {
    private static PlaybackCache instance;
    private final BitmapCache frames;

    private PlaybackCache() {
        // An eighth of the heap, in megabytes, at least 1.
        frames = new BitmapCache(Math.max(1, (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024 / 8)));
    }

    public static synchronized PlaybackCache getInstance() {
        if (instance == null) {
            instance = new PlaybackCache();
        }
        return instance;
    }

    public void clear() {
        frames.clear();
    }
}
