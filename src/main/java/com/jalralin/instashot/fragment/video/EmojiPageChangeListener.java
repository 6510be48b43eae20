/*
 * Keeps a VideoEmojiFragment in step with its emoji ViewPager: on each page change it stores the
 * page index in the fragment and selects the matching tab.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.instashot.emoji.EmojiPanel;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoEmojiFragment fragment;
    final EmojiPanel emojiPanel;

    EmojiPageChangeListener(final VideoEmojiFragment fragment, final EmojiPanel emojiPanel) {
        this.fragment = fragment;
        this.emojiPanel = emojiPanel;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int selected) {
        fragment.selectedPosition = selected;
        fragment.selectEmojiTab(selected);
        // Page 0 is also refreshed every time it becomes selected; the scroll callbacks do
        // nothing.
        if (selected == 0) {
            this.emojiPanel.refresh();
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
