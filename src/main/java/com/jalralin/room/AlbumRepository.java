/*
 * Process-wide singleton that forwards every AlbumDao call to the DAO of the shared AlbumDatabase,
 * and adds a contains check built on findByPath.
 */
package com.jalralin.room;

import android.content.Context;

import com.jalralin.room.dao.AlbumDao;
import com.jalralin.room.entity.FavoriteEntity;

import java.util.List;

public class AlbumRepository implements AlbumDao {
    private static volatile AlbumRepository instance;
    /**
     * Taken once from the database at construction; every method delegates to it.
     */
    private final AlbumDao dao;

    private AlbumRepository(AlbumDatabase albumDatabase) {
        this.dao = albumDatabase.getAlbumDao();
    }

    public static AlbumRepository getInstance(Context context) {
        // Double-checked under the class lock so only one repository is created; the database
        // singleton is also built on first use.
        if (instance == null) {
            synchronized (AlbumRepository.class) {
                if (instance == null) {
                    instance = new AlbumRepository(AlbumDatabase.getInstance(context));
                }
            }
        }
        return instance;
    }

    @Override
    public final long insert(FavoriteEntity favoriteEntity) {
        return this.dao.insert(favoriteEntity);
    }

    @Override
    public final FavoriteEntity findByPath(String filePath) {
        return this.dao.findByPath(filePath);
    }

    /**
     * True when a row with exactly this path exists.
     */
    public final boolean contains(String filePath) {
        return findByPath(filePath) != null;
    }

    @Override
    public final int delete(FavoriteEntity favoriteEntity) {
        return this.dao.delete(favoriteEntity);
    }

    @Override
    public final List<FavoriteEntity> getAll() {
        return this.dao.getAll();
    }

    @Override
    public final int getCount() {
        return this.dao.getCount();
    }
}
