/*
 * Checks the Live Events screen as a logged-in student through a fresh Host made in start and
 * closed in stop. The test expects three things: a row lists its title, venue and today's start
 * and end times; tapping a row with a stream sends one view intent out of the app; tapping a row
 * without a stream shows a toast and sends nothing.
 */
package com.zenvavel.live_event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivik.Host;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live events: a row hands its stream to a player; one without a stream says so. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsActivityTest {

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
	public void anEventPlaysItsStreamAndOneWithoutSaysNoVideo() {
		host.logIn("asha", "asha123");
		host.tap("Live Events");
		// The expected times are built from the run's own date, so the check holds on any day.
		String today = LocalDate.now().toString();
		assertEquals(Arrays.asList("Asha Verma", "Convocation", "Main Auditorium, Noida", today + " 10:00", today + " 13:00",
				"Guest Lecture: Cloud Computing"), host.texts().subList(0, 6));

		host.tap("Guest Lecture: Cloud Computing");
		Intent player = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertTrue(player.getDataString(), player.getDataString().endsWith("/live/cloud.m3u8"));
		// A row that plays its stream shows no toast at all.
		assertEquals(null, host.newToast());

		host.tap("Alumni Meet");
		assertEquals("No Video Found..!!", host.newToast());
		// The count stays at one because the row without a stream produced only the toast.
		assertEquals(1, host.outside.size());
	}
}
