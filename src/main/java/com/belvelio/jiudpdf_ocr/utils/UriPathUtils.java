/*
 * Resolves a shared URI to a path the rest of the app can open as a plain file: a file URI gives
 * its own path, and any other URI is read through the ContentResolver and copied into a share
 * folder under the app's files directory. A null URI or a failed copy returns null.
 */
package com.belvelio.jiudpdf_ocr.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a shared URI into a readable file path: a file URI gives its path, a content URI's bytes are
 * copied into the app's own storage under the shared name.
 */
public class UriPathUtils {
    private static final String TAG = "UriPathUtils";

    public static String getFilePathFromURI(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // Only the display-name column is asked for. A null cursor or an empty result leaves name
        // null, and the last path segment is used instead.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) name = uri.getLastPathSegment();
        File dir = new File(context.getFilesDir(), "share");
        dir.mkdirs();
        // getName() drops any folder parts of the shared name, so the copy lands directly in the
        // share folder. A later share with the same name overwrites the earlier copy.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "copy failed: " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
