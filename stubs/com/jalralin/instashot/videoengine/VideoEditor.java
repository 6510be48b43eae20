// Stand-in for the Java face of the native video engine, which no registry serves: the engine is
// always there, file info comes from the served MP4 parser (org.mp4parser isoparser), and bitmaps
// are written with Bitmap.compress. There is no native state to release.
package com.jalralin.instashot.videoengine;

import android.content.Context;
import android.graphics.Bitmap;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MediaBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.SampleDescriptionBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.boxes.sampleentry.AbstractSampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.support.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class VideoEditor {
    /** The result for a file that could not be read as media (what the loading screens log as "get video info failed"). */
    private static final int ERROR_GET_VIDEO_INFO = 4353;

    private VideoEditor() {
    }

    public static boolean isLoaded() {
        return true;
    }

    public static void release() {
    }

    /**
     * Fills info with the duration, size, rotation, track count and codecs of the file at path.
     * Returns 1 when the file was read, or ERROR_GET_VIDEO_INFO when it is missing or no MP4 movie.
     * A file that reads but has no video track, no size or a short duration still returns 1; the
     * callers refuse it.
     */
    public static int getVideoInfo(Context context, String path, VideoFileInfo info) {
        if (path == null || !hasMovieBox(new File(path))) {
            return ERROR_GET_VIDEO_INFO;
        }
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieBox movie = isoFile.getMovieBox();
            MovieHeaderBox header = movie != null ? movie.getMovieHeaderBox() : null;
            if (header == null || header.getTimescale() <= 0) {
                return ERROR_GET_VIDEO_INFO;
            }
            info.setDuration((double) header.getDuration() / header.getTimescale());
            int videoTracks = 0;
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                MediaBox media = track.getMediaBox();
                String handler = media != null && media.getHandlerBox() != null ? media.getHandlerBox().getHandlerType() : null;
                SampleDescriptionBox description = track.getSampleTableBox() != null ? track.getSampleTableBox().getSampleDescriptionBox() : null;
                AbstractSampleEntry entry = description != null ? description.getSampleEntry() : null;
                if ("vide".equals(handler)) {
                    // The first video track gives the size, rotation and codec.
                    if (videoTracks++ == 0) {
                        TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                        if (entry instanceof VisualSampleEntry) {
                            info.setWidth(((VisualSampleEntry) entry).getWidth());
                            info.setHeight(((VisualSampleEntry) entry).getHeight());
                        } else if (trackHeader != null) {
                            info.setWidth((int) trackHeader.getWidth());
                            info.setHeight((int) trackHeader.getHeight());
                        }
                        info.setRotation(trackHeader != null ? rotationOf(trackHeader.getMatrix()) : 0);
                        info.setVideoCodec(entry != null ? entry.getType() : null);
                    }
                } else if ("soun".equals(handler) && info.getAudioCodec() == null) {
                    info.setAudioCodec(entry != null ? entry.getType() : "");
                }
            }
            info.setVideoTrackCount(videoTracks);
            return 1;
        } catch (Exception e) {
            return ERROR_GET_VIDEO_INFO;
        }
    }

    // Walks the top-level boxes: true when each lies within the file and one is a movie box. The
    // parser would otherwise size its buffers from whatever bytes a file that is no MP4 starts with.
    private static boolean hasMovieBox(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            long offset = 0L;
            boolean movie = false;
            while (offset + 8L <= length) {
                in.seek(offset);
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                if (size == 1L && offset + 16L <= length) {
                    size = in.readLong();
                } else if (size == 0L) {
                    size = length - offset;
                }
                if (size < 8L || size > length - offset) {
                    return false;
                }
                movie |= "moov".equals(new String(type, "US-ASCII"));
                offset += size;
            }
            return movie;
        } catch (IOException e) {
            return false;
        }
    }

    // Clockwise degrees of a track matrix, 0 for any matrix that is not a plain rotation.
    private static int rotationOf(Matrix matrix) {
        if (Matrix.ROTATE_90.equals(matrix)) {
            return 90;
        } else if (Matrix.ROTATE_180.equals(matrix)) {
            return 180;
        } else if (Matrix.ROTATE_270.equals(matrix)) {
            return 270;
        }
        return 0;
    }

    /**
     * Writes the bitmap, at width x height, to path as a PNG. Returns 1 when written, 0 otherwise.
     */
    public static int saveBitmap(Bitmap bitmap, String path, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || path == null || width <= 0 || height <= 0) {
            return 0;
        }
        Bitmap output = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        try (OutputStream out = new FileOutputStream(path)) {
            return output.compress(Bitmap.CompressFormat.PNG, 100, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        } finally {
            if (output != bitmap) {
                output.recycle();
            }
        }
    }
}
