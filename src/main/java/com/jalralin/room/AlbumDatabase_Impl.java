package com.jalralin.room;

import android.arch.persistence.room.d;
import android.arch.persistence.room.h;

import com.jalralin.room.dao.AlbumDao;
import com.jalralin.room.dao.AlbumDaoImpl;

public class AlbumDatabase_Impl extends AlbumDatabase {
    private volatile AlbumDao albumDao;

    @Override
    protected final android.arch.persistence.a.c_2 b(android.arch.persistence.room.a_2 configuration) {
        // Same identity string that AlbumDatabaseCallback stores in room_master_table; change both
        // together.
        return configuration.a.a(android.arch.persistence.a.c_2.b_2.a(configuration.b).a(configuration.c).a(new h(configuration, new AlbumDatabaseCallback(this), "03909f0dd3abb5b667f24b5067a44631", "63fca16577d232c12a44ffd850a910f8")).a());
    }

    @Override
    protected final d c() {
        // Only FAVORITE_ALBUMS is listed, matching the single table the callback creates.
        return new d(this, "FAVORITE_ALBUMS");
    }

    @Override
    public final AlbumDao getAlbumDao() {
        AlbumDao albumDao;
        // Double-checked creation: the volatile field lets the fast path skip the lock, and the
        // re-check inside stops two threads from building two DAOs.
        if (this.albumDao != null) {
            return this.albumDao;
        }
        synchronized (this) {
            if (this.albumDao == null) {
                this.albumDao = new AlbumDaoImpl(this);
            }
            albumDao = this.albumDao;
        }
        return albumDao;
    }
}
