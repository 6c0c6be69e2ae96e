/*
 * Checks recorded classes for one student: the category list, a category's recordings with their
 * lecturers, and a recording sent to a player as a view intent.
 */
package com.zenvavel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recorded classes: the student's categories, a category's recordings, one played. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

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
	public void aCategorysRecordingGoesToThePlayer() {
		host.logIn("ravi", "ravi123");
		host.tap("Videos");
		// Categories follow the user's name, one text each.
		assertEquals(Arrays.asList("Ravi Kumar", "Marketing Management", "Business Law"), host.texts().subList(0, 3));

		host.tap("Business Law");
		assertEquals(VideoSubActivity.class, host.top().getClass());
		// The category screen shows its title, then each recording's title and lecturer.
		assertEquals(Arrays.asList("Ravi Kumar", "Business Law", "The law of contract", "Prof. Rohit Jain", "Sale of goods", "Prof. Rohit Jain"),
				host.texts().subList(0, 6));

		host.tap("Sale of goods");
		Intent player = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		// The intent's address ends with the picked recording's file, so the second row maps to
		// its own file.
		assertTrue(player.getDataString(), player.getDataString().endsWith("/recordings/bb502-2.mp4"));
	}
}
