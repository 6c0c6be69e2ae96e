/*
 * Lists the extras entries from XML cached in the local database and opens a screen for a tapped
 * entry. onCreate wires the home button and the row clicks, then posts DISPLAY to the handler.
 * After onCreate returns, the handler reads the XML through DBHalper, parses it with
 * getExtrasDetails into the shared extrasDetails field and attaches a new ListAdapter. The adapter
 * and the click listener both read that field by row position.
 */
package com.cylara.extras;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.ExtrasMenu;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extras menu. It lists the "ExtrasMenu" XML entries stored in the local database and opens the
 * screen that matches the tapped entry's Id: "1" Help, "2" Subscribe. Any other Id does nothing.
 */
public class ExtraActivity extends Activity {

	/**
	 * Message code posted from onCreate and matched in handleMessage; both sides must use this
	 * same value.
	 */
	protected static final int DISPLAY = 1;
	ListView extrasList;
	ListAdapter adapter_extra;
	/**
	 * Starts empty so the list has no rows before DISPLAY is handled. extraMenu replaces it, and
	 * the parser may set it to null, which getCount treats as zero rows.
	 */
	ArrayList<ExtrasMenu> extrasDetails = new ArrayList<ExtrasMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extras);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView btn = (ImageView) findViewById(R.id.extra_menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		extrasList = (ListView) findViewById(R.id.extras_list);
		extrasList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// index is the row position, which matches the extrasDetails order because getView
				// fills rows from the same list.
				ExtrasMenu extrasMenu = extrasDetails.get(index);
				if (extrasMenu.getId().equals("1")) {
					Intent i = new Intent(getApplicationContext(), ExtraHelpActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (extrasMenu.getId().equals("2")) {
					Intent i = new Intent(getApplicationContext(), SubscribeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});
		// Queued rather than called directly, so loading and attaching the list happens on the
		// main thread after onCreate has finished setting up the views.
		handler.sendEmptyMessage(DISPLAY);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				extraMenu();
				adapter_extra = new ListAdapter();
				extrasList.setAdapter(adapter_extra);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Loads the XML saved under the ExtrasMenu key and replaces extrasDetails with the parsed list.
	 * With nothing stored the list is left empty.
	 */
	public void extraMenu() {
		DBHalper dba = new DBHalper(getApplicationContext());
		String xmlString = dba.getXMLData("ExtrasMenu");
		try {
			if (xmlString != null) {
				InputStream in = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
				extrasDetails = getExtrasDetails(in);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An ExtrasMenu start tag creates the list; each ITEM gives one entry from its Id and Text
	 * children and is added at its closing tag. Returns null when no ExtrasMenu tag appears.
	 */
	private ArrayList<ExtrasMenu> getExtrasDetails(InputStream in) {
		// Parser state: 3 and 4 mark that the next text belongs to Id or Text. Any TEXT event
		// resets it to 0, so only the first text after those start tags is kept.
		int tag = 0;
		ExtrasMenu extrasDetail = null;
		ArrayList<ExtrasMenu> extrasDetails = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("ExtrasMenu")) {
						extrasDetails = new ArrayList<ExtrasMenu>();
						tag = 1;
					} else if (parser.getName().equals("ITEM")) {
						tag = 2;
						extrasDetail = new ExtrasMenu();
					} else if (parser.getName().equals("Id")) {
						tag = 3;
					} else if (parser.getName().equals("Text")) {
						tag = 4;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tag) {
					case 3:
						extrasDetail.setId(parser.getText());
						break;
					case 4:
						extrasDetail.setText(parser.getText());
						break;
					default:
						break;
					}
					// Whitespace between tags is also a TEXT event, and resetting here keeps it
					// from overwriting a field. Example: ITEM, then Id with text 1, then Text with
					// text Help, then the ITEM end tag give one entry with Id 1 and Text Help.
					tag = 0;
				}
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						// Added only at the ITEM end tag, so an item cut off by a parse error is
						// not in the list.
						extrasDetails.add(extrasDetail);
						extrasDetail = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a parse or read error the items gathered so far are returned, or null if no
		// ExtrasMenu tag was reached.
		return extrasDetails;
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (extrasDetails != null)
				return extrasDetails.size();
			return 0;
		}

		/**
		 * The click listener indexes extrasDetails itself and ignores the id it is given, so
		 * neither getItem nor getItemId is relied on by this screen.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.extras_cell_view, null);
			// Ids 1 to 4 each pick their own icon; any other Id leaves the icon as it is.
			String ID = extrasDetails.get(position).getId();
			if (ID.equals("1")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_1);
			}
			if (ID.equals("2")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_2);
			}
			if (ID.equals("3")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_3);
			}
			if (ID.equals("4")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_4);
			}

			((TextView) convertView.findViewById(R.id.extras_details_txt))
					.setText(extrasDetails.get(position).getText());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.arrow_img);

			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}

	}
}
