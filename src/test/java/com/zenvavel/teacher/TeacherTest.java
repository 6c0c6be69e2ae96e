/*
 * Checks the staff screens after a staff login. A calendar date picks the day's classes; each
 * class row is followed by Mark Attendance or Edit Attendance. Tapping a class opens its student
 * list, where taps change each student's mark before submit. Help, Home and Logout run from the
 * menu.
 */
package com.zenvavel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;
import com.zenvavel.main.Zenvavel;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import stub.WebServiceStub;

/** The staff screens: the classes of a day, marking a class's attendance, help and logout. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

	/**
	 * Row texts for the two classes on 5 January 2026, the first already marked and the second
	 * not.
	 */
	private static final String LECTURE = "09:00-10:00 CS301 Data Structures, Sem 3 (Lecture)";
	private static final String TUTORIAL = "14:00-15:00 CS301 Data Structures, Sem 3 (Tutorial)";

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.logIn("meena", "meena123");
	}

	@After
	public void stop() {
		host.close();
	}

	/**
	 * The date picker has no view id, hence the empty id, and OK applies the pick.
	 */
	private void day(String date) {
		host.tap("Calendar");
		host.pick("", date);
		host.dialog("OK");
	}

	@Test
	public void markedClassKeepsItsAttendanceAndOffersEditing() {
		assertEquals(TeacherActivity.class, host.top().getClass());
		day("2026-01-05");
		List<String> texts = host.texts();
		// Texts 2 to 7 are the day's heading, the Calendar button, then each class and its
		// attendance button.
		assertEquals(List.of("5 January 2026", "Calendar", LECTURE, "Edit Attendance", TUTORIAL, "Mark Attendance"), texts.subList(2, 8));

		host.tap(TUTORIAL);
		assertTrue(host.texts().containsAll(List.of(TUTORIAL, "CS3A-01", "Asha Verma", "Neha Gupta", "Arjun Mehta", "Karan Shah")));
		host.tap("Neha Gupta");
		host.tap("Arjun Mehta");
		// Arjun is tapped twice, so his mark moves two steps while Neha's moves one.
		host.tap("Arjun Mehta");
		host.tap("Submit");
		assertEquals("Submitted successfully !!", host.newToast());
		// A TreeMap sorts by SemRegId, so the expected string does not depend on storage order.
		Map<String, String> kept = new TreeMap<String, String>();
		for (Element a : host.stub.items("Update_Attendance", null))
			if (a.getAttribute("ClassId").equals("1220260105"))
				kept.put(a.getAttribute("SemRegId"), WebServiceStub.field(a, "AttTypeId"));
		assertEquals("{31001=1, 31003=2, 31004=4, 31005=3}", kept.toString());

		day("2026-01-05");
		// After submit the tutorial too offers Edit Attendance.
		assertEquals(List.of(LECTURE, "Edit Attendance", TUTORIAL, "Edit Attendance"), host.texts().subList(4, 8));
	}

	/** A day without classes kept the rows of the day shown before, their adapter changed unnotified. */
	@Test
	public void dayWithoutClassesShowsNoneOfTheDayBefore() {
		day("2026-01-05");
		assertTrue(host.texts().contains(LECTURE));
		// A date with no classes must show only its message, not the earlier day's rows.
		day("2026-01-11");
		assertTrue(host.texts().containsAll(List.of("11 January 2026", "No Details Found Today !!")));
		assertFalse(host.texts().contains(LECTURE));
		day("2026-01-05");
		assertTrue(host.texts().contains(LECTURE));
		assertFalse(host.texts().contains("No Details Found Today !!"));
	}

	@Test
	public void helpHomeAndLogout() {
		host.menu("Help");
		assertEquals(HelpTeacherActivity.class, host.top().getClass());
		assertEquals("Dr. Meena Rao", host.texts().get(0));
		assertTrue(host.texts().get(1).startsWith("Log in with the user name and password"));

		host.menu("Home");
		assertEquals(TeacherActivity.class, host.top().getClass());
		host.tap("Logout");
		assertEquals(Zenvavel.class, host.top().getClass());
		assertEquals("Logout Successfully !!", host.newToast());
	}
}
