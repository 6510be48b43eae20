package com.jalralin.room.entity;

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
}
