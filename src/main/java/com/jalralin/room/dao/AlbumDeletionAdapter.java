package com.jalralin.room.dao;

import android.arch.persistence.room.b_2;
import android.arch.persistence.room.g;

import com.jalralin.room.entity.FavoriteEntity;

/**
 * Deletes by primary key only, so the entity's other fields do not matter.
 */
final class AlbumDeletionAdapter extends b_2 {
    final AlbumDaoImpl owner;

    AlbumDeletionAdapter(AlbumDaoImpl albumDaoImpl, g database) {
        super(database);
        this.owner = albumDaoImpl;
    }

    @Override
    public final void a(android.arch.persistence.a.f statement, Object item) {
        FavoriteEntity favoriteEntity = (FavoriteEntity) item;
        // Only position 1 is bound, the single placeholder in the DELETE below.
        if (favoriteEntity.mFilePath == null) {
            statement.a(1);
        } else {
            statement.a(1, favoriteEntity.mFilePath);
        }
    }

    @Override
    public final String a() {
        return "DELETE FROM `FAVORITE_ALBUMS` WHERE `mFilePath` = ?";
    }
}
