/*
 * Base SQLiteOpenHelper with a null cursor factory. created turns true only when onCreate runs for
 * a new database, and onUpgrade is left to subclasses.
 */
package kr.pridero.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    protected boolean created = false;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        created = true;
    }
}
