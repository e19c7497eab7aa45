/*
 * Defines the texts and forums schemas and the SQL that creates and drops them, and for forums
 * also fills and reads them. Column names are public constants, so other code such as TextItemDao
 * builds its queries from them. Each forum method takes an already open database. It first checks
 * sqlite_master, so a missing table gives an empty list, or is created before inserting. quireAll
 * reads forum rows by position, so it depends on the column order in createTable.
 */
package com.jz.daily.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jz.daily.entey.Forum;
import com.jz.daily.util.MLog;

import java.util.ArrayList;

public class Tables
{
    public static final class TextTable
    {
        public static final String TABLE_NAME = "texts";
        /**
         * _id is a plain integer column rather than a primary key; TextItemDao's inserts leave it
         * unset, so it holds NULL in those rows.
         */
        public static final String SESSION_ID = "_id";  
        public static final String TYPE_ID = "type_id";
        public static final String FAV_TIME = "fav_time";
        public static final String TEXT_CONTENT = "text_content";

    
        // Table created 
        public static void createTable(SQLiteDatabase db)
        {
            // "if not exists" turns a repeated call into a no-op once the table is there.
            db.execSQL("create table if not exists " +
                    TABLE_NAME + " (" + 
                    SESSION_ID + " integer ," +
                    TYPE_ID + " text , " +
                    FAV_TIME + " text , " +
                    TEXT_CONTENT + " text " +
                    ")");
        }

        // Table removed
        public static void dropTable(SQLiteDatabase db)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }
    }
    
    public static final class ForumTable
    {
        public static final String TABLE_NAME = "forums";
        public static final String SESSION_ID = "_id";  
        public static final String FID = "fid";
        public static final String NAME = "name";
        public static final String HASCHILD = "hasChild";
        public static final String FUP = "fup";
        public static final String FIRSTCHAR = "firstChar";
        
     
    
        // Table created 
        public static void createTable(SQLiteDatabase db)
        {
            // Columns are created in the order fid, name, hasChild, fup, firstChar; quireAll reads
            // them back at positions 0 to 4, so reordering or adding a column here changes what
            // quireAll returns.
            db.execSQL("create table if not exists " +
                    TABLE_NAME + " (" + 
                    FID + " integer ," +
                    NAME + " text ," +
                    HASCHILD + " integer ," +
                    FUP + " integer ," +
                    FIRSTCHAR + " text " +
                    ")");
        }

        // Table removed
        public static void dropTable(SQLiteDatabase db)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }
        
        /**
         * Appends each forum as a new row. Nothing is cleared or matched on fid, so passing the
         * same list twice stores every forum twice.
         */
        public static void updateTable(SQLiteDatabase db, ArrayList<Forum> values)
        {        
        // Creating the table on demand means the inserts below never meet a missing table.
        if(!isTableExits(db, TABLE_NAME))
        {
            createTable(db);
        }
            // Wrapping the loop in one transaction commits all inserts together, or rolls all of
            // them back if an exception leaves the loop.
            db.beginTransaction(); // 手动设置开始事务
            try
            {

                    for (int i=0;i<values.size();i++) 
                    {
                        ContentValues cv = new ContentValues();
                        cv.put(FID, values.get(i).getFid());
                        
                        cv.put(NAME, values.get(i).getName());
                        cv.put(HASCHILD,values.get(i).getHasChild() );
                        cv.put(FUP, values.get(i).getFup());
                        cv.put(FIRSTCHAR, values.get(i).getFirstChar());
                        
                        // insert returns -1 for a row it cannot write instead of throwing, so such
                        // a row does not roll back the others.
                        db.insert(TABLE_NAME, null, cv);
                       
                    } 
                 
                
                    db.setTransactionSuccessful(); // 设置事务标识为true，但未结束

            } catch (Exception e) {
                MLog.d("插入 数据出现异常");
                e.printStackTrace();
            } finally {
                // Commits only if setTransactionSuccessful was reached; after an exception,
                // including one from a null list, the whole batch is rolled back.
                db.endTransaction();

            }
        
        }
        /**
         * Returns the forums with the given fup. fup is bound as a parameter, not spliced into
         * the SQL. The list is empty when the table is missing, nothing matches, or a read fails.
         */
        public static ArrayList<Forum> quireSingle(SQLiteDatabase db,String fup)
        {
            ArrayList<Forum> forums = new ArrayList<Forum>();
        Forum forum;
            Cursor cursor = null;
        try
            {
            if(isTableExits(db, TABLE_NAME))
            {
                // The query runs only when the table exists; otherwise the list stays empty.
                cursor = db.rawQuery("select * from " + TABLE_NAME + " where fup =?", new String[]{fup}) ;
                cursor.moveToFirst();    // 将指针移动到第一行
            // 遍历结果
                while (! cursor.isAfterLast())
                {
                    forum = new Forum();
                    // Columns are found by name here, so unlike quireAll this read does not depend
                    // on column order.
                    forum.setFid(cursor.getInt(cursor.getColumnIndex(FID)));
                    forum.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    forum.setHasChild(cursor.getInt(cursor.getColumnIndex(HASCHILD)));
                    forum.setFup(cursor.getInt(cursor.getColumnIndex(FUP)));
                    forum.setFirstChar(cursor.getString(cursor.getColumnIndex(FIRSTCHAR)));
                    
                    forums.add(forum);
                    cursor.moveToNext();
                }
            }
            }catch (Exception e)
            {
                e.printStackTrace();
            
                MLog.d("取出 数据出现异常");
            }
            // Closing after the catch covers both normal and failed reads, because every Exception
            // is caught above.
            if(cursor != null)
            {
                cursor.close() ;
            }
            
            return forums;
        }
        /**
         * Returns every forum row, or an empty list when the table is missing; unlike quireSingle,
         * a read error is not caught here and reaches the caller.
         */
        public static ArrayList<Forum> quireAll(SQLiteDatabase db)
        {
            ArrayList<Forum> forums = new ArrayList<Forum>();
            Forum forum;
            if(isTableExits(db, TABLE_NAME))
            {
                Cursor cursor = db.rawQuery("select * from " + TABLE_NAME ,null) ;
                while(cursor.moveToNext()){
                    forum = new Forum();
                    forum.setFid(cursor.getInt(0));
                    forum.setName(cursor.getString(1));
                    forum.setHasChild(cursor.getInt(2));
                    forum.setFup(cursor.getInt(3));
                    forum.setFirstChar(cursor.getString(4));
                    
                    forums.add(forum);
                }
                cursor.close();
            }
           return forums;
        }
        private static boolean isTableExits(SQLiteDatabase db, String tablename) {
            
            // COUNT(*) always yields exactly one row, so moveToFirst and getString(0) always have
            // a value; the table name is bound as a parameter.
            String str = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";
            Cursor c =  db.rawQuery(str, new String[]{tablename});
            c.moveToFirst();

            int iCount = Integer.parseInt(c.getString(0));
            c.close();
            
            // Any nonzero count means the table exists, for example 1 for forums after createTable
            // and 0 before it.
            return (iCount==0?false:true);

        }
                                                                                                      	
    }
  
}
