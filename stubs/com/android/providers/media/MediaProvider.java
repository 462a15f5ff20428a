// Stand-in for Android's media store (the device's MediaProvider, which Robolectric lacks): it keeps
// video rows in SQLite. The start example and the tests register it for MediaStore.AUTHORITY.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, duration INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored here; every query reads the one video table.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Like the real store, names the video and its folder from its path when they are not given. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(Media.DATA));
        if (!values.containsKey(Media.DISPLAY_NAME)) {
            values.put(Media.DISPLAY_NAME, file.getName());
        }
        if (!values.containsKey(Media.BUCKET_DISPLAY_NAME)) {
            values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        }
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws in this stub; Android's media store updates rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
