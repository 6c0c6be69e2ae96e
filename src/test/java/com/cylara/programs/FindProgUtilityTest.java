/*
 * Feeds small XML strings to the list parsers and checks the beans they return. Each parser looks
 * for its own list element, at the root or nested below another element, and turns each ITEM into
 * one bean in document order.
 */
package com.cylara.programs;

import static org.junit.Assert.assertEquals;

import com.cylara.beans.AdmissionsMenu;
import com.cylara.beans.Campus;
import com.cylara.beans.ProgLevel;
import com.cylara.marketing.utility.AdmissionUtility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list parsers the menus and the program search rest on. */
@RunWith(RobolectricTestRunner.class)
public class FindProgUtilityTest {

	/**
	 * Encodes with the platform default charset; the test strings are ASCII, so the bytes do not
	 * depend on it.
	 */
	private static InputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	public void listsStartAtTheirRootAndTakeEachItemsFields() {
		// ProgramLevel is nested one level under the root, so the parser must find the list below
		// the document element.
		ArrayList<ProgLevel> levels = FindProgUtility.getProgList(xml("<r><ProgramLevel><ITEM><sType>G</sType><sTypeDesc>Graduate</sTypeDesc></ITEM>"
				+ "<ITEM><sType>PG</sType><sTypeDesc>Post Graduate</sTypeDesc></ITEM></ProgramLevel></r>"));
		assertEquals(2, levels.size());
		assertEquals("PG", levels.get(1).getsType());
		assertEquals("Post Graduate", levels.get(1).getsTypeDesc());

		// Here the list element is the document root itself, and a name with parentheses and a
		// space is kept whole.
		ArrayList<Campus> campuses = FindProgUtility.getCampusList(xml("<UniversityCampus><ITEM><CampusId>6</CampusId><CampusName>Gurgaon (Manesar)</CampusName></ITEM></UniversityCampus>"));
		assertEquals("6 Gurgaon (Manesar)", campuses.get(0).getCampusId() + " " + campuses.get(0).getCampusName());

		// The counselling menu parser follows the same layout: a nested list element whose ITEM
		// children become beans, e.g. the second gives id 2 and its text.
		ArrayList<AdmissionsMenu> menu = AdmissionUtility.getAdmissionDetails(xml("<x><CounsellingMenu><ITEM><Id>1</Id><Text>Call</Text></ITEM>"
				+ "<ITEM><Id>2</Id><Text>Post a message</Text></ITEM></CounsellingMenu></x>"));
		assertEquals(2, menu.size());
		assertEquals("2 Post a message", menu.get(1).getId() + " " + menu.get(1).getText());
	}
}
