/*
 * Copies a prebuilt SQLite database of province, city and area data from the raw resource into the
 * app's databases directory and hands out one shared helper for it. On its first call, getInstance
 * creates the helper and runs writeDatabaseToSqlite unless the "address" preferences flag
 * "unLoadAddress" is already false; onCreate and onUpgrade run the same copy. The copy never
 * overwrites an existing file, so onUpgrade deletes the database first to force a fresh copy.
 */
package com.telvanor.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.telvanor.R;
import com.yeku.android.tools.ykLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddressDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which replaces
	 * the stored file with the bundled one.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String ADDRESS_DATABASES_NAME = "tommy.sqlite";
	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static AddressDBHelper addressDBHelper;
	private Context context;

	public AddressDBHelper(Context context) {
		super(context, ADDRESS_DATABASES_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * 获取实例
	 */
	public static AddressDBHelper getInstance(Context context) {
		if (addressDBHelper == null) {
			addressDBHelper = new AddressDBHelper(context);
			// 把省市区放到数据库，在全局只需要放一次
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"address", Context.MODE_PRIVATE);
			
			// The default of true makes the first launch perform the copy.
			boolean unLoadAddress = sharedPreferences.getBoolean(
					"unLoadAddress", true);
			if (unLoadAddress) {
				writeDatabaseToSqlite(context);
			}

			sharedPreferences.edit().putBoolean("unLoadAddress", false)
					.commit();

		}
		return addressDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		writeDatabaseToSqlite(context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Without this delete, the file-exists check in writeDatabaseToSqlite would skip the copy
		// and keep the old data.
		context.deleteDatabase(ADDRESS_DATABASES_NAME);
		writeDatabaseToSqlite(context);
	}

	/**
	 * 将省市区总表写入数据库
	 */
	public static void writeDatabaseToSqlite(Context context) {
		final StringBuffer path = new StringBuffer();
		// With a data directory of "/data" this builds
		// "/data/data/com.telvanor/databases/tommy.sqlite".
		path.append("/data").append(Environment.getDataDirectory().getAbsolutePath()).append('/')
				.append("com.telvanor").append("/databases")
				.append("/").append(ADDRESS_DATABASES_NAME);
		final String filePath = path.toString();
		// The directory is everything before the last '/', e.g. ".../databases" for
		// ".../databases/tommy.sqlite".
		int lastIndex = filePath.lastIndexOf('/');
		String directoryStr = filePath.substring(0, lastIndex);
		try {

			File directory = new File(directoryStr);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File file = new File(filePath);
			// Only a missing file is copied; an existing database is left as it is.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.tommy);
				FileOutputStream fos = new FileOutputStream(filePath);
				// Copies in chunks of up to 10000 bytes; the loop ends when read returns 0 or -1
				// at end of stream.
				byte[] buffer = new byte[10000];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (FileNotFoundException e) {
			ykLog.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			ykLog.e("Database", "IO exception");
			e.printStackTrace();
		}
		// The flag is written even when an exception was caught above, so getInstance does not
		// retry the copy on later starts.
		SharedPreferences preferences = context.getSharedPreferences("address",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("unLoadAddress", false);
		edit.commit();
	}
}
