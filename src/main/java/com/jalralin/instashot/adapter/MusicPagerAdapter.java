/*
 * Pager adapter with two tabs. pages and titles are parallel arrays read by the same position,
 * getCount follows the length of pages, and getItem builds each page from its class name.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalralin.instashot.fragment.video.AlbumWallFragment;
import com.jalralin.instashot.fragment.video.LocalAudioFragment;
import com.video.nin.cut.face.R;

/**
 * The pages of the music sheet: the store's albums, then the music on the device.
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    /**
     * This order sets the tab order; titles must have the same length and order.
     */
    private final Class[] pages = {AlbumWallFragment.class, LocalAudioFragment.class};
    private final int[] titles = {R.string.music_tab_featured, R.string.music_tab_local};

    public MusicPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate needs a public no-argument constructor. FragmentPagerAdapter calls
        // getItem only when the manager holds no fragment for that position.
        return Fragment.instantiate(context, pages[position].getName());
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
}
