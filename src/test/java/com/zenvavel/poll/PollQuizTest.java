/*
 * Checks Poll & Quiz, starting each test on the login screen so one test can log in as different
 * users. A student's poll needs an option picked, is taken once, and afterwards shows the chosen
 * answer instead of the options. The quiz is found for one student's semester and not for
 * another's. A guest is refused both a poll answer and a suggestion post, and nothing is added to
 * the stored suggestions.
 */
package com.zenvavel.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;
import com.zenvavel.main.Grid;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The poll, answered once, and the quiz. */
@RunWith(RobolectricTestRunner.class)
public class PollQuizTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Zenvavel");
	}

	@After
	public void stop() {
		host.close();
	}

	/**
	 * Logs in through the login fields and opens the module, so it works after a logout too.
	 */
	private void pollAndQuiz(String user, String password) {
		host.type("login_user_name", user);
		host.type("user_password", password);
		host.tap("Login");
		host.tap("Poll & Quiz");
	}

	@Test
	public void pollTakesOneChosenAnswerThenShowsIt() {
		pollAndQuiz("asha", "asha123");
		assertTrue(host.texts().containsAll(List.of("Which month suits the annual cultural fest best?", "February", "March", "October")));
		host.tapId("poll_sub");
		// Submitting with nothing picked keeps the poll screen open.
		assertEquals("Please select one option !!", host.newToast());
		assertEquals(PollQuizActivity.class, host.top().getClass());

		host.tap("March");
		host.tapId("poll_sub");
		// The expected toast has two spaces before the marks, matching the text exactly.
		assertEquals("poll submit successfully  !!", host.newToast());
		assertEquals(Grid.class, host.top().getClass());

		host.tap("Poll & Quiz");
		List<String> texts = host.texts();
		assertTrue(texts.containsAll(List.of("Your answer is -", "March")));
		// The answered poll shows the answer and hides the other options.
		assertFalse(texts.contains("February"));
	}

	/** The quiz screen read the reply to its end and then parsed nothing, so it always said No Quiz Found. */
	@Test
	public void quizIsFoundOnlyForASemesterWithOne() {
		pollAndQuiz("asha", "asha123");
		host.tap("Quiz");
		assertEquals(QuizActivity.class, host.top().getClass());
		assertFalse(host.texts().contains("No Quiz Found !!!"));
		// Opening the quiz a second time must find it again.
		host.tap("Quiz");
		assertEquals(QuizActivity.class, host.top().getClass());
		assertFalse(host.texts().contains("No Quiz Found !!!"));

		// Home and Logout return to the login screen so a second student can log in.
		host.menu("Home");
		host.tap("Logout");
		pollAndQuiz("ravi", "ravi123");
		host.tap("Quiz");
		assertTrue(host.texts().contains("No Quiz Found !!!"));
	}

	/** Only registered students may answer a poll or post a problem; the guest is told so. */
	@Test
	public void guestIsRefusedAsNotARegisteredStudent() {
		pollAndQuiz("GuestUser", "GuestUser");
		host.tap("October");
		host.tapId("poll_sub");
		assertEquals("Only registered student can answer poll !!", host.newToast());

		host.tap("Suggestions");
		assertTrue(host.texts().contains("No Suggestion found !!"));
		host.tap("New");
		host.type("desc_text", "No lockers for day scholars");
		host.type("Remedial_text", "Put lockers near the canteen");
		host.tap("Submit");
		assertEquals("Only Registered Student can post problem!!", host.newToast());
		// The stored suggestions still number six, so the refused post added nothing.
		assertEquals(6, host.stub.items("SuggestionBoxDetails", null).size());
	}
}
