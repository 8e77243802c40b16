/*
 * Returns the schema statements: Data stores a text value per integer id, UserInfo rows of id,
 * high score and login flag; the drop uses IF EXISTS so it also runs on a fresh database.
 */
package kr.lorriren.storage;

public class SqlQueries
{
	public static String createDataTableSql() {
		return "CREATE TABLE Data(" +
				"[Id] INTEGER PRIMARY KEY NOT NULL," + // Type
				"[Value] TEXT NOT NULL" + // Object
				")";
	}

	public static String dropDataTableSql() {
		return "DROP TABLE IF EXISTS Data";
	}
	
	public static String createUserInfoSql() {
		return "CREATE TABLE UserInfo(" +
		"[Id] INTEGER PRIMARY KEY NOT NULL," + // User ID
		"[HighPoint] INTEGER NOT NULL," + // High Score
		"[LoginFlag] INTEGER NOT NULL" +
		")";
	}
}
