/*
 * Converts strings to and from single-line Base64 of their UTF-8 bytes; both methods use the same
 * flag, so decode reverses encode.
 */
package com.telvanor.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 本地保存用户信息时的编码与解码，decode(encode(s))还原s
 *
 */
public class MD5Tools {

	/**
	 * 编码：UTF-8字节的Base64
	 */
	public static String encode(String str) {
		try {
			// NO_WRAP leaves out line breaks, so the encoded text is a single line; str must not
			// be null.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset on Java platforms, so the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解码：encode的逆过程
	 */
	public static String decode(String str) {
		try {
			return new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
