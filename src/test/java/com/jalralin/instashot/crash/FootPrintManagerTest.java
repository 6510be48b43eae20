/*
 * Checks the footprint a screen leaves behind. A SettingActivity paused under Robolectric saves an
 * inactive footprint with its simple name and the process id, stored in the preferences as
 * comma-separated text, and clearFootPrint removes it. The second test shows that an active
 * footprint is not overwritten by another screen's inactive save but is by its own. It also shows
 * that parse gives null for text with three fields, a non-numeric pid or nothing at all.
 */
package com.jalralin.instashot.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.jalralin.instashot.SettingActivity;
import com.jalralin.instashot.data.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FootPrintManagerTest {

    @Test
    public void aScreenLeavesItsFootprintOnPauseAndExitClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.pause();
        FootPrint footPrint = FootPrintManager.getFootPrint(app);
        assertFalse(footPrint.active);
        assertEquals("SettingActivity", footPrint.tag);
        assertEquals(Process.myPid(), footPrint.pid);
        // The stored form joins active, tag, pid and a last field, 0 here, with commas.
        assertEquals("false,SettingActivity," + Process.myPid() + ",0",
                PreferenceUtils.getPreferences(app).getString("SCREEN_FOOTPRINT", null));

        FootPrintManager.clearFootPrint(app);
        assertNull(FootPrintManager.getFootPrint(app));
    }

    @Test
    public void anActiveFootprintIsKeptUntilItsOwnScreenLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        FootPrintManager.saveFootPrint(app, "VideoResultActivity", true);
        // Another screen leaving does not overwrite the active footprint.
        FootPrintManager.saveFootPrint(app, "SettingActivity", false);
        assertTrue(FootPrintManager.getFootPrint(app).active);
        assertEquals("VideoResultActivity", FootPrintManager.getFootPrint(app).tag);

        // The screen that owns the footprint replaces it, so it becomes inactive.
        FootPrintManager.saveFootPrint(app, "VideoResultActivity", false);
        assertFalse(FootPrintManager.getFootPrint(app).active);

        // What cannot be read back is no footprint.
        assertNull(FootPrint.parse("true,Main,1234"));
        assertNull(FootPrint.parse("true,Main,pid,0"));
        assertNull(FootPrint.parse(""));
    }
}
