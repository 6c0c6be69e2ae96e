/*
 * Drives the seminars section through Host. The main screen has Upcoming and Archive tabs filled
 * from the stub's home-page reply, and an archive row's View Details opens a write-up rendered as
 * HTML. Registration posts a category, name, email and mobile number, which the stub keeps as
 * items the tests read back. Tests edit the stub's reply elements before launch to produce empty
 * lists, missing extras or a bad image address, and null handlers make requests fail.
 */
package com.cylara.seminars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvivik.Host;
import com.elvivik.R;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SeminarTest {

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
	public void headerUpcomingAndArchiveTabs() {
		host.launch();
		host.tap("Seminars");
		List<String> texts = host.texts();
		assertTrue(texts.containsAll(List.of("Guest Lecture Series", "Learn from leaders of industry and academia:", "2026-03-12",
				"Dr. Kavita Rao", "Eyes in the Sky", "Auditorium, Noida", "Money on the Move", "Registration Closed")));
		// Only one upcoming seminar shows a Registration button; the other shows Registration
		// Closed instead.
		assertEquals(1, Collections.frequency(texts, "Registration"));
		host.tap("TabArchive");
		texts = host.texts();
		assertTrue(texts.containsAll(List.of("Prof. Meera Iyer", "Cities and Heat", "Ms. Sara Thomas", "Media Centre, Jaipur")));
		// Each archived seminar has its own View Details button, two in all, and upcoming titles
		// are not shown on this tab.
		assertEquals(2, Collections.frequency(texts, "View Details"));
		assertFalse(texts.contains("Eyes in the Sky"));
	}

	@Test
	public void archiveViewDetailsShowsTheWriteUp() {
		host.launch();
		host.tap("Seminars");
		host.tap("TabArchive");
		host.tap("View Details");
		assertEquals(seminarViewDetailScreenActivity.class, host.top().getClass());
		String html = shadowOf((WebView) host.top().findViewById(R.id.seminarwebview)).getLastLoadDataWithBaseURL().data;
		// The write-up HTML puts the speaker with their role in bold, then the body, a bold
		// Highlights heading and a link labelled Recording.
		assertTrue(html.contains("<b>Prof. Meera Iyer (Chair, Climate Studies)</b>"));
		assertTrue(html.contains("Why cities run hotter"));
		assertTrue(html.contains("<b>Highlights</b>"));
		assertTrue(html.contains(">Recording</a>"));
	}

	/** A write-up without its extra items still opens; a failed write-up request says so and opens no page, not the last one. */
	@Test
	public void viewDetailsWithoutExtrasOpensAndAFailedRequestSaysSo() {
		// The stub returns its reply elements themselves, so removing them from their parent
		// changes later replies; here every extra item of the write-up details is removed.
		for (Element item : host.stub.items("Amity_GLS_ViewWriteUpDetails", null))
			item.getParentNode().removeChild(item);
		host.launch();
		host.tap("Seminars");
		host.tap("TabArchive");
		host.tap("View Details");
		assertEquals(seminarViewDetailScreenActivity.class, host.top().getClass());
		host.back();
		host.stub.handle("Amity_GLS_ViewWriteUp", (request, stub) -> null);
		// The failing tap must not reopen the earlier write-up: the main screen stays on top and
		// only the toast shows.
		host.tap("View Details");
		assertEquals("Network connection is unavailable. Please check your network settings!", host.newToast());
		assertEquals(SeminarMainActivity.class, host.top().getClass());
	}

	/** The Upcoming list shows though an image address can't be read, and a recycled row shows its own seminar's status. */
	@Test
	public void upcomingRowsShowWithABadImageAddressAndWhenRecycled() {
		// Sets the first home-page item's image to a relative path, which is not a full address.
		host.stub.items("Amity_GLS_HomePage", null).get(0).getElementsByTagName("GLSImageURL").item(0).setTextContent("img/gls201.png");
		host.launch();
		host.tap("Seminars");
		assertTrue(host.texts().contains("Eyes in the Sky"));
		ListView list = (ListView) host.top().findViewById(R.id.upcoming_list);
		// Row 1's view is passed as convertView for row 0, so the adapter must reset each status
		// view for the seminar it now shows.
		View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		// Row 0 is open for registration, so its status text is hidden; reused for row 1, the
		// button is hidden instead.
		assertEquals(View.GONE, row.findViewById(R.id.txt_GLSRegView).getVisibility());
		row = list.getAdapter().getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.btn_GLSRegView).getVisibility());
	}

	private void register(String email) {
		host.tap("Registration");
		// Category is a Spinner, so Host selects the item showing Student.
		host.pick("categorySpinner", "Student");
		host.type("ed_name", "Asha Verma");
		host.type("ed_email", email);
		host.type("ed_mobile", "9811111111");
		host.tap("Register");
	}

	@Test
	public void registrationIsKeptAndClosesTheForm() {
		host.launch();
		host.tap("Seminars");
		host.tap("Registration");
		assertTrue(host.texts().containsAll(List.of("Eyes in the Sky", "2026-03-12", "Auditorium, Noida", "Dr. Kavita Rao")));
		host.back();
		register("asha@example.org");
		assertEquals("Thank You Asha Verma for registering for Eyes in the Sky.", host.newToast());
		assertEquals(SeminarMainActivity.class, host.top().getClass());
		// The stub keeps each saved registration as an element, which the test reads back for its
		// seminar id and category.
		List<Element> kept = host.stub.items("Amity_GLS_SaveRegistration", null);
		assertEquals(1, kept.size());
		assertEquals("201", kept.get(0).getAttribute("GLSID"));
		assertEquals("Student", WebServiceStub.field(kept.get(0), "Category"));
	}

	@Test
	public void registrationChecksEachFieldAndStaysOpenOnARefusal() {
		host.launch();
		host.tap("Seminars");
		host.tap("Registration");
		host.tap("Register");
		// Fields are checked in the order category, name, email, mobile, and each missing one is
		// reported with its own toast.
		assertEquals("Please choose category", host.newToast());
		host.pick("categorySpinner", "Parent");
		host.tap("Register");
		assertEquals("Please enter name", host.newToast());
		host.type("ed_name", "Asha Verma");
		host.tap("Register");
		assertEquals("Please enter email-ID", host.newToast());
		host.type("ed_email", "asha@example.org");
		host.tap("Register");
		assertEquals("Please enter mobile number", host.newToast());
		host.type("ed_mobile", "9811111111");
		host.tap("Register");
		// The completed form registers and closes, so the second registration below is a
		// duplicate.
		assertEquals(SeminarMainActivity.class, host.top().getClass());

		register("ASHA@example.org");
		// The duplicate check ignores case: the same address in upper case is refused, the form
		// stays open and the stub still holds a single registration.
		assertEquals("You have already registered for this seminar with ASHA@example.org.", host.newToast());
		assertEquals(SeminarRegistration.class, host.top().getClass());
		assertEquals(1, host.stub.items("Amity_GLS_SaveRegistration", null).size());
	}

	@Test
	public void emptyArchiveSaysSoInItsOwnTab() {
		// Drops every home-page item whose paramMode attribute is Archives, leaving the Archive
		// tab's reply empty.
		for (Element seminar : host.stub.items("Amity_GLS_HomePage", null))
			if (seminar.getAttribute("paramMode").equals("Archives"))
				seminar.getParentNode().removeChild(seminar);
		host.launch();
		host.tap("Seminars");
		host.tap("TabArchive");
		assertTrue(host.texts().contains("No Records Found.!"));
	}

	/** A failed request says so and takes its progress dialog down: a registration, then a list. */
	@Test
	public void failedRequestsSaySo() {
		host.launch();
		host.tap("Seminars");
		// Registration fails from here on, but the home page still loads until its own handler
		// fails below.
		host.stub.handle("Amity_GLS_SaveRegistration", (request, stub) -> null);
		register("asha@example.org");
		assertEquals("Network connection is unavailable. Please check your network settings!", host.newToast());
		assertNull(host.dialog());
		// After a failed registration the form stays open with its progress dialog gone.
		assertEquals(SeminarRegistration.class, host.top().getClass());
		host.back();
		host.stub.handle("Amity_GLS_HomePage", (request, stub) -> null);
		host.tap("TabArchive");
		assertEquals("Network connection is unavailable. Please check your network settings!", host.newToast());
		assertNull(host.dialog());
	}
}
