/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written.
 */
package com.google.android.maps;

/**
 * A point on the earth, kept as integer microdegrees (degrees times one million).
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
