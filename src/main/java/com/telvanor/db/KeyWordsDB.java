/*
 * Defines keywords.db with one table, "keywords", that has a single non-null text column id
 * holding each stored keyword. An upgrade drops the table and recreates it, so stored keywords are
 * lost.
 */
package com.telvanor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class KeyWordsDB extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "keywords.db";
	public static final String TABLE_NAME = "keywords";
	public static final String ID = "id";

	public KeyWordsDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql ="CREATE TABLE " + TABLE_NAME + " (" + ID + " "
				+ "nvarchar(100) NOT NULL " + ");";
		// db is declared as SQLiteDatabase, so for any non-null db the else branch runs and the
		// statement goes through NBSSQLiteInstrumentation.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(
					db, sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists " + TABLE_NAME;
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(
					db, sql);
		}
		// Recreates the empty table after the drop.
		onCreate(db);
	}
}
