// Stand-in for the NetworkBench (Tingyun) monitoring agent's call shims: each calls the SQLiteDatabase method it wraps.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Plain pass-throughs: the Tingyun agent also times each database call.
 */
public class NBSSQLiteInstrumentation {

	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public static long insertOrThrow(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		return db.insertOrThrow(table, nullColumnHack, values);
	}
}
