package com.jalralin.instashot.data;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A media file in a picker list: a gallery video or a music track, or a label row when its path
 * is null. Its item type picks the row layout. Two items are equal when their paths are.
 */
public class MediaItem implements MultiItemEntity {
    private String path;
    private int itemType;
    private String name;
    private String artist;
    private String album;
    private long albumId;
    private long duration;
    private long trimStart;
    private long trimEnd;
    private boolean selected;

    public MediaItem() {
    }

    public MediaItem(String path, int itemType) {
        this.path = path;
        this.itemType = itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /** Duration as the media store gives it, in ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    public long getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && TextUtils.equals(path, ((MediaItem) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
