/*
 * Drives the rate prompt on a bare compat activity and checks the intents its two buttons start.
 * showRatePrompt opens the dialog, drains the main looper so the fragment transaction commits, and
 * returns the dialog's content view. Each test then clicks a button and reads the started intent
 * from a Robolectric shadow.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.jalralin.appconfig.FeedbackUtils;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate-us dialog sends to the store or to the feedback mail, which refuses an empty message. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogFragmentTest {
    private Application app;
    private AppCompatActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog transaction the prompt makes.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View showRatePrompt() {
        FeedbackUtils.showRatePrompt(host);
        // The dialog is attached by a fragment transaction that runs on the main looper; without
        // idling, findFragmentByTag finds nothing and getView fails.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("RateUsFragment")).getView();
    }

    @Test
    public void rateOpensTheStorePage() {
        showRatePrompt().findViewById(R.id.btn_rate_us).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void feedbackIsMailedOnlyWithAMessage() {
        showRatePrompt().findViewById(R.id.btn_feedback_us).performClick();
        // Idle again so the feedback dialog, opened by its own transaction, is attached before it
        // is looked up by its class name.
        shadowOf(Looper.getMainLooper()).idle();
        View feedback = ((DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(EditableFeedbackFragment.class.getName())).getView();
        View submit = feedback.findViewById(R.id.submit_btn);
        assertFalse(submit.isEnabled());

        ((EditText) feedback.findViewById(R.id.suggest_feedback_et)).setText("Nice app");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        // The mail may be wrapped in a chooser; in that case the message travels in EXTRA_INTENT,
        // otherwise the started intent is the message itself.
        Intent message = Intent.ACTION_CHOOSER.equals(mail.getAction())
                ? (Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT) : mail;
        assertEquals("Nice app", message.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("(8)" + app.getString(R.string.feedback_subject), message.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
