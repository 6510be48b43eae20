package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.fragment.video.LocalAudioFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioFragmentTest {

    @Before
    public void setUp() throws Exception {
        StoreTesting.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        StoreTesting.resetSingletons();
    }

    /** J29: the local tab's "open from" row asks the system picker for audio; the picked file becomes an audio clip. */
    @Test
    public void audioFromTheSystemPickerBecomesAnAudioClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestVideos.loadProjectClip(context, "picker.mp4", 3000);
        AppDataManager clips = AppDataManager.getInstance(context);
        clips.getAudioClips().clear();
        File song = new File(context.getFilesDir(), "picked.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[1024]);
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 2000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), format, new byte[0]);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView menu = activity.findViewById(R.id.video_menu_rv);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(VideoAddMusicFragment.class.getName());
        LocalAudioFragment local = null;
        for (Fragment page : sheet.getChildFragmentManager().getFragments()) {
            local = page instanceof LocalAudioFragment ? (LocalAudioFragment) page : local;
        }
        RecyclerView list = local.getView().findViewById(R.id.recyclerView);
        StoreTesting.waitFor(() -> list.getAdapter().getItemCount() > 0);
        local.onItemClick(null, null, 0);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        assertEquals(4096, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        StoreTesting.waitFor(() -> clips.getAudioClipCount() == 1);
        assertEquals(song.getPath(), clips.getAudioClip(0).path);
        assertEquals(2000000L, clips.getAudioClip(0).duration);
    }
}
