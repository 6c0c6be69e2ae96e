/*
 * Covers exam results and the exam form, logged in as asha or ravi, with a fresh Host per test.
 * The Config installs LateStudentLoad over the form's first worker and instruments
 * com.zenvavel.exam so that Robolectric can replace that class's run. Results go from the semester
 * list to a semester's subjects, a subject's marks and a web view of the result page, which Close
 * leaves. The form test checks the student tab and then each of its two list tabs.
 */
package com.zenvavel.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/** Exam results down to the semester's result page, and the exam form's three tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExamTest.LateStudentLoad.class, instrumentedPackages = "com.zenvavel.exam")
public class ExamTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stop() {
		host.close();
	}

	/**
	 * Logs in and opens Exams from the home grid; every test starts here.
	 */
	private void exams(String user, String password) {
		host.logIn(user, password);
		host.tap("Exams");
	}

	@Test
	public void resultsLeadFromSemesterToMarksAndTheSemesterPage() {
		exams("asha", "asha123");
		host.tapId("exam_result_btn");
		// Each semester row yields four texts, such as 2, E1001-2024, 8.86 and 8.50; tapping the
		// text "2" then opens semester 2.
		assertEquals(Arrays.asList("Asha Verma", "1", "E1001-2024", "8.14", "8.14", "2", "E1001-2024", "8.86", "8.50"),
				host.texts().subList(0, 9));

		host.tap("2");
		assertEquals(Arrays.asList("Asha Verma", "2", "CS201", "Digital Logic", "A", "CS202", "Discrete Mathematics", "O"),
				host.texts().subList(0, 8));

		host.tap("Discrete Mathematics");
		assertEquals(Arrays.asList("Asha Verma", "2", "E1001-2024", "2", "CS202", "Discrete Mathematics", "38", "40", "55", "60", "93",
				"100", "3", "O", "10", "30", "3"), host.texts().subList(0, 17));

		host.tap("View Result");
		// The web view's URL is the base of host.stub followed by the result page, with the
		// semester passed as Sem=2.
		assertEquals(Arrays.asList("Asha Verma", "2", "Close", "WebView " + host.stub.base() + "/portal/ExamResult.aspx?Sem=2"),
				host.texts().subList(0, 4));
		host.tap("Close");
		assertEquals(ExamRDiscActivity.class, host.top().getClass());
	}

	/**
	 * The form's first load (its worker thread, the first anonymous class of ExamsFormActivity) as
	 * when its thread starts late: it runs only after the form has built its last request.
	 */
	@Implements(className = "com.zenvavel.exam.ExamsFormActivity$1", isInAndroidSdk = false)
	public static class LateStudentLoad {
		/**
		 * The real anonymous worker whose run is being delayed.
		 */
		@RealObject
		Object worker;

		@Implementation
		public void run() throws Exception {
			// this$0 is the worker's reference to its enclosing ExamsFormActivity, and xmlBody is
			// read from that activity.
			Field form = worker.getClass().getDeclaredField("this$0");
			form.setAccessible(true);
			Field body = ExamsFormActivity.class.getDeclaredField("xmlBody");
			// Polls every 10 ms, up to 500 times (about 5 s), until the body holds the back-paper
			// request, the last one built. After the timeout it runs anyway, and a null body reads
			// as "null", so waiting continues.
			for (int k = 0; k < 500 && !String.valueOf(body.get(form.get(worker))).contains("ExamForm1_BackPaperFilled"); k++)
				Thread.sleep(10);
			// Then runs the worker's own run unchanged, so any request it sends now sees the last
			// body.
			Shadow.directlyOn(worker, "com.zenvavel.exam.ExamsFormActivity$1", "run");
		}
	}

	/** The three tabs load at once; each must send and show its own request, not the last one built. */
	@Test
	public void examFormShowsEachTabsOwnList() {
		exams("ravi", "ravi123");
		host.tapId("exam_form_btn");
		List<String> student = host.texts();
		assertTrue(student.containsAll(Arrays.asList("Business School", "BBA-N", "E1002-2023", "Ravi Kumar", "Suresh Kumar")));
		// BB501 belongs to the main exam list, so seeing it here would mean the student tab showed
		// another tab's reply.
		assertFalse(student.contains("BB501"));

		host.tap("mainexam");
		assertEquals(Arrays.asList("Ravi Kumar", "BB501", "Marketing Management", "BB502", "Business Law", "FL503", "French"),
				host.texts().subList(0, 7));

		host.tap("backpapers");
		// The back-paper list differs from the main exam list, which shows that this tab did not
		// reuse the main exam request.
		assertEquals(Arrays.asList("Ravi Kumar", "3", "1", "BB301", "4", "0", "BB402"), host.texts().subList(0, 7));
	}
}
