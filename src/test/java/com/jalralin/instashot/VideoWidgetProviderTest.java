/*
 * Follows a tap on the home-screen widget through DummyActivity and MainActivity to the camera
 * request. It then hands back a recorded file and checks that the editor opens with only that
 * clip, even though a draft was saved. The class-wide shadow makes views sent for the provider's
 * component reach the created widget, whose view the test clicks. Each next activity is built by
 * hand from the intent the previous one started.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.ShareUriProvider;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The home-screen widget: a tap records a video through the home screen, which opens it in the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoWidgetProviderTest.ProviderUpdateShadow.class)
public class VideoWidgetProviderTest {

    /**
     * The system applies an update sent for the provider to each of its widgets; Robolectric's
     * widget manager does so only for updates sent by widget id.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdateShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Spreads a provider-wide update over each widget id of that provider through the
            // per-id overload, which the stock shadow already applies.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void tapRecordsAVideoThatOpensAloneInTheEditorOverADraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is mounted and write permission is granted before the tap, ahead of anything in
        // the chain that might check them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TwoClipEditor.saveDraft();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget makes one widget of this provider with this layout and returns its id.
        int id = shadowOf(widgets).createWidget(VideoWidgetProvider.class, R.layout.videowidgetlayout);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.videowidgetlayout).performClick();

        // The widget's click starts DummyActivity, with the WidgetProvider extra set to video.
        Intent toDummy = shadowOf(app).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), toDummy.getComponent().getClassName());
        assertEquals("video", toDummy.getStringExtra("WidgetProvider"));

        // DummyActivity, built from that intent, starts MainActivity, and that next intent is used
        // to build MainActivity.
        Intent toMain = shadowOf(Robolectric.buildActivity(DummyActivity.class, toDummy).setup().get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(6, capture.requestCode);
        // The camera is all that is started: the draft is not reopened over it.
        assertEquals(capture.intent, shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // The camera app is given a content uri of the app's FileProvider that it may write.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ShareUriProvider.AUTHORITY, output.getAuthority());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals(".mp4", output.getPath().substring(output.getPath().lastIndexOf('.')));

        // A recorded file is written into the uri the camera was given, then RESULT_OK is
        // delivered for the capture intent.
        GalleryTestFiles.recordInto(app, output);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        TwoClipEditor.openOn(shadowOf(main).getNextStartedActivity());
        // One clip shows that the saved draft's clips were not loaded alongside the recording.
        assertEquals(1, ClipManager.getInstance(app).size());
    }
}
