/*
 * Builds the emoji picker's pages, each a seven-column GridView of TextViews whose text
 * EmojiHelper.toEmojiText makes from a hex code. Position 0 takes its codes from
 * EmojiUtils.getRecent, and position n takes EmojiResources.pages[n - 1]. The recent page's
 * ArrayAdapter is kept while that page exists, so refresh can reload it in place. Taps reach the
 * listener only if one is set at tap time.
 */
package com.jalralin.instashot.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji pages: page 0 holds the recent emojis, the others the pages of EmojiResources. A tap
 * hands the emoji's code to the listener.
 */
public class EmojiAdapter extends PagerAdapter implements EmojiPanel {
    private static final int COLUMNS = 7;
    private final Context context;
    private OnEmojiSelectListener listener;
    /**
     * Non-null only between instantiateItem and destroyItem for position 0, so refresh has nothing
     * to reload at other times.
     */
    private ArrayAdapter<String> recentAdapter;

    public interface OnEmojiSelectListener {
        void onEmojiSelected(String emoji);
    }

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One extra page for the recent list: four resource pages give a count of 5, the length of
        // EmojiResources.icons.
        return EmojiResources.pages.length + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so an identity check pairs
        // each view with its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Resource pages are copied into an ArrayList so the adapter works on its own resizable
        // list and never writes to the shared arrays.
        List<String> codes = position == 0 ? EmojiUtils.getRecent(context)
                : new ArrayList<>(Arrays.asList(EmojiResources.pages[position - 1]));
        // The layout resource 0 is never inflated because getView is overridden and builds each
        // cell itself.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 0, codes) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                // A recycled cell is reused when it is a TextView, and a new one is made
                // otherwise.
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(28);
                textView.setText(EmojiHelper.toEmojiText(getItem(index)));
                return textView;
            }
        };
        if (position == 0) {
            recentAdapter = adapter;
        }
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(adapter);
        // The lambda reads this page's own adapter, so the tapped index maps to the code shown in
        // that cell.
        gridView.setOnItemClickListener((parent, view, index, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(adapter.getItem(index));
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (position == 0) {
            recentAdapter = null;
        }
    }

    @Override
    public void refresh() {
        // With page 0 not instantiated this does nothing, and its next instantiateItem reads the
        // stored list afresh anyway.
        if (recentAdapter != null) {
            recentAdapter.clear();
            recentAdapter.addAll(EmojiUtils.getRecent(context));
            recentAdapter.notifyDataSetChanged();
        }
    }
}
