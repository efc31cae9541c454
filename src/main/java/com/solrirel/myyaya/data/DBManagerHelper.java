/*
 * Defines the version-1 SQLite database named myyaya. When the database is first created, onCreate
 * builds the info table with an autoincrement _id key and two VARCHAR columns, smscontent and
 * smsdate.
 */
package com.solrirel.myyaya.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManagerHelper extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	public static final String SMS_TABLE_NAME = "info";
	public static final String HOTCOURSE_TABLE_NAME = "hotcourse_table";
	private static final String SMSCONTENT = "smscontent";
	private static final String SMSDATE = "smsdate";
	public static final String ID = "_id";

	public DBManagerHelper(Context context)
	{
		// No cursor factory is given, so the default cursor is used; a database file created at
		// one DATABASE_VERSION gets onUpgrade called when the helper is built with a higher one.
		super(context, "myyaya", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		String sms = "CREATE TABLE IF NOT EXISTS " + SMS_TABLE_NAME + " ("
				+ ID + " INTEGER primary key autoincrement, " + SMSCONTENT
				+ " VARCHAR, " + SMSDATE + " VARCHAR)";
		db.execSQL(sms);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{


	}
}
