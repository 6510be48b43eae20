/*
 * Writes a FavoriteEntity into FAVORITE_ALBUMS with insert-or-replace behaviour, keyed by
 * mFilePath.
 */
package com.jalralin.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.jalralin.room.entity.FavoriteEntity;

/**
 * Binds a FavoriteEntity to the twelve placeholders of the statement returned by createQuery().
 */
final class AlbumInsertionAdapter extends EntityInsertionAdapter {
    final AlbumDaoImpl owner;

    AlbumInsertionAdapter(AlbumDaoImpl albumDaoImpl, RoomDatabase database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // Positions are 1-based and follow the column order in createQuery(), from 1 for mFilePath to 12 for
        // mIsOnlineFile.
        int i = 1;
        FavoriteEntity favoriteEntity = (FavoriteEntity) item;
        // Each nullable text field binds NULL when it is null; a NULL mFilePath is not accepted by
        // the NOT NULL primary-key column declared in AlbumDatabaseCallback.
        if (favoriteEntity.mFilePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, favoriteEntity.mFilePath);
        }
        if (favoriteEntity.mId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, favoriteEntity.mId);
        }
        if (favoriteEntity.mSource == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, favoriteEntity.mSource);
        }
        if (favoriteEntity.mCover == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, favoriteEntity.mCover);
        }
        if (favoriteEntity.mName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, favoriteEntity.mName);
        }
        if (favoriteEntity.mAlbum == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, favoriteEntity.mAlbum);
        }
        // mAlbumID is bound as a long with no null case, matching its NOT NULL INTEGER column.
        statement.bindLong(7, favoriteEntity.mAlbumID);
        if (favoriteEntity.mArtist == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, favoriteEntity.mArtist);
        }
        if (favoriteEntity.mPreview == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, favoriteEntity.mPreview);
        }
        if (favoriteEntity.mDuration == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, favoriteEntity.mDuration);
        }
        if (favoriteEntity.mNameFormat == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, favoriteEntity.mNameFormat);
        }
        // i still holds 1 from its start, and false resets it to 0, so true stores 1 and false
        // stores 0.
        if (!favoriteEntity.mIsOnlineFile) {
            i = 0;
        }
        statement.bindLong(12, i);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE turns a second insert of the same mFilePath into a replacement of the whole
        // row, including columns the new entity leaves null.
        return "INSERT OR REPLACE INTO `FAVORITE_ALBUMS`(`mFilePath`,`mId`,`mSource`,`mCover`,`mName`,`mAlbum`,`mAlbumID`,`mArtist`,`mPreview`,`mDuration`,`mNameFormat`,`mIsOnlineFile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
