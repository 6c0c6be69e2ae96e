/*
 * Shows a location on a Google map at zoom 17 with a pushpin, taking the position from the
 * "Latitude" and "Longitude" string extras of the launching intent. If any step of that setup
 * throws, such as a missing or unparsable coordinate, the catch block switches to a static-image
 * layout instead. That layout is captioned with the "campusName" extra and picks its picture from
 * the "id" extra. The pushpin overlay reads the centerPoint field that onCreate sets before adding
 * the overlay.
 */
package com.cylara.maps_directions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GoogleMap extends MapActivity {
	private MapView mapView;
	private MapController mapController;
	private GeoPoint centerPoint;
	private String caption = null;
	private String Latitude = null;
	private String Longitude = null;
	private String id = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.map_google);
			Intent i = getIntent();
			Latitude = i.getStringExtra("Latitude");
			Longitude = i.getStringExtra("Longitude");
			mapView = (MapView) findViewById(R.id.campus_map);
			mapView.setBuiltInZoomControls(true);
			mapView.postInvalidate();
			mapController = mapView.getController();
			double lat = Double.parseDouble(Latitude);
			double lng = Double.parseDouble(Longitude);
			// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated; for
			// example, 28.5355 becomes 28535500.
			centerPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			mapController.animateTo(centerPoint);
			mapController.setZoom(17);
			MapOverlay mapOverlay = new MapOverlay();
			List<Overlay> listOfOverlays = mapView.getOverlays();
			// Clearing the overlay list first leaves the pushpin as the only overlay drawn.
			listOfOverlays.clear();
			listOfOverlays.add(mapOverlay);
			mapView.invalidate();
		} catch (Exception e) {
			// Map unavailable: fall back to a static campus map image
			setContentView(R.layout.map_not_view_layout);
			Intent i = getIntent();
			caption = i.getStringExtra("campusName");
			id = i.getStringExtra("id");
			ImageView menuButton = (ImageView) findViewById(R.id.map_menu_btn);
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
					// With CLEAR_TOP, if the main activity is already in the back stack, the
					// activities above it are finished and it comes back to the front.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			TextView campusNameView = (TextView) findViewById(R.id.map_campus_name);
			campusNameView.setText(caption);
			ImageView mapImage = (ImageView) findViewById(R.id.map_img);
			// Ids other than "1", "4", "5" and "6" leave the image view with no background.
			if (id.equals("1")) {
				mapImage.setBackgroundResource(R.drawable.map_noida);
			} else if (id.equals("4")) {
				mapImage.setBackgroundResource(R.drawable.map_lucknow);
			} else if (id.equals("5")) {
				mapImage.setBackgroundResource(R.drawable.map_jaipur);
			} else if (id.equals("6")) {
				mapImage.setBackgroundResource(R.drawable.map_gurgaon);
			}
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; false reports that no route is displayed.
		return false;
	}

	/**
	 * Draws the pushpin at the outer activity's centerPoint each time the map redraws its
	 * overlays.
	 */
	class MapOverlay extends com.google.android.maps.Overlay {
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
			super.draw(canvas, mapView, shadow);
			Point screenPts = new Point();
			// Converts the geographic point to screen pixels for the current pan and zoom, so the
			// pin moves with the map.
			mapView.getProjection().toPixels(centerPoint, screenPts);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pushpin);
			// The +5 and -60 pixel offsets place the bitmap's top-left corner relative to the
			// point; the drawing happens whether or not this is the shadow pass.
			canvas.drawBitmap(bmp, screenPts.x + 5, screenPts.y - 60, null);
			// For this draw variant, returning true asks the map to draw the overlay again right
			// away.
			return true;
		}
	}

	private Bitmap getBitmapFromAsset(String fileName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream inputStream = assetManager.open(fileName);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		return bitmap;
	}
}
