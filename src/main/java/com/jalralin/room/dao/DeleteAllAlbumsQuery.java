package com.jalralin.room.dao;

import android.arch.persistence.room.g;
import android.arch.persistence.room.j;

final class DeleteAllAlbumsQuery extends j {
    final AlbumDaoImpl owner;

    DeleteAllAlbumsQuery(AlbumDaoImpl albumDaoImpl, g database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final String a() {
        // There is no WHERE clause, so this empties FAVORITE_ALBUMS.
        return "DELETE FROM FAVORITE_ALBUMS";
    }
}
