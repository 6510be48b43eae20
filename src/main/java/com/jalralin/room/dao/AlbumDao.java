/*
 * Operations on favorite album rows: insert, lookup by path, listing, counting and delete.
 */
package com.jalralin.room.dao;

import com.jalralin.room.entity.FavoriteEntity;

import java.util.List;

public interface AlbumDao {
    long insert(FavoriteEntity favoriteEntity);

    FavoriteEntity findByPath(String filePath);

    List<FavoriteEntity> getAll();

    int getCount();

    int delete(FavoriteEntity favoriteEntity);
}
