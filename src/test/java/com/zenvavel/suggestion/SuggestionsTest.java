/*
 * Checks the suggestion box as a logged-in student, starting on its first tab, with reopen going
 * back to the grid and into the module again so lists are fetched afresh. A new problem goes to
 * the under-process tab with its details and history. A problem resolved for the student takes the
 * student's comment, moves to closed and shows that comment in its history. Empty fields are
 * refused and change nothing. The student details screen, started directly with a user number,
 * lists that user's records.
 */
package com.zenvavel.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivik.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The suggestion box: its three tabs, a new problem, a problem's details and history, the student's action. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.logIn("asha", "asha123");
		host.tap("Suggestions");
	}

	@After
	public void stop() {
		host.close();
	}

	/**
	 * Goes back until Logout is shown, which is the grid; it loops until then.
	 */
	private void reopen() {
		while (!host.texts().contains("Logout"))
			host.back();
		host.tap("Suggestions");
	}

	@Test
	public void postedProblemShowsUnderProcessWithItsDetailsAndHistory() {
		assertTrue(host.texts().containsAll(List.of("Projector in room 204 flickers", "Water cooler on the second floor is not working")));
		// The first tab shows open problems; an under-process one is not among them.
		assertFalse(host.texts().contains("Library closes at 6 pm during exams"));
		host.tap("closed");
		assertTrue(host.texts().contains("Wi-Fi does not reach hostel block C"));

		host.tap("New");
		host.pick("area_spinner", "Library");
		// Picking the area fills in the person it goes to.
		assertTrue(host.texts().contains("Ms. P. Nair (Librarian)"));
		host.pick("criticality_spinner", "High");
		host.type("desc_text", "Too few copies of the OS textbook");
		host.type("Remedial_text", "Buy ten more copies");
		host.tap("Submit");
		assertEquals("Submitted Successfully !!", host.newToast());
		assertEquals(SuggestionsActivity.class, host.top().getClass());

		reopen();
		host.tap("underProcess");
		assertTrue(host.texts().containsAll(List.of("Library closes at 6 pm during exams", "Too few copies of the OS textbook")));
		host.tap("Too few copies of the OS textbook");
		List<String> texts = host.texts();
		// The detail screen opens with the student's name and batch.
		assertEquals(List.of("Asha Verma", "BTCS-N 2024"), texts.subList(0, 2));
		assertTrue(texts.containsAll(List.of("Library", "Under process", "Posted", "Ms. P. Nair (Librarian)")));
		// An under-process problem offers no Action.
		assertFalse(texts.contains("Action"));
	}

	@Test
	public void studentsActionMovesTheProblemAndShowsInItsHistory() {
		host.tap("Water cooler on the second floor is not working");
		// This status is the one that offers the student's Action.
		assertTrue(host.texts().containsAll(List.of("Resolved, to be closed by you", "The cooler was repaired on 9 January")));
		host.tap("Action");
		host.type("action_txt", "Works fine now");
		host.tap("Submit");
		assertEquals("Student Action is Submitted", host.newToast());
		assertEquals(SuggDetailsActivity.class, host.top().getClass());

		reopen();
		// Once acted on, the problem leaves the first tab and is found under closed.
		assertFalse(host.texts().contains("Water cooler on the second floor is not working"));
		host.tap("closed");
		host.tap("Water cooler on the second floor is not working");
		assertTrue(host.texts().containsAll(List.of("Closed", "Works fine now", "Closed by student")));
	}

	/** The service refuses a problem or a comment left empty; nothing changes. */
	@Test
	public void emptyFieldsAreRefused() {
		host.tap("New");
		host.type("desc_text", "Broken chair in room 101");
		host.tap("Submit");
		// A description alone, with no remedy, is refused.
		assertEquals("Submission Failed !!", host.newToast());

		host.tap("Projector in room 204 flickers");
		host.tap("Action");
		host.tap("Submit");
		assertEquals("Student Action is Not submitted: write a comment", host.newToast());

		reopen();
		assertTrue(host.texts().contains("Projector in room 204 flickers"));
		host.tap("underProcess");
		// The refused problem is not stored, so it appears under no tab.
		assertFalse(host.texts().contains("Broken chair in room 101"));
	}

	/** The student details screen lists the records of the user number it is given. */
	@Test
	public void studentDetailsListTheStudentsRecords() {
		// The screen is built straight from an intent holding only the user number, pushed on the
		// host's stack and settled before reading.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentDetailActivity.class).putExtra("UserGenNo", "1001");
		host.stack.add(Robolectric.buildActivity(StudentDetailActivity.class, intent).setup());
		host.settle();
		assertTrue(host.texts().containsAll(List.of("Institute of Engineering", "E1001-2024", "Asha Verma")));
	}
}
