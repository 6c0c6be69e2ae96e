/*
 * Drives the admission portal through Host. A missing form number or password is refused with a
 * toast, and wrong credentials with an alert. A good login opens the detail activity, whose status
 * page is HTML read through page(). Calls to jsinterface.testJavaScript(n) play the part of the
 * page's links: each opens one step, and finishing a step reloads the status page without that
 * step's link. Stub handlers that return null make a request fail.
 */
package com.cylara.my_admission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvivik.Host;
import com.elvivik.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Admission from the home: login, forgotten password, the status page and the next steps its
 * links lead to, against the stand-in's applicants 2024001 (ASAP code, interview date) and 2024002
 * (offered program, alternate program).
 */
@RunWith(RobolectricTestRunner.class)
public class MyAdmissionTest {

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
	 * Starts from the home screen each time, since it calls launch first.
	 */
	private void login(String formNo, String password) {
		host.launch();
		host.tap("My Admission");
		host.type("myadm_form_txt", formNo);
		host.type("myadm_pwd_txt", password);
		host.tap("Login");
	}

	/** The status page's HTML as last loaded. */
	private String page() {
		// Checking the top activity first makes a step that did not return to the status page fail
		// with a clear class mismatch rather than a missing view.
		assertEquals(MyAdmissionDetailActivity.class, host.top().getClass());
		// The status page is passed to loadDataWithBaseURL as an HTML string rather than loaded by
		// URL, so its text comes from the last data the WebView received.
		return shadowOf((WebView) host.top().findViewById(R.id.my_add_details_wv)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void loginOpensTheApplicantsStatusPage() {
		login("2024001", "neha123");
		assertTrue(page().contains("Neha Sharma"));
	}

	@Test
	public void loginChecksBothFieldsAndShowsTheRefusal() {
		host.launch();
		host.tap("My Admission");
		host.tap("Login");
		// The form number is checked before the password, and each refused tap must raise exactly
		// one new toast, because newToast returns null when none was shown since its last call.
		assertEquals("Please Enter Form Number !!", host.newToast());
		host.type("myadm_form_txt", "2024001");
		host.tap("Login");
		assertEquals("Please Enter Password !!", host.newToast());
		host.type("myadm_pwd_txt", "arjun123");
		host.tap("Login");
		// Both fields are filled, so the refusal now comes from the server as an alert, and OK
		// leaves the login screen open.
		assertTrue(host.dialogTexts().contains("Invalid Form Number or Password."));
		host.dialog("OK");
		assertEquals(MyAdmissionMainActivity.class, host.top().getClass());
	}

	@Test
	public void forgotPasswordMailsTheApplicantAndCloses() {
		host.launch();
		host.tap("My Admission");
		host.tap("Forgot Password");
		host.type("email_text", "arjun@example.com");
		host.tap("Submit");
		// A known address is answered with the form number it belongs to, and after OK the forgot
		// screen finishes, leaving the login screen on top.
		assertTrue(host.dialogTexts().contains("The password of form number 2024002 has been sent to arjun@example.com."));
		host.dialog("OK");
		assertEquals(MyAdmissionMainActivity.class, host.top().getClass());
	}

	/** Each reply gets its own alert: after an unknown address, a known one's message and OK show. */
	@Test
	public void forgotPasswordAlertFollowsEachReply() {
		host.launch();
		host.tap("My Admission");
		host.tap("Forgot Password");
		host.tap("Submit");
		assertEquals("Please Enter E-mail ID !!", host.newToast());
		host.type("email_text", "nobody@example.com");
		host.tap("Submit");
		// An unknown address gets its own alert, and after OK the forgot screen stays open, so a
		// second address can be tried without reopening it.
		assertTrue(host.dialogTexts().contains("Email does not exists"));
		host.dialog("OK");
		assertEquals(MyAdmissionForgotActivity.class, host.top().getClass());
		host.type("email_text", "neha@example.com");
		host.tap("Submit");
		assertTrue(host.dialogTexts().contains("The password of form number 2024001 has been sent to neha@example.com."));
		host.dialog("OK");
		assertEquals(MyAdmissionMainActivity.class, host.top().getClass());
	}

	@Test
	public void statusPageShowsHeadersLinesAndOpenSteps() {
		login("2024002", "arjun123");
		String page = page();
		assertTrue(page.contains("<b>Applicant Details:&nbsp;</b>"));
		assertTrue(page.contains("<b>Program:&nbsp;</b>BBA"));
		assertTrue(page.contains("<b>Offered Program:&nbsp;</b>BBA, Noida"));
		// Applicant 2024002 gets links only for steps 103 and 104; steps 101 and 102 have no link
		// on this page.
		assertTrue(page.contains("testJavaScript(103)"));
		assertTrue(page.contains("testJavaScript(104)"));
		assertFalse(page.contains("testJavaScript(101)") || page.contains("testJavaScript(102)"));
		// The step's own header is left out; its link carries the words.
		assertFalse(page.contains("<b>Choose Alternate Program:"));
		// A list field is rendered as its label, a line break, then one bullet (&#8226;) per item.
		assertTrue(page.contains("Documents to bring:<br/>&#8226;&nbsp;Class X mark sheet"));
		// The fee link carries the applicant's form number in its query and is closed by a single
		// quote inside the HTML.
		assertTrue(page.contains("/myadmission/fee.html?form=2024002'"));
	}

	@Test
	public void asapCodeIsCheckedAndKept() {
		login("2024001", "neha123");
		// Host finds the bridge named jsinterface and calls testJavaScript with the int 101, which
		// opens the ASAP code screen.
		host.js("jsinterface.testJavaScript(101)");
		host.tap("Submit");
		// An empty code is refused locally with a toast, without a request.
		assertEquals("Please Enter ASAP Code.", host.newToast());
		host.type("myadmin_asap_edt_field", "AS24-2203");
		host.tap("Submit");
		assertTrue(host.dialogTexts().contains("Invalid ASAP Code."));
		host.dialog("OK");
		// After an invalid code and OK, the status page is back on top with step 101 still open,
		// so the step must be opened again to retry.
		assertTrue(page().contains("testJavaScript(101)"));
		host.js("jsinterface.testJavaScript(101)");
		host.type("myadmin_asap_edt_field", "AS24-1187");
		host.tap("Submit");
		assertTrue(host.dialogTexts().contains("Your ASAP code AS24-1187 has been recorded."));
		host.dialog("OK");
		// A recorded code shows as a field on the reloaded status page, and its link is gone.
		assertTrue(page().contains("<b>ASAP Code:&nbsp;</b>AS24-1187"));
		assertFalse(page().contains("testJavaScript(101)"));
	}

	@Test
	public void interviewDateIsChosenFromTheCampusSlots() {
		login("2024001", "neha123");
		host.js("jsinterface.testJavaScript(102)");
		assertEquals(MyAdmissionLoadIWActivity.class, host.top().getClass());
		// Only the slots offered for the applicant's campus are listed; the third slot must not
		// appear.
		assertTrue(host.texts().containsAll(Arrays.asList("12 Jan 2027, 10:00 AM", "13 Jan 2027, 02:00 PM")));
		assertFalse(host.texts().contains("18 Jan 2027, 11:00 AM"));
		host.tap("13 Jan 2027, 02:00 PM");
		assertTrue(host.dialogTexts().contains("Your interview is fixed for 13 Jan 2027, 02:00 PM."));
		host.dialog("OK");
		// The chosen slot becomes the interview field, and step 102's link is removed.
		assertTrue(page().contains("<b>Interview Date:&nbsp;</b>13 Jan 2027, 02:00 PM"));
		assertFalse(page().contains("testJavaScript(102)"));
	}

	/** The campus header shows once per campus (Noida's two programs under one header). */
	@Test
	public void alternateProgramIsChosenUnderCampusHeaders() {
		login("2024002", "arjun123");
		host.js("jsinterface.testJavaScript(104)");
		assertEquals(MyAdmissionAlterProgActivity.class, host.top().getClass());
		// Rows run header, program, header, program, program: Noida is shown once above both of
		// its programs.
		assertEquals(Arrays.asList("Lucknow", "B.Tech Computer Science", "Noida", "B.Tech Computer Science", "BBA"),
				host.texts().subList(0, 5));
		host.tap("BBA");
		assertTrue(host.dialogTexts().contains("Your choice of BBA, Noida has been saved."));
		host.dialog("OK");
		assertTrue(page().contains("<b>Program Chosen:&nbsp;</b>BBA, Noida"));
		assertFalse(page().contains("testJavaScript(104)"));
	}

	@Test
	public void offeredProgramIsAccepted() {
		login("2024002", "arjun123");
		host.js("jsinterface.testJavaScript(103)");
		assertTrue(host.dialogTexts().contains("Another program offered to you."));
		// YES on the offer prompt sends the acceptance, and a second alert confirms it.
		host.dialog("YES");
		assertTrue(host.dialogTexts().contains("You have accepted BBA, Noida."));
		host.dialog("OK");
		assertTrue(page().contains("<b>Your Response:&nbsp;</b>Accepted"));
		assertFalse(page().contains("testJavaScript(103)"));
	}

	/** A failed request says so and takes its progress dialog down: the status page, then an ASAP code. */
	@Test
	public void failedRequestsSaySoAndOpenNothing() {
		// A handler that returns null makes the stub fail every request to that method, so the
		// login fails.
		host.stub.handle("MicroSite_Process", (request, stub) -> null);
		login("2024001", "neha123");
		assertEquals("Network connection is unavailable. Please check your network settings!", host.newToast());
		// The progress dialog shown for the request must be dismissed on failure as well.
		assertNull(host.dialog());
		host.stub.handle("MicroSite_CaptureASAP", (request, stub) -> null);
		host.js("jsinterface.testJavaScript(101)");
		host.type("myadmin_asap_edt_field", "AS24-1187");
		host.tap("Submit");
		assertEquals("Network connection is unavailable. Please check your network settings!", host.newToast());
		assertNull(host.dialog());
		// A failed ASAP request keeps the ASAP screen open, unlike an invalid code, which returns
		// to the status page.
		assertEquals(MyAdmissionASAPActivity.class, host.top().getClass());
	}
}
