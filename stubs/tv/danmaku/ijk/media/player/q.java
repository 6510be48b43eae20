// Stand-in for the native multi-clip player (shrunk name kept), which no registry serves. It shows no
// frames and plays no sound, but keeps real time: the position runs on SystemClock.uptimeMillis while
// playing and stops at the end of the timeline, and the app's listeners are called on the main Looper,
// told as well which clip shows where a native player would show its frame.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * Runs the clip timeline on SystemClock uptime and calls the listeners on the main Looper, but
 * decodes nothing. In this stub, the clip options, the clip and track volumes, the audio fades,
 * and the audio start and trim times are only checked against the known clips or the released
 * state and are then dropped, where the native player would apply them; i and j hold back and
 * resume nothing.
 */
public class q implements b_2 {
    private final IjkMediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Clip> clips = new ArrayList<>();
    // Audio clips by track and clip index.
    private final Set<Long> audioClips = new HashSet<>();
    private final Runnable endCheck = this::checkEnd;
    private c_2 preparedListener;
    private d errorListener;
    private e completionListener;
    private f seekListener;
    private g clipListener;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private int pendingSeeks;
    private int loopMode;
    // Position in microseconds at clockStart (uptime in ms) while playing, or the position itself
    // while not playing.
    private long position;
    private long clockStart;
    private long endPosition;
    private VideoSize videoSize;

    public q(IjkMediaPlayer player) {
        this.player = player;
    }

    private static final class Clip {
        final String path;
        final Object info;
        long duration;

        Clip(String path, Object info, long duration) {
            this.path = path;
            this.info = info;
            this.duration = duration;
        }
    }

    @Override
    public synchronized void a(c_2 listener) {
        preparedListener = listener;
    }

    @Override
    public synchronized void a(d listener) {
        errorListener = listener;
    }

    @Override
    public synchronized void a(e listener) {
        completionListener = listener;
    }

    @Override
    public synchronized void a(f listener) {
        seekListener = listener;
    }

    @Override
    public synchronized void a(g listener) {
        clipListener = listener;
    }

    @Override
    public void a(h listener) {
    }

    @Override
    public void a(i listener) {
    }

    @Override
    public void a(j listener) {
    }

    @Override
    public synchronized void a(Context context, int index, String path, Object info, long trimStart, long trimEnd) throws IOException, IjkMediaException {
        checkNotReleased();
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        if (index < 0 || index > clips.size()) {
            throw new IjkMediaException("clip index " + index + " out of 0.." + clips.size());
        }
        if (trimEnd < trimStart) {
            throw new IllegalArgumentException("trim end " + trimEnd + " before start " + trimStart);
        }
        clips.add(index, new Clip(path, info, trimEnd - trimStart));
        timelineChanged();
    }

    @Override
    public synchronized void a(int index, Map<String, ?> options) {
        // Nothing is decoded here, so the options only have to name an existing clip.
        clip(index);
    }

    @Override
    public synchronized void a(int index, Object info) {
        checkNotReleased();
        if (index < 0 || index > clips.size()) {
            throw new IllegalArgumentException("clip index " + index + " out of 0.." + clips.size());
        }
        for (Clip source : clips) {
            if (source.info != null && source.info.equals(info)) {
                clips.add(index, new Clip(source.path, source.info, source.duration));
                timelineChanged();
                return;
            }
        }
        throw new IllegalArgumentException("no clip was added with this info");
    }

    @Override
    public synchronized void a(int index, float volume) {
        // No sound is played, so the volume only has to name an existing clip.
        clip(index);
    }

    @Override
    public synchronized void a(int index, long start, long end) {
        if (end < start) {
            throw new IllegalArgumentException("end " + end + " before start " + start);
        }
        clip(index).duration = end - start;
        timelineChanged();
    }

    @Override
    public synchronized void a(int index) {
        clip(index);
        clips.remove(index);
        timelineChanged();
    }

