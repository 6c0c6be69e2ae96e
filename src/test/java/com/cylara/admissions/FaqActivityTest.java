/*
 * Opens Admissions before each test and checks three content screens that render HTML in a
 * WebView. page reads that HTML. follow calls the page's JavaScript bridge with a link code,
 * checks the screen and the optional caption that open, then goes back. assertImagesShipped counts
 * the asset image references and opens each one.
 */
package com.cylara.admissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylara.about_amity.AboutAmityDetailActivity;
import com.elvivik.Host;
import com.elvivik.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content pages (FAQ, loans, scholarships): text, asset images and internal links. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Admissions");
	}

	@After
	public void stop() {
		host.close();
	}

	private String page(int webView) {
		// The HTML is the data of the last loadDataWithBaseURL call recorded for the view with
		// that id.
		return shadowOf((WebView) host.top().findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	private void follow(String code, Class<? extends Activity> screen, String caption, int captionView) {
		host.js("jsinterface.testJavaScript(" + code + ")");
		assertEquals(screen, host.top().getClass());
		// A null caption skips the caption check, as for code 102, where 0 is passed as the view
		// id.
		if (caption != null)
			assertEquals(caption, ((TextView) host.top().findViewById(captionView)).getText().toString());
		host.back();
	}

	@Test
	public void faqLinksOpenTheirScreens() {
		host.tap("FAQ");
		String page = page(R.id.faq_wv);
		// Every code must appear in the page as a call. Codes 106 and 107 are only checked for
		// presence and are not followed.
		for (String code : new String[] { "101", "102", "103", "104", "105", "106", "107", "1023", "2002" })
			assertTrue(code, page.contains("testJavaScript(" + code + ");"));
		follow("101", DownLoadFormActivity.class, "Download Form", R.id.down_form);
		follow("102", AppsFormAxisBankActivity.class, null, 0);
		follow("103", AboutAmityDetailActivity.class, "Government Recognozed", R.id.caption_name);
		follow("104", ScholarShipActivity.class, "Scholarship Scheme", R.id.scholarship_caption_name);
		follow("105", LoansActivity.class, "Loans", R.id.loan_caption_name);
		// Codes 1023 and 2002 both open the same detail screen, captioned FAQ when reached from
		// the FAQ page.
		follow("1023", AboutAmityDetailActivity.class, "FAQ", R.id.caption_name);
		follow("2002", AboutAmityDetailActivity.class, "FAQ", R.id.caption_name);
	}

	@Test
	public void loansAndScholarshipPagesShowTheirTextImagesAndLinks() throws Exception {
		host.tap("Education Loans");
		String page = page(R.id.loan_wv);
		assertTrue(page, page.contains("letter.<br/>No collateral") && page.contains("<b>Partner banks:<br/>&#8226;&nbsp;State Bank")
				&& page.contains("<a href='" + host.stub.base() + "/loans/calculator.html'>Loan calculator"));
		assertImagesShipped(page, 2);
		// A page linked from the loans page is captioned with the loans screen's title.
		follow("1023", AboutAmityDetailActivity.class, "Education Loans", R.id.caption_name);
		// follow returned to the loans screen, so one more back is needed before the next menu row
		// can be tapped.
		host.back();

		host.tap("Scholarships");
		page = page(R.id.scholarship_wv);
		assertTrue(page, page.contains("<b>50% waiver for state-level <i>players</i>.</b>"));
		assertImagesShipped(page, 1);
		follow("101", DownLoadFormActivity.class, "Download Form", R.id.down_form);
		follow("1023", AboutAmityDetailActivity.class, "Scholarships", R.id.caption_name);
	}

	/** Every image of the page is an asset the app ships. */
	private void assertImagesShipped(String page, int count) throws Exception {
		// Captures the asset path after the android_asset prefix, up to the closing double quote.
		// Opening that path from the app's assets throws if the file is absent, which fails the
		// test.
		Matcher m = Pattern.compile("file:///android_asset/([^\"]+)").matcher(page);
		int n = 0;
		for (; m.find(); n++)
			host.top().getAssets().open(m.group(1)).close();
		assertEquals(count, n);
	}
}
