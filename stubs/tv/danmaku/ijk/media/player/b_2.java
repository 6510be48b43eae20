// Stand-in for the native player's interface (shrunk name kept), which no registry serves: the calls
// the app makes on a player and the listeners it registers. q implements it.
package tv.danmaku.ijk.media.player;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * A player over a list of clips, each a source trimmed to [trimStart, trimEnd]. The clips play
 * one after another on one timeline. Times are in microseconds, except the seek position, which is
 * in milliseconds.
 */
public interface b_2 {

    /** Told when prepare has finished. */
    interface c_2 {
        void a(b_2 player);
    }

    /** Told when preparing fails; what and extra are android.media.MediaPlayer error codes. */
    interface d {
        boolean c(int what, int extra);
    }

    /** Told when playback reaches its end. */
    interface e {
        void b(b_2 player);
    }

    /** Told when a seek has finished. */
    interface f {
        void c(b_2 player);
    }

    /**
     * Told when the clip at clipIndex begins to show: once prepared, on start, after a seek that
     * shows a frame (any type but 2) and when playback moves into it.
     */
    interface g {
        void a(b_2 player, int clipIndex);
    }

    // The app registers these three as well; the stand-in has no such events to report.
    interface h {
    }

    interface i {
    }

    interface j {
    }

    /** Width b and height c of the prepared clip's video, in pixels. */
    final class VideoSize {
        public final int b;
        public final int c;

        VideoSize(int width, int height) {
            this.b = width;
            this.c = height;
        }
    }

    void a(c_2 listener);

    void a(d listener);

    void a(e listener);

    void a(f listener);

    void a(g listener);

    void a(h listener);

    void a(i listener);

    void a(j listener);

    /** Inserts a clip at index. */
    void a(Context context, int index, String path, Object info, long trimStart, long trimEnd) throws IOException, IjkMediaException;

    /** Sets the decoding options of the clip at index. */
    void a(int index, Map<String, ?> options);

    /** Inserts, at index, a copy of the clip that was added with this info. */
    void a(int index, Object info);

    /** Sets the volume of the clip at index. */
    void a(int index, float volume);

    /** Trims the clip at index to [start, end]. */
    void a(int index, long start, long end);

    /** Removes the clip at index. */
    void a(int index);

    /** Swaps two clips. */
    void b(int from, int to);

    /** Prepares asynchronously, positioned at the start of the clip at index. */
    void b(int index);

    void e();

    void g();

    /**
     * Seeks to position ms, taken from the start of clip clipIndex when unit is 1, else from the start of the
     * timeline. Type 2 is a quick seek that shows no frame.
     */
    void a(long position, int clipIndex, int mode, int type, int unit);

    /** Releases the player; it accepts no further calls. */
    void h();

    /** Holds back the video output. */
    void i();

    /** Resumes the video output. */
    void j();

    /** Sets the loop mode: 1 plays only the clip at the position, 0 the whole timeline. */
    void c(int mode);

    int k();

    VideoSize l();

    boolean isPlaying();

    boolean isSeeking();

    long getCurrentPosition();

    void setVolume(float left, float right);

    void a(int track, int clip, String path, long startTime, long trimStart, long trimEnd);

    void a(int track, int clip, float volume);

    void a(int track, int clip, long startTime, long trimStart, long trimEnd);

    void a(int track, int clip, long fadeIn, long fadeOut);

    void a(int track, int clip, long startTime, int newTrack, int newClip);

    void c(int track, int clip);
}