    @Override
    public synchronized void b(int from, int to) {
        clip(from);
        clip(to);
        Collections.swap(clips, from, to);
    }

    @Override
    public void b(int index) {
        final String path;
        synchronized (this) {
            checkNotReleased();
            if (index < 0 || index >= clips.size()) {
                throw new IllegalStateException("no clip " + index + " to prepare");
            }
            prepared = false;
            playing = false;
            position = startOf(index);
            path = clips.get(index).path;
        }
        final boolean readable = new File(path).isFile();
        final VideoSize size = readable ? readVideoSize(path) : null;
        handler.post(() -> {
            c_2 onPrepared;
            d onError;
            synchronized (this) {
                if (released) {
                    return;
                }
                prepared = readable;
                videoSize = size;
                onPrepared = preparedListener;
                onError = errorListener;
            }
            if (readable) {
                if (onPrepared != null) {
                    onPrepared.a(this);
                }
                reportClip();
            } else if (onError != null) {
                onError.c(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        });
    }

    // The size the file reports, or null where it reports none.
    private static VideoSize readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return width != null && height != null ? new VideoSize(Integer.parseInt(width), Integer.parseInt(height)) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Newer platforms declare an IOException here; there is nothing left to free.
            }
        }
    }

    @Override
    public synchronized void e() {
        checkNotReleased();
        // As with a native player, start before prepare has finished does nothing.
        if (prepared && !playing) {
            playing = true;
            clockStart = SystemClock.uptimeMillis();
            endPosition = endFor(position);
            scheduleEndCheck();
            handler.post(this::reportClip);
        }
    }

    @Override
    public synchronized void g() {
        checkNotReleased();
        if (playing) {
            position = currentPosition();
            playing = false;
            handler.removeCallbacks(endCheck);
        }
    }

    @Override
    public void a(long positionMs, int clipIndex, int mode, int type, int unit) {
        synchronized (this) {
            checkNotReleased();
            if (!prepared) {
                throw new IllegalStateException("seek before prepare");
            }
            long target = positionMs * 1000L;
            if (unit == 1 && clipIndex >= 0 && clipIndex < clips.size()) {
                target += startOf(clipIndex);
            }
            position = Math.max(0L, Math.min(target, totalDuration()));
            if (playing) {
                clockStart = SystemClock.uptimeMillis();
                endPosition = endFor(position);
                scheduleEndCheck();
            }
            pendingSeeks++;
        }
        handler.post(() -> {
            f listener;
            synchronized (this) {
                if (released) {
                    return;
                }
                pendingSeeks--;
                listener = seekListener;
            }
            if (listener != null) {
                listener.c(this);
            }
            if (type != 2) {
                reportClip();
            }
        });
    }

    @Override
    public synchronized void h() {
        released = true;
        playing = false;
        prepared = false;
        clips.clear();
        audioClips.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized void i() {
        // No frames are drawn, so there is no output to hold back.
        checkNotReleased();
    }

    @Override
    public synchronized void j() {
        checkNotReleased();
    }

    @Override
    public synchronized void c(int mode) {
        checkNotReleased();
        loopMode = mode;
        if (playing) {
            position = currentPosition();
            clockStart = SystemClock.uptimeMillis();
            endPosition = endFor(position);
            scheduleEndCheck();
        }
    }

    @Override
    public synchronized int k() {
        return loopMode;
    }

    @Override
    public synchronized VideoSize l() {
        return videoSize;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized boolean isSeeking() {
        return pendingSeeks > 0;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    @Override
    public synchronized void setVolume(float left, float right) {
        // No sound is played.
        checkNotReleased();
    }

    @Override
    public synchronized void a(int track, int clip, String path, long startTime, long trimStart, long trimEnd) {
        checkNotReleased();
        if (path == null || trimEnd < trimStart) {
            throw new IllegalArgumentException("bad audio clip " + path + " [" + trimStart + ", " + trimEnd + "]");
        }
        audioClips.add(audioKey(track, clip));
    }

    @Override
    public synchronized void a(int track, int clip, float volume) {
        audioClip(track, clip);
    }

    @Override
    public synchronized void a(int track, int clip, long startTime, long trimStart, long trimEnd) {
        audioClip(track, clip);
        if (trimEnd < trimStart) {
            throw new IllegalArgumentException("trim end " + trimEnd + " before start " + trimStart);
        }
    }

    @Override
    public synchronized void a(int track, int clip, long fadeIn, long fadeOut) {
        audioClip(track, clip);
    }

    @Override
    public synchronized void a(int track, int clip, long startTime, int newTrack, int newClip) {
        audioClip(track, clip);
        audioClips.remove(audioKey(track, clip));
        audioClips.add(audioKey(newTrack, newClip));
    }

    @Override
    public synchronized void c(int track, int clip) {
        audioClip(track, clip);
        audioClips.remove(audioKey(track, clip));
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("player released");
        }
    }

    private Clip clip(int index) {
        checkNotReleased();
        if (index < 0 || index >= clips.size()) {
            throw new IllegalArgumentException("no clip " + index);
        }
        return clips.get(index);
    }

    private void audioClip(int track, int clip) {
        checkNotReleased();
        if (!audioClips.contains(audioKey(track, clip))) {
            throw new IllegalArgumentException("no audio clip " + track + "/" + clip);
        }
    }

    private static long audioKey(int track, int clip) {
        return ((long) track << 32) | (clip & 0xFFFFFFFFL);
    }

    private long startOf(int index) {
        long start = 0L;
        for (int n = 0; n < index; n++) {
            start += clips.get(n).duration;
        }
        return start;
    }

    private long totalDuration() {
        return startOf(clips.size());
    }

    // Where playback from this position stops: the end of its clip in loop mode 1, else the end
    // of the timeline.
    private long endFor(long from) {
        if (loopMode == 1) {
            long end = 0L;
            for (Clip clip : clips) {
                end += clip.duration;
                if (from < end) {
                    return end;
                }
            }
        }
        return totalDuration();
    }

    private long currentPosition() {
        if (!playing) {
            return position;
        }
        long elapsed = (SystemClock.uptimeMillis() - clockStart) * 1000L;
        return Math.min(position + elapsed, endPosition);
    }

    // Clips were added, removed or trimmed: keeps the position and the end on the new timeline.
    private void timelineChanged() {
        if (playing) {
            position = currentPosition();
            clockStart = SystemClock.uptimeMillis();
        }
        position = Math.min(position, totalDuration());
        if (playing) {
            endPosition = endFor(position);
            scheduleEndCheck();
        }
    }

    // The clip at position: a clip's start belongs to it, the end of the timeline to the last one.
    private int clipAt(long at) {
        int index = 0;
        while (index < clips.size() - 1 && at >= startOf(index + 1)) {
            index++;
        }
        return index;
    }

    // Checks again where the next clip begins or at the end, whichever comes first.
    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        long now = currentPosition();
        long next = Math.min(endPosition, startOf(clipAt(now) + 1));
        long remainingMs = (next - now + 999L) / 1000L;
        handler.postDelayed(endCheck, Math.max(0L, remainingMs));
    }

    private void checkEnd() {
        e listener;
        boolean ended;
        synchronized (this) {
            if (!playing || released) {
                return;
            }
            ended = currentPosition() >= endPosition;
            if (ended) {
                position = endPosition;
                playing = false;
            } else {
                // The next clip begins.
                scheduleEndCheck();
            }
            listener = completionListener;
        }
        if (!ended) {
            reportClip();
        } else if (listener != null) {
            listener.b(this);
        }
    }

    // Tells the app which clip shows now.
    private void reportClip() {
        g listener;
        int index;
        synchronized (this) {
            if (released || clips.isEmpty()) {
                return;
            }
            listener = clipListener;
            index = clipAt(currentPosition());
        }
        if (listener != null) {
            listener.a(this, index);
        }
    }
}
