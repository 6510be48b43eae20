/*
 * Posts events on the process-wide default EventBus through one shared instance.
 */
package com.jalralin.utils;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on the default EventBus.
 */
public final class EventBusUtils {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EventBusUtils instance = new EventBusUtils();

    private EventBusUtils() {
    }

    public static EventBusUtils getInstance() {
        return instance;
    }

    public void post(Context context, Object event) {
        EventBus.getDefault().post(event);
    }
}
