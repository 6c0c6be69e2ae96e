/*
 * Opens Admissions and then Application Form before each test, so both tests start on that
 * sub-menu. One walks the state list down to one branch's detail screen; the other checks the
 * screen listing the campuses that sell the form.
 */
package com.cylara.admissions;

import static org.junit.Assert.assertEquals;

import com.elvivik.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the form is sold: Axis Bank branches by state, and the campuses. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFormActivityTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Admissions");
		host.tap("Application Form");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void axisBankBranchesAreGroupedByStateAndShowTheirAddress() {
		host.tap("Axis Bank Branches");
		assertEquals(List.of("Delhi", "Rajasthan", "Uttar Pradesh"), host.texts().subList(0, 3));
		host.tap("Uttar Pradesh");
		// Tapping a state lists its branches below it. The sublist from index 2 starts at the
		// tapped state, then gives each city followed by its area.
		assertEquals(List.of("Uttar Pradesh", "Noida", "Sector 18", "Lucknow", "Hazratganj"), host.texts().subList(2, 7));
		host.tap("Lucknow");
		assertEquals(AxisBankDetailsActivity.class, host.top().getClass());
		// The detail heading joins city and state with a dash, followed by the area and the full
		// address.
		assertEquals(List.of("Lucknow - Uttar Pradesh", "Hazratganj", "14 MG Marg, Hazratganj, Lucknow 226001"), host.texts().subList(0, 3));
	}

	@Test
	public void campusesSellingTheFormAreListed() {
		host.tap("Buy Form at a Campus");
		assertEquals(BuyCampusActivity.class, host.top().getClass());
		assertEquals(List.of("Buy Form at a Campus", "Noida Campus", "Admissions Office, Sector 125, Noida", "0120-4392000",
				"admissions.noida@university.example", "Lucknow Campus"), host.texts().subList(0, 6));
	}
}
