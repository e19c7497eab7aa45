/*
 * Keeps one shared writable SQLite connection, opened lazily through a private helper whose
 * onCreate builds the texts and forums tables. getDB and closeDB synchronize on the class, the
 * same lock TextItemDao holds, so its work never overlaps opening or closing.
 */
package com.jz.daily.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "people_hd";
    private static final int DATABASE_VERSION = 1;

    /**
     * Cached connection; getDB replaces it when it is null or already closed.
     */
    private static SQLiteDatabase db = null;

    private DBOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createTextTable(db);
        Tables.ForumTable.createTable(db);
    }

    private void createTextTable(SQLiteDatabase db)
    {
        Tables.TextTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Tables.TextTable.dropTable(db);
        Tables.ForumTable.dropTable(db);

        // Dropping both tables before onCreate rebuilds them empty.
        onCreate(db);
    }

    public synchronized static SQLiteDatabase getDB(Context context)
    {
        if (db == null || !db.isOpen())
        {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
            db = dbOpenHelper.getWritableDatabase();
        }
        return db;
    }

    public synchronized static boolean closeDB()
    {
        if (db != null)
        {
            // Skips closing while other threads hold the lock, so the result is then false because
            // the connection is still open.
            if (db.isOpen() && !db.isDbLockedByOtherThreads())
            {
                db.close();
            }

            return !db.isOpen();

        }
        return true;
    }
}
