/*
 * Schema delegate that Room's open helper calls for this database at version 1. createAllTables
 * builds FAVORITE_ALBUMS plus Room's master table, which holds the identity hash.
 * validateMigration rebuilds the expected shape of FAVORITE_ALBUMS column by column and compares
 * it with the table read from disk. onOpen hands the opened SQLite handle to AlbumDatabase_Impl
 * and starts its invalidation tracker through the package-level accessors that class exposes.
 */
package com.jalralin.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

final class AlbumDatabaseCallback extends RoomOpenHelper.Delegate {
    final AlbumDatabase_Impl database;

    AlbumDatabaseCallback(AlbumDatabase_Impl albumDatabase_Impl) {
        // 1 is the schema version handed to RoomOpenHelper.Delegate.
        super(1);
        this.database = albumDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // The columns, types and NOT NULL flags here must agree with the expected table built in
        // validateMigration(), or that check throws.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FAVORITE_ALBUMS` (`mFilePath` TEXT NOT NULL, `mId` TEXT, `mSource` TEXT, `mCover` TEXT, `mName` TEXT, `mAlbum` TEXT, `mAlbumID` INTEGER NOT NULL, `mArtist` TEXT, `mPreview` TEXT, `mDuration` TEXT, `mNameFormat` TEXT, `mIsOnlineFile` INTEGER NOT NULL, PRIMARY KEY(`mFilePath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room's master table keeps the identity hash in the row with id 42; this string must
        // equal the identity hash passed to RoomOpenHelper in AlbumDatabase_Impl.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"03909f0dd3abb5b667f24b5067a44631\")");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the app table and leaves room_master_table in place.
        db.execSQL("DROP TABLE IF EXISTS `FAVORITE_ALBUMS`");
    }

    @Override
    protected final void onCreate(SupportSQLiteDatabase db) {
        // Registered callbacks are looked up but not notified.
        if (this.database.getCallbacks() != null) {
            int size = this.database.getCallbacks().size();
            for (int i = 0; i < size; i++) {
                this.database.getCallbacks().get(i);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before the invalidation tracker starts on that same handle.
        this.database.setDatabase(db);
        this.database.initInvalidationTracker(db);
        if (this.database.getCallbacks() != null) {
            int size = this.database.getCallbacks().size();
            for (int i = 0; i < size; i++) {
                this.database.getCallbacks().get(i);
            }
        }
    }

    @Override
    protected final void validateMigration(SupportSQLiteDatabase db) {
        // Each entry is Column(name, type, notNull, primaryKeyPosition). Only mFilePath is in the
        // key, at position 1, and mFilePath, mAlbumID and mIsOnlineFile are the three NOT NULL
        // columns.
        HashMap hashMap = new HashMap(12);
        hashMap.put("mFilePath", new TableInfo.Column("mFilePath", "TEXT", true, 1));
        hashMap.put("mId", new TableInfo.Column("mId", "TEXT", false, 0));
        hashMap.put("mSource", new TableInfo.Column("mSource", "TEXT", false, 0));
        hashMap.put("mCover", new TableInfo.Column("mCover", "TEXT", false, 0));
        hashMap.put("mName", new TableInfo.Column("mName", "TEXT", false, 0));
        hashMap.put("mAlbum", new TableInfo.Column("mAlbum", "TEXT", false, 0));
        hashMap.put("mAlbumID", new TableInfo.Column("mAlbumID", "INTEGER", true, 0));
        hashMap.put("mArtist", new TableInfo.Column("mArtist", "TEXT", false, 0));
        hashMap.put("mPreview", new TableInfo.Column("mPreview", "TEXT", false, 0));
        hashMap.put("mDuration", new TableInfo.Column("mDuration", "TEXT", false, 0));
        hashMap.put("mNameFormat", new TableInfo.Column("mNameFormat", "TEXT", false, 0));
        hashMap.put("mIsOnlineFile", new TableInfo.Column("mIsOnlineFile", "INTEGER", true, 0));
        // The two empty sets mean no foreign keys and no indices are expected.
        TableInfo expected = new TableInfo("FAVORITE_ALBUMS", hashMap, new HashSet(0), new HashSet(0));
        TableInfo existing = TableInfo.read(db, "FAVORITE_ALBUMS");
        // Any difference, such as a missing column or a changed type or NOT NULL flag, throws with
        // both shapes in the message.
        if (!expected.equals(existing)) {
            throw new IllegalStateException("Migration didn't properly handle FAVORITE_ALBUMS(com.jalralin.room.enity.Album).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
    }
}
