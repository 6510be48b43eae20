package com.jalralin.room;

import android.arch.persistence.a.b_2;
import android.arch.persistence.room.a.a_2;
import android.arch.persistence.room.h;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and checks the FAVORITE_ALBUMS schema for AlbumDatabase_Impl.
 */
final class AlbumDatabaseCallback extends h.a_2 {
    final AlbumDatabase_Impl database;

    AlbumDatabaseCallback(AlbumDatabase_Impl albumDatabase_Impl) {
        super();
        this.database = albumDatabase_Impl;
    }

    @Override
    public final void b(b_2 db) {
        // The columns, types and NOT NULL flags here must agree with the expected table built in
        // d(), or that check throws.
        db.c("CREATE TABLE IF NOT EXISTS `FAVORITE_ALBUMS` (`mFilePath` TEXT NOT NULL, `mId` TEXT, `mSource` TEXT, `mCover` TEXT, `mName` TEXT, `mAlbum` TEXT, `mAlbumID` INTEGER NOT NULL, `mArtist` TEXT, `mPreview` TEXT, `mDuration` TEXT, `mNameFormat` TEXT, `mIsOnlineFile` INTEGER NOT NULL, PRIMARY KEY(`mFilePath`))");
        db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for the fixed id, so running this again updates the
        // row rather than duplicating it.
        db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"03909f0dd3abb5b667f24b5067a44631\")");
    }

    @Override
    public final void a(b_2 db) {
        // Dropping the table discards every stored favourite.
        db.c("DROP TABLE IF EXISTS `FAVORITE_ALBUMS`");
    }

    @Override
    protected final void a() {
        // Registered callbacks are looked up but not notified.
        if (this.database.c != null) {
            int size = this.database.c.size();
            for (int i = 0; i < size; i++) {
                this.database.c.get(i);
            }
        }
    }

    @Override
    public final void c(b_2 db) {
        this.database.a = db;
        this.database.a(db);
        if (this.database.c != null) {
            int size = this.database.c.size();
            for (int i = 0; i < size; i++) {
                this.database.c.get(i);
            }
        }
    }

    @Override
    protected final void d(b_2 db) {
        // The capacity of 12 matches the twelve columns of FAVORITE_ALBUMS.
        HashMap hashMap = new HashMap(12);
        // The last two arguments follow the CREATE statement: true for the three NOT NULL columns,
        // and 1 only for the primary key mFilePath.
        hashMap.put("mFilePath", new a_2.a_3("mFilePath", "TEXT", true, 1));
        hashMap.put("mId", new a_2.a_3("mId", "TEXT", false, 0));
        hashMap.put("mSource", new a_2.a_3("mSource", "TEXT", false, 0));
        hashMap.put("mCover", new a_2.a_3("mCover", "TEXT", false, 0));
        hashMap.put("mName", new a_2.a_3("mName", "TEXT", false, 0));
        hashMap.put("mAlbum", new a_2.a_3("mAlbum", "TEXT", false, 0));
        hashMap.put("mAlbumID", new a_2.a_3("mAlbumID", "INTEGER", true, 0));
        hashMap.put("mArtist", new a_2.a_3("mArtist", "TEXT", false, 0));
        hashMap.put("mPreview", new a_2.a_3("mPreview", "TEXT", false, 0));
        hashMap.put("mDuration", new a_2.a_3("mDuration", "TEXT", false, 0));
        hashMap.put("mNameFormat", new a_2.a_3("mNameFormat", "TEXT", false, 0));
        hashMap.put("mIsOnlineFile", new a_2.a_3("mIsOnlineFile", "INTEGER", true, 0));
        a_2 expected = new a_2("FAVORITE_ALBUMS", hashMap, new HashSet(0), new HashSet(0));
        a_2 existing = a_2.a(db, "FAVORITE_ALBUMS");
        // Any difference between the stored table and this description aborts with both printed,
        // instead of running against a mismatched schema.
        if (!expected.equals(existing)) {
            throw new IllegalStateException("Migration didn't properly handle FAVORITE_ALBUMS(com.jalralin.room.enity.Album).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
    }
}
