/*
 * Drives the Programs section through Host. Browsing goes level, then discipline, then campus,
 * ending on a program's detail screen. Find a Program filters by level, campuses, type and
 * discipline, chosen through multi-choice dialogs. The choose helper opens a dialog, toggles items
 * and confirms with OK, and every search test starts from the screen that start leaves open.
 */
package com.cylara.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.elvivik.Host;
import com.elvivik.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Programs from the home: browsing by level and discipline, a program's details, and the search. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

	private Host host;

	/**
	 * Each test starts on the Programs screen, since start launches the app and taps Programs
	 * before the test body runs.
	 */
	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Programs");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void browsesALevelsDisciplineByCampusToAProgramsPage() {
		host.tap("Post Graduate Programs");
		assertTrue(host.texts().containsAll(Arrays.asList("Engineering", "Management")));
		host.tap("Management");
		// The tab shows no text, so Host selects it by the tag tab2.
		host.tap("tab2");
		// Index 0 is skipped; after it come the discipline, then each campus followed by its
		// programs, e.g. Noida then MBA.
		assertEquals(Arrays.asList("Management", "Noida", "MBA", "Gurgaon (Manesar)", "MBA"), host.texts().subList(1, 6));
		host.back();
		host.tap("Engineering");
		host.tap("Noida");
		assertEquals(GProgFullDetailsActivity.class, host.top().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("M.Tech Computer Science", "B.Tech with 60%", "2 Years", "Rs 1,80,000 per year")));
		host.tap("View Details");
		// The first intent handed to another app is the browser opened by View Details.
		Intent page = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW + " http://www.university.example/phd", page.getAction() + " " + page.getData());
	}

	@Test
	public void detailsShowTheFeesHeldAndTheButtonFollowsAdmission() {
		host.tap("Graduate Programs");
		host.tap("Engineering");
		host.tap("Lucknow");
		assertTrue(host.texts().containsAll(Arrays.asList("Fee (non-sponsored)", "Rs 1,30,000 per year", "Download Form")));
		// A program without a sponsored fee hides that label instead of showing it empty.
		assertFalse(host.texts().contains("Fee (sponsored)"));
		host.back();
		host.tap("Noida");
		assertTrue(host.texts().containsAll(Arrays.asList("Rs 1,50,000 per year", "Fee (sponsored)", "Rs 2,00,000 per year")));
		host.back();
		host.tap("Jaipur");
		Button form = (Button) host.top().findViewById(R.id.form_down_btn);
		// When admission is closed, the form button changes its text and stops taking clicks.
		assertEquals("Admission Closed", form.getText().toString());
		assertFalse(form.isClickable());
	}

	@Test
	public void findsTheProgramsOfTheChosenLevelCampusesTypeAndDiscipline() {
		host.tap("Find a Program");
		choose("Program Level", "Graduate");
		choose("Campus", "Noida", "Gwalior");
		choose("Program Type", "BBA");
		choose("Discipline", "Management");
		host.tap("Search");
		// Results list each campus that offers the program under the program name, in the order
		// the campuses were chosen.
		assertEquals(Arrays.asList("BBA", "Noida", "Gwalior"), host.texts().subList(1, 4));
		host.tap("Gwalior");
		assertTrue(host.texts().containsAll(Arrays.asList("BBA", "Gwalior", "Business School", "Rs 90,000 per year")));
	}

	@Test
	public void searchNeedsALevelAndSaysWhenNothingMatches() {
		host.tap("Find a Program");
		host.tap("Search");
		// A search without a program level is refused with a toast, and the search screen stays on
		// top.
		assertEquals("Please Select Program Level.!", host.newToast());
		assertEquals(FindAProgramActivity.class, host.top().getClass());
		choose("Program Level", "Graduate");
		choose("Campus", "Jaipur");
		choose("Program Type", "BBA");
		host.tap("Search");
		// A search that matches no program shows a message in the list area instead of an empty
		// list.
		assertTrue(host.texts().contains("No Programs Found!!"));
	}

	@Test
	public void clearedCampusesAndTypesNoLongerFilter() {
		host.tap("Find a Program");
		choose("Program Level", "Graduate");
		choose("Campus", "Noida", "Lucknow");
		// Choosing the same items again unticks them, so no campus filter is left.
		choose("Campus", "Noida", "Lucknow");
		choose("Program Type", "B.Tech", "BBA");
		choose("Program Type", "B.Tech", "BBA");
		host.tap("Search");
		// With both filters cleared, the results include programs and campuses never chosen, such
		// as Jaipur.
		assertTrue(host.texts().containsAll(Arrays.asList("B.Tech Mechanical", "Jaipur", "BBA")));
	}

	/** Opens a choice and ticks (or unticks) the items, then OK. */
	private void choose(String choice, String... items) {
		// The id is passed empty because the items come from the dialog's list, not from a
		// Spinner.
		host.tap(choice);
		for (String item : items)
			host.pick("", item);
		host.dialog("OK");
	}

	/** A new level offers its own program types; Back on a choice keeps the campuses chosen. */
	@Test
	public void programTypesFollowTheLevelAndBackKeepsTheCampuses() {
		host.tap("Find a Program");
		choose("Program Level", "Graduate");
		choose("Campus", "Noida");
		choose("Program Type", "BBA");
		choose("Program Level", "Post Graduate");
		choose("Program Type", "MBA");
		// Back on an open choice dialog cancels it without clearing the campuses chosen earlier.
		host.tap("Campus");
		host.back();
		// Changing the level drops its old program types, so MBA can be chosen under Post
		// Graduate.
		assertTrue(host.texts().containsAll(Arrays.asList("Post Graduate", "Noida", "MBA")));
		host.tap("Search");
		assertEquals(Arrays.asList("MBA", "Noida"), host.texts().subList(1, 3));
	}
}
