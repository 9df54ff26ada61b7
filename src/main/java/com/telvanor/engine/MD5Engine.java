/*
 * Produces lowercase hex MD5 digests. encode chains three rounds, each hashing the previous result
 * with a fixed suffix appended.
 */
package com.telvanor.engine;

import com.yeku.android.tools.ykLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Engine {

	/**
	 * MD5加密
	 * @param val
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String getMD5(String val) throws NoSuchAlgorithmException {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		byte[] digest = null;
		try {
			// The string is hashed as its UTF-8 bytes, so the same text always gives the same
			// digest across devices.
			digest = md5.digest(val.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Bytes below 0x10 get a leading zero, so 0x0a is written as "0a" and every digest is
			// exactly 32 characters long.
			if ((0xff & b) < 0x10) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(0xFF & b));
		}
		return hexString.toString();
	}
	
	/**
	 * 加盐后连续进行三次MD5加密
	 * @param timeStr
	 * @return
	 */
	public static String encode(String timeStr) {
		// The result stays null if hashing fails. If an inner round returns null, the next round
		// hashes the text "null" plus its suffix.
		String encode3 = null;
		try {
			ykLog.d("md5", "timeStr = " + timeStr);
			String encode1 = MD5Engine
					.getMD5(timeStr+"SALT_1_PLACEHOLDER");
			ykLog.d("md5", "encode1 = " + encode1);
			String encode2 = MD5Engine
					.getMD5(encode1+"SALT_2_PLACEHOLDER");
			ykLog.d("md5", "encode2 = " + encode2);
			encode3 = MD5Engine
					.getMD5(encode2+"SALT_3_PLACEHOLDER");
			ykLog.d("md5", "encode3 = " + encode3);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encode3;
	}
}
