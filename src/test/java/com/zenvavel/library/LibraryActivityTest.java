/*
 * Logs in as ravi and walks Library from the list of libraries to one library's description and
 * then to its site. A fresh Host is used per test and closed after it.
 */
package com.zenvavel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online library: the libraries, one's description, its site in the web view. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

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
	public void aLibraryOpensItsDescriptionThenItsSite() {
		host.logIn("ravi", "ravi123");
		host.tap("Library");
		// Each library gives two texts, a name and a description, in the order the list holds
		// them.
		assertEquals(Arrays.asList("Ravi Kumar", "National Digital Library",
				"Books, theses and lecture notes of every discipline, free for students.", "IEEE Xplore",
				"Journals and conference papers in engineering and computing.", "Business Source Premier",
				"Management and business journals, case studies and market reports."), host.texts().subList(0, 7));

		host.tap("Business Source Premier");
		assertEquals(LibSubActivity.class, host.top().getClass());
		// The description screen repeats the name and the description and adds a View button.
		assertEquals(Arrays.asList("Ravi Kumar", "Business Source Premier",
				"Management and business journals, case studies and market reports.", "View"), host.texts().subList(0, 4));

		host.tap("View");
		assertEquals(LibraryWebActivity.class, host.top().getClass());
		List<String> texts = host.texts();
		assertEquals("Ravi Kumar", texts.get(0));
		// The port changes from run to run, so the URL is matched by a pattern; the message
		// argument prints the actual text on failure.
		assertTrue(texts.get(1), texts.get(1).matches("WebView http://127\\.0\\.0\\.1:\\d+/library/bsp\\.html"));
	}
}
