/*
 * Room database for favorite album rows, reached through one lazily built, process-wide instance
 * stored as Album.db.
 */
package com.jalralin.room;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.jalralin.room.dao.AlbumDao;

public abstract class AlbumDatabase extends RoomDatabase {
    private static volatile AlbumDatabase instance;

    public abstract AlbumDao getAlbumDao();

    /**
     * Double-checked locking on the volatile field builds only one instance; the application
     * context keeps the database from holding the caller's Activity.
     */
    public static AlbumDatabase getInstance(Context context) {
        if (instance == null) {
            Class cls = AlbumDatabase.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = (AlbumDatabase) Room.databaseBuilder(context.getApplicationContext(), AlbumDatabase.class, "Album.db").build();
                }
            }
        }
        return instance;
    }
}
