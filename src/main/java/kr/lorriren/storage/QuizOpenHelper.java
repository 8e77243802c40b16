/*
 * Schema hooks for the quiz database: a new database gets both tables, and any version change
 * drops and recreates only Data, so stored slot values are lost while UserInfo rows remain.
 */
package kr.lorriren.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kr.pridero.core.db.DatabaseHelper;

public class QuizOpenHelper extends DatabaseHelper
{
	public QuizOpenHelper(Context context, String name, int version) {
		super(context, name, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlQueries.createDataTableSql());
		db.execSQL(SqlQueries.createUserInfoSql());
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(SqlQueries.dropDataTableSql());
		db.execSQL(SqlQueries.createDataTableSql());
	}
}
