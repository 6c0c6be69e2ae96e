/*
 * Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which can't be had
 * here. Only what the app calls is written.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * An Activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the activity is showing route information.
	 */
	protected abstract boolean isRouteDisplayed();
}
