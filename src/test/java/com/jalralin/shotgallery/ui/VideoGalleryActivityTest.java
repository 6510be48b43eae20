/*
 * Robolectric tests drive the video gallery screen the way a user does and check what lands in the
 * shared ClipManager. setUp registers VideoStore under the media authority and clears the clips,
 * the store rows and sticky EventBus events. Each test writes MP4s into DCIM/Camera under the
 * app's external files folder, lists them in the store and opens the gallery through openGallery.
 * It then taps thumbnails or buttons, or feeds in activity results. Loading runs off the main
 * thread, so each step that depends on it waits through GalleryTestFiles.waitFor. tearDown takes
 * the activity through pause, stop and destroy.
 */
package com.jalralin.shotgallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.data.ValueParam;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.ShareUriProvider;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.jalralin.shotgallery.GalleryTestFiles.VideoStore;
import com.jalralin.shotgallery.common.GalleryAdapter;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest {
    private Context context;
    private File folder;
    private ClipManager clips;
    /**
     * Kept so tearDown can destroy the activity; it is null until openGallery builds it.
     */
    private ActivityController<VideoGalleryActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        clips = ClipManager.getInstance(context);
        clips.clear();
        VideoStore.ROWS.clear();
        // media is the MediaStore authority, so the gallery's queries against MediaStore uris
        // reach VideoStore.
        Robolectric.setupContentProvider(VideoStore.class, "media");
        folder = new File(context.getExternalFilesDir(null), "DCIM/Camera");
        // The editor-pick test reads a sticky ValueParam, so one left by an earlier test must not
        // linger.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The gallery as the home screen's new-project button opens it. */
    private VideoGalleryActivity openGallery(boolean fromEditPage) throws InterruptedException {
        Intent intent = new Intent(context, VideoGalleryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("video/*");
        if (fromEditPage) {
            intent.putExtra("KEY_FROM_EDIT_PAGE", true);
        }
        // setup() runs create, start and resume, and the wait then holds until the grid has one
        // item per store row.
        controller = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup();
        final VideoGalleryActivity activity = controller.get();
        GalleryTestFiles.waitFor(() -> grid(activity).getCount() == VideoStore.ROWS.size());
        return activity;
    }

    private static GalleryAdapter grid(Activity activity) {
        GridView gridView = activity.findViewById(R.id.gridView);
        // The grid's adapter comes wrapped in a WrapperListAdapter, so it is unwrapped to reach
        // the GalleryAdapter; the result is null until the gallery has set an adapter.
        return gridView.getAdapter() == null ? null
                : (GalleryAdapter) ((WrapperListAdapter) gridView.getAdapter()).getWrappedAdapter();
    }

    private static int cartCount(Activity activity) {
        RecyclerView cart = activity.findViewById(R.id.gallery_recycler_view);
        return cart.getAdapter().getItemCount();
    }

    /** Taps the thumbnail at position, as the user does; taps closer than 500 ms apart are dropped. */
    private static void tapThumbnail(Activity activity, int position) throws InterruptedException {
        // Waiting 550 ms clears the 500 ms window with a margin, so every tap in a test counts.
        Thread.sleep(550);
        GridView gridView = activity.findViewById(R.id.gridView);
        // With no view to recycle, getView builds a fresh item bound to position, and the click
        // goes to its image view as a tap on the thumbnail would.
        View item = gridView.getAdapter().getView(position, null, gridView);
        item.findViewById(R.id.gallery_image_view).performClick();
    }

    @Test
    public void pickingTwoVideosAndConfirmingOpensTheEditorWithBoth() throws Exception {
        File first = GalleryTestFiles.writeMp4(new File(folder, "first.mp4"), 3.0, 320, 240, true);
        File second = GalleryTestFiles.writeMp4(new File(folder, "second.mp4"), 2.0, 640, 360, true);
        // second is added last, so it sits at grid position 0 and first sits at 1.
        VideoStore.add(first, 3000);
        VideoStore.add(second, 2000);

        final VideoGalleryActivity activity = openGallery(false);
        TextView title = activity.findViewById(R.id.photo_nav_title);
        assertEquals("Recent", title.getText().toString());
        assertEquals(second.getAbsolutePath(), grid(activity).getMediaItem(0).getPath());

        // The folder list offers "/Recent" first, then each folder; picking one shows its files.
        activity.findViewById(R.id.btn_gallery_category).performClick();
        ListView folders = activity.findViewById(R.id.photo_list);
        // Two entries: /Recent and the one Camera folder that holds both files.
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("/Recent", folders.getAdapter().getItem(0));
        // Position 1 is Camera, and the title and the grid switch to it.
        folders.performItemClick(null, 1, 1);
        assertEquals("Camera", title.getText().toString());
        assertEquals(2, grid(activity).getCount());

        // Tapping position 1 and then 0 picks first and then second, and the clip order checked
        // below follows the taps. Each wait lets a clip finish loading before the next tap.
        tapThumbnail(activity, 1);
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 1);
        tapThumbnail(activity, 0);
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 2);
        assertEquals(2, cartCount(activity));
        assertTrue(grid(activity).isSelected(0) && grid(activity).isSelected(1));

        activity.findViewById(R.id.video_gallery_confirm).performClick();

        // Confirm starts the editor and finishes the gallery.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(first.getAbsolutePath(), clips.getClip(0).getPath());
        assertEquals(second.getAbsolutePath(), clips.getClip(1).getPath());
        // 320 is first's width, read back from the written file.
        assertEquals(320, clips.getClip(0).getVideoWidth());
    }

    @Test
    public void filesThatCannotBeOpenedAreRefused() throws Exception {
        // An audio-only file, so it has no video track.
        File noVideo = GalleryTestFiles.writeMp4(new File(folder, "sound.mp4"), 3.0, 0, 0, false);
        File noDuration = GalleryTestFiles.writeMp4(new File(folder, "empty.mp4"), 3.0, 320, 240, true);
        VideoStore.add(noVideo, 3000);
        // A store duration of 0 marks this row, although its file is a 3 s video; it is added
        // last, so it sits at position 0.
        VideoStore.add(noDuration, 0);
        VideoGalleryActivity activity = openGallery(false);

        // A row the media store gives no duration is refused before loading.
        tapThumbnail(activity, 0);
        // No wait is needed: the refusal and its toast happen on the tap itself.
        assertEquals(context.getString(R.string.open_video_failed_hint), ShadowToast.getTextOfLatestToast());

        // A file without a video track loads, fails, and ends in the import-failed dialog.
        tapThumbnail(activity, 1);
        GalleryTestFiles.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.open_video_failed_hint),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, clips.getClipCount());
        assertEquals(0, cartCount(activity));
        // The failed pick leaves no clip, no cart entry and no selection.
        assertFalse(grid(activity).isSelected(1));

        // Back leaves for the home screen.
        activity.onBackPressed();
        assertEquals(com.jalralin.instashot.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSystemPickerResultIsLoaded() throws Exception {
        VideoGalleryActivity activity = openGallery(false);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_more_photos).performClick();
        // The more-photos button asks the system picker for any video with request code 7, which
        // the results below reuse.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        assertEquals(7, pick.requestCode);

        // OK without data has nothing to open.
        shadow.callOnActivityResult(pick.requestCode, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.open_video_failed_hint), ShadowToast.getTextOfLatestToast());

        File picked = GalleryTestFiles.writeMp4(new File(folder, "picked.mp4"), 4.0, 320, 240, true);
        // A file uri to a written 4 s video is then loaded like a gallery pick and tagged as
        // coming from the gallery.
        shadow.callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 1);
        assertEquals(picked.getAbsolutePath(), clips.getClip(0).getPath());
        assertEquals(ActivityHolder.FileSource.VideoFromGallery, ActivityHolder.fileSource);
        assertEquals(1, cartCount(activity));
    }

    @Test
    public void aCameraRecordingIsLoaded() throws Exception {
        // The camera flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoGalleryActivity activity = openGallery(false);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.fab_take_video).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(6, capture.requestCode);
        // The output uri belongs to the app's own share provider, and the write-grant flag lets
        // the camera app write into it.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ShareUriProvider.AUTHORITY, output.getAuthority());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // recordInto acts as the camera app and writes a 2 s video into that uri. The result
        // intent carries no data, so the clip comes from the uri the gallery handed out.
        GalleryTestFiles.recordInto(context, output);
        shadow.callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 1);
        String savePath = PreferenceUtils.getSavePath(context);
        // The recording ends up under the save folder, and the toast names that folder.
        assertTrue(clips.getClip(0).getPath().startsWith(savePath + "/"));
        assertEquals(ActivityHolder.FileSource.VideoFromCamera, ActivityHolder.fileSource);
        assertEquals("Saved to " + savePath, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksFromTheEditorGoBackAsAnImportRequest() throws Exception {
        File existing = GalleryTestFiles.writeMp4(new File(folder, "existing.mp4"), 3.0, 320, 240, true);
        File added = GalleryTestFiles.writeMp4(new File(folder, "added.mp4"), 3.0, 320, 240, true);
        VideoStore.add(added, 3000);
        // The project already holds a clip; the gallery's picks come after it.
        com.jalralin.instashot.common.MediaClip clip = new com.jalralin.instashot.common.MediaClip();
        com.jalralin.instashot.videoengine.VideoFileInfo info = new com.jalralin.instashot.videoengine.VideoFileInfo();
        com.jalralin.instashot.videoengine.VideoEditor.getVideoInfo(context, existing.getAbsolutePath(), info);
        clip.setFileInfo(info);
        // addClip puts this clip straight into the project, without going through the gallery.
        clips.addClip(clip);

        // Opened with KEY_FROM_EDIT_PAGE, confirm posts a sticky request instead of starting the
        // editor.
        VideoGalleryActivity activity = openGallery(true);
        tapThumbnail(activity, 0);
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 2);
        activity.findViewById(R.id.video_gallery_confirm).performClick();

        ValueParam request = EventBus.getDefault().getStickyEvent(ValueParam.class);
        // The request value is 1 here, with one clip already in the project before the pick.
        assertEquals(1, request.value);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The pick is appended after the existing clip, at index 1.
        assertEquals(added.getAbsolutePath(), clips.getClip(1).getPath());
    }
    @Test
    public void aLongVideoOpensThePreviewToCutIt() throws Exception {
        // The file itself runs 10 s; only the store row claims 180000 ms.
        File longVideo = GalleryTestFiles.writeMp4(new File(folder, "long.mp4"), 10.0, 320, 240, true);
        // Three minutes or more in the media store opens the preview to cut the pick.
        VideoStore.add(longVideo, 180000);
        final VideoGalleryActivity activity = openGallery(false);

        tapThumbnail(activity, 0);
        // The mask shows on the tap itself, before the clip finishes loading.
        assertTrue(activity.findViewById(R.id.gallery_full_mask).getVisibility() == View.VISIBLE);
        GalleryTestFiles.waitFor(() -> clips.getClipCount() == 1);
        final TextView cutDuration = activity.findViewById(R.id.text_cut_duration);
        GalleryTestFiles.waitFor(() -> cutDuration.length() > 0);
        // The cut duration shown is the file's own 10 s in microseconds, not the store's 180 s.
        assertEquals(ScreenUtils.formatTime(10000000L), cutDuration.getText().toString());

        // Dragging the start handle to the middle of the bar leaves half the video.
        View bar = activity.findViewById(R.id.time_seek_bar);
        // The bar is measured and laid out at 1000 by 200 here, so the touch coordinates below map
        // onto a known width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        long down = SystemClock.uptimeMillis();
        // Pressing down at x 40, near the left end, grabs the start handle. Moving to x 500, half
        // of 1000, puts the start at the middle, so 10 s shrinks to 5000000.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 500, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 500, 100, 0));
        assertEquals(ScreenUtils.formatTime(5000000L), cutDuration.getText().toString());

        // Back gives the cut up and closes the preview; the pick stays whole in the cart.
        activity.onBackPressed();
        // Idling the main looper lets the fragment removal posted by back run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FragmentPresence.isFragmentShown(activity, VideoGalleryPreviewFragment.class));
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_full_mask).getVisibility());
        // The clip keeps its full 0 to 10000000 range and the cut is dropped.
        assertEquals(0L, clips.getClip(0).getStartTime());
        assertEquals(10000000L, clips.getClip(0).getEndTime());
        assertEquals(1, cartCount(activity));
    }
}
