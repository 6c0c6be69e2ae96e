/*
 * Launches the home screen with native graphics and checks that its fourteen entries are drawn in
 * order, each opening its own section activity. The test relaunches the home screen after each tap
 * so the next entry can be found.
 */
package com.elvivik;

import static org.junit.Assert.assertEquals;

import com.cylara.about_amity.AboutAmityMainActivity;
import com.cylara.admissions.AdmissionActivity;
import com.cylara.amity_onFB.AmityFBMainActivity;
import com.cylara.career.CareerTestActivity;
import com.cylara.directory.DirectoryMainActivity;
import com.cylara.extras.ExtraActivity;
import com.cylara.maps_directions.MapDirectionMainActivity;
import com.cylara.media.MediaMainActivity;
import com.cylara.media.PhotosMainActivity;
import com.cylara.my_admission.MyAdmissionMainActivity;
import com.cylara.news_events.NewsActivity;
import com.cylara.programs.ProgramActivity;
import com.cylara.seminars.SeminarMainActivity;
import com.zenvavel.main.Zenvavel;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** All fourteen entries show on the screen as drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmityMarketingMainActivityTest {

	/**
	 * Entry labels in the order the screen shows them.
	 */
	private static final String[] ENTRIES = { "Admissions", "Programs", "Career Test", "Directory", "News & Events",
			"Maps & Directions", "About Us", "Extras", "Zenvavel", "My Admission", "Photo Tour", "Media", "Seminars", "On Facebook" };
	/**
	 * The activity each entry opens, matched to ENTRIES by index, so the two arrays must keep the
	 * same order and length.
	 */
	private static final Class<?>[] SECTIONS = { AdmissionActivity.class, ProgramActivity.class, CareerTestActivity.class,
			DirectoryMainActivity.class, NewsActivity.class, MapDirectionMainActivity.class, AboutAmityMainActivity.class,
			ExtraActivity.class, Zenvavel.class, MyAdmissionMainActivity.class, PhotosMainActivity.class, MediaMainActivity.class,
			SeminarMainActivity.class, AmityFBMainActivity.class };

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
	public void theLauncherShowsFourteenEntriesEachOpeningItsSection() {
		host.launch();
		assertEquals(AmityMarketingMainActivity.class, host.top().getClass());
		// The first fourteen visible texts must be exactly the entries, in order.
		assertEquals(Arrays.asList(ENTRIES), host.texts().subList(0, ENTRIES.length));
		for (int k = 0; k < ENTRIES.length; k++) {
			host.tap(ENTRIES[k]);
			assertEquals(SECTIONS[k], host.top().getClass());
			// Relaunching puts the home screen back on top, so the next entry is looked up there
			// and not on the section just opened.
			host.launch();
		}
	}
}
