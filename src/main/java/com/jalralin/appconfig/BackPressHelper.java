package com.jalralin.appconfig;

import com.jalralin.data.VoidMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * Called before the edit screen posts its back-press event; it posts the VoidMarker on which the
 * music clip editor and the album pages close.
 */
public final class BackPressHelper {

    private BackPressHelper() {
    }

    public static void onBack() {
        AppUtils.getInstance();
        EventBus.getDefault().post(new VoidMarker());
    }
}
