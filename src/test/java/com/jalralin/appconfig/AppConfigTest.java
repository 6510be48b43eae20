/*
 * Checks how AppConfig looks up a setting. With no stored preference, the value comes from the
 * system property named "app." plus the key. A stored preference wins over the property, and a key
 * with neither gives null. isAdAllowed is true until a stored false turns it off.
 */
package com.jalralin.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.instashot.data.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void aSettingIsThePreferenceElseTheSystemProperty() {
        Context context = RuntimeEnvironment.getApplication();
        // The property is cleared in finally so that it does not reach other tests running in the
        // same JVM.
        System.setProperty("app.logUploadUrl", "http://127.0.0.1:1/");
        try {
            assertEquals("http://127.0.0.1:1/", AppConfig.getSetting(context, "logUploadUrl"));
            PreferenceUtils.getPreferences(context).edit().putString("logUploadUrl", "http://127.0.0.1:2/").apply();
            assertEquals("http://127.0.0.1:2/", AppConfig.getSetting(context, "logUploadUrl"));
        } finally {
            System.clearProperty("app.logUploadUrl");
        }
        // By now the logUploadUrl property is gone, and supportPagesUrl was never set as a
        // preference or a property.
        assertNull(AppConfig.getSetting(context, "supportPagesUrl"));

        // Switches default on where unset, and a stored boolean turns them off.
        assertTrue(AppConfig.isAdAllowed(context));
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next read sees false.
        PreferenceUtils.getPreferences(context).edit().putBoolean("adAllowed", false).apply();
        assertFalse(AppConfig.isAdAllowed(context));
    }
}
