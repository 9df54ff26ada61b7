// Stand-in for the maker's in-house framework (com.yeku): small helpers.
package com.yeku.android.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Tools {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String InputStreamToString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/** Now, in seconds since 1970. */
	public static long getNowTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
}
