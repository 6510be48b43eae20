package com.jalralin.room.entity;

import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.instashot.data.MediaItem;

/**
 * One favourite track, a row of FAVORITE_ALBUMS keyed by its file path.
 */
public class FavoriteEntity {
    public String mFilePath;
    public String mId;
    public String mSource;
    public String mCover;
    public String mName;
    public String mAlbum;
    public long mAlbumID;
    public String mArtist;
    public String mPreview;
    public String mDuration;
    public String mNameFormat;
    public boolean mIsOnlineFile;

    public FavoriteEntity() {
    }

    /** A track on the device. */
    public FavoriteEntity(MediaItem item) {
        mFilePath = item.getPath();
        mName = item.getName();
        mAlbum = item.getAlbum();
        mAlbumID = item.getAlbumId();
        mArtist = item.getArtist();
        mDuration = String.valueOf(item.getDuration());
    }

    /**
     * A track of the music store that is not on the device yet; mPreview holds its source on the
     * download server.
     */
    public boolean isNeedDownload() {
        return mIsOnlineFile && mPreview != null && !FileUtils.exists(mFilePath);
    }

    public boolean isNetworkRequired() {
        return isNeedDownload();
    }
}
