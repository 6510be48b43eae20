/*
 * Static tables for the emoji pager: four pages of codes after the recent page, and the tab
 * drawables. Each code is one or more hex code points, as EmojiHelper.toEmojiText parses them.
 * EmojiAdapter shows pages[i] at position i + 1, so icons has one entry more than pages: five for
 * four.
 */
package com.jalralin.instashot.emoji;

import com.video.nin.cut.face.R;

/**
 * The emoji pages after the recent page (codes as EmojiHelper reads them) and one tab icon per
 * page, the recent page first.
 */
public final class EmojiResources {
    /**
     * Only static data is held here, so no instances are made.
     */
    private EmojiResources() {
    }

    /**
     * Every part of a code must parse as hex, or Integer.parseInt throws when the cell is drawn.
     * Sizes are 50, 30, 30 and 30. At seven columns, 50 codes fill 7 full rows plus 1 cell, and 30
     * codes fill 4 rows plus 2. Adding a page changes EmojiAdapter.getCount, so icons must grow
     * with it.
     */
    public static final String[][] pages = {
            // smileys
            {"1f600", "1f603", "1f604", "1f601", "1f606", "1f605", "1f602", "1f923", "1f60a", "1f607",
                    "1f642", "1f643", "1f609", "1f60c", "1f60d", "1f618", "1f617", "1f61a", "1f60b", "1f61b",
                    "1f61c", "1f61d", "1f60e", "1f60f", "1f612", "1f61e", "1f614", "1f61f", "1f615", "1f641",
                    "1f623", "1f616", "1f62b", "1f629", "1f622", "1f62d", "1f624", "1f620", "1f621", "1f633",
                    "1f631", "1f628", "1f630", "1f625", "1f613", "1f917", "1f914", "1f636", "1f610", "1f611"},
            // gestures and hearts
            {"1f44d", "1f44e", "1f44c", "270c", "1f91e", "1f918", "1f44b", "1f44f", "1f64c", "1f450",
                    "1f64f", "1f4aa", "1f446", "1f447", "1f448", "1f449", "270b", "1f44a", "2764", "1f49b",
                    "1f49a", "1f499", "1f49c", "1f494", "1f495", "1f496", "1f497", "1f498", "1f49d", "1f48b"},
            // animals and nature
            {"1f436", "1f431", "1f42d", "1f439", "1f430", "1f98a", "1f43b", "1f43c", "1f428", "1f42f",
                    "1f981", "1f42e", "1f437", "1f438", "1f435", "1f414", "1f427", "1f426", "1f424", "1f41d",
                    "1f33b", "1f339", "1f337", "1f332", "1f334", "1f335", "1f340", "1f341", "1f308", "2600"},
            // food and objects
            {"1f34e", "1f34a", "1f34b", "1f34c", "1f349", "1f347", "1f353", "1f352", "1f351", "1f34d",
                    "1f354", "1f35f", "1f355", "1f32d", "1f37f", "1f370", "1f382", "1f36d", "1f36b", "2615",
                    "1f37a", "1f377", "1f389", "1f388", "1f381", "26bd", "1f3c0", "1f3b5", "1f4f7", "1f3a5"}
    };

    /**
     * Index 0 is the recent page, then one entry per pages row, all five with the same drawable.
     */
    public static final int[] icons = {
            R.drawable.icon_emoji, R.drawable.icon_emoji, R.drawable.icon_emoji, R.drawable.icon_emoji,
            R.drawable.icon_emoji
    };
}
