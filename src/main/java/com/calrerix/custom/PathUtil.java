/*
 * Resolves a Uri to a file path in up to three steps. A file Uri returns its own path. A content
 * Uri whose query has a non-null "_data" column returns that value. Otherwise the content is
 * copied into the cache directory and the copy's path is returned. Exceptions from the query or
 * the copy reach the caller.
 */
package com.calrerix.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// File path of a picked Uri, so the caller can upload it as a File
public class PathUtil {

    public static String getPath(Context context, Uri uri) throws Exception {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The default copy name carries a timestamp. It is replaced by the provider's display name
        // when the query supplies one, so a picked "photo.jpg" is copied as photo.jpg in the
        // cache.
        String name = "upload_" + System.currentTimeMillis();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex("_data");
                    if (data >= 0 && cursor.getString(data) != null) {
                        return cursor.getString(data);
                    }
                    int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (displayName >= 0 && cursor.getString(displayName) != null) {
                        name = cursor.getString(displayName);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // No readable path: copy the content to the cache and upload that copy
        File file = new File(context.getCacheDir(), name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file.getPath();
    }
}
