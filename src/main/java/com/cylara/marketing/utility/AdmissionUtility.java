/*
 * Parses an XML menu stream with a pull parser into a list of menu entries, each built from one
 * ITEM element's Id and Text children. An action code set on each start tag tells the next text
 * event which field to fill, and it is cleared after that text and at every end tag. Parse or read
 * failures are printed, and whatever list exists at that point is returned.
 */
package com.cylara.marketing.utility;

import com.cylara.beans.AdmissionsMenu;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdmissionUtility {

	public static ArrayList<AdmissionsMenu> getAdmissionDetails(
			InputStream _menuDetails) {
		// Stays null until one of the three menu root tags is seen, so a stream without one
		// returns null rather than an empty list.
		ArrayList<AdmissionsMenu> admissionDetails = null;
		AdmissionsMenu admissionDetail = null;
		int action = 0;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(_menuDetails, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					// Any of these three root names starts a fresh list, so a second root later in
					// the stream discards the items gathered before it.
					if (parser.getName().equals("AdmissionsMenu") || parser.getName().equals("ApplicationFormMenu")|| parser.getName().equals("CounsellingMenu")) {
						admissionDetails = new ArrayList<AdmissionsMenu>();
						action = 1;
					} else if (parser.getName().equals("ITEM")) {
						action = 2;
						admissionDetail = new AdmissionsMenu();
					} else if (parser.getName().equals("Id")) {
						action = 3;
					} else if (parser.getName().equals("Text")) {
						action = 4;

					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (action) {

					case 3:
						admissionDetail.setId(parser.getText());
						break;
					case 4:
						admissionDetail.setText(parser.getText());
						break;

					default:
						break;
					}
					// Clearing here means only the text event right after an Id or Text start tag
					// is stored, so whitespace between tags cannot overwrite a field.
					action = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					action = 0;
				}
				if (eventType == XmlPullParser.END_TAG
						&& parser.getName().equals("ITEM")) {
					// An ITEM is appended on its end tag even if Id or Text never appeared,
					// leaving those fields unset.
					admissionDetails.add(admissionDetail);
					admissionDetail = null;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return admissionDetails;
	}

}
