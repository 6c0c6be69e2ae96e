/*
 * Checks the timetable for one student. It opens on today's date, and a date picked from the
 * calendar lists that day's classes as time and then course with room. A holiday shows its name on
 * a bar in place of classes, and only on its own date.
 */
package com.zenvavel.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvivik.Host;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timetable: the classes of the day picked, a holiday shown on its bar. */
@RunWith(RobolectricTestRunner.class)
public class TimetableActivityTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.logIn("ravi", "ravi123");
		host.tap("Timetable");
	}

	@After
	public void stop() {
		host.close();
	}

	private void pick(String date) {
		host.tap("Calendar");
		host.pick("", date);
		host.dialog("OK");
	}

	@Test
	public void opensOnTodayAndShowsTheClassesOfTheDatePicked() {
		// The heading is the second text, in day, full month, year form in English.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)), host.texts().get(1));

		pick("2026-01-28");
		// Each class gives two texts, the time and then the course with its place.
		assertEquals(Arrays.asList("Ravi Kumar", "28 January 2026", "Calendar", "10:00-11:00", "FL503 French, Language Lab", "14:00-15:00",
				"BB501 Marketing Management, Room 305"), host.texts().subList(0, 7));
	}

	/** The holiday bar kept every holiday shown before, on later dates too. */
	@Test
	public void theHolidayBarShowsOnlyTheDatesHoliday() {
		pick("2026-01-26");
		// A holiday gives its name, a dash and No classes in place of rows.
		assertEquals(Arrays.asList("Ravi Kumar", "26 January 2026", "Calendar", "Republic Day", "-", "No classes"), host.texts().subList(0, 6));

		pick("2026-01-27");
		assertFalse(host.texts().contains("Republic Day"));
		// The next day's first class text is the fifth text, right after the heading and Calendar.
		assertEquals("BB502 Business Law, Room 306", host.texts().get(4));

		pick("2026-03-04");
		assertEquals(Arrays.asList("Ravi Kumar", "4 March 2026", "Calendar", "Holi", "-", "No classes"), host.texts().subList(0, 6));
	}
}
