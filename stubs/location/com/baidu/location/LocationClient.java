/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served here): start() takes
 * Android's last known GPS fix and hands it to the listeners on the main thread once start() has
 * returned; no fix, no call; after stop(), no call.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					if (started)
						listener.onReceiveLocation(new BDLocation(fix));
			}
		});
	}

	public void stop() {
		started = false;
	}
}
