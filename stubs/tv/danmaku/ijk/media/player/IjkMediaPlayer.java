// Stand-in for the native player, which no registry serves: it takes the calls the app makes before
// handing it to q, which runs the playback clock. There is no native code to log or configure.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public IjkMediaPlayer() {
    }

    /** Sets the native log level; no native code runs here, so nothing logs. */
    public static void native_setLogLevel(int level, boolean enabled) {
    }

    /** Sets a decoder option; nothing is decoded here, so the options have nothing to act on. */
    public void a(int category, String name, long value) {
    }
}
