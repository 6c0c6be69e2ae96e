/*
 * Checks the student's main grid after logging in as one student. The tests cover the twelve
 * module tiles in order, the menu's share mail, logout back to the login screen, the notice
 * board's per-student list and detail screen, help keeping the logged-in user for later menus, and
 * the grid adapter filling a reused cell.
 */
package com.zenvavel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvivik.Host;
import com.elvivik.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student grid, its menu, the notice board and help. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.logIn("asha", "asha123");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void gridShowsTwelveModulesSharesAndLogsOut() {
		List<String> tiles = Arrays.asList("Courses", "Faculty", "Timetable", "Exams", "Suggestions", "Fees", "News & Events",
				"Library", "Poll & Quiz", "Directory", "Videos", "Live Events");
		// Texts 2 to 13 are exactly the twelve tiles; the first two texts come before the grid.
		assertEquals(tiles, host.texts().subList(2, 14));

		host.menu("Share");
		Intent mail = host.outside.get(0);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The share mail is found by its action and subject only; its address and body are not
		// checked.
		assertEquals("Zenvavel", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		host.tap("Logout");
		assertEquals(Zenvavel.class, host.top().getClass());
		assertEquals("Logout Successfully !!", host.newToast());
	}

	@Test
	public void noticeBoardListsTheStudentsNoticesAndOpensOne() {
		host.menu("Notice Board");
		List<String> texts = host.texts();
		assertTrue(texts.contains("Mid-term examinations from 2 February"));
		assertTrue(texts.contains("Library book overdue"));
		// The student sees a notice that is not theirs listed nowhere, so the board is filtered
		// per user.
		assertFalse(texts.contains("Internship report due"));

		host.tap("Library book overdue");
		assertEquals(NoticeSubActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("\"Introduction to Algorithms\" was due on 5 January. Please return it to the central library."));
	}

	/** Help read the user number under another key than its senders', so its menus lost the user. */
	@Test
	public void helpShowsTheHelpTextAndKeepsTheUser() {
		host.menu("Help");
		assertEquals(HelpActivity.class, host.top().getClass());
		// The help text is the second text on the screen, after the user's name.
		assertTrue(host.texts().get(1).startsWith("Log in with the user name and password"));

		host.menu("Notice Board");
		// Opening the notice board from help and still seeing this student's notice shows the user
		// number reached help under the key its menu reads.
		assertTrue(host.texts().contains("Library book overdue"));
	}

	/** A cell the grid hands back for reuse shows the module of its new position. */
	@Test
	public void aRecycledCellShowsItsOwnModule() {
		GridView grid = (GridView) host.top().findViewById(R.id.MyGrid);
		// The view made for position 0 is passed back as the convert view for position 1, which is
		// how a grid recycles a cell, so a stale label would still read Courses.
		View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("Faculty", ((TextView) reused.findViewById(R.id.grid_item_text)).getText().toString());
	}
}
