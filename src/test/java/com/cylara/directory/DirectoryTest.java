/*
 * Opens the directory from the launch screen. It checks that people are listed under their
 * department headings in order, and that a person's detail screen shows only the phone types that
 * person has.
 */
package com.cylara.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The marketing directory from the home: people by department and a person's details. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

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
	public void listsPeopleByDepartmentAndShowsTheDetailsHeld() {
		host.launch();
		host.tap("Directory");
		assertEquals(Arrays.asList("Admissions Office", "Ms. Kavita Sharma", "Mr. Rohit Jain", "Examinations", "Dr. Neha Gupta", "Placement Cell",
				"Mr. Arjun Mehta"), host.texts().subList(0, 7));
		host.tap("Mr. Rohit Jain");
		assertTrue(host.texts().containsAll(Arrays.asList("Mr. Rohit Jain", "Counsellor", "Admissions Office", "rohit.jain@university.example",
				"Mobile", "98100 22222")));
		// The first person has a mobile but no landline, and the second has the reverse, so each
		// detail screen leaves out the missing label.
		assertFalse(host.texts().contains("Landline"));
		host.back();
		host.tap("Dr. Neha Gupta");
		assertTrue(host.texts().containsAll(Arrays.asList("Controller of Examinations", "Landline", "0120 444 2002")));
		assertFalse(host.texts().contains("Mobile"));
	}
}
