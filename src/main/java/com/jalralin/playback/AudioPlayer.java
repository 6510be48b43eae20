package com.jalralin.playback;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.b_2;
import tv.danmaku.ijk.media.player.q;

/**
 * Plays one audio file on the multi-clip player, from a start point for a duration. Positions are
 * in microseconds on the file's own time axis. Start and seek requests made before the file is
 * prepared are kept and carried out once it is.
 */
public final class AudioPlayer implements b_2.c_2 {
    private static final String TAG = "AudioPlayer";

    private b_2 player;
    private b_2.e listener;
    private String path;
    private long rangeStart;
    private long rangeDuration;
    private boolean loaded;
    private boolean prepared;
    private boolean startPending;
    private long pendingSeek = -1;

    public void init() {
        if (player == null) {
            player = new q(new IjkMediaPlayer());
            player.a((b_2.c_2) this);
            if (listener != null) {
                player.a(listener);
            }
        }
    }

    /** Told when playback reaches the end of the range. */
    public void setListener(b_2.e listener) {
        this.listener = listener;
        if (player != null) {
            player.a(listener);
        }
    }

    /** Plays path from its start for duration. */
    public void load(String path, long duration) {
        this.path = path;
        this.rangeStart = 0L;
        this.rangeDuration = duration;
        prepare();
    }

    /** Plays the loaded file, or the next one loaded, from start for duration. */
    public void setRange(long start, long duration) {
        this.rangeStart = start;
        this.rangeDuration = duration;
        if (path != null) {
            prepare();
        }
    }

    private void prepare() {
        if (player == null || path == null) {
            return;
        }
        try {
            if (loaded) {
                player.a(0);
                loaded = false;
            }
            prepared = false;
            player.a(InstashotApplication.getContext(), 0, path, null, rangeStart, rangeStart + rangeDuration);
            loaded = true;
            player.b(0);
        } catch (Exception e) {
            LogUtils.error(TAG, "load failed: " + path, e);
        }
    }

    @Override
    public void a(b_2 mediaPlayer) {
        prepared = true;
        if (pendingSeek >= 0) {
            seekTo(pendingSeek);
        }
        if (startPending) {
            start();
        }
    }

    public void start() {
        if (player != null && prepared) {
            startPending = false;
            player.e();
        } else {
            startPending = loaded;
        }
    }

    public void pause() {
        startPending = false;
        if (player != null && player.isPlaying()) {
            player.g();
        }
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            pendingSeek = -1;
            // The player seeks in milliseconds from the start of the range.
            player.a((Math.max(0L, position - rangeStart) + 999L) / 1000L, 0, 1, 1, 0);
        } else {
            pendingSeek = position;
        }
    }

    public boolean isPlaying() {
        return startPending || (player != null && player.isPlaying());
    }

    public long getCurrentPosition() {
        if (player == null || !prepared) {
            return pendingSeek >= 0 ? pendingSeek : rangeStart;
        }
        return rangeStart + player.getCurrentPosition();
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void release() {
        if (player != null) {
            player.h();
            player = null;
        }
        loaded = false;
        prepared = false;
        startPending = false;
    }
}
