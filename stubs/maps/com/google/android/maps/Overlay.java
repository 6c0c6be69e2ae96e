/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn on top of a MapView. The MapView keeps its overlays in order and draws each one
 * after the map.
 */
public abstract class Overlay {

	/**
	 * Draws the overlay. This base draws nothing.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Draws the overlay through draw(Canvas, MapView, boolean). Returns true when the overlay
	 * wants to be drawn again at once; this base returns false.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
