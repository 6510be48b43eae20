package com.jalralin.appconfig;

import android.content.Context;

import com.jalralin.baseutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus, the default EventBus. The no-argument calls are the places that fetch the
 * bus right before they post on it.
 */
public final class AppUtils {
    private static final AppUtils instance = new AppUtils();

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return instance;
    }

    /**
     * A subscriber is registered once. A class without @Subscribe methods is only logged, since
     * every panel registers whether it listens or not.
     */
    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (EventBusException e) {
                LogUtils.e("AppUtils", "register " + subscriber.getClass().getName() + " failed: " + e.getMessage());
            }
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Context context, Object event) {
        EventBus.getDefault().post(event);
    }

    public void postEvent(Context context, Object event) {
        post(context, event);
    }

    public static void clearCache() {
        getInstance();
    }

    public static void hideKeyboard() {
        getInstance();
    }

    public static void init() {
        getInstance();
    }

    public static void markEdited() {
        getInstance();
    }

    public static void onRemoveAdsPurchased() {
        getInstance();
    }

    public static void onUserAction() {
        getInstance();
    }

    public static void prepareEvent() {
        getInstance();
    }

    public static void prepareFragmentSwitch() {
        getInstance();
    }

    public static void prepareSeek() {
        getInstance();
    }

    public static void prepareVideoShot() {
        getInstance();
    }

    public static void reset() {
        getInstance();
    }
}
