/*
 * Drives the media screens through Host, which settles the app after every step. The Media menu
 * opens one list activity per entry. Tapping a row of a video, commercial, live, jingle or song
 * list records an ACTION_VIEW intent for another app, built from the stub's base address plus the
 * item's path. The Photo Tour saves numbered thumbnail files under external storage, and its
 * gallery then opens a full-size view. Each test builds a fresh Host in start and closes it in
 * stop, so nothing carries over between tests.
 */
package com.cylara.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cylara.db.DBHalper;
import com.elvivik.Host;
import com.elvivik.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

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
	public void mediaMenuOpensEachListById() {
		host.launch();
		host.tap("Media");
		// The first six visible texts must be the entries in exactly this order, so an added or
		// reordered menu item fails here.
		assertEquals(Arrays.asList("Videos", "Photos", "TV Commercials", "Radio Jingles", "Campus Songs", "Live"),
				host.texts().subList(0, 6));
		// Each pair is an entry label and the activity class that tapping it must put on top of
		// the stack.
		Object[][] opens = { { "Videos", VideoAmityActivity.class }, { "Photos", PhotosMainActivity.class },
				{ "TV Commercials", TVCsActivity.class }, { "Radio Jingles", RadioActivity.class },
				{ "Campus Songs", AmitySongsActivity.class }, { "Live", AmityLiveActivity.class } };
		for (Object[] o : opens) {
			host.tap((String) o[0]);
			assertEquals(o[1], host.top().getClass());
			// Back pops the list screen so the next label is looked up on the menu again; without
			// it the next tap would search the list that is still showing.
			host.back();
		}
	}

	@Test
	public void videosCommercialsAndLiveHandTheTappedUrlToAPlayer() {
		host.launch();
		host.tap("Media");
		open("Videos", "Campus Tour", "Duration : 4:12", "Convocation 2025", "/media/video/convocation_2025.mp4", null);
		// The Videos list shows only its own rows: a commercial's title appearing here would mean
		// the lists share or mix their data.
		assertFalse(host.texts().contains("Admissions Open"));
		host.back();
		open("TV Commercials", "Admissions Open", "Duration : 0:30", "Engineering at Noida", "/media/tvc/engineering_noida.mp4", null);
		host.back();
		open("Live", "Convocation Live", "Duration : Live", "Sports Meet Live", "/media/live/sports_meet", null);
		assertEquals("Amity LIVE", host.texts().get(0));
	}

	@Test
	public void jinglesAndSongsHandTheTappedAudioToAPlayer() {
		host.launch();
		host.tap("Media");
		open("Radio Jingles", "Admissions Jingle", "Duration : 0:20", "Scholarship Jingle", "/media/radio/scholarship_jingle.mp3", "audio/*");
		host.back();
		open("Campus Songs", "University Anthem", "Duration : 3:45", "Our Campus", "/media/songs/campus_song.mp3", "audio/*");
		assertEquals("Campus Songs", host.texts().get(0));
	}

	/** Opens a media list, checks two of its rows and taps the second: its URL goes to a player. */
	private void open(String entry, String title1, String length1, String title2, String path, String type) {
		host.tap(entry);
		Activity list = host.top();
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(title1, length1, title2)));
		host.tap(title2);
		// The player is another app, so Host adds the intent to outside instead of stacking an
		// activity, and the list stays on top.
		assertEquals(list, host.top());
		// Takes the last recorded intent, because earlier open calls in the same test have already
		// appended theirs.
		Intent played = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, played.getAction());
		// The expected address is the stub's base plus the item path, e.g. base +
		// /media/tvc/engineering_noida.mp4 for the second commercial.
		assertEquals(host.stub.base() + path, played.getDataString());
		assertEquals(type, played.getType());
	}

	@Test
	public void photoTourSavesThumbnailsAndOpensTheGalleryAtTheTappedPhoto() {
		host.launch();
		host.tap("Photo Tour");
		assertEquals(Arrays.asList("Noida Campus", "Main Gate", "Library", "Auditorium", "Jaipur Campus", "Hostel", "Sports Ground"),
				host.texts().subList(0, 7));
		// The fetched photo list is also cached in the database under the key Media, as raw XML
		// that still holds each sTitle element.
		assertTrue(new DBHalper(RuntimeEnvironment.getApplication()).getXMLData("Media").contains("<sTitle>Library</sTitle>"));
		File saved = new File(Environment.getExternalStorageDirectory(), ".Amity");
		// Views 1, 2, 3, 5 and 6 must each have a non-empty Media file and an ImageView with a
		// drawable; the test also requires that no Media4 file exists.
		for (int i : new int[] { 1, 2, 3, 5, 6 }) {
			assertTrue("Media" + i, new File(saved, "Media" + i).length() > 0);
			assertNotNull(((ImageView) host.top().findViewById(i)).getDrawable());
		}
		assertFalse(new File(saved, "Media4").exists());

		// A numeric name makes Host look the view up by that number: view 2 opens the gallery on
		// Library, at zero-based position 1.
		host.tapId("2");
		assertEquals(MyPhotoGalleryActivity.class, host.top().getClass());
		assertEquals("Library", host.texts().get(0));
		assertEquals(1, ((Gallery) host.top().findViewById(R.id.my_gallery)).getSelectedItemPosition());
		// On a gallery, tapId clicks its selected item, so this opens the full view of Library.
		host.tapId("my_gallery");
		assertEquals(PhotosViewActivity.class, host.top().getClass());
		assertEquals("Library", host.texts().get(0));
		assertNotNull(((ImageView) host.top().findViewById(R.id.imageView_photos)).getDrawable());
	}

	@Test
	public void aSecondPhotoTourListsEachPhotoOnce() {
		host.launch();
		host.tap("Photo Tour");
		// Leaves the tour through the extra menu and opens it again, so the photo list is fetched
		// a second time.
		host.tapId("extra_menu_btn");
		host.tap("Photo Tour");
		assertNotNull(((ImageView) host.top().findViewById(6)).getDrawable());
		host.tapId("5");
		assertEquals("Hostel", host.texts().get(0));
		Gallery gallery = (Gallery) host.top().findViewById(R.id.my_gallery);
		// The second fetch must not append to the first: the gallery still holds 5 photos, and
		// view 5 (Hostel) is at position 3, not at 8.
		assertEquals(5, gallery.getCount());
		assertEquals(3, gallery.getSelectedItemPosition());
		// No error or progress dialog may be left showing after the repeated tour.
		assertNull(host.dialog());
	}
}
