// Stand-in for the native player's exception, which no registry serves: thrown when the player
// rejects a clip.
package tv.danmaku.ijk.media.player.exceptions;

public class IjkMediaException extends Exception {

    public IjkMediaException(String message) {
        super(message);
    }
}
