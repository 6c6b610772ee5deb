/*
 * Stand-in for the Baidu location SDK's fix (the SDK is not served here): the getters the app
 * calls, read from an Android Location that LocationClient takes from the LocationManager.
 */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
	}

	public int getLocType() {
		return TypeGpsLocation;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	// km/h, as the app's comment says; Android gives m/s
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	public double getAltitude() {
		return fix.getAltitude();
	}

	public float getDirection() {
		return fix.getBearing();
	}

	// no geocoding server here
	public String getAddrStr() {
		return null;
	}
}
