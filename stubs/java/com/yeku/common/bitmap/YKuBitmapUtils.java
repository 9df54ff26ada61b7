// Stand-in for the maker's in-house framework (com.yeku): loads a picture (an http URL through Volley's ImageLoader, or a
// local file path) into a view, showing the loading picture meanwhile and the fail picture when it cannot be had.
package com.yeku.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class YKuBitmapUtils {

	/** Pictures in memory, shared by all instances; a quarter of the memory the app may use. */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static RequestQueue queue;

	private final Context context;

	/** The picture last asked for each view, so a late answer for an older one is dropped. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();

	private ImageLoader loader;

	private String diskCachePath;

	private boolean isCache = true;

	private int loadingRes;

	private int failRes;

	private Bitmap loadingBitmap;

	private Bitmap failBitmap;

	private YKuBitmapUtils(Context context) {
		this.context = context;
	}

	public static YKuBitmapUtils create(Context context) {
		return new YKuBitmapUtils(context);
	}

	/** Directory of the pictures kept on disk. */
	public void configDiskCachePath(String path) {
		this.diskCachePath = path;
	}

	public void configLoadfailImage(int resId) {
		this.failRes = resId;
		this.failBitmap = null;
	}

	public void configLoadfailImage(Bitmap bitmap) {
		this.failBitmap = bitmap;
	}

	public void configLoadingImage(int resId) {
		this.loadingRes = resId;
		this.loadingBitmap = null;
	}

	public void configLoadingImage(Bitmap bitmap) {
		this.loadingBitmap = bitmap;
	}

	/** Whether pictures are kept in memory. */
	public void configIsCache(boolean isCache) {
		this.isCache = isCache;
	}

	public void display(View container, String uri, BitmapDisplayConfig config) {
		display(container, uri);
	}

	/** Loads the picture at uri (http URL or file path) into the view; must be called on the main thread. */
	public void display(final View container, final String uri) {
		if (container == null) {
			return;
		}
		wanted.put(container, uri);
		if (uri == null || uri.length() == 0) {
			showFail(container);
			return;
		}
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			loader().get(uri, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					if (!uri.equals(wanted.get(container))) {
						return;
					}
					if (response.getBitmap() != null) {
						show(container, response.getBitmap());
					} else if (isImmediate) {
						showLoading(container);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (uri.equals(wanted.get(container))) {
						showFail(container);
					}
				}
			});
		} else {
			Bitmap bitmap = decodeFile(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
			if (bitmap != null) {
				show(container, bitmap);
			} else {
				showFail(container);
			}
		}
	}

	private ImageLoader loader() {
		if (loader == null) {
			synchronized (YKuBitmapUtils.class) {
				if (queue == null) {
					if (diskCachePath != null) {
						queue = new RequestQueue(new DiskBasedCache(new File(diskCachePath, "images")),
								new BasicNetwork(new HurlStack()));
						queue.start();
					} else {
						queue = Volley.newRequestQueue(context.getApplicationContext());
					}
				}
			}
			loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return isCache ? MEMORY.get(url) : null;
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					if (isCache) {
						MEMORY.put(url, bitmap);
					}
				}
			});
		}
		return loader;
	}

	/** Decodes a local picture, scaled down by powers of two to about the screen's width. */
	private Bitmap decodeFile(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int max = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= max) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private void showLoading(View container) {
		showPlaceholder(container, loadingBitmap, loadingRes);
	}

	private void showFail(View container) {
		showPlaceholder(container, failBitmap, failRes);
	}

	private void showPlaceholder(View container, Bitmap bitmap, int resId) {
		if (bitmap != null) {
			show(container, bitmap);
		} else if (resId != 0) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageResource(resId);
			} else {
				container.setBackgroundResource(resId);
			}
		}
	}
}
