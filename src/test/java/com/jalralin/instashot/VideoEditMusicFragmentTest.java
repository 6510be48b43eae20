/*
 * Drives the real edit screen under Robolectric to check the music clip editor. Each test makes a
 * song file and an edit screen through MusicEditor, adds the song by posting the event the music
 * sheet sends, and waits for AppDataManager's shared audio list to grow before touching the track.
 * tapFirstClip turns a synthetic finger tap on the audio track into the open
 * VideoEditMusicFragment, which the tests then drive by clicking its buttons and idling the main
 * looper so queued work and panel changes finish. The last test instead stores a favourite through
 * AlbumRepository and follows the music sheet to its favourites page.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.data.StringParam;
import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.fragment.MusicNotFoundDialogFragment;
import com.jalralin.instashot.fragment.video.AlbumFavoriteFragment;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.room.AlbumRepository;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.jalralin.track.clip.MediaClipItemManager;
import com.jalralin.room.entity.FavoriteEntity;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VideoEditMusicFragmentTest {
    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** The music clip tapped on the audio track opens its editor; the fade applied there stays on the clip. */
    @Test
    public void fadeAppliedToTheTappedMusicClipIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File song = MusicEditor.song(new File(context.getFilesDir(), "song.mp3"), 2000000L);
        VideoEditActivity activity = MusicEditor.open(context, "music-edit.mp4");
        AppDataManager clips = AppDataManager.getInstance(context);
        // What the music sheet's "use" button sends.
        EventBus.getDefault().post(new StringParam(song.getPath()));
        // The clip is added after the event, not during post, so the test polls until the shared
        // list holds exactly one audio clip before tapping it.
        GalleryTestFiles.waitFor(() -> clips.getAudioClipCount() == 1);
        // Checked before the editor opens, so the later true can only come from the fade-in button
        // and apply.
        assertFalse(clips.getAudioClip(0).isFadeIn());

        VideoEditMusicFragment edit = tapFirstClip(activity);
        edit.getView().findViewById(R.id.fade_in_music_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.getView().findViewById(R.id.btn_apply).performClick();
        // The 600 ms of looper time lets the panel's close and any delayed posts run; only then is
        // the fragment gone from the manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(clips.getAudioClip(0).isFadeIn());
        // Only fade-in was pressed, so fade-out must stay off.
        assertFalse(clips.getAudioClip(0).isFadeOut());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName()));

        // Copy and delete reach the audio track as well as the project.
        MediaClipItemManager track = MediaClipItemManager.getInstance(context);
        // A fresh tap is needed because the earlier editor closed on apply; the copy lands as a
        // second audio clip.
        tapFirstClip(activity).getView().findViewById(R.id.copy_music_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, clips.getAudioClipCount());
        // Kept before the delete because deleting index 0 shifts the copy down to index 0, and the
        // check below must look up the removed clip itself.
        VideoEngineClip original = clips.getAudioClip(0);
        assertNotNull(track.getItemByClip(clips.getAudioClip(1)));
        // The first cell is tapped again, so the clip at index 0 is the one deleted, leaving the
        // copy.
        tapFirstClip(activity).getView().findViewById(R.id.delete_music_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, clips.getAudioClipCount());
        assertNull(track.getItemByClip(original));
    }

    /** Back closes the music clip editor opened by a tap on the clip. */
    @Test
    public void backClosesTheMusicClipEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File song = MusicEditor.song(new File(context.getFilesDir(), "back.mp3"), 2000000L);
        VideoEditActivity activity = MusicEditor.open(context, "music-back.mp4");
        EventBus.getDefault().post(new StringParam(song.getPath()));
        GalleryTestFiles.waitFor(() -> AppDataManager.getInstance(context).getAudioClipCount() == 1);
        tapFirstClip(activity);
        // Back goes to the activity, which hands it to the open editor.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName()));
        // Back must be used up by closing the editor and not finish the activity.
        assertFalse(activity.isFinishing());
    }

    /** A tap on the first cell of the audio track's first row opens its music editor. */
    private static VideoEditMusicFragment tapFirstClip(VideoEditActivity activity) throws InterruptedException {
        // Converts the centre of the first cell into the track's coordinates and sends a down and
        // an up 50 ms apart at that point, which the track reads as a tap. The row is a child of
        // the track and the cell a child of the row, so both lefts and tops are added: a row at
        // left 0 with a cell at left 20 and width 100 gives x = 0 + 20 + 50 = 70.
        TwoClipEditor.waitBetweenPanels();
        RecyclerView track = activity.findViewById(R.id.audio_track_panel);
        View row = track.getLayoutManager().findViewByPosition(0);
        View cell = ((RecyclerView) row).getChildAt(0);
        float x = row.getLeft() + cell.getLeft() + cell.getWidth() / 2f;
        float y = row.getTop() + cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        track.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Looper time lets the tap's handling and the panel's opening run before the manager is
        // searched by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TwoClipEditor.panelRequested();
        VideoEditMusicFragment edit = (VideoEditMusicFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VideoEditMusicFragment.class.getName());
        // Fails the calling test at the tap rather than later on a null view.
        assertNotNull(edit);
        return edit;
    }

    /** A favourite whose music file is gone shows "music not found" when picked on the favourites page. */
    @Test
    public void favouriteWhoseFileIsGoneShowsMusicNotFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FavoriteEntity gone = new FavoriteEntity();
        // The file is never created, so the stored path names nothing on disk.
        gone.mFilePath = new File(context.getFilesDir(), "gone.mp3").getPath();
        gone.mName = "Gone";
        AlbumRepository favourites = AlbumRepository.getInstance(context);
        // The insert runs on a worker thread and get() blocks until it is done, so the row exists
        // before the screen and its list load.
        Executors.newSingleThreadExecutor().submit(() -> favourites.insert(gone)).get();
        VideoEditActivity activity = MusicEditor.open(context, "music-gone.mp4");

        Fragment sheet = MusicEditor.openMusicSheet(activity);
        // The wall fills asynchronously; its first row's first child is the entry leading to the
        // favourites page.
        GalleryTestFiles.waitFor(() -> MusicEditor.wallRow(activity, 0) != null);
        ((ViewGroup) MusicEditor.wallRow(activity, 0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = sheet.getChildFragmentManager().findFragmentByTag(AlbumFavoriteFragment.class.getName());
        RecyclerView list = page.getView().findViewById(R.id.album_recyclerView);
        // Waits for the list to show the one stored favourite.
        GalleryTestFiles.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // View holders exist only for laid-out positions, so the list is laid out before position
        // 0 is looked up.
        MusicEditor.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_wall_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment notFound = activity.getSupportFragmentManager().findFragmentByTag(MusicNotFoundDialogFragment.class.getName());
        ArrayList<View> texts = new ArrayList<>();
        notFound.getView().findViewsWithText(texts, context.getString(R.string.original_music_not_found),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view of the dialog shows the not-found message.
        assertEquals(1, texts.size());
    }
}
