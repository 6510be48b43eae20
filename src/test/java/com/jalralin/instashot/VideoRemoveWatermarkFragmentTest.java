/*
 * Checks that, with nothing bought, every way out of the remove-watermark panel only closes it.
 * The panel is added three times through FragmentFactory, once per option clicked, and after the
 * loop the watermark preference, the billing record and the ad switch must all still read as an
 * unpaid user.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.ads.AdSwitchTesting;
import com.jalralin.data.FragmentRequest;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoRemoveWatermarkFragment;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remove-watermark panel over the edit screen, for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class VideoRemoveWatermarkFragmentTest {

    @Test
    public void bothOptionsOnlyCloseThePanelAndTheWatermarkStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the shared ad switch state so the ads check at the end starts from a known point.
        AdSwitchTesting.reset();
        VideoEditActivity activity = TwoClipEditor.open();
        // The buy button, the ad button and the mask around the panel are each tried in a fresh
        // panel.
        for (int option : new int[]{R.id.remove_watermark_buy, R.id.remove_watermark_ad, R.id.mask_layout}) {
            // Opened the way the edit screen opens a requested panel (its requests are 500 ms apart).
            FragmentRequest request = new FragmentRequest(VideoRemoveWatermarkFragment.class, null);
            FragmentFactory.addFragmentWithOptions(activity, request.targetClass, request.enterAnim,
                    request.exitAnim, request.containerId, null, true, false);
            // Idling lets the fragment transaction commit, so the panel can be found by its tag.
            TwoClipEditor.idle();
            VideoRemoveWatermarkFragment panel = TwoClipEditor.shown(activity, VideoRemoveWatermarkFragment.class);
            assertNotNull(panel);
            panel.getView().findViewById(option).performClick();
            TwoClipEditor.idle();
            // Each option must close the panel on its own.
            assertNull(TwoClipEditor.shown(activity, VideoRemoveWatermarkFragment.class));
        }
        // Nothing was bought: the watermark is still drawn and ads still shown.
        assertFalse(PreferenceUtils.getPreferences(app).getBoolean("hasRemoveWatermark", false));
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));
        assertTrue(AdSwitchChecker.getInstance(app).shouldShowAds());
    }
}
