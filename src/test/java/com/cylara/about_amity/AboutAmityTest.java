/*
 * Robolectric tests that drive the About Us area through the Host helper, which launches the app,
 * taps items by their visible text, lists the visible texts and runs JavaScript in the page. Each
 * test opens the menu, then a content page, and checks the rendered HTML, the in-page links and
 * the Intents that links to other areas start. The last test stores XML without the expected root
 * and checks that the page opens empty.
 */
package com.cylara.about_amity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylara.admissions.AppsFormAxisBankActivity;
import com.cylara.admissions.DownLoadFormActivity;
import com.cylara.admissions.LoansActivity;
import com.cylara.admissions.ScholarShipActivity;
import com.cylara.career.CareerTestActivity;
import com.cylara.db.DBAdapter;
import com.cylara.programs.ProgramActivity;
import com.elvivik.Host;
import com.elvivik.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About the university: the menu of "Main" pages, a content page and its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutAmityTest {
	/**
	 * A fresh Host for each test, closed in stop, so no activity or stored data carries into the
	 * next test.
	 */
	private Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stop() {
		host.close();
	}

	private WebView page() {
		return (WebView) host.top().findViewById(R.id.about_amity_wv);
	}

	private String html() {
		// The detail screen renders its HTML through loadDataWithBaseURL, so the last such call
		// holds the page now shown.
		return shadowOf(page()).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void listsMainPagesAndShowsAPage() {
		host.launch();
		host.tap("About Us");
		assertTrue(host.texts().containsAll(Arrays.asList("About the University", "Recognition", "Leadership")));
		// Research Centres is absent from the menu and is reached only through link 1005 inside a
		// page.
		assertFalse(host.texts().contains("Research Centres"));

		host.tap("About the University");
		assertEquals(AboutAmityDetailActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("About the University"));
		String html = html();
		assertTrue(html, html.contains("<b><font size='3'>Our Vision</font></b>"));
		assertTrue(html, html.contains("go together.<br/>Open to students"));
		assertTrue(html, html.contains("<b>Founded in 1995: 5 campuses, 20,000 students</b>"));
		// Relative links are rewritten against the base that host.stub serves, so the expected
		// href is built from host.stub.base().
		assertTrue(html, html.contains("<a href='" + host.stub.base() + "/about/accreditation.html'>Read the accreditation report"));
		// Internal links become calls to testJavaScript with a numeric id instead of plain hrefs.
		assertTrue(html, html.contains("testJavaScript(1005);\">Our research centres</a>"));
		assertTrue(html, html.contains("testJavaScript(101);\">Apply now: download the form</a>"));
		assertTrue(html, html.contains("<img src=\"file:///android_asset/about/vision.png\"/>"));
	}

	@Test
	public void internalLinksOpenTheirScreens() {
		host.launch();
		host.tap("About Us");
		host.tap("About the University");

		// Pages of this area open here, under the caption they were reached from.
		host.js("jsinterface.testJavaScript(1005)");
		// After an in-area link the screen keeps the caption of the page it was reached from,
		// while the body changes.
		assertEquals("About the University", ((TextView) host.top().findViewById(R.id.caption_name)).getText().toString());
		assertTrue(html().contains("Centre for Materials"));
		assertTrue(html().contains("testJavaScript(2003)"));
		host.js("jsinterface.testJavaScript(2003)");
		assertTrue(html().contains("Vice Chancellor</font></b> <br/>Dr. R. Mehta<br/><br/>Vice Chancellor since 2018"));
		host.js("jsinterface.testJavaScript(103)");
		assertTrue(host.texts().contains("Government Recognozed"));
		assertTrue(html().contains("<br/>&#8226;&nbsp;The national grants commission"));

		// Other areas' screens: the Intent the link starts.
		AboutAmityDetailActivity.JSInterface bridge = (AboutAmityDetailActivity.JSInterface) shadowOf(page()).getJavascriptInterface("jsinterface");
		// Each row holds a link id, the activity it should start and the expected "Text" extra;
		// null means the Intent carries no such extra.
		Object[][] links = { { 101, DownLoadFormActivity.class, "Download Form" }, { 102, AppsFormAxisBankActivity.class, "Axis Bank Branches" },
				{ 104, ScholarShipActivity.class, "Scholarship Scheme" }, { 105, LoansActivity.class, "Loans" },
				{ 106, CareerTestActivity.class, null }, { 107, ProgramActivity.class, null } };
		for (Object[] link : links) {
			bridge.testJavaScript((Integer) link[0]);
			// getNextStartedActivity removes the Intent it returns, so each pass checks only the
			// Intent of its own link.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
			assertEquals(link[2], started.getStringExtra("Text"));
		}
	}

	/** A page whose stored XML lacks its root element opens empty instead of crashing. */
	@Test
	public void storedPageWithoutItsRootOpensEmpty() {
		host.launch();
		// Both stored documents are replaced by one whose root element is not the expected one,
		// under the keys this page reads.
		DBAdapter.updateQuery("<Other/>", "MenuHeadersWithDetails1Main", RuntimeEnvironment.getApplication());
		DBAdapter.updateQuery("<Other/>", "MenuHeadersImages1Main", RuntimeEnvironment.getApplication());
		host.tap("About Us");
		host.tap("About the University");
		assertEquals(AboutAmityDetailActivity.class, host.top().getClass());
		assertFalse(html().contains("Our Vision"));
	}
}
