// Stand-in for the TapTap app's provider: "feature" answers one row of the values inserted into
// it, "game_info" hasAudited 0.
package com.taptap;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class SandboxProvider extends ContentProvider {

    private final ContentValues gameInfo = new ContentValues();
    private final ContentValues feature = new ContentValues();

    @Override
    public boolean onCreate() {
        gameInfo.put("hasAudited", 0);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = "game_info".equals(uri.getLastPathSegment()) ? gameInfo : feature;
        MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
        MatrixCursor.RowBuilder builder = cursor.newRow();
        row.keySet().forEach(column -> builder.add(column, row.get(column)));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        feature.putAll(values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
