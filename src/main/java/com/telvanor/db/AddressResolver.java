/*
 * Reads the province, city and area lists from the address database as AddressBean name and id
 * pairs. The lists chain: a province's region_id is what getCity takes, and a city's city_id is
 * what getAreaList takes. One shared instance comes from double-checked locking, and its
 * constructor gets AddressDBHelper, which copies the bundled database if needed. Each query opens
 * a readable database and closes both cursor and database in finally, so every call reopens it. On
 * an exception, the list read so far is returned.
 */
package com.telvanor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.telvanor.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressResolver {

	public static final String TABLE_NAEM = "oms_region";
	private AddressDBHelper addressDBHelper;
	private static AddressResolver addressResolver;

	private AddressResolver(Context context) {
		// Getting the helper here triggers the one-time copy of the address data before any query
		// runs.
		addressDBHelper = AddressDBHelper.getInstance(context);
		context.getSharedPreferences("address", Context.MODE_PRIVATE);
	}

	public static AddressResolver getInstance(Context context) {
		if (addressResolver == null) {
			synchronized (AddressResolver.class) {
				if (addressResolver == null) {
					addressResolver = new AddressResolver(context);
				}
			}
		}
		return addressResolver;
	}

	public List<AddressBean> getProvince() {
		List<AddressBean> addressBeans = new ArrayList<AddressBean>();
		SQLiteDatabase db = addressDBHelper.getReadableDatabase();
		Cursor mCursor = null;
		try {
			String[] columns = { "default_name", "region_id", "status" };
			String where = "";
			mCursor = NBSSQLiteInstrumentation.query(
					db, "tommy_province", columns, where, null, null, null, null);
			// Each row becomes a bean with the name from default_name and the id from region_id;
			// that id is the argument getCity expects.
			while (mCursor.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(mCursor.getString(mCursor
						.getColumnIndex("default_name")));
				addressBean.setId(mCursor.getString(mCursor
						.getColumnIndex("region_id")));
				addressBeans.add(addressBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also runs when the query throws, so neither the cursor nor the
			// connection stays open.
			if (mCursor != null) {
				mCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return addressBeans;
	}

	public List<AddressBean> getCity(String id) {
		List<AddressBean> addressBeans = new ArrayList<AddressBean>();
		SQLiteDatabase db = addressDBHelper.getReadableDatabase();
		Cursor mCursor = null;
		try {
			String[] columns = { "default_name", "city_id" };
			String where = "region_id=?";
			// The id is bound as a query argument, not spliced into the SQL text.
			String[] whereValue = { id };
			mCursor = NBSSQLiteInstrumentation.query(db,
					"tommy_city", columns, where, whereValue, null, null, null);
			while (mCursor.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(mCursor.getString(mCursor
						.getColumnIndex("default_name")));
				// The city_id stored here is the value getAreaList filters on.
				addressBean.setId(mCursor.getString(mCursor
						.getColumnIndex("city_id")));
				addressBeans.add(addressBean);
			}
		} catch (Exception e) {
			// 查询失败时返回已读取的部分
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return addressBeans;
	}

	public List<AddressBean> getAreaList(String id) {
		List<AddressBean> addressBeans = new ArrayList<AddressBean>();
		SQLiteDatabase db = addressDBHelper.getReadableDatabase();
		Cursor mCursor = null;
		try {
			String[] columns = { "default_name", "area_id" };
			String where = "city_id = ?";
			// Like getCity, a failure is swallowed and the caller gets whatever rows were read
			// before it.
			String[] whereValue = { id };
			mCursor = NBSSQLiteInstrumentation.query(db, "tommy_area",
					columns, where, whereValue, null, null, null);
			while (mCursor.moveToNext()) {
				AddressBean addressBean = new AddressBean();
				addressBean.setName(mCursor.getString(mCursor
						.getColumnIndex("default_name")));
				addressBean.setId(mCursor.getString(mCursor
						.getColumnIndex("area_id")));
				addressBeans.add(addressBean);
			}
		} catch (Exception e) {
			// 查询失败时返回已读取的部分
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return addressBeans;
	}
}
