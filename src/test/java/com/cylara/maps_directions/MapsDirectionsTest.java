/*
 * Opens Maps & Directions before each test; view and page read views and WebView HTML from the top
 * activity. The tests cover a campus with full data across its three tabs and buttons, including
 * the map projection. They also cover a campus with no route, hotels or coordinates, where the
 * screens fall back to placeholder text and a drawn map image.
 */
package com.cylara.maps_directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvivik.Host;
import com.elvivik.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsDirectionsTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Maps & Directions");
	}

	@After
	public void stop() {
		host.close();
	}

	private View view(int id) {
		return host.top().findViewById(id);
	}

	private String page(int id) {
		return shadowOf((WebView) view(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void campusTabsShowAddressRouteAndHotels() {
		assertTrue(host.texts().containsAll(java.util.List.of("Noida", "Lucknow", "Jaipur")));
		ListView campuses = (ListView) view(R.id.mapsdir_list);
		// The first row of the campus list carries an image.
		assertNotNull(((ImageView) campuses.getChildAt(0).findViewById(R.id.mapdir_details_img)).getDrawable());

		host.tap("Noida");
		assertTrue(host.texts().containsAll(java.util.List.of("Sector 125 Noida 201313", "0120-4392000", "noida@university.example")));
		host.tap("TabReach");
		assertTrue(page(R.id.how_to_reach_txt).contains(
				"By metro: Blue Line to Botanical Garden<br><br/>By road: Noida-Greater Noida Expressway<br/>exit at Sector 125"));
		host.tap("TabAccomodate");
		assertTrue(host.texts().containsAll(java.util.List.of("Hotels", "Park Inn Sector 18", "C-1, Sector 18  Noida", "0120-4500001", "Campus Guest House")));
		ListView hotels = (ListView) view(R.id.accomodate_list);
		// The first hotel has a fax number, so its fax row is visible. The second has neither
		// phone nor fax, so both of its rows are gone.
		assertEquals(View.VISIBLE, hotels.getChildAt(0).findViewById(R.id.fax_layout).getVisibility());
		assertEquals(View.GONE, hotels.getChildAt(1).findViewById(R.id.phone_layout).getVisibility());
		assertEquals(View.GONE, hotels.getChildAt(1).findViewById(R.id.fax_layout).getVisibility());
	}

	@Test
	public void buttonsOpenPictureRouteAndMapAtTheCampus() {
		host.tap("Noida");
		host.tap("Campus Picture");
		assertEquals(CampusActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Noida"));
		assertNotNull(((ImageView) view(R.id.imageView_campus)).getDrawable());
		host.back();
		host.tap("TabReach");
		host.tap("Route Map");
		assertEquals(ReachActivity.class, host.top().getClass());
		assertNotNull(((ImageView) view(R.id.imageView_reach)).getDrawable());
		host.back();
		host.tap("TabCampus");
		host.tapId("map_btn");
		MapView map = (MapView) view(R.id.campus_map);
		// centred on 28.5440, 77.3330 at zoom 17: 0.001 degree east is 256 * 2^17 / 360 / 1000 = 93 px right
		Point p = map.getProjection().toPixels(new GeoPoint(28544000, 77334000), null);
		assertEquals(map.getWidth() / 2 + 93, p.x);
		// The point keeps the centre's latitude, 28544000 microdegrees, so it lands on the
		// vertical middle. Its longitude, 77334000, is 0.001 degree east of the centre's 77.333.
		assertEquals(map.getHeight() / 2, p.y);
		assertEquals(1, map.getOverlays().size());
	}

	@Test
	public void campusWithoutRouteHotelsOrCoordinates() {
		host.tap("Jaipur");
		host.tap("TabReach");
		assertTrue(page(R.id.how_to_reach_txt).contains("No Records Found."));
		// With no route data, the route map button is hidden.
		assertEquals(View.GONE, view(R.id.route_map_button).getVisibility());
		host.tap("TabAccomodate");
		assertTrue(host.texts().contains("No Data Found ..!!"));
		host.tap("TabCampus");
		host.tapId("map_btn");
		assertTrue(host.texts().contains("Jaipur"));
		// Without coordinates, the map button shows a fixed image for the campus instead of a
		// MapView; the check compares the background's resource id.
		assertEquals(R.drawable.map_jaipur, shadowOf(view(R.id.map_img).getBackground()).getCreatedFromResId());
	}
}
