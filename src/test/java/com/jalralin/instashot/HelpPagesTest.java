/*
 * Opens SettingWebViewActivity for each help page after storing a support base address in
 * preferences, then checks the loaded URL, that JavaScript is on, and the title. A second test
 * opens the Q&A and acknowledgement fragments from their rows in SettingActivity. Rows are tapped
 * by id through SettingActivityTest.tap, and each test calls AdSwitchTesting.reset before building
 * any activity.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalralin.ads.AdSwitchTesting;
import com.jalralin.instashot.adapter.commonadapter.AcknowledgeAdapter;
import com.jalralin.instashot.data.Acknowledgement;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.AcknowledgeFragment;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void webPagesOpenAtTheSettingsAddressAndBackReturnsToSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AdSwitchTesting.reset();
        // The stored supportPagesUrl is the base each page file is appended to, so every expected
        // URL is this prefix plus the file name.
        PreferenceUtils.getPreferences(app).edit().putString("supportPagesUrl", "http://127.0.0.1:8765/").apply();
        // Each row holds the content extra, the expected file, the expected title and, for pages
        // reached through Settings, the row id to tap; the null extra shows that a missing one
        // falls back to the FAQ page.
        String[][] pages = {
                {"FAQ", "faq.html", app.getString(R.string.setting_faq_title)},
                {"ThankYou", "thankyou.html", app.getString(R.string.setting_thankyou_title), "10"},
                {"PrivacyPolicy", "privacypolicy.html", app.getString(R.string.setting_privacypolicy_title)},
                {"Legal", "legal.html", app.getString(R.string.setting_legal_title), "12"},
                {null, "faq.html", app.getString(R.string.setting_faq_title)},
        };
        SettingWebViewActivity activity = null;
        for (String[] page : pages) {
            Intent intent = new Intent(app, SettingWebViewActivity.class).putExtra("content", page[0]);
            // Rows with a fourth entry replace the intent built above with the one Settings
            // starts, so those pages are checked as Settings actually opens them.
            if (page.length > 3) {
                // Thank you and Legal open from their rows in Settings, which closes.
                SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
                SettingActivityTest.tap(settings, Integer.parseInt(page[3]));
                assertTrue(settings.isFinishing());
                intent = shadowOf(settings).getNextStartedActivity();
            }
            activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.webview);
            assertEquals("http://127.0.0.1:8765/" + page[1], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals(page[2], ((TextView) activity.findViewById(R.id.setting_title)).getText().toString());
        }
        // activity is the last page opened in the loop; its back button finishes it and starts
        // SettingActivity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qAndAAndAcknowledgementsOpenFromSettings() {
        AdSwitchTesting.reset();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Q&A: the questions, in the colours that settings hands over; back closes it.
        SettingActivityTest.tap(settings, 20);
        Fragment qa = settings.getSupportFragmentManager().findFragmentByTag(QAndAFragment.class.getName());
        RecyclerView questions = qa.getView().findViewById(R.id.recyclerView);
        // The Q&A list holds four questions.
        assertEquals(4, questions.getAdapter().getItemCount());
        // Black title text and a white back background are the colours Settings hands to the
        // fragment.
        assertEquals(Color.BLACK, ((TextView) qa.getView().findViewById(R.id.setting_title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) qa.getView().findViewById(R.id.btn_back).getBackground()).getColor());
        // The close click goes to icon_back, while btn_back is only checked for its background;
        // idling lets the fragment's removal complete.
        qa.getView().findViewById(R.id.icon_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(QAndAFragment.class.getName()));

        // Row 21 opens AcknowledgeFragment, whose first entry is read straight from the adapter's
        // data.
        SettingActivityTest.tap(settings, 21);
        Fragment thanks = settings.getSupportFragmentManager().findFragmentByTag(AcknowledgeFragment.class.getName());
        RecyclerView list = thanks.getView().findViewById(R.id.recyclerView);
        Acknowledgement first = (Acknowledgement) ((AcknowledgeAdapter) list.getAdapter()).getData().get(0);
        assertEquals("FUGUE Music", first.title);
    }
}
