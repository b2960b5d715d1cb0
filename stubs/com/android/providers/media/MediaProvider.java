package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

/**
 * Stand-in for the platform's media provider (authority "media", the MediaStore tables of the
 * external volume). It indexes the files under the external storage directory into an SQLite
 * table (_id, _data, _size, date_modified in seconds, mime_type): each query first adds files it
 * has not seen and drops rows whose file is gone, then runs the caller's projection, selection and
 * order on the files, images (image/*) or video (video/*) table. delete removes rows by the
 * caller's selection; a file still on disk comes back at the next query, as the scanner would.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
                + "_size INTEGER, date_modified INTEGER, mime_type TEXT)");
        return true;
    }

    private void scan() {
        Cursor rows = db.query("files", new String[] {"_data"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!new File(rows.getString(0)).isFile()) {
                db.delete("files", "_data=?", new String[] {rows.getString(0)});
            }
        }
        rows.close();
        index(Environment.getExternalStorageDirectory());
    }

    private void index(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    index(child);
                }
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000L);
        values.put("mime_type", mimeType(file.getName()));
        if (db.update("files", values, "_data=?", new String[] {file.getPath()}) == 0) {
            db.insert("files", null, values);
        }
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : URLConnection.guessContentTypeFromName(name);
    }

    /** The rows a MediaStore uri names: content://media/external/{file,images/media,video/media}. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "file";
        if ("images".equals(kind)) {
            return "(SELECT * FROM files WHERE mime_type LIKE 'image/%')";
        }
        if ("video".equals(kind)) {
            return "(SELECT * FROM files WHERE mime_type LIKE 'video/%')";
        }
        return "files";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
