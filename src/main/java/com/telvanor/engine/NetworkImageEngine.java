/*
 * Loads a remote image into an ImageView through Volley, sharing the activity's request queue. A
 * fresh ImageLoader with an in-memory cache that stores nothing is built on every call.
 */
package com.telvanor.engine;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.telvanor.base.BaseActivity;

public class NetworkImageEngine {
	/**
	 * 用Volley的ImageLoader加载网络图片，不使用缓存
	 * 
	 * @param activity
	 * @param iv
	 * @param url
	 */
	public static void display(final BaseActivity activity, ImageView iv,
			String url) {
		// The queue is created once and kept on the activity, so later calls on the same activity
		// reuse it.
		if (activity.mQueue == null) {
			activity.mQueue = Volley.newRequestQueue(activity);
		}
		ImageLoader imageLoader = new ImageLoader(activity.mQueue,
				new ImageLoader.ImageCache() {

					@Override
					public void putBitmap(String url, Bitmap bitmap) {

					}

					@Override
					public Bitmap getBitmap(String url) {
						return null;
					}
				});
		// Passing 0 for both resource ids means no placeholder and no error image are set.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, 0, 0);
		imageLoader.get(url, listener);
	}
}
