/*
 * Keeps six string slots, one per DataType code, in memory and mirrors them to the Data table of a
 * local SQLite database, along with a user record from UserInfo. Calls must run open, then
 * loadAll, which reads both tables, marks the store opened and sends EAPP_DBLOAD_DONE, then close,
 * which writes every slot back. Reads and writes in between touch only memory.
 */
package kr.lorriren.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Vector;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Slot;
import kr.lorriren.common.Types;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.db.DatabaseAdapter;

public class QuizDatabase
{
	protected Context context = null;
	protected boolean opened = false;
	protected DatabaseAdapter database;
	protected int version = 12;
	protected final String dbName = "QuizDB";

	/**
	 * Index equals slot id; each starts as an empty string, so getValue returns "" rather than
	 * null before loading.
	 */
	protected Vector<Slot> slots = new Vector<Slot>();

	protected UserInfo user = new UserInfo();

	public QuizDatabase() {
		for(int i = 0; i < Types.DataType.EDT_MAX.getCode(); ++i) {
			Slot slot = new Slot();
			slot.id = i;
			slot.value = "";
			slots.add(slot);
		}
	}

	/**
	 * Only the first call builds the adapter, which keeps the first context; nothing is opened or
	 * read here.
	 */
	public void open(Context context)
	{
		this.context = context;

		if(null == database) {
			database = new DatabaseAdapter(new QuizOpenHelper(this.context, dbName, this.version));
		}
	}

	public void setValue(int id, String value)
	{
		// Ids at or beyond the slot count are ignored rather than growing the list; a negative id
		// throws from Vector.get.
		if((slots.size() > id)) {
			slots.get(id).value = value;
		}
	}

	public String getValue(int id)
	{
		return slots.size() <= id ? "" : slots.get(id).value;
	}

	/**
	 * Any parse failure is logged and yields null, so callers must handle a null bundle.
	 */
	public ParamBundle loadObject(int id) {
		ParamBundle bundle = null;
		try {
			bundle = new ParamBundle(getValue(id));
		} catch (Exception ex) {
			Engine.logError("CDB ToObj" + ex.getMessage());
		}
		return bundle;
	}

	public void close()
	{
		// Writes back only after loadAll has set opened; the connection is reopened first because
		// loadAll closed it.
		if (opened) {
			if (null != database) {
				database.open();
				saveData();
				database.close();
			}
		}
	}

	// Callers' names for the members above.
	public ParamBundle read(int id) { return loadObject(id); }
	public ParamBundle load(int id) { return loadObject(id); }
	public ParamBundle getParams(int id) { return loadObject(id); }
	public void write(int id, String value) { setValue(id, value); }
	public void save(int id, String value) { setValue(id, value); }
	public void commit() { close(); }
	public void save() { close(); }

	protected void saveData()
	{
		// Upserts each slot by looking up its row by id, then updating or inserting, leaving one
		// row per slot; the connection must already be open.
		for(int i = 0; i < slots.size(); ++i) {
			Slot slot = slots.get(i);

			String[] selectionArgs = { String.valueOf(slot.id) };
			String selQuery = String.format("SELECT %s FROM %s Where %s=?", "[Id]", "Data", "[Id]");
			Cursor dataCursor = database.query("Data", selQuery, selectionArgs);

			ContentValues values = new ContentValues();
			values.put("[Id]", slot.id);
			values.put("[Value]", slot.value);

			if(true == dataCursor.moveToFirst()) {
				String where = "[Id] = ?";
				database.update("Data", values, where, selectionArgs);
			}
			else {
				database.insert("Data", values);
			}
			dataCursor.close();
		}
	}

	public void loadAll()
	{
		database.open();
		loadUserInfo();
		loadValues();
		database.close();

		// Set before the event is sent, so close saves from that point on.
		opened = true;
		Engine.getEvents().sendEvent(AppEvent.EAPP_DBLOAD_DONE.getCode());
	}

	protected void loadValues()
	{
		String sql = String.format("SELECT %s, %s FROM %s ORDER BY %s", "[Id]", "[Value]", "Data", "[Id]");
		Cursor cursor = database.query("Data", sql, null);

		// Rows whose id has no slot are dropped by setValue.
		while(cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String value = cursor.getString(1);
			setValue(id, value);
		}
		cursor.close();
	}

	protected void loadUserInfo()
	{
		String sql = String.format("SELECT %s, %s, %s FROM %s", "[Id]", "[HighPoint]", "[LoginFlag]", "UserInfo");
		Cursor cursor = database.query("UserInfo", sql, null);

		// Only the first row is read; with no row the user stays all zero.
		if (cursor.moveToNext()) {
			user.id = cursor.getInt(0);
			user.highPoint = cursor.getInt(1);
			user.loginFlag = cursor.getInt(2);
		}
		cursor.close();
	}

	public class UserInfo
	{
		public int id = 0;
		public int highPoint = 0;
		public int loginFlag = 0;
	}
}
