/*
 * Builds a SOAP body from three tags and checks how the first tag wraps the rest: its namespace
 * map becomes attributes and its value is dropped. A null value gives a self-closing element, and
 * the list passed in comes back one tag shorter.
 */
package com.zenvavel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLBuilderTest {

	@Test
	public void theFirstTagWrapsTheOthersInsideTheSoapBody() throws Exception {
		HashMap<String, String> ns = new HashMap<String, String>();
		ns.put("xmlns", "http://amity.edu/");
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(new Tag("Media", "ignored", ns));
		tags.add(new Tag("Type", "Video", null));
		tags.add(new Tag("PassVal", null, null));
		String body = XMLBuilder.buildXMLBody(tags);
		// The first tag's value "ignored" appears nowhere in the expected body.
		assertTrue(body, body.contains("<soap12:Body><Media xmlns=\"http://amity.edu/\"><Type>Video</Type><PassVal /></Media></soap12:Body>"));
		// Three tags went in and two remain, so the builder removes one tag from the caller's
		// list.
		assertEquals(2, tags.size());
	}
}
