/*
 * Concrete Room database behind AlbumDatabase. createOpenHelper wires Room's open helper to
 * AlbumDatabaseCallback. That callback creates, checks and opens the single FAVORITE_ALBUMS table,
 * and it calls back into the package-level accessors here to store the handle and start the
 * invalidation tracker. getAlbumDao hands out one shared AlbumDaoImpl.
 */
package com.jalralin.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.jalralin.room.dao.AlbumDao;
import com.jalralin.room.dao.AlbumDaoImpl;

import java.util.List;

public class AlbumDatabase_Impl extends AlbumDatabase {
    private volatile AlbumDao albumDao;

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must match the identity hash that AlbumDatabaseCallback writes into
        // room_master_table.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new AlbumDatabaseCallback(this), "03909f0dd3abb5b667f24b5067a44631", "63fca16577d232c12a44ffd850a910f8")).build());
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Only FAVORITE_ALBUMS is tracked for changes.
        return new InvalidationTracker(this, "FAVORITE_ALBUMS");
    }

    @Override
    public final void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The delete runs inside a transaction and is marked successful only if it completes;
        // endTransaction in finally runs even when it throws.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `FAVORITE_ALBUMS`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    // The protected RoomDatabase members that AlbumDatabaseCallback reads and sets.
    final List<Callback> getCallbacks() {
        return mCallbacks;
    }

    final void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    final void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }

    @Override
    public final AlbumDao getAlbumDao() {
        AlbumDao albumDao;
        // The volatile field is read first without locking; the lock and second check keep
        // concurrent first calls from creating two DAOs.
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
