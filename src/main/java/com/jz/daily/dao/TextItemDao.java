/*
 * Reads, writes and deletes saved text items in the texts table through the shared connection from
 * DBOpenHelper.getDB. Each operation holds the DBOpenHelper class lock for all of its database
 * work, the lock getDB and closeDB also take, so closeDB cannot close the connection partway
 * through. Each row maps to a TextItem through three columns: type id, time and content.
 */
package com.jz.daily.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jz.daily.entey.TextItem;

import java.util.ArrayList;
import java.util.Iterator;

public class TextItemDao
{
    /**
     * Lists every stored item; the null selection array means the query has no bound arguments.
     */
    public static ArrayList<TextItem> getTextItemList(Context context)
    {        
        String sql = " select * from " + Tables.TextTable.TABLE_NAME ;
        String[] selection = null;
        return getTextItemList(context,sql,selection);
    }

    /**
     * Lists the items with the given type id, which is bound as a parameter.
     */
    public static ArrayList<TextItem> getTextItemList(Context context, String type_id)
    {
        String sql = " select * from " + Tables.TextTable.TABLE_NAME + " where " + 
        Tables.TextTable.TYPE_ID + " = ?";
        String[] selection = new String[]{ type_id };
        return getTextItemList(context,sql,selection);
    }
    /**
     * Shared reader for both public overloads: it runs the query and builds one TextItem per row
     * in cursor order, giving an empty list when nothing matches.
     */
    private static ArrayList<TextItem> getTextItemList(Context context,String sql,String[] selection)
    {
        ArrayList<TextItem> list = new ArrayList<TextItem>();
        synchronized (DBOpenHelper.class)
        {
            SQLiteDatabase db = DBOpenHelper.getDB(context);
            Cursor c = db.rawQuery(sql, selection);
            while (c.moveToNext())
            {         
                // Columns are looked up by name, so select * works whatever the column order; a
                // missing column throws IllegalArgumentException.
                int typeIdColumn = c.getColumnIndexOrThrow(Tables.TextTable.TYPE_ID);
                int favTimeColumn = c.getColumnIndexOrThrow(Tables.TextTable.FAV_TIME);
                int contentColumn = c.getColumnIndexOrThrow(Tables.TextTable.TEXT_CONTENT);
                
                list.add(new TextItem(c.getString(typeIdColumn), c.getString(favTimeColumn), c.getString(contentColumn)));
                
            }
            c.close();
            return list;
        }
    }

    /**
     * Inserts one item as a new row, so the same item saved twice becomes two rows. Exceptions
     * from opening or inserting are caught, and the result is true on every path.
     */
    public static boolean saveItemToDB(Context context, TextItem item)
    {
        ContentValues values = new ContentValues();
        values.put(Tables.TextTable.TYPE_ID, item.getTypeID());
        values.put(Tables.TextTable.FAV_TIME, item.getTextTime());
        values.put(Tables.TextTable.TEXT_CONTENT, item.getTextContent());
        try
        {
            synchronized (DBOpenHelper.class)
            {
                SQLiteDatabase db = DBOpenHelper.getDB(context);
                db.insert(Tables.TextTable.TABLE_NAME, null, values);
            }
        }
        catch (Exception e)
        {
        }
        return true;
    }
    
    /**
     * Inserts all items in one transaction under the class lock; null or empty input returns
     * before the database is touched.
     */
    public static void saveListToDB(Context context, ArrayList<TextItem> itemList)
    {

        if (itemList == null || itemList.isEmpty())
        {
            return;
        }
        synchronized (DBOpenHelper.class)
        {
            SQLiteDatabase db = null;
            try
            {
                db = DBOpenHelper.getDB(context);
                db.beginTransaction(); // 手动设置开始事务
                
                Iterator<TextItem> it = itemList.iterator();
                TextItem item;
                while (it.hasNext())
                {
                    item = it.next();
                        ContentValues values = new ContentValues();                        
                        values.put(Tables.TextTable.TYPE_ID, item.getTypeID());
                        values.put(Tables.TextTable.FAV_TIME, item.getTextTime());
                        values.put(Tables.TextTable.TEXT_CONTENT, item.getTextContent());                    
                        db.insert(Tables.TextTable.TABLE_NAME, null, values);
                }
                // Reached only if every iteration finished; an exception skips it, so
                // endTransaction rolls back every insert made in this call.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
            }
            finally
            {
                // db is null only when getDB threw, and then no transaction was begun.
                if (db != null)
                {
                    db.endTransaction();
                }            
            }
        }
        
    }
    /**
     * Deletes every row whose type id, time and content all equal the item's, so duplicates are
     * removed together. Like saveItemToDB, it returns true on every path.
     */
    public static boolean deleteItem(Context context, TextItem item)
    {
        String where = Tables.TextTable.TYPE_ID + " = ? and " 
            + Tables.TextTable.FAV_TIME + " = ? and " 
            + Tables.TextTable.TEXT_CONTENT + " = ? ";
       
        // The arguments must follow the order of the three placeholders in where: type id, then
        // time, then content.
        String[] selection = new String[]{ String.valueOf(item.getTypeID()),item.getTextTime(),item.getTextContent() };
       
        try
        {
            synchronized (DBOpenHelper.class)
            {
                SQLiteDatabase db = DBOpenHelper.getDB(context);
                db.delete(Tables.TextTable.TABLE_NAME,where , selection);
            }
        }
        catch (Exception e)
        {
        }
        return true;
    }
}
