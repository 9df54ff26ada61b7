/*
 * Stores search keyword history in KeyWordsDB through one shared instance. insert removes an
 * existing copy of a keyword before adding it again, so each keyword is stored once;
 * getHistoryList reads every row; clearHistoryList deletes them all. Each method opens the
 * database itself and closes it before returning, reusing the db field.
 */
package com.telvanor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class KeywordsResolver {

	public static final String TABLE_NAME = "keywords";
	private SQLiteDatabase db;
	private KeyWordsDB keywordsDB;
	private String keyword;
    /**
     * The same list object is returned by getHistoryList each time and cleared by both
     * getHistoryList and clearHistoryList, so a list a caller is holding changes on the next call.
     */
    private List<String> historyList = new ArrayList<String>();
	private static KeywordsResolver  keywordsResolver;
	private KeywordsResolver(Context context) {
		keywordsDB = new KeyWordsDB(context);
	}
	public static KeywordsResolver getInstance(Context context){
		if(keywordsResolver==null){
			  keywordsResolver = new KeywordsResolver(context);
		}
		return keywordsResolver;
	}

	/**
	 * 获取所有历史关键词
	 */
	public List<String> getHistoryList() {
		historyList.clear();
		db = keywordsDB.getReadableDatabase();
		Cursor query = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				query = db.rawQuery("select * from " + TABLE_NAME, null);
			} else {
				query = NBSSQLiteInstrumentation.rawQuery(
						db, "select * from " + TABLE_NAME, null);
			}
			while (query.moveToNext()) {
				// Column 0 is the table's only column, id.
				historyList.add(query.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return historyList;
	}

	/**
	 * 清空表
	 */
	public void clearHistoryList() {
		// Clears the in-memory copy as well as the table, so a list returned earlier also becomes
		// empty.
		historyList.clear();
		db = keywordsDB.getWritableDatabase();
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("delete from " + TABLE_NAME);
			} else {
				NBSSQLiteInstrumentation.execSQL(
						db, "delete from " + TABLE_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 插入历史关键词，已存在的先删除再插入
	 */
	public void insert(String keyword) {
		Cursor cursor;
		db = keywordsDB.getReadableDatabase();
		// String.valueOf turns a null keyword into the text "null" for this lookup.
		String[] whereArgs = { String.valueOf(keyword) };
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
					+ KeyWordsDB.ID + " = ?", whereArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(
					db,
					"select * from " + TABLE_NAME + " where "
							+ KeyWordsDB.ID + " = ?",
					whereArgs);
		}
		// Deleting the existing row means the insert below adds the keyword as a new row instead
		// of a duplicate.
		if (cursor.getCount() > 0) {
			db = keywordsDB.getWritableDatabase();
			db.delete(TABLE_NAME, KeyWordsDB.ID + " = ?", whereArgs);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put(KeyWordsDB.ID, keyword);
		db = keywordsDB.getReadableDatabase();
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.insertOrThrow(TABLE_NAME, null, values);
			} else {
				NBSSQLiteInstrumentation.insertOrThrow(
						db, TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
}
