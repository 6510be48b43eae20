package com.jalralin.room.dao;

import android.arch.persistence.room.c_2;
import android.arch.persistence.room.g;

import com.jalralin.room.entity.FavoriteEntity;

/**
 * Binds a FavoriteEntity to the twelve placeholders of the statement returned by a().
 */
final class AlbumInsertionAdapter extends c_2 {
    final AlbumDaoImpl owner;

    AlbumInsertionAdapter(AlbumDaoImpl albumDaoImpl, g database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final void a(android.arch.persistence.a.f statement, Object item) {
        // Positions are 1-based and follow the column order in a(), from 1 for mFilePath to 12 for
        // mIsOnlineFile.
        int i = 1;
        FavoriteEntity favoriteEntity = (FavoriteEntity) item;
        // Null strings use the one-argument bind and non-null strings the two-argument form, field
        // by field.
        if (favoriteEntity.mFilePath == null) {
            statement.a(1);
        } else {
            statement.a(1, favoriteEntity.mFilePath);
        }
        if (favoriteEntity.mId == null) {
            statement.a(2);
        } else {
            statement.a(2, favoriteEntity.mId);
        }
        if (favoriteEntity.mSource == null) {
            statement.a(3);
        } else {
            statement.a(3, favoriteEntity.mSource);
        }
        if (favoriteEntity.mCover == null) {
            statement.a(4);
        } else {
            statement.a(4, favoriteEntity.mCover);
        }
        if (favoriteEntity.mName == null) {
            statement.a(5);
        } else {
            statement.a(5, favoriteEntity.mName);
        }
        if (favoriteEntity.mAlbum == null) {
            statement.a(6);
        } else {
            statement.a(6, favoriteEntity.mAlbum);
        }
        // mAlbumID is a primitive, so it is always bound directly, matching its NOT NULL column.
        statement.a(7, favoriteEntity.mAlbumID);
        if (favoriteEntity.mArtist == null) {
            statement.a(8);
        } else {
            statement.a(8, favoriteEntity.mArtist);
        }
        if (favoriteEntity.mPreview == null) {
            statement.a(9);
        } else {
            statement.a(9, favoriteEntity.mPreview);
        }
        if (favoriteEntity.mDuration == null) {
            statement.a(10);
        } else {
            statement.a(10, favoriteEntity.mDuration);
        }
        if (favoriteEntity.mNameFormat == null) {
            statement.a(11);
        } else {
            statement.a(11, favoriteEntity.mNameFormat);
        }
        // The boolean is stored as 1 or 0: i starts at 1 and drops to 0 when the flag is false.
        if (!favoriteEntity.mIsOnlineFile) {
            i = 0;
        }
        statement.a(12, i);
    }

    @Override
    public final String a() {
        // OR REPLACE means an insert with an existing mFilePath replaces the whole row.
        return "INSERT OR REPLACE INTO `FAVORITE_ALBUMS`(`mFilePath`,`mId`,`mSource`,`mCover`,`mName`,`mAlbum`,`mAlbumID`,`mArtist`,`mPreview`,`mDuration`,`mNameFormat`,`mIsOnlineFile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
