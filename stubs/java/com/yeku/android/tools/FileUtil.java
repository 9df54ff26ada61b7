// Stand-in for the maker's in-house framework (com.yeku): file helpers.
package com.yeku.android.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/** Writes the stream to the file, making its directories; false when that fails. */
	public static boolean saveStreamAsFile(InputStream in, File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			ykLog.e("FileUtil", "cannot write " + file + ": " + e.getMessage());
			return false;
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				ykLog.e("FileUtil", e.getMessage());
			}
		}
	}
}
