/*
 * Manages image files under Constant.CACHE_PATH: newPath builds a unique jpg path, creating the
 * directory on demand. getCountPath hands out a photo path and remembers it for getLatestPicPath,
 * so the two must be called in that order. getBitmapDegree reads the EXIF orientation as degrees,
 * which rotateBitmapByDegree can apply, and saveBitmap writes a bitmap to a fresh path as JPEG.
 */
package com.telvanor.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.telvanor.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件处理：拍照路径、旋转角度、保存
 *
 */
public class BitmapEngine {

	/**
	 * 文件序号，同一毫秒内生成的文件名也不重复
	 */
	private static int count = 0;

	/**
	 * 最近一次拍照的文件路径
	 */
	private static String latestPicPath;

	/**
	 * 生成一个新的图片文件路径（缓存目录下），目录不存在时创建
	 */
	private static synchronized String newPath() {
		File dir = new File(Constant.CACHE_PATH);
		if (!dir.exists()) {
			// The directory is created before the first file lands in it.
			dir.mkdirs();
		}
		// Runs under the class lock, so two calls in the same millisecond still get different
		// numbers: IMG_<millis>_3.jpg then IMG_<millis>_4.jpg.
		count++;
		return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + count + ".jpg").getPath();
	}

	/**
	 * 拍照保存的文件路径，同时记为最近一次拍照的路径
	 */
	public static String getCountPath() {
		// Overwrites the previous path; getLatestPicPath returns null before the first call here.
		latestPicPath = newPath();
		return latestPicPath;
	}

	/**
	 * 最近一次拍照的文件路径，即上次getCountPath的返回值
	 */
	public static String getLatestPicPath() {
		return latestPicPath;
	}

	/**
	 * 读取图片的EXIF旋转角度
	 * 
	 * @return 0、90、180或270
	 */
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL and so gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped or transposed orientations also fall here and return 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 将图片按角度旋转
	 */
	public static Bitmap rotateBitmapByDegree(int degree, Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a new bitmap over the full width and height; the true flag turns on filtering,
		// which smooths the rotated pixels.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);
	}

	/**
	 * 将图片以JPEG保存到缓存目录
	 * 
	 * @return 文件路径
	 */
	public static String saveBitmap(Bitmap bm) throws IOException {
		// Every save gets a new unique path, so earlier files are never overwritten.
		String path = newPath();
		FileOutputStream out = new FileOutputStream(path);
		try {
			// JPEG at quality 90 of 100.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			// Closing in finally releases the file handle even when compress or flush throws.
			out.close();
		}
		return path;
	}
}
