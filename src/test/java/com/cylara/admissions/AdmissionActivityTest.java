/*
 * Checks the Admissions menu reached from the launch screen. It checks the first six labels in
 * order, then opens each row's screen, then checks the rows that the form screen shows.
 */
package com.cylara.admissions;

import static org.junit.Assert.assertEquals;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Admissions menu, from the home: each row opens its screen by Id. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionActivityTest {
	/**
	 * A new Host is made in start and closed in stop, so no screen stack carries over from one
	 * test to the next.
	 */
	private Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void eachRowOpensItsScreen() {
		host.launch();
		host.tap("Admissions");
		assertEquals(Arrays.asList("Application Form", "Prospectus", "Education Loans", "Scholarships", "Counselling", "FAQ"),
				host.texts().subList(0, 6));
		Object[][] rows = { { "Application Form", ApplicationFormActivity.class }, { "Prospectus", ProspectusMainActivity.class },
				{ "Education Loans", LoansActivity.class }, { "Scholarships", ScholarShipActivity.class },
				{ "Counselling", CounsellingActivity.class }, { "FAQ", FaqActivity.class } };
		for (Object[] row : rows) {
			host.tap((String) row[0]);
			assertEquals(row[1], host.top().getClass());
			// Going back returns to the menu, so the next row's label can be found; every row in
			// the table is tapped from that same menu.
			host.back();
		}
		host.tap("Application Form");
		assertEquals(Arrays.asList("Application Form", "Download Form", "Axis Bank Branches", "Buy Form at a Campus"),
				host.texts().subList(0, 4));
	}
}
