/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns a GeoPoint into view pixels for a MapView's centre, zoom and size at the time it was made.
 * The mapping is linear in degrees (no Mercator): at zoom z the whole 360 degrees span
 * 256 * 2^z pixels, the same scale in both directions, with the centre point at the middle of the
 * view and north up.
 */
public class Projection {
	private final GeoPoint center;
	private final double pixelsPerMicroDegree;
	private final int halfWidth;
	private final int halfHeight;

	Projection(GeoPoint center, int zoomLevel, int width, int height) {
		this.center = center;
		this.pixelsPerMicroDegree = 256.0 * (1 << zoomLevel) / 360.0 / 1E6;
		this.halfWidth = width / 2;
		this.halfHeight = height / 2;
	}

	/**
	 * Writes the pixel position of the point into out (a new Point when out is null) and returns
	 * it.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double dx = (double) in.getLongitudeE6() - center.getLongitudeE6();
		double dy = (double) in.getLatitudeE6() - center.getLatitudeE6();
		out.x = halfWidth + (int) Math.round(dx * pixelsPerMicroDegree);
		out.y = halfHeight - (int) Math.round(dy * pixelsPerMicroDegree);
		return out;
	}
}
