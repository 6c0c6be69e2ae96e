/*
 * Opens the form screen under Admissions, Application Form before each test. fill sets every
 * field, using pickers and a three-level program chooser. application returns the single
 * Application_details call the stub recorded. The tests cover a successful submit and a refused
 * duplicate, the order of the empty-field checks, and the two payment pages.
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
import org.w3c.dom.Element;

import stub.WebServiceStub;

/** Applying for a form (title, date and program pickers), its checks, and paying the fee. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadFormActivityTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Admissions");
		host.tap("Application Form");
		host.tap("Download Form");
	}

	@After
	public void stop() {
		host.close();
	}

	/** Fills the form, picking Ms, 14/03/2005 and B.Tech Computer Science at Lucknow. */
	private void fill() {
		// Title and date are set through a picker confirmed with OK rather than typed. The program
		// is chosen by level, school and campus, which also fills the campus field.
		host.tapId("Title");
		host.pick("Title", "Ms");
		host.dialog("OK");
		host.type("sName", "Asha Verma");
		host.type("sEmail", "asha@example.com");
		host.type("sMobileNo", "9876543210");
		host.tapId("dDob");
		host.pick("dDob", "2005-03-14");
		host.dialog("OK");
		host.tapId("program");
		host.tap("Graduate");
		host.tap("Engineering");
		host.tap("Lucknow");
	}

	private Element application() {
		List<Element> kept = host.stub.items("Application_details", null);
		// Exactly one call is expected, so an extra call recorded by a repeat submit or a payment
		// choice would fail here.
		assertEquals(1, kept.size());
		return kept.get(0);
	}

	@Test
	public void applyingShowsTheFormNumberAndPassword() {
		fill();
		// The date picked as 2005-03-14 is shown day first, as 14/03/2005.
		assertTrue(host.texts().containsAll(List.of("Title=[Ms]", "sName=[Asha Verma]", "dDob=[14/03/2005]",
				"program=[B.Tech Computer Science]", "campus=[Lucknow]")));
		host.tap("Submit");
		assertEquals(DownloadFormDetailsActivity.class, host.top().getClass());
		Element a = application();
		// The service receives codes rather than labels: the program goes as BTCS-L and the campus
		// as 4, while title and date go as shown.
		assertEquals("BTCS-L 4 Ms 14/03/2005", WebServiceStub.field(a, "program") + " " + WebServiceStub.field(a, "campus")
				+ " " + WebServiceStub.field(a, "Title") + " " + WebServiceStub.field(a, "dDob"));
		assertEquals(List.of("Mail Sent Successfully!", "LKO26001", WebServiceStub.field(a, "Password")), host.texts().subList(0, 3));

		// A second submit of the same form is refused with a toast naming the earlier form number,
		// and the screen stays put.
		host.back();
		host.tap("Submit");
		assertEquals("You have already applied for this program (form LKO26001)", host.newToast());
		assertEquals(DownLoadFormActivity.class, host.top().getClass());
	}

	@Test
	public void emptyFieldsAreReportedInOrder() {
		String[][] steps = { { null, "Please Select your title !!" }, { "Title", "Please Enter your name !!" },
				{ "sName", "Please Enter your email !!" }, { "sEmail", "Please Enter your mobile no !!" },
				{ "sMobileNo", "Please Enter your date of birth !!" }, { "dDob", "Please Enter your programs !!" } };
		for (String[] step : steps) {
			// A null entry means the first submit is made with every field empty. Each later step
			// fills one more field, so the toasts must arrive in exactly this order.
			if (step[0] != null)
				host.type(step[0], "x");
			host.tap("Submit");
			assertEquals(step[1], host.newToast());
		}
		assertEquals(DownLoadFormActivity.class, host.top().getClass());
		assertTrue(host.stub.items("Application_details", null).isEmpty());
	}

	@Test
	public void theFeeIsPaidByCardOrDraftOnThePageTheServiceGives() {
		fill();
		host.tap("Submit");
		host.tap("Pay by Card");
		WebView web = (WebView) host.top().findViewById(R.id.cc_web);
		// Each payment page is addressed on the stub's base URL and carries the form number as the
		// form query parameter.
		assertEquals(host.stub.base() + "/payment/card?form=LKO26001", shadowOf(web).getLastLoadedUrl());
		host.back();
		host.tap("Pay by Demand Draft");
		web = (WebView) host.top().findViewById(R.id.cc_web);
		assertEquals(host.stub.base() + "/payment/draft?form=LKO26001", shadowOf(web).getLastLoadedUrl());
		// Choosing the draft page sets Payment on the one recorded application to draft, without
		// adding a second call.
		assertEquals("draft", WebServiceStub.field(application(), "Payment"));
	}
}
