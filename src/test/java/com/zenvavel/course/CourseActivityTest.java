/*
 * Drives the My courses screens for the user asha, with a fresh Host per test that is closed
 * afterwards. Setup logs in and opens Courses. One test walks from the course list to a session
 * plan and then switches semester through the sem_btn picker. The other opens attendance and then
 * goes Home and back to Courses to check which semester is shown.
 */
package com.zenvavel.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;
import com.zenvavel.main.Grid;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My courses: the semester's courses, a course's session plan and attendance. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

	private Host host;

	/**
	 * Logging in must come first, because the Courses tile is on the home grid that the login
	 * leads to.
	 */
	@Before
	public void start() {
		host = new Host();
		host.logIn("asha", "asha123");
		host.tap("Courses");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void coursesOfTheChosenSemesterLeadToTheirSessionPlans() {
		// The semester number sits at index 1, here 3, right after the user's name; each course
		// follows as code, title and, where shown, a percentage.
		assertEquals(Arrays.asList("Asha Verma", "3", "Semester", "CS301", "Data Structures", "67%", "CS302", "Operating Systems", "100%",
				"HU303", "Technical Writing"), host.texts().subList(0, 11));

		host.tap("Data Structures");
		host.tap("Session Plan");
		assertEquals(Arrays.asList("Asha Verma", "CS301", "Data Structures", "Dr. Meena Rao", "1", "Arrays", "Arrays and their operations",
				"Lecture", "2", "Linked lists", "Singly and doubly linked lists", "Lab"), host.texts().subList(0, 12));

		// The first back leaves the session plan and the second leaves the course detail, which
		// returns to the list that holds the Semester button.
		host.back();
		host.back();
		host.tap("Semester");
		host.pick("sem_btn", "Semester 2");
		assertEquals("2", host.texts().get(1));
		assertTrue(host.texts().contains("Discrete Mathematics"));
		host.tap("Digital Logic");
		host.tap("Session Plan");
		// Digital Logic in semester 2 has no session plan, so a toast is expected instead of a
		// list.
		assertEquals("No Record Found..!!", host.newToast());
	}

	/** Attendance read the semester under another key than the detail screen sends, so Home then Courses failed. */
	@Test
	public void attendanceListsTheClassesAndKeepsTheSemesterForHome() {
		host.tap("Operating Systems");
		host.tap("Attendance");
		assertEquals(Arrays.asList("Asha Verma", "CS302", "Operating Systems", "2026-01-06", "10:00-11:00", "Present", "2026-01-08",
				"10:00-11:00", "Present"), host.texts().subList(0, 9));

		host.menu("Home");
		assertEquals(Grid.class, host.top().getClass());
		host.tap("Courses");
		assertEquals(CourseActivity.class, host.top().getClass());
		// Index 1 reading 3 again shows the semester survived the trip through attendance and
		// Home.
		assertEquals("3", host.texts().get(1));
	}
}
