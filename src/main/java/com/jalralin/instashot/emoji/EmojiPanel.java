package com.jalralin.instashot.emoji;

/**
 * The emoji pages; refresh reloads the recent page.
 */
public interface EmojiPanel {
    void refresh();
}
