/*
 * Starts on the Prospectus screen under Admissions. One test reads the prospectus page, follows
 * its scholarship link through the JavaScript bridge, and then has the PDF mailed. The other shows
 * that an empty or refused address is answered by a toast, with no call reaching the stub.
 */
package com.cylara.admissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvivik.Host;
import com.elvivik.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.WebServiceStub;

/** The prospectus: read it, or have it mailed. */
@RunWith(RobolectricTestRunner.class)
public class ProspectusMainActivityTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Admissions");
		host.tap("Prospectus");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void theProspectusIsReadOrMailed() {
		assertEquals(List.of("View Prospectus", "Read the prospectus here", "Email Prospectus", "Get the PDF in your mailbox"),
				host.texts().subList(0, 4));
		host.tap("View Prospectus");
		String page = shadowOf((WebView) host.top().findViewById(R.id.prospectus_wv)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Prospectus 2026") && page.contains("five campuses.<br/>Admissions open")
				&& page.contains("testJavaScript(104);\">Scholarships for meritorious students</a>"));
		// Calling the bridge with code 104 opens the scholarships screen, the same target as the
		// link checked in the page.
		host.js("jsinterface.testJavaScript(104)");
		assertEquals(ScholarShipActivity.class, host.top().getClass());
		host.back();
		// Two backs leave the scholarships screen and then the reader, returning to the prospectus
		// menu.
		host.back();

		host.tap("Email Prospectus");
		host.type("pros_email", "asha@example.com");
		host.tap("Submit");
		assertEquals("Mail Sent Successfully!", host.newToast());
		assertEquals(ProspectusMainActivity.class, host.top().getClass());
		assertEquals("asha@example.com", WebServiceStub.field(host.stub.items("Prospectus_Email_PDF_Document", null).get(0), "Email"));
	}

	@Test
	public void anEmptyOrRefusedAddressKeepsTheForm() {
		host.tap("Email Prospectus");
		host.tap("Submit");
		assertEquals("Please enter your email id..!!", host.newToast());
		// This address is not empty, so it passes the first check but is refused as invalid, and
		// the screen stays on the email form.
		host.type("pros_email", "asha@example");
		host.tap("Submit");
		assertEquals("Invalid Email Id", host.newToast());
		assertEquals(ProsPectusEmailActivity.class, host.top().getClass());
		assertTrue(host.stub.items("Prospectus_Email_PDF_Document", null).isEmpty());
	}
}
