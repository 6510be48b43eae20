// Stand-in for the native thumbnail grabber, which no registry serves. The first commit only
// declares a field of this type and calls none of its members.
package tv.danmaku.ijk.media.player.ijkgrab;

public class IjkThumbnailGrab {
}
