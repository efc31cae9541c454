/*
 * Reads, inserts and deletes rows of the info table through DBManagerHelper, getting the writable
 * database at the start of each call.
 */
package com.solrirel.myyaya.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SMSMethod
{
	private DBManagerHelper helper;
	private SQLiteDatabase dbDatabase;
	
	public SMSMethod(Context context)
	{
		helper = new DBManagerHelper(context);
	}
	
	public Cursor getAll()
	{
		dbDatabase = helper.getWritableDatabase();
		Cursor cursor = dbDatabase
				.rawQuery(
						"select _id,smscontent,smsdate from info", null);
		// The database is left open so the returned cursor can still be read; closing the cursor
		// is left to the caller.
		return cursor;
	}
	
	public void deleteDiary(String smsdate) {
		dbDatabase = helper.getWritableDatabase();
		// Deletes every row whose smsdate equals the argument, so rows that share a date are
		// removed together.
		dbDatabase.delete("info", "smsdate=?", new String[]{smsdate});
		dbDatabase.close();
	}
	
	public String insertText(String smscontent, String smsdate)
	{
		dbDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String result = "";

		values.put("smscontent", smscontent);
		values.put("smsdate", smsdate);
		
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so the result string is,
		// for example, "5" or "-1".
		Long rowId = dbDatabase.insert("info",
				"smscontent", values);

		result = rowId.toString();

		dbDatabase.close();
		return result;
	}
}
