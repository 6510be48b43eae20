package com.jalralin.room.dao;

import android.arch.persistence.room.g;
import android.arch.persistence.room.j;

final class DeleteAlbumByPathQuery extends j {
    final AlbumDaoImpl owner;

    DeleteAlbumByPathQuery(AlbumDaoImpl albumDaoImpl, g database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final String a() {
        // Removes at most one row, since mFilePath is the table's primary key.
        return "DELETE FROM FAVORITE_ALBUMS WHERE mFilePath = ?";
    }
}
