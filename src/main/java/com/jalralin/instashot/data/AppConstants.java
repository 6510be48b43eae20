package com.jalralin.instashot.data;

/**
 * Fixed lists used by the settings and editing screens, and the tabs they last showed.
 */
public final class AppConstants {

    // Languages offered in the settings, as locale tags, and their names in that language
    public static final String[] LANGUAGES = {
            "en", "es", "pt", "fr", "de", "it", "ru", "tr", "ar", "ja", "ko", "zh-CN", "zh-TW"
    };

    public static final String[] LANGUAGE_NAMES = {
            "English", "Español", "Português", "Français", "Deutsch", "Italiano", "Русский",
            "Türkçe", "العربية", "日本語", "한국어", "简体中文", "繁體中文"
    };

    // Output resolutions (the shorter side in pixels), largest first, and their labels
    public static final int[] RESOLUTIONS = {1080, 720, 640, 480, 360, 240};

    public static final String[] RESOLUTION_NAMES = {"1080P", "720P", "640P", "480P", "360P", "240P"};

    // Bit rate factors for the three quality levels, highest first
    public static final float[] QUALITY_FACTORS = {1.0f, 0.75f, 0.5f};

    // Background colours offered on the ratio panel
    public static final String[] COLORS = {
            "#000000", "#FFFFFF", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800",
            "#795548", "#607D8B"
    };

    // The filter panel opens on the filter list tab (0); the adjust tab is 1
    public static final int FILTER_ITEMS = 0;

    // Tabs last confirmed on the filter and ratio panels
    public static int filterTabIndex;
    public static int lastRatioTab;
}
