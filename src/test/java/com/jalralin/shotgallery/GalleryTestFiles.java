/*
 * Helpers build the media the gallery and presenter tests read. writeMp4 assembles an MP4 from
 * mp4parser boxes, recordInto copies one into a content uri the way a camera app would, and
 * waitFor pumps the main looper while background loading finishes. VideoStore answers media store
 * video queries from its static ROWS list. ROWS outlives each test, so callers clear it before
 * registering the provider.
 */
package com.jalralin.shotgallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.mp4parser.boxes.iso14496.part12.FileTypeBox;
import org.mp4parser.boxes.iso14496.part12.HandlerBox;
import org.mp4parser.boxes.iso14496.part12.MediaBox;
import org.mp4parser.boxes.iso14496.part12.MediaHeaderBox;
import org.mp4parser.boxes.iso14496.part12.MediaInformationBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.SampleDescriptionBox;
import org.mp4parser.boxes.iso14496.part12.SampleTableBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test media for the gallery: small MP4 files written box by box, and a media store that lists
 * the rows the tests put in it.
 */
public final class GalleryTestFiles {

    private GalleryTestFiles() {
    }

    /**
     * An MP4 of the given length with one video track of width x height, or with one audio track
     * only when video is false.
     */
    public static File writeMp4(File file, double seconds, int width, int height, boolean video) throws IOException {
        // The parent folder, such as DCIM/Camera under the external files folder, may not exist
        // yet; the result of mkdirs is ignored, so a folder that already exists is fine.
        file.getParentFile().mkdirs();
        MovieBox movie = new MovieBox();
        MovieHeaderBox header = new MovieHeaderBox();
        // With a timescale of 1000 the duration is in milliseconds: 2.0 s becomes 2000, and any
        // fraction of a millisecond is truncated by the cast.
        header.setTimescale(1000);
        header.setDuration((long) (seconds * 1000));
        // Times fixed at the epoch keep the headers the same whenever the test runs.
        header.setCreationTime(new Date(0));
        header.setModificationTime(new Date(0));
        movie.addBox(header);
        TrackBox track = new TrackBox();
        TrackHeaderBox trackHeader = new TrackHeaderBox();
        trackHeader.setTrackId(1);
        trackHeader.setWidth(width);
        trackHeader.setHeight(height);
        trackHeader.setCreationTime(new Date(0));
        trackHeader.setModificationTime(new Date(0));
        track.addBox(trackHeader);
        MediaBox media = new MediaBox();
        MediaHeaderBox mediaHeader = new MediaHeaderBox();
        mediaHeader.setCreationTime(new Date(0));
        mediaHeader.setModificationTime(new Date(0));
        media.addBox(mediaHeader);
        HandlerBox handler = new HandlerBox();
        // The handler type marks the track kind. vide is paired with an avc1 entry of width x
        // height, and soun with an mp4a entry for audio only.
        handler.setHandlerType(video ? "vide" : "soun");
        media.addBox(handler);
        MediaInformationBox information = new MediaInformationBox();
        SampleTableBox samples = new SampleTableBox();
        SampleDescriptionBox description = new SampleDescriptionBox();
        if (video) {
            VisualSampleEntry entry = new VisualSampleEntry("avc1");
            entry.setWidth(width);
            entry.setHeight(height);
            description.addBox(entry);
        } else {
            description.addBox(new AudioSampleEntry("mp4a"));
        }
        samples.addBox(description);
        information.addBox(samples);
        media.addBox(information);
        track.addBox(media);
        movie.addBox(track);
        // Only an ftyp box naming isom and then the moov box are written, with the file type first
        // as MP4 readers expect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            new FileTypeBox("isom", 0, Collections.singletonList("isom")).getBox(out.getChannel());
            movie.getBox(out.getChannel());
        }
        return file;
    }

    /** The camera app records a 2 s video into the output uri it was given. */
    public static void recordInto(Context context, Uri output) throws IOException {
        // The 2 s 320x240 video is first written to the cache folder, and its bytes are then
        // copied through the content resolver into whatever the uri points at.
        File recorded = writeMp4(new File(context.getCacheDir(), "recorded.mp4"), 2.0, 320, 240, true);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            Files.copy(recorded.toPath(), out);
        }
    }

    /**
     * Runs the main looper until done says so, while the app's background threads work; fails
     * after ten seconds.
     */
    public static void waitFor(Check done) throws InterruptedException {
        // The deadline is wall-clock time. Each round idles the main looper so posted callbacks
        // run, then checks done, then sleeps 20 ms to give worker threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.isDone()) {
                return;
            }
            Thread.sleep(20);
        }
        // An AssertionError fails the calling test the same way a failed assert does.
        throw new AssertionError("timed out");
    }

    /**
     * A single-method interface, so callers can pass a lambda over their own state.
     */
    public interface Check {
        boolean isDone();
    }

    /**
     * The media store's video table: a row per file the test adds, newest first, with the columns
     * asked for (path, duration in ms).
     */
    public static class VideoStore extends QueryOnlyStore {
        /**
         * Each row is {absolute path, duration in ms}. The list is static and shared by every
         * provider instance, so tests clear it in setUp.
         */
        public static final List<Object[]> ROWS = new ArrayList<>();

        public static void add(File file, long durationMs) {
            // Inserting at index 0 keeps the newest first: adding first and then second lists
            // second at position 0.
            ROWS.add(0, new Object[]{file.getAbsolutePath(), durationMs});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other uri gets an empty cursor with the requested columns.
            if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return cursor;
            }
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns other than DATA and DURATION stay null in the row.
                    if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                        values[i] = row[0];
                    } else if (MediaStore.Video.Media.DURATION.equals(projection[i])) {
                        values[i] = row[1];
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** A media store table that only answers queries; each test's table says what its query returns. */
    public abstract static class QueryOnlyStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no uri, and delete and update report zero rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
