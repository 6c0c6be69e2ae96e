/*
 * Checks News & Events after a student logs in and opens that tile. The screen opens on the
 * upcoming list, with a switch to past events. The first test checks each list's rows and that a
 * row opens its page in the web view screen. The second checks that a page opened from the
 * upcoming list still knows the user for its Notice Board menu.
 */
package com.zenvavel.news_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.WebViewActivity;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News and events: past happenings and upcoming events, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsActivityTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.logIn("asha", "asha123");
		host.tap("News & Events");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void pastAndUpcomingEventsOpenTheirPages() {
		LocalDate today = LocalDate.now();
		// The first seven texts are the user's name, the Past and Upcoming switches, then a row's
		// title, description and date, then the next title; the past date is three days before the
		// run.
		assertEquals(Arrays.asList("Asha Verma", "Past", "Upcoming", "Hackathon Results", "Team Byte Riders won the 24-hour campus hackathon.",
				today.minusDays(3).toString(), "Blood Donation Camp"), host.texts().subList(0, 7));
		host.tap("Blood Donation Camp");
		assertEquals(WebViewActivity.class, host.top().getClass());
		// The web view screen's second text is the page address.
		assertTrue(host.texts().get(1).endsWith("/events/blood-camp.html"));

		host.back();
		// Upcoming leaves the same screen on top, while Past opens PastActivity, so this screen
		// itself is the upcoming list.
		host.tap("Upcoming");
		assertEquals(NewsEventsActivity.class, host.top().getClass());
		assertEquals(Arrays.asList("Asha Verma", "Past", "Upcoming", "Cultural Fest", "Music, dance and drama over three evenings.",
				today.plusDays(4).toString(), "Placement Drive"), host.texts().subList(0, 7));
		host.tap("Placement Drive");
		assertTrue(host.texts().get(1).endsWith("/events/placements.html"));

		host.back();
		host.tap("Past");
		assertEquals(PastActivity.class, host.top().getClass());
		assertEquals("Hackathon Results", host.texts().get(3));
	}

	/** An upcoming event's page was opened without the user's number, so its menus lost the user. */
	@Test
	public void anUpcomingEventsPageKeepsTheUserForItsMenu() {
		host.tap("Upcoming");
		host.tap("Cultural Fest");
		// Notice Board shows this student's notice only if the event page was given the user
		// number.
		host.menu("Notice Board");
		assertEquals(NoticeActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Library book overdue"));
	}
}
