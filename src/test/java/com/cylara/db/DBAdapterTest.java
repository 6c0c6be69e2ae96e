/*
 * Works on the app database directly through DBAdapter's static helpers. An update of a missing
 * key changes no rows, and a key exists only after an explicit insert. Some keys must already
 * exist from the start.
 */
package com.cylara.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aKeyIsUpdatedInPlaceAndInsertedOnlyWhenMissing() {
		// updateQuery returns the number of rows changed: 0 before the insert and 1 after it.
		assertEquals(0, DBAdapter.updateQuery("<a/>", "Directory", context));
		DBAdapter.insertQuery("<a/>", "Directory", context);
		assertEquals(1, DBAdapter.updateQuery("<b/>", "Directory", context));
		assertEquals("<b/>", new DBHalper(context).getXMLData("Directory"));
	}

	@Test
	public void theRowsTheAppOnlyUpdatesExistFromTheStart() {
		for (String id : new String[] { "MKTAppUpdates_NewScheme", "MKTAppDeletePrograms", "MKTAppUpdates_DisciplineCourseList",
				"NewsEventsPast", "NewsEventsCurrent", "NewsEventsUpcoming" })
			assertEquals(id, 1, DBAdapter.updateQuery("x", id, context));
	}
}
