/*
 * Downloads the file named by the "url" extra on the IntentService worker thread. It writes the
 * file into Constant.CACHE_PATH under the URL's last path segment, then starts a view intent so
 * the system offers to install it. Any exception during the download deletes the partial file and
 * returns before the install step.
 */
package com.telvanor.activity;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.telvanor.common.Constant;
import com.yeku.android.tools.ykLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra "url"）到 Constant.CACHE_PATH，下载完打开安装
 */
public class SoftwareService extends IntentService {

	public SoftwareService() {
		super("SoftwareService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("url");
		// A missing intent or a missing extra ends the work with nothing downloaded.
		if (url == null) {
			return;
		}
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null) {
			name = "update.apk";
		}
		File dir = new File(Constant.CACHE_PATH);
		dir.mkdirs();
		File file = new File(dir, name);

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			ykLog.e("update", "download failed: " + e);
			file.delete();
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// 打开安装
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the install screen is started from a service context rather
		// than an activity.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}

}
