/*
 * Shows one campus on a three-tab screen: address and contact details, directions, and a list of
 * places to stay. onCreate reads the "ID" and "Text" extras, builds the tabs and fills the campus
 * tab at once through campusEvent. campusEvent reads cached XML from DBHalper and parses it with
 * getCampusDetails into mapDetails. Choosing the reach tab renders that map's directions text in a
 * WebView. Choosing the accommodation tab parses a second cached XML into accomos, which
 * ListAdapter2 shows. The three buttons read URLs and coordinates from the shared mapDetails and
 * start other activities only when Utility.isOnline reports a connection.
 */
package com.cylara.maps_directions;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.AccomoMap;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoidaMapActivity extends TabActivity {

	private static final String TAG = "NoidaMapActivity";
	private String xmlBody = null;
	/**
	 * Keyed by XML element name. It starts empty so lookups made before, or without, a successful
	 * parse return null instead of failing. campusEvent replaces it whole when cached XML exists.
	 */
	private HashMap<String, String> mapDetails = new HashMap<String, String>();
	private LinearLayout campusLayout = null;
	/**
	 * Campus identifier from the "ID" extra; it is appended to both database keys and passed on to
	 * the map screen.
	 */
	private String id = null;
	private String campusName = null;
	private WebView howToReachTxt = null;
	private TextView hotelNameTxt = null;
	private ListView accomoList;
	/**
	 * Stays null until accommodateEvent parses data; ListAdapter2 reads this field directly at
	 * draw time.
	 */
	private ArrayList<AccomoMap> accomos;
	private String Route_URL;
	private ListAdapter2 adapter2;
	/**
	 * Kept as a field because reachEvent hides it when there is no directions text.
	 */
	private Button routeMapbtn = null;
	/**
	 * Index 0 is the first tab added, the campus tab.
	 */
	protected static final int DISPLAY_PAST = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_tabs_layout);

		Intent i = getIntent();
		id = i.getStringExtra("ID");
		campusName = i.getStringExtra("Text");
		TextView tv = (TextView) findViewById(R.id.campus_name);
		tv.setText(campusName);
		howToReachTxt = (WebView) findViewById(R.id.how_to_reach_txt);
		hotelNameTxt = (TextView) findViewById(R.id.hotel_name_txt);
		ImageView iv = (ImageView) findViewById(R.id.apps_form_btn);
		// Returns to the main activity; FLAG_ACTIVITY_CLEAR_TOP removes activities above it if it
		// is already in the task.
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		/* Adding the Tabs */

		accomoList = (ListView) findViewById(R.id.accomodate_list);
		campusLayout = (LinearLayout) findViewById(R.id.campus_layout);

		// The campus tab is added first so it gets index 0, and it is filled right after being
		// added, so campusLayout already holds its view when the tab first shows.
		TabHost.TabSpec spec = getTabHost().newTabSpec("TabCampus");
		spec.setContent(R.id.campus_detail_list);
		spec.setIndicator("", getResources().getDrawable(R.drawable.tab_campus));
		getTabHost().addTab(spec);
		// call parse event here
		campusEvent(id);

		spec = getTabHost().newTabSpec("TabReach");
		spec.setContent(R.id.reach_detail_list);
		spec.setIndicator("", getResources().getDrawable(R.drawable.tab_reach));
		getTabHost().addTab(spec);

		spec = getTabHost().newTabSpec("TabAccomodate");
		spec.setContent(R.id.accomodate_detail_list);
		spec.setIndicator("", getResources().getDrawable(R.drawable.tab_accommodate));
		getTabHost().addTab(spec);

		// The campus tab needs no work here because onCreate already filled it. The other two tabs
		// rebuild on every selection, so the accommodation data is re-read from the database and
		// re-parsed each time.
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {

				if (tabId.equals("TabCampus")) {

				} else if (tabId.equals("TabReach")) {
					// The value is null when the cached XML had no such element; reachEvent
					// handles that case.
					reachEvent(mapDetails.get("HowToReachConvenceDesc"));
				} else if (tabId.equals("TabAccomodate")) {
					accommodateEvent(id);

				}
			}
		});

		getTabHost().setCurrentTab(DISPLAY_PAST);
		Button viewImgBtn = (Button) findViewById(R.id.view_img_btn);
		viewImgBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The two buttons and the map image each check connectivity first and show a long
				// toast instead of starting the activity.
				if (!Utility.isOnline(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "Network Fail.!! Please Try Later ..!", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(), CampusActivity.class);
					// May be null if the campus XML lacked this element.
					i.putExtra("CampusImageURL", mapDetails.get("CampusImageURL"));
					i.putExtra("campusName", campusName);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		routeMapbtn = (Button) findViewById(R.id.route_map_button);
		routeMapbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (Utility.isOnline(getApplicationContext())) {
					Intent i = new Intent(getApplicationContext(), ReachActivity.class);
					i.putExtra("campusName", campusName);
					i.putExtra("HowToReachFileURL", mapDetails.get("HowToReachFileURL"));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Toast.makeText(getApplicationContext(), "Network Fail.!! Please Try Later ..!", Toast.LENGTH_LONG).show();
				}
			}
		});

		ImageView mapImg = (ImageView) findViewById(R.id.map_btn);
		mapImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (!Utility.isOnline(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "Network Fail.!! Please Try Later ..!", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(), GoogleMap.class);
					i.putExtra("id", id);
					i.putExtra("campusName", campusName);
					// Coordinates are passed as the raw text strings taken from the XML.
					i.putExtra("Latitude", mapDetails.get("Latitude"));
					i.putExtra("Longitude", mapDetails.get("Longitude"));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		// set orientation as portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	public void campusEvent(String id) {

		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("MapsDirCampusMapHowToReach" + id);
		// Without cached XML, mapDetails keeps its earlier content, initially empty, so every
		// field below is set to null.
		if (xmlData != null) {
			Log.v(TAG, xmlData);

			try {
				// Encoded as UTF-8 to match the encoding given to the parser in getCampusDetails.
				InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
				mapDetails = getCampusDetails(in);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Inflated without a parent and appended, so each call adds one more campus view to
		// campusLayout.
		View campusView = getLayoutInflater().inflate(R.layout.map_campus_view, null);
		// "##" in the stored address becomes a space.
		String address = Utility.replace(mapDetails.get("sAddress"), "##", " ");
		((TextView) campusView.findViewById(R.id.campus_address_txt)).setText(address);
		((TextView) campusView.findViewById(R.id.tel_campus_txt)).setText(mapDetails.get("Tel"));
		((TextView) campusView.findViewById(R.id.email_campus_txt)).setText(mapDetails.get("Email"));
		((TextView) campusView.findViewById(R.id.campus_descrip_txt)).setText(mapDetails.get("CampusDesc"));
		campusLayout.addView(campusView);
	}

	/**
	 * Uses a pull parser with one state variable. Each recognized start tag sets a code, and the
	 * next TEXT event is stored under that element's name. Codes 1 and 2 only mark container
	 * elements. Because the keys are fixed, a later ITEM overwrites an earlier one, so the map
	 * holds the last occurrence. A parse or IO error is printed, and whatever was collected so far
	 * is returned.
	 */
	public static HashMap<String, String> getCampusDetails(InputStream in) {

		HashMap<String, String> mapDetails = new HashMap<String, String>();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			int tagName = 0;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("fnMapsDirCampusLink")) {
						tagName = 1; // campus start Tag
					} else if (parser.getName().equals("ITEM")) {
						tagName = 2; // ITEM Start Tag
					} else if (parser.getName().equals("sAddress")) {
						tagName = 3; // Address start Tag
					} else if (parser.getName().equals("Tel")) {
						tagName = 4; // Telephone No start Tag
					} else if (parser.getName().equals("Email")) {
						tagName = 5;
					} else if (parser.getName().equals("CampusDesc")) {
						tagName = 6;
					} else if (parser.getName().equals("CampusImageURL")) {
						tagName = 7;

					} else if (parser.getName().equals("Latitude")) {
						tagName = 8;
					} else if (parser.getName().equals("Longitude")) {
						tagName = 9;
					} else if (parser.getName().equals("HowToReachConvenceDesc")) {
						tagName = 10;
					} else if (parser.getName().equals("HowToReachFileURL")) {
						tagName = 11;
					}
				}
				// TEXT events include whitespace between tags. Resetting the code after each one
				// stops that whitespace from overwriting values. For example, in
				// "<Tel>123</Tel>\n<Email>", "123" is stored under Tel, the code returns to 0, and
				// the newline falls to the default case.
				if (eventType == XmlPullParser.TEXT) {

					switch (tagName) {

					case 3:

						mapDetails.put("sAddress", parser.getText());
						break;

					case 4:
						mapDetails.put("Tel", parser.getText());
						break;

					case 5:
						mapDetails.put("Email", parser.getText());
						break;

					case 6:
						mapDetails.put("CampusDesc", parser.getText());

						Log.v(TAG, mapDetails.get("CampusDesc"));

						break;
					case 7:

						mapDetails.put("CampusImageURL", parser.getText());
						Log.v(TAG, mapDetails.get("CampusImageURL"));

						break;

					case 8:
						mapDetails.put("Latitude", parser.getText());
						break;

					case 9:
						mapDetails.put("Longitude", parser.getText());
						break;

					case 10:
						mapDetails.put("HowToReachConvenceDesc", parser.getText());

						Log.v(TAG, mapDetails.get("HowToReachConvenceDesc"));

						break;
					case 11:

						mapDetails.put("HowToReachFileURL", parser.getText());
						Log.v(TAG, mapDetails.get("HowToReachFileURL"));

						break;

					default:

						break;
					}// end switch

					tagName = 0;
				}

				eventType = parser.next();

			} // end while

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapDetails;
	}

	// Reach Event

	public void reachEvent(String HowToReachConvenceDesc) {

		

			// "^^" is replaced before "##", so "A^^B##C" becomes "A<br><br/>B<br/>C", wrapped in a
			// size-2 font paragraph.
			if (HowToReachConvenceDesc != null) {

				String text = HowToReachConvenceDesc;

				text = Utility.replace(Utility.replace(text, "^^", "<br><br/>"), "##", "<br/>");
				howToReachTxt.loadDataWithBaseURL(null, "<p><font size='2'>" + text + "</font></p>", "text/html", "utf-8", null);

			} else {
				// With no text, the route button is hidden. Nothing here makes it visible again,
				// so it stays hidden for the rest of the screen's life.
				howToReachTxt.loadDataWithBaseURL(null, "<b><font color='black'>No Records Found.</font></b>", "text/html", "utf-8", null);
				routeMapbtn.setVisibility(View.GONE);
			}
		

	}

	public void accommodateEvent(String id) {

		// calling to retrieve accommodate detail
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		// Cached under a separate key from the campus data, with the same id suffix.
		String xmlData = dbHalper.getXMLData("MapsDirWhereToStay" + id);
		if (xmlData != null) {
			try {
				InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
				accomos = getAccomoDetails(in);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {

			// If accomos is still null, because there was no cached XML or no root element, size()
			// throws, and the catch shows the no-data message. An empty list leaves the header and
			// list unchanged.
			if (accomos.size() != 0) {
				hotelNameTxt.setText("Hotels");
				// A fresh adapter is set on every tab selection.
				adapter2 = new ListAdapter2();
				accomoList.setAdapter(adapter2);
			}
		} catch (Exception e) {
			hotelNameTxt.setText("No Data Found ..!!");
		}

	}

	/**
	 * The list is created at the MapsDirWhereToStay root element. Each ITEM start creates an
	 * AccomoMap, which is appended to the list and cleared at the matching end tag. Only Place,
	 * Address, Phone and Fax text is stored; Email through iSortOrder are recognized, but their
	 * text falls to the default case and is dropped. The method returns null when no root element
	 * was seen, or partial results after a parse error.
	 */
	public static ArrayList<AccomoMap> getAccomoDetails(InputStream in) {

		ArrayList<AccomoMap> accomos = null;
		AccomoMap accomo = null;

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			int tagName = 0; // Tag Name

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("MapsDirWhereToStay")) {
						tagName = 1;
						// A second root element would start a new list and discard earlier items.
						accomos = new ArrayList<AccomoMap>();
					}

					else if (parser.getName().equals("ITEM")) {
						tagName = 2;
						accomo = new AccomoMap();
					}

					else if (parser.getName().equals("Place")) {
						tagName = 3;
					} else if (parser.getName().equals("Address")) {
						tagName = 4;
					} else if (parser.getName().equals("Phone")) {
						tagName = 5;

					} else if (parser.getName().equals("Fax")) {
						tagName = 6;

					} else if (parser.getName().equals("Email")) {
						tagName = 7;

					} else if (parser.getName().equals("Website")) {
						tagName = 8;

					}

					else if (parser.getName().equals("MeetingPerson")) {
						tagName = 9;

					} else if (parser.getName().equals("sType")) {
						tagName = 10;

					}

					else if (parser.getName().equals("iSortOrder")) {
						tagName = 11;

					}

				}

				if (eventType == XmlPullParser.TEXT) {

					switch (tagName) {

					case 3:
						accomo.setPlace(parser.getText());
						break;

					case 4:
						accomo.setAddress(parser.getText());
						break;

					case 5:
						accomo.setPhone(parser.getText());
						break;
					case 6:
						accomo.setFax(parser.getText());
						// Logs the fax text just stored.
						Log.v(TAG, accomo.getFax());
						break;

					default:
						break;
					} // end switch

					// Resetting to 0 keeps inter-tag whitespace from overwriting the field just
					// set.
					tagName = 0;
				}

				// Items are added only on the ITEM end tag, so an ITEM left unclosed by a parse
				// error is not in the result.
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						accomos.add(accomo);
						accomo = null;
					}

				}
				eventType = parser.next();
			} // End Of While Loop

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return accomos;

	}

	/**
	 * Builds each accommodation row from the outer accomos list by position.
	 */
	class ListAdapter2 extends BaseAdapter {

		public int getCount() {
			return accomos != null ? accomos.size() : 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {

			View p = view;
			// Reuses a recycled row when one is given. Since that row may carry the previous
			// item's hidden phone or fax section, both branches below set visibility explicitly.
			if (p == null) {
				p = getLayoutInflater().inflate(R.layout.map_accomo_view, null);
			}

			String address = accomos.get(position).getAddress();
			String fax = null;
			String tel = null;
			// Here "##" becomes two spaces, unlike the single space used for the campus address.
			address = Utility.replace(address, "##", "  ");
			((TextView) p.findViewById(R.id.hotel_place_txt)).setText(accomos.get(position).getPlace());
			((TextView) p.findViewById(R.id.hotel_add_txt)).setText(address);
			tel = accomos.get(position).getPhone();
			// A null phone, for example when the item had no Phone text, hides the whole phone
			// section.
			if (tel == null) {
				LinearLayout ll = (LinearLayout) p.findViewById(R.id.phone_layout);
				ll.setVisibility(View.GONE);
			} else {
				LinearLayout ll1 = (LinearLayout) p.findViewById(R.id.phone_layout);
				ll1.setVisibility(View.VISIBLE);
				((TextView) p.findViewById(R.id.hotel_phone_txt)).setText(accomos.get(position).getPhone());
			}
			fax = accomos.get(position).getFax();
			// Fax follows the same null rule as phone.
			if (fax == null) {
				LinearLayout ll = (LinearLayout) p.findViewById(R.id.fax_layout);
				ll.setVisibility(View.GONE);
			} else {
				LinearLayout ll1 = (LinearLayout) p.findViewById(R.id.fax_layout);
				ll1.setVisibility(View.VISIBLE);
				((TextView) p.findViewById(R.id.hotel_fax_txt)).setText(fax);
			}
			// Keeps a one-pixel inset on every side except the bottom.
			p.setPadding(1, 1, 1, 0);
			return p;

		}

	}

}
