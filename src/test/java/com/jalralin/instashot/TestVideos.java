package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.mp4parser.BasicContainer;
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
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/** Writes small MP4 files (a movie header and one video track) and loads them as project clips. */
final class TestVideos {
    private TestVideos() {
    }

    static File writeMp4(File file, long durationMs, int width, int height) throws IOException {
        Date now = new Date();
        MovieHeaderBox movieHeader = new MovieHeaderBox();
        movieHeader.setCreationTime(now);
        movieHeader.setModificationTime(now);
        movieHeader.setTimescale(1000);
        movieHeader.setDuration(durationMs);
        movieHeader.setNextTrackId(2);
        TrackHeaderBox trackHeader = new TrackHeaderBox();
        trackHeader.setCreationTime(now);
        trackHeader.setModificationTime(now);
        trackHeader.setTrackId(1);
        trackHeader.setWidth(width);
        trackHeader.setHeight(height);
        MediaHeaderBox mediaHeader = new MediaHeaderBox();
        mediaHeader.setCreationTime(now);
        mediaHeader.setModificationTime(now);
        mediaHeader.setTimescale(1000);
        mediaHeader.setDuration(durationMs);
        HandlerBox handler = new HandlerBox();
        handler.setHandlerType("vide");
        VisualSampleEntry sampleEntry = new VisualSampleEntry("avc1");
        sampleEntry.setWidth(width);
        sampleEntry.setHeight(height);
        SampleDescriptionBox sampleDescription = new SampleDescriptionBox();
        sampleDescription.addBox(sampleEntry);
        SampleTableBox sampleTable = new SampleTableBox();
        sampleTable.addBox(sampleDescription);
        MediaInformationBox mediaInformation = new MediaInformationBox();
        mediaInformation.addBox(sampleTable);
        MediaBox media = new MediaBox();
        media.addBox(mediaHeader);
        media.addBox(handler);
        media.addBox(mediaInformation);
        TrackBox track = new TrackBox();
        track.addBox(trackHeader);
        track.addBox(media);
        MovieBox movie = new MovieBox();
        movie.addBox(movieHeader);
        movie.addBox(track);
        BasicContainer container = new BasicContainer();
        container.addBox(new FileTypeBox("isom", 0, Arrays.asList("isom", "mp42")));
        container.addBox(movie);
        try (FileOutputStream out = new FileOutputStream(file)) {
            container.writeContainer(out.getChannel());
        }
        return file;
    }

    /** Makes the project hold just one clip of the given length, read from a new MP4 file. */
    static MediaClip loadProjectClip(Context context, String name, long durationMs) throws IOException {
        File file = writeMp4(new File(context.getCacheDir(), name), durationMs, 320, 240);
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        if (VideoEditor.getVideoInfo(context, file.getPath(), info) != 1) {
            throw new IOException("not read as video: " + file);
        }
        MediaClip clip = new MediaClip();
        clip.setFileInfo(info);
        clip.update();
        ClipManager clipManager = ClipManager.getInstance(context);
        clipManager.clear();
        clipManager.prepareClip(clip);
        return clip;
    }
}
