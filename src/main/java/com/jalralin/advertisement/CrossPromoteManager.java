package com.jalralin.advertisement;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps promoted on the cross-promotion card, shown one at a time. The promotion network
 * supplies them; it fills none here, so the list stays empty and the card hides itself.
 */
public final class CrossPromoteManager {
    private static CrossPromoteManager instance;

    private final List<PromotedApp> apps = new ArrayList<>();
    private int current;

    private CrossPromoteManager() {
    }

    public static synchronized CrossPromoteManager getInstance() {
        if (instance == null) {
            instance = new CrossPromoteManager();
        }
        return instance;
    }

    public boolean hasAds() {
        return !apps.isEmpty();
    }

    private PromotedApp currentApp() {
        return apps.isEmpty() ? null : apps.get(current % apps.size());
    }

    public String getTitle() {
        PromotedApp app = currentApp();
        return app != null ? app.title : null;
    }

    public String getDescription() {
        PromotedApp app = currentApp();
        return app != null ? app.description : null;
    }

    public String getButtonText() {
        PromotedApp app = currentApp();
        return app != null ? app.buttonText : null;
    }

    public Bitmap getBitmap() {
        PromotedApp app = currentApp();
        return app != null ? app.cover : null;
    }

    public String getPackageName() {
        PromotedApp app = currentApp();
        return app != null ? app.packageName : null;
    }

    /**
     * Moves on to the next app, back to the first after the last.
     */
    public void nextAd() {
        if (!apps.isEmpty()) {
            current = (current + 1) % apps.size();
        }
    }

    private static final class PromotedApp {
        String packageName;
        String title;
        String description;
        String buttonText;
        Bitmap cover;
    }
}
