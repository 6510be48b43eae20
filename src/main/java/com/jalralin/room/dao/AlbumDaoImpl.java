/*
 * Room DAO for the FAVORITE_ALBUMS table. Writes go through adapter objects that bind a
 * FavoriteEntity to a prepared statement, and each write runs in a transaction on the shared
 * RoomDatabase. Reads acquire a pooled RoomSQLiteQuery and run it. They then map the cursor's
 * columns by name into FavoriteEntity fields, and in finally they close the cursor and release the
 * query. The columns read here match the twelve that the insertion adapter writes.
 */
package com.jalralin.room.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.jalralin.room.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;

public final class AlbumDaoImpl implements AlbumDao {
    /**
     * Every statement and query runs against this database, and the adapters get the same
     * instance.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final SharedSQLiteStatement deleteAllQuery;
    private final SharedSQLiteStatement deleteByPathQuery;

    public AlbumDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapters and statements are built once here and reused by each call.
        this.insertionAdapter = new AlbumInsertionAdapter(this, database);
        this.deletionAdapter = new AlbumDeletionAdapter(this, database);
        this.deleteAllQuery = new DeleteAllAlbumsQuery(this, database);
        this.deleteByPathQuery = new DeleteAlbumByPathQuery(this, database);
    }

    @Override
    public final long insert(FavoriteEntity entity) {
        // beginTransaction() runs before the try, setTransactionSuccessful() only after the write
        // returns, and endTransaction() in finally. A throwing write skips the success mark but
        // still ends the transaction.
        this.database.beginTransaction();
        try {
            // The insert statement replaces any row with the same mFilePath, so inserting a path
            // twice leaves one row; the value returned is the row id.
            long a = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return a;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int delete(FavoriteEntity entity) {
        // Same transaction shape as insert.
        this.database.beginTransaction();
        try {
            // handle returns how many rows the delete removed: 1 when the path existed and 0 when
            // it did not, since mFilePath is the primary key.
            int a = this.deletionAdapter.handle(entity) + 0;
            this.database.setTransactionSuccessful();
            return a;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final FavoriteEntity findByPath(String filepath) {
        // The query text needs exactly one bound argument.
        RoomSQLiteQuery realQuery = RoomSQLiteQuery.acquire("SELECT * FROM favorite_albums WHERE mFilePath = ? LIMIT 1", 1);
        // A null path binds NULL; since = never matches NULL in SQL, the lookup then returns null.
        if (filepath == null) {
            realQuery.bindNull(1);
        } else {
            realQuery.bindString(1, filepath);
        }
        Cursor cursor = this.database.query(realQuery);
        try {
            // Each index is looked up by name and throws if that column is missing from the
            // result.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("mFilePath");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("mId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("mSource");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("mCover");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("mName");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("mAlbum");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("mAlbumID");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("mArtist");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("mPreview");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("mDuration");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("mNameFormat");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("mIsOnlineFile");
            FavoriteEntity favoriteEntity = null;
            // When no row matches, favoriteEntity stays null, and that null is the result.
            if (cursor.moveToFirst()) {
                favoriteEntity = new FavoriteEntity();
                favoriteEntity.mFilePath = cursor.getString(columnIndexOrThrow);
                favoriteEntity.mId = cursor.getString(columnIndexOrThrow2);
                favoriteEntity.mSource = cursor.getString(columnIndexOrThrow3);
                favoriteEntity.mCover = cursor.getString(columnIndexOrThrow4);
                favoriteEntity.mName = cursor.getString(columnIndexOrThrow5);
                favoriteEntity.mAlbum = cursor.getString(columnIndexOrThrow6);
                favoriteEntity.mAlbumID = cursor.getLong(columnIndexOrThrow7);
                favoriteEntity.mArtist = cursor.getString(columnIndexOrThrow8);
                favoriteEntity.mPreview = cursor.getString(columnIndexOrThrow9);
                favoriteEntity.mDuration = cursor.getString(columnIndexOrThrow10);
                favoriteEntity.mNameFormat = cursor.getString(columnIndexOrThrow11);
                // Stored as an integer, so any nonzero value reads as true.
                favoriteEntity.mIsOnlineFile = cursor.getInt(columnIndexOrThrow12) != 0;
            }
            return favoriteEntity;
        } finally {
            // Runs on every path, including exceptions, so the cursor is always closed and the
            // pooled query released.
            cursor.close();
            realQuery.release();
        }
    }

    @Override
    public final List<FavoriteEntity> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FAVORITE_ALBUMS", 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("mFilePath");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("mId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("mSource");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("mCover");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("mName");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("mAlbum");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("mAlbumID");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("mArtist");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("mPreview");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("mDuration");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("mNameFormat");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("mIsOnlineFile");
            // Sized to the row count up front; an empty table yields an empty list, never null.
            List<FavoriteEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FavoriteEntity favoriteEntity = new FavoriteEntity();
                favoriteEntity.mFilePath = cursor.getString(columnIndexOrThrow);
                favoriteEntity.mId = cursor.getString(columnIndexOrThrow2);
                favoriteEntity.mSource = cursor.getString(columnIndexOrThrow3);
                favoriteEntity.mCover = cursor.getString(columnIndexOrThrow4);
                favoriteEntity.mName = cursor.getString(columnIndexOrThrow5);
                favoriteEntity.mAlbum = cursor.getString(columnIndexOrThrow6);
                favoriteEntity.mAlbumID = cursor.getLong(columnIndexOrThrow7);
                favoriteEntity.mArtist = cursor.getString(columnIndexOrThrow8);
                favoriteEntity.mPreview = cursor.getString(columnIndexOrThrow9);
                favoriteEntity.mDuration = cursor.getString(columnIndexOrThrow10);
                favoriteEntity.mNameFormat = cursor.getString(columnIndexOrThrow11);
                favoriteEntity.mIsOnlineFile = cursor.getInt(columnIndexOrThrow12) != 0;
                arrayList.add(favoriteEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int getCount() {
        // count(mFilePath) skips NULLs, but mFilePath is NOT NULL, so this equals the row count.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(mFilePath) FROM FAVORITE_ALBUMS", 0);
        Cursor cursor = this.database.query(query);
        try {
            int i = 0;
            // The aggregate returns one row; the fallback of 0 applies only if the cursor is
            // empty.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
