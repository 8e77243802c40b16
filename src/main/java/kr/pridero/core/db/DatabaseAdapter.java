/*
 * Wraps an SQLiteDatabase obtained from a DatabaseHelper. open must run before query, insert or
 * update, which return null or 0 while no database is open. open first closes any earlier handle,
 * then asks for a writable database and falls back to a readable one on SQLiteException. Errors
 * inside the three operations are logged through Engine.log and reported as null or 0 instead of
 * being thrown.
 */
package kr.pridero.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import kr.pridero.core.Engine;

public class DatabaseAdapter {
    private DatabaseHelper      helper = null;
    private SQLiteDatabase      database = null;


    public DatabaseAdapter(DatabaseHelper helper) {
        this.helper = helper;
    }

    public void                 open(){
        // close first!
        close();

        try {
            database = helper.getWritableDatabase();
        } catch( SQLiteException ex ) {
            database = helper.getReadableDatabase();
        }
    }

    public void                 close(){
        if(database != null){
            database.close();
        }

        // Cleared after closing so that later calls see the closed state and return early.
        database = null;
    }

    /**
     * Runs raw SQL with values bound to its ? placeholders; the table argument is not read. The
     * returned Cursor is not closed here.
     */
    public Cursor               query(String table, String query, String[] values) {
        if( null == database )
            return null;

        Cursor result = null;
        try {
            result = database.rawQuery(query, values);
        } catch(Exception e) {
            Engine.log("CDBAdapter::Select" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the new row id. SQLiteDatabase.insert gives -1 on its own failure, while no database
     * or an exception gives 0.
     */
    public long                 insert(String table, ContentValues values) {
        if( null == database )
            return 0;

        long r = 0;
        try {
            r = database.insert(table, null, values);
        } catch(Exception e) {
            Engine.log("CDBAdapter::Insert" + e.getMessage());
        }
        return r;
    }

    /**
     * Returns the number of rows changed. An error or no open database also gives 0, which looks
     * the same as no matching row.
     */
    public int                  update(String table, ContentValues values, String whereClause, String[] whereArgs){
        if( null == database )
            return 0;

        int r = 0;
        try {
            r = database.update(table, values, whereClause, whereArgs);
        }catch (Exception ex) {
            Engine.log("CDBAdapter::Update" + ex.getMessage());
        }
        return r;
    }
}
