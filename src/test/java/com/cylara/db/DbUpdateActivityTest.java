/*
 * Checks the sync that runs when the home screen launches. A ProgramsList row inserted beforehand
 * is gone after launch, and the cached XML for several keys is filled from the stub. The three
 * update stamps no longer start with 2000-01-01, and a second launch leaves an existing
 * ProgramHome value alone. row reads one ProgramsList row straight from the database file.
 */
package com.cylara.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvivik.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbUpdateActivityTest {

	private Host host;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void homeSyncFillsTheCacheThenFetchesNothingOlder() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		ContentValues removed = new ContentValues();
		removed.put("ProgramCode", "MBA-OLD");
		// This program code is absent from the synced list, so the launch is expected to delete
		// the row.
		db.insertRecordsInDB("ProgramsList", null, removed);
		db.close();

		host.launch();

		DBHalper cache = new DBHalper(context);
		assertTrue(cache.getXMLData("ProgramHome").contains("<Value>FIND</Value>"));
		assertTrue(cache.getXMLData("ProgramTypePG").contains("MBA"));
		assertFalse(cache.getXMLData("ProgramTypePG").contains("BBA"));
		assertEquals("NOI false", row("BTCS-N"));
		assertEquals(null, row("MBA-OLD"));
		for (String id : new String[] { "MKTAppUpdates_NewScheme", "MKTAppDeletePrograms", "MKTAppUpdates_DisciplineCourseList" })
			assertFalse(id, cache.getXMLData(id).startsWith("2000-01-01"));

		// Overwriting the cached value and relaunching shows that the second launch does not fetch
		// ProgramHome again.
		DBAdapter.updateQuery("kept", "ProgramHome", context);
		host.launch();
		assertEquals("kept", cache.getXMLData("ProgramHome"));
	}

	/** CampusCode and bOtherCurrency of a ProgramsList row, or null. */
	private static String row(String programCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBAdapter.DB_FULL_PATH, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select CampusCode, bOtherCurrency from ProgramsList where ProgramCode = ?", new String[] { programCode });
		// A missing row gives null; otherwise CampusCode and bOtherCurrency are joined with a
		// space.
		String r = c.moveToFirst() ? c.getString(0) + " " + c.getString(1) : null;
		c.close();
		db.close();
		return r;
	}
}
