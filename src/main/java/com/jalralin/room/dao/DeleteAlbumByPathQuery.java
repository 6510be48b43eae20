/*
 * Reusable compiled statement that deletes the FAVORITE_ALBUMS row whose mFilePath equals its one
 * bound argument.
 */
package com.jalralin.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteAlbumByPathQuery extends SharedSQLiteStatement {
    final AlbumDaoImpl owner;

    DeleteAlbumByPathQuery(AlbumDaoImpl albumDaoImpl, RoomDatabase database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM FAVORITE_ALBUMS WHERE mFilePath = ?";
    }
}
