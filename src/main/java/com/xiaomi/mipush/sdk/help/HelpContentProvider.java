/*
 * A content provider whose only active operation is getType, which passes the context and the
 * requested Uri to o_2.a. Delete, insert, query and update are no-ops returning zero or null, and
 * onCreate always reports success.
 */
package com.xiaomi.mipush.sdk.help;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.mipush.sdk.o_2;

public class HelpContentProvider extends ContentProvider {
    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        o_2.a(getContext(), null, uri);
        // The fixed string is returned whatever the Uri, rather than a MIME type for it.
        return "success";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }
}
