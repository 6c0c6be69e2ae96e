/*
 * Logs in as ravi, opens Faculty and checks the semester's courses in order, each followed by its
 * teacher.
 */
package com.zenvavel.faculty;

import static org.junit.Assert.assertEquals;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacultyActivityTest {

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
	public void facultyListsEachCourseOfTheSemesterWithItsFaculty() {
		host.logIn("ravi", "ravi123");
		host.tap("Faculty");
		// After the name at index 0 the texts alternate between course and faculty.
		assertEquals(Arrays.asList("Ravi Kumar", "Marketing Management", "Dr. Kavita Singh", "Business Law", "Prof. Rohit Jain", "French",
				"Ms. Claire Dubois"), host.texts().subList(0, 7));
	}
}
