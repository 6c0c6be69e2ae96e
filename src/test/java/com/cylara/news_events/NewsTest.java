/*
 * Opens News & Events and checks each tab's events as fetched from the stub, then follows one past
 * event to its story activity, whose text is HTML in a WebView. From there it follows Read More to
 * an in-app WebView activity.
 */
package com.cylara.news_events;

import static org.junit.Assert.assertEquals;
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
 * News & Events from the home: each tab shows the events just fetched, even on the first visit
 * with an empty cache, and an event opens its story and then its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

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
	public void tabsShowFetchedEventsAndAnEventOpens() {
		host.launch();
		host.tap("News & Events");
		// The default tab must already list fetched events on the first visit, before any tab is
		// tapped.
		assertTrue(host.texts().containsAll(Arrays.asList("Open House for Applicants", "Guest Lecture on Renewable Energy")));
		// The tabs show only a picture, so Host falls back to selecting the tab by its tag.
		host.tap("TabUpcoming");
		assertTrue(host.texts().containsAll(Arrays.asList("Annual Sports Meet", "Management Fest")));
		host.tap("TabPast");
		assertTrue(host.texts().containsAll(Arrays.asList("Inter-University Robotics Contest", "Convocation 2025")));
		host.tap("Convocation 2025");
		assertEquals(PastNewsActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Convocation 2025"));
		WebView story = (WebView) host.top().findViewById(R.id.webviewnews);
		// The story is loaded as HTML data rather than by URL, so its text is read from the last
		// loadDataWithBaseURL call.
		assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("2,400 graduates"));
		host.tap("Read More");
		assertEquals(WebViewActivityMkt.class, host.top().getClass());
		// Host lists a WebView among the texts as WebView followed by its last loaded URL, so this
		// checks the page address the story links to.
		assertTrue(host.texts().contains("WebView " + host.stub.base() + "/news/convocation.html"));
	}
}
