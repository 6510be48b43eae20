// Stand-in for the promotion SDK's record of which platform filled each ad unit, which no
// registry serves: a map from ad unit id to platform, UNKNOW when none is set.
package com.cc.promote.platform;

import java.util.HashMap;
import java.util.Map;

public final class AdPlatformRegistry {
    private static AdPlatformRegistry instance;
    private final Map<String, AdPlatform> platforms = new HashMap<>();

    private AdPlatformRegistry() {
    }

    public static synchronized AdPlatformRegistry getInstance() {
        if (instance == null) {
            instance = new AdPlatformRegistry();
        }
        return instance;
    }

    public synchronized AdPlatform getPlatform(String adUnitId) {
        AdPlatform platform = platforms.get(adUnitId);
        return platform == null ? AdPlatform.UNKNOW : platform;
    }

    public synchronized void setPlatform(String adUnitId, AdPlatform platform) {
        platforms.put(adUnitId, platform);
    }
}
