package com.jalralin.instashot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.video.nin.cut.face.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The edit screen on a one-clip project with no music yet, its music sheet and the audio files the sheet uses. */
final class MusicEditor {
    private MusicEditor() {
    }

    static VideoEditActivity open(Context context, String projectClipName) throws IOException {
        TwoClipEditor.passEarlierClicks();
        TestVideos.loadProjectClip(context, projectClipName, 3000);
        AppDataManager.getInstance(context).getAudioClips().clear();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Makes the media extractor read the file at path as mono MP3 audio of the given length. */
    static void readableAudio(String path, long durationUs) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
    }

    /** A 1 KB file that the media extractor reads as audio of the given length. */
    static File song(File file, long durationUs) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        readableAudio(file.getPath(), durationUs);
        return file;
    }

    /** Taps the music item of the tool menu and returns the music sheet it opens. */
    static Fragment openMusicSheet(VideoEditActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.video_menu_rv);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(VideoAddMusicFragment.class.getName());
    }

    /** The row at position of the featured tab's album wall (0: favourites, 1: the first album), once the store has loaded. */
    static View wallRow(VideoEditActivity activity, int position) {
        RecyclerView wall = activity.findViewById(R.id.feature_recyclerView);
        if (wall == null || wall.getAdapter() == null || wall.getAdapter().getItemCount() < 2) {
            return null;
        }
        layout(wall);
        RecyclerView.ViewHolder holder = wall.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The text view of the given id in view, outside its lists. */
    static TextView findText(View view, int id) {
        if (view.getId() == id && view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
