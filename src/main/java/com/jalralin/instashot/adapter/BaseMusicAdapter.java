/*
 * Groups the view holders of the music list rows as static nested classes, one per row type. Each
 * constructor only hands the row view to RecyclerView.ViewHolder. Every view field is
 * package-private and starts out null, so code outside these holders must assign it before a row
 * is drawn.
 */
package com.jalralin.instashot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holders of the music lists. Their views are filled in by the Music*ViewBinder classes.
 */
public abstract class BaseMusicAdapter {

    /**
     * Holder of the row that ends the list, with its hint view.
     */
    public static class MusicEndHitViewHolder extends RecyclerView.ViewHolder {
        View mEndHint;

        public MusicEndHitViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder of a library track row: icon, use button, name, author, and a line above and below.
     */
    public static class MusicLibraryItemViewHolder extends RecyclerView.ViewHolder {
        View mTopLine;
        LinearLayout mMusicLibLayout;
        ImageView mMusicIconIv;
        ImageView mMusicUseTv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;
        View mLine;

        public MusicLibraryItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder of the "open from" row, a single layout.
     */
    public static class MusicOpenFromViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMusicOpenFrom;

        public MusicOpenFromViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder of the recent-music heading row.
     */
    public static class MusicRecentViewHolder extends RecyclerView.ViewHolder {
        TextView mMusicRecent;

        public MusicRecentViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder of a track row with an icon inside its own layout.
     */
    public static class MusicYouCutItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mMusicIconIvLayout;
        ImageView mMusicIconIv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;

        public MusicYouCutItemViewHolder(View view) {
            super(view);
        }
    }
}
