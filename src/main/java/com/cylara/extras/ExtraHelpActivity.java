/*
 * Shows a list of help contacts that are read from XML stored in a local database. onCreate wires
 * a header image that returns to the main activity, looks up the list view and calls
 * extraHelpMenu. extraHelpMenu loads the stored "Help" XML string, turns it into UTF-8 bytes and
 * passes them to getHelpDetails, whose pull parser builds one HelpMenu per ITEM element. The inner
 * ListAdapter reads the shared helpDetails list to fill one row per entry.
 */
package com.cylara.extras;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.HelpMenu;
import com.cylara.db.DBHalper;
import com.zenvavel.main.Tag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExtraHelpActivity extends Activity {
	private static final int ERROR = 2;
	private static final int PROGRESS_DIALOG = 0;
	String xmlBody = null;
	InputStream in = null;
	ListView helpList;
	/**
	 * Shared between the parser result and the adapter; extraHelpMenu replaces it, and it can
	 * become null when parsing finds no Help element, which getCount treats as zero rows.
	 */
	ArrayList<HelpMenu> helpDetails = new ArrayList<HelpMenu>();
	protected static final int DISPLAY = 1;
	ListAdapter adapter_help;
	private static final String TAG = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_a);
		ImageView btn = (ImageView) findViewById(R.id.extra_help_btn);
		btn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				// With CLEAR_TOP, an instance of the main activity already in the back stack is
				// brought forward and the activities above it are finished, instead of a new copy
				// being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			
		});
		
		getIntent();
		
		// Must be assigned before extraHelpMenu runs, because that method sets the adapter on this
		// view.
		helpList = (ListView) findViewById(R.id.extras_list);

		extraHelpMenu();
	}

	public void share(){		 
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Campus Guide App");
		intent.putExtra(Intent.EXTRA_TEXT, "Campus Guide is really great app with all the information and I thought you'd want to check it out too!");
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		startActivity(intent);		
	}
	
	public void extraHelpMenu() {
		DBHalper dbh=new DBHalper(getApplicationContext());
		String result=dbh.getXMLData("Help");
		
		Log.v(TAG,result);
		try {
			// The bytes are encoded as UTF-8 to match the encoding passed to parser.setInput; if
			// encoding fails, helpDetails keeps its earlier value and the adapter is still
			// attached.
			InputStream in = new ByteArrayInputStream(result.getBytes("UTF-8"));
			helpDetails = getHelpDetails(in);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		adapter_help = new ListAdapter();
		helpList.setAdapter(adapter_help);
	}

	private ArrayList<Tag> createHelpTags() {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/");
		Tag tag = new Tag("Help", "", attr);
		tags.add(tag);

		return tags;
	}

	/**
	 * tag remembers the most recent start element, so the next TEXT event is routed to the
	 * matching HelpMenu setter. For example, <ITEM><Email>x</Email></ITEM> sets tag to 2 and
	 * creates a HelpMenu, then sets tag to 6, then stores "x" through setEmail and resets tag to
	 * 0. The end of ITEM then appends the item. Returns null if no Help element appears.
	 */
	private ArrayList<HelpMenu> getHelpDetails(InputStream in) {

		XmlPullParserFactory pullParserFactory;
		ArrayList<HelpMenu> helpDetails = null;
		int tag = 0;
		HelpMenu extrasdetail = null;

		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Help")) {
						helpDetails = new ArrayList<HelpMenu>();
						tag = 1;

					} else if (parser.getName().equals("ITEM")) {
						tag = 2;
						extrasdetail = new HelpMenu();

					} else if (parser.getName().equals("CampusName")) {
						tag = 3;
					} else if (parser.getName().equals("CampusId")) {
						tag = 4;
					} else if (parser.getName().equals("Text")) {
						tag = 5;
					} else if (parser.getName().equals("Email")) {
						tag = 6;
					} else if (parser.getName().equals("Telephone")) {
						tag = 7;
					} else if (parser.getName().equals("dLastUpdated")) {
						tag = 8;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tag) {
					case 3: {
						extrasdetail.setCampusName(parser.getText());
						break;
					}
					case 4: {
						extrasdetail.setCampusId(parser.getText());
						break;
					}
					case 5: {
						extrasdetail.setText(parser.getText());
						break;
					}
					case 6: {
						extrasdetail.setEmail(parser.getText());
						break;
					}
					case 7: {
						extrasdetail.setTelephone(parser.getText());
						break;
					}

					case 8: {
						extrasdetail.setdLastUpdated(parser.getText());
						break;
					}

					}
					// Resetting after every text event keeps whitespace between elements from
					// overwriting a field that was already set; text seen while tag is 0, 1 or 2
					// matches no case.
					tag = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						// An item is added only when its ITEM element closes, so fields that come
						// after the last child are still captured.
						helpDetails.add(extrasdetail);
						extrasdetail = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The parse exceptions are caught, so the items completed before an error are still
		// returned.
		return helpDetails;
	}

	/**
	 * Only PROGRESS_DIALOG produces a dialog here; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog base_dialog = null;
		switch (id) {
		case PROGRESS_DIALOG: {
			base_dialog = new ProgressDialog(this);

			base_dialog.setMessage("Loading. Please wait...");
			break;
		}
		}
		return base_dialog;
	}

	/**
	 * getItem returns null and getItemId returns 0, so rows are filled by indexing helpDetails
	 * directly by position.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (helpDetails != null)

				return helpDetails.size();
			return 0;

		}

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
			// A recycled row is reused as is; all four text fields are overwritten below, so a
			// reused row never keeps values from its previous position.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.help_cell_view, null);

			((TextView) convertView.findViewById(R.id.camp_name_txt))
					.setText(helpDetails.get(position).getCampusName());

			((TextView) convertView.findViewById(R.id.camp_num_txt))
					.setText(helpDetails.get(position).getTelephone());

			((TextView) convertView.findViewById(R.id.camp_admission_txt))
			.setText(helpDetails.get(position).getText());

			((TextView) convertView.findViewById(R.id.camp_email_txt))
					.setText(helpDetails.get(position).getEmail());

			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}

	}

}
