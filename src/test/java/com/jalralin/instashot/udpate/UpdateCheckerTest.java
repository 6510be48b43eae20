/*
 * Runs UpdateChecker against a local HTTP server that answers each version request with a JSON
 * version code and a download URL. The update address is stored in default preferences before the
 * checks. The checker stores the answered code under LatestVersionCode, which awaitVersion polls
 * for. The test then inspects the dialog Robolectric last recorded and the ULC preference.
 */
package com.jalralin.instashot.udpate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.shotgallery.GalleryTestFiles;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The update prompt of the home screen, against an update server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private HttpServer server;
    /**
     * Counts version requests; the handler bumps it before building the reply, so the first answer
     * carries 998 + 1 = 999 and the second 1000, matching each check to its own reply.
     */
    private int requests;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            requests++;
            String json = "{\"versionCode\": " + (998 + requests) + ", \"url\": \"http://127.0.0.1/app\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the server's answer with this version code has been stored. */
    private static void awaitVersion(SharedPreferences prefs, int versionCode) throws InterruptedException {
        GalleryTestFiles.waitFor(() -> prefs.getInt("LatestVersionCode", 0) == versionCode);
        // Asserting after the wait makes a wait that ended without the value still fail here.
        assertEquals(versionCode, prefs.getInt("LatestVersionCode", 0));
    }

    @Test
    public void newerVersionIsOfferedUntilPostponed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("updateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/version").apply();

        new UpdateChecker().checkUpdate(activity);
        awaitVersion(prefs, 999);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(UpdateChecker.hasNewVersion(activity));
        // While a newer version is pending, the rate prompt is held back.
        assertFalse(UpdateHelper.canShowRateUs(activity));

        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle the main looper so the click's handlers run before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs.getInt("ULC", 0));

        // Postponed: the next check asks the server again but offers nothing.
        ShadowDialog.reset();
        new UpdateChecker().checkUpdate(activity);
        awaitVersion(prefs, 1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
