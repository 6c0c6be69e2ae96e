/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written. No map tiles are fetched: the view shows its own
 * background with the overlays drawn over it.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view made from a layout. It keeps its centre, zoom level, controller and overlays, and
 * draws the overlays after its children with a Projection for the current centre and zoom.
 */
public class MapView extends FrameLayout {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Built-in zoom controls are not shown by this stand-in; the call is accepted.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The live list of overlays, drawn in list order.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(center, zoomLevel, getWidth(), getHeight());
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	int setZoomLevel(int level) {
		zoomLevel = Math.max(1, Math.min(21, level));
		invalidate();
		return zoomLevel;
	}

	/**
	 * Draws the children, then each overlay's shadow pass and its own pass. An overlay's wish to
	 * be drawn again at once (animation) is not followed.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		long when = SystemClock.uptimeMillis();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, when);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, when);
		}
	}
}
