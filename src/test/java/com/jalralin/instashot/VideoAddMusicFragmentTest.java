package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.fragment.video.AlbumDetailsFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoAddMusicFragmentTest {

    @Before
    public void setUp() throws Exception {
        StoreTesting.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        StoreTesting.resetSingletons();
    }

    /** J27: from the editor's music menu, a bundled track of the featured album is used as an audio clip. */
    @Test
    public void bundledTrackFromTheMusicSheetBecomesAnAudioClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestVideos.loadProjectClip(context, "music.mp4", 3000);
        AppDataManager.getInstance(context).getAudioClips().clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String track = new File(ScreenUtils.getMusicFolder(context), "Good time 01.mp3").getAbsolutePath();
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track), format, new byte[0]);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView menu = activity.findViewById(R.id.video_menu_rv);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = musicSheet(activity);
        assertNotNull(sheet);
        StoreTesting.waitFor(() -> albumRow(activity) != null);
        albumRow(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = sheet.getChildFragmentManager().findFragmentByTag(AlbumDetailsFragment.class.getName());
        RecyclerView tracks = details.getView().findViewById(R.id.album_recyclerView);
        layout(tracks);
        tracks.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView use = findText(details.getView(), R.id.playback_state);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();

        StoreTesting.waitFor(() -> AppDataManager.getInstance(context).getAudioClipCount() == 1);
        VideoEngineClip clip = AppDataManager.getInstance(context).getAudioClip(0);
        assertEquals(track, clip.path);
        assertEquals(1000000L, clip.duration);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(musicSheet(activity));
    }

    private static Fragment musicSheet(VideoEditActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoAddMusicFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** The first album's row on the wall, once the store has loaded it. */
    private static View albumRow(VideoEditActivity activity) {
        RecyclerView wall = activity.findViewById(R.id.feature_recyclerView);
        if (wall == null || wall.getAdapter() == null || wall.getAdapter().getItemCount() < 2) {
            return null;
        }
        layout(wall);
        RecyclerView.ViewHolder holder = wall.findViewHolderForAdapterPosition(1);
        return holder != null ? holder.itemView : null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static TextView findText(View view, int id) {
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
