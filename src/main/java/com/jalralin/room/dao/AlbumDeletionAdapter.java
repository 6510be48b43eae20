/*
 * Deletes the one FAVORITE_ALBUMS row identified by its mFilePath, which is the table's primary
 * key.
 */
package com.jalralin.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.jalralin.room.entity.FavoriteEntity;

final class AlbumDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    final AlbumDaoImpl owner;

    AlbumDeletionAdapter(AlbumDaoImpl albumDaoImpl, RoomDatabase database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        FavoriteEntity favoriteEntity = (FavoriteEntity) item;
        // Only the path is bound, so the entity's other fields have no effect; a null path binds
        // NULL and deletes nothing.
        if (favoriteEntity.mFilePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, favoriteEntity.mFilePath);
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `FAVORITE_ALBUMS` WHERE `mFilePath` = ?";
    }
}
