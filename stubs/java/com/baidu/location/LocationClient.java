// Stand-in for the Baidu location SDK (the device's location). The device is where a test's own call to setLocation says;
// start() then hands that fix to the listeners once, on the main thread. With no location set there is no fix and no
// listener is called.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation location;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private final Handler main = new Handler(Looper.getMainLooper());

	private boolean started;

	/** Test hook: the device's location fix; null means no fix. */
	public static synchronized void setLocation(BDLocation fix) {
		location = fix;
	}

	private static synchronized BDLocation location() {
		return location;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, so a scan span set in it brings no repeated fixes; the real client
	 * locates again every span of at least 1000 ms.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = location();
				if (!started || fix == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
