package com.jalralin.graphicproc.filter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Whether the device can run the GPU filters, which need OpenGL ES 2.0.
 */
public final class GpuFilterSupport {

    private GpuFilterSupport() {
    }

    public static boolean isSupported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am != null ? am.getDeviceConfigurationInfo() : null;
        return info != null && info.reqGlEsVersion >= 0x20000;
    }
}
