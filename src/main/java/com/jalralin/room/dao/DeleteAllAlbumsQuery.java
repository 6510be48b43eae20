/*
 * Reusable compiled statement that empties FAVORITE_ALBUMS by removing every row.
 */
package com.jalralin.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteAllAlbumsQuery extends SharedSQLiteStatement {
    final AlbumDaoImpl owner;

    DeleteAllAlbumsQuery(AlbumDaoImpl albumDaoImpl, RoomDatabase database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM FAVORITE_ALBUMS";
    }
}
