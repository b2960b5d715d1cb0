/*
 * Caches MD5 hashes of files in an SQLite table keyed by path, so that an unchanged file is not
 * read again. All instances share a single static DatabaseHelper, which is created once under a
 * lock, and each instance holds a writable database from it. getMd5 returns the newest stored hash
 * when the file was modified before that hash was recorded. Otherwise it hashes the file's first
 * and last blocks, deletes the old rows for the path and stores a new row stamped with the current
 * time.
 */
package com.teltario.mobilemanager.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHasher
{
  /**
   * Shared by all instances; close clears it so the next constructor builds a new one.
   */
  private static DatabaseHelper dbHelper;
  /**
   * Guards both the creation of the helper and the reads and writes in getMd5 and saveEntry.
   */
  private static final Object lock = new Object();
  private SQLiteDatabase database;
  
  public FileHasher(Context context)
  {
    openDatabase(context);
    this.database = dbHelper.getWritableDatabase();
  }
  
  private void openDatabase(Context context)
  {
    if (dbHelper == null) {
      synchronized (lock)
      {
        if (dbHelper == null) {
          dbHelper = new DatabaseHelper(context);
        }
      }
    }
  }
  
  /**
   * Removes every row for the path inside a transaction, so the row inserted next is the only one
   * left.
   */
  private void deleteEntry(String path)
  {
    this.database.beginTransaction();
    try
    {
      SQLiteStatement statement = this.database.compileStatement("DELETE FROM duplicatefiles WHERE `path` = ?");
      statement.bindString(1, path);
      statement.execute();
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.database.endTransaction();
    }
  }
  
  // Hashes the first block and one block near the end instead of the whole file
  private String computeMd5(String path)
  {
    // Returns null when the file does not exist or when reading or hashing throws.
    File file = new File(path);
    String result = null;
    if (file.exists()) {
      try
      {
        BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
        byte[] buffer = new byte[4096];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int read = stream.read(buffer);
        if (read != -1)
        {
          digest.update(buffer, 0, read);
          // Example with a 20000-byte file: after a first read of 4096 bytes, the skip of 20000 -
          // 8192 = 11808 moves the position to 15904, so the second read covers the last 4096
          // bytes. Files of up to 8192 bytes hash only the first read, and an empty file hashes no
          // bytes.
          if (file.length() > 8192L)
          {
            long toSkip = file.length() - 8192L;
            while (toSkip > 0L)
            {
              long skipped = stream.skip(toSkip);
              // Stops when skip makes no progress, so the loop cannot spin forever.
              if (skipped <= 0L) {
                break;
              }
              toSkip -= skipped;
            }
            int tailRead = stream.read(buffer);
            if (tailRead != -1) {
              digest.update(buffer, 0, tailRead);
            }
          }
        }
        stream.close();
        byte[] hash = digest.digest();
        String hex = "";
        for (int i = 0; i < hash.length; i++) {
          // Adding 256 gives a three-digit hex number whose first digit is dropped, which keeps a
          // leading zero: 0x0A becomes 266, then "10a", then "0a".
          hex = hex + Integer.toString((hash[i] & 0xFF) + 256, 16).substring(1);
        }
        result = hex;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  public void close()
  {
    if (dbHelper != null)
    {
      dbHelper.close();
      dbHelper = null;
    }
    if (this.database != null) {
      this.database.close();
    }
  }
  
  public String getMd5(String path, long lastModified)
  {
    synchronized (lock)
    {
      if (!this.database.isOpen()) {
        return "";
      }
      Cursor cursor = this.database.query("duplicatefiles", new String[] { "`lastchecked`", "`md5`" }, "`path`=?", new String[] { path }, null, null, "`lastchecked` DESC");
      String md5;
      if ((cursor.moveToFirst()) && (lastModified < Long.valueOf(cursor.getString(0)).longValue()))
      {
        md5 = cursor.getString(1);
      }
      else
      {
        md5 = computeMd5(path);
        deleteEntry(path);
        saveEntry(path, md5, System.currentTimeMillis());
      }
      cursor.close();
      return md5;
    }
  }
  
  public void saveEntry(String path, String md5, long lastChecked)
  {
    synchronized (lock)
    {
      ContentValues values = new ContentValues();
      values.put("`path`", path);
      values.put("`md5`", md5);
      values.put("`lastchecked`", Long.valueOf(lastChecked));
      this.database.insert("duplicatefiles", null, values);
      return;
    }
  }
  
  /**
   * Creates the duplicatefiles table at schema version 2.
   */
  private class DatabaseHelper
    extends SQLiteOpenHelper
  {
    private DatabaseHelper(Context context)
    {
      super(context, "duplicate_files_db", null, 2);
    }
    
    public void createTable(SQLiteDatabase db)
    {
      db.execSQL("CREATE TABLE duplicatefiles (`_id` INTEGER PRIMARY KEY autoincrement,`path` TEXT not null,`md5` TEXT not null,`lastchecked` INTEGER not null);");
    }
    
    public void dropTable(SQLiteDatabase db)
    {
      db.execSQL("DROP TABLE IF EXISTS duplicatefiles");
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
      createTable(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      dropTable(db);
      createTable(db);
    }
  }
}
