// Stand-in for the TV's iData center provider (content://com.xiaomi.mitv.idata.center/counter), which
// keeps the event counters that mitv.diagnosis.Counter writes. The table lives in an in-memory
// database; query, insert and update run the caller's selection with its arguments.
package com.xiaomi.mitv.idata.center;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CounterProvider extends ContentProvider {
    private static final String TABLE = "counter";
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT, appname TEXT,"
                + " appkey TEXT, key TEXT, count INTEGER, uploaded INTEGER, date_time TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDb.insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete is not served by the stand-in");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
