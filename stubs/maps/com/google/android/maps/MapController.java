/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written.
 */
package com.google.android.maps;

/**
 * Moves and zooms the MapView it belongs to.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on the point. This stand-in moves at once, without animation.
	 */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/**
	 * Sets the zoom level, kept within 1 to 21 as the map allows; returns the level set.
	 */
	public int setZoom(int zoomLevel) {
		return mapView.setZoomLevel(zoomLevel);
	}
}
