/*
 * Shows program search results: the intent extras become an XML request, a background thread sends
 * it through Utility.connect1, the XML reply is parsed into a map from program full name to its
 * campus entries, and the handler then fills an expandable list. getSearchResult must run before
 * the handler's DISPLAY case, because the handler and ListAdapter both read the shared
 * serchDetails map that the worker thread writes. Each group in the list is a program name in
 * sorted order and each child is a campus. Tapping a child opens GProgFullDetailsActivity for that
 * program and course code.
 */
package com.cylara.programs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.FindProgramDetail;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchResultActivity extends Activity {

	private static final String TAG = "SearchResultActivity";

	/**
	 * Request XML built on the UI thread and read by the worker thread; while it is null the
	 * thread sends nothing.
	 */
	String xmlBody = null;
	String discStr = null;
	String Caption =null;
	ListAdapter adapter = null;
	/**
	 * Results keyed by sFullName; written by the worker thread before it posts DISPLAY, then read
	 * by the handler and ListAdapter on the UI thread.
	 */
	HashMap<String, ArrayList<FindProgramDetail>> serchDetails = null;

	ExpandableListView searchExpList = null;
	TextView serchNotResult = null;

	/**
	 * Message codes for handler: DISPLAY after a parsed reply, ERROR after an exception in the
	 * worker thread.
	 */
	protected static final int DISPLAY = 1;
	private static final int ERROR = 2;

	/**
	 * Id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	private static final int PROGRESS_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		
		Intent i  = getIntent();
		
		ImageView btn = (ImageView)findViewById(R.id.search_menu_btn);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		serchNotResult = (TextView) findViewById(R.id.search_not_txt);
		searchExpList = (ExpandableListView) findViewById(R.id.search_exp_list);
		// A null indicator removes the default expand arrow; groups are expanded from code in
		// getGroupView instead.
		searchExpList.setGroupIndicator(null);
		
		Caption = i.getStringExtra("Caption");
		TextView tv = (TextView)findViewById(R.id.search_caption_name);
		tv.setText(Caption);
		
		// If the Discipline extra is absent, getStringExtra returns null and equals throws, so the
		// catch falls back to "0"; a non-empty value is used as given.
		try {
			if(!i.getStringExtra("Discipline").equals("")) {
				discStr = i.getStringExtra("Discipline");
			}
		} catch (Exception e) {
			discStr = "0";
		}

		// The request starts only when a connection is available; otherwise a toast appears and
		// the list stays empty.
		if (Utility.isOnline(getApplicationContext())) {
			getSearchResult(discStr, i.getStringExtra("Type"), i.getStringExtra("GenericIds"), i.getStringExtra("CampusIds"), i.getStringExtra("Sortby"));
		} else {
			Toast.makeText(getApplicationContext(),
					"Network Fail.!! Please check your connection..!!",
					Toast.LENGTH_LONG).show();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Shows the progress dialog and builds the XML body on the calling thread. The network call
	 * and parsing then run on a new thread, which reports back only through handler messages.
	 */
	private void getSearchResult(String discipline, String type, String genericIds, String campusIds, String sortBy) {
		try {
			showDialog(PROGRESS_DIALOG);

			xmlBody = XMLBuilder.buildXMLBody(createSearchProgTags(discipline,
					type, genericIds, campusIds, sortBy));
			Log.d(TAG, " xml body:              " + xmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {

						// connect1 sends the body and returns the reply stream; getSearchDetails
						// reads it to the end before DISPLAY is posted, so the handler sees a
						// finished map.
						InputStream in = Utility.connect1(xmlBody);
						serchDetails = getSearchDetails(in);
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (Exception e) {
						handler.sendEmptyMessage(ERROR);
					}

				}
			}
		}.start();
	}
	
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views, which
	 * the worker thread must not.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				
				// Map keys come only from item full names, so an empty result is recognised by an
				// item carrying this text as its name; the message then replaces the list.
				if (serchDetails.keySet().contains("No Programs Found!!")) {
					serchNotResult.setText("No Programs Found!!");
					searchExpList.setVisibility(View.GONE);
				} else {
					serchNotResult.setVisibility(View.GONE);
					adapter = new ListAdapter();
					searchExpList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				
				dismissDialog(PROGRESS_DIALOG);
				break;

			case ERROR:
				Toast.makeText(getApplicationContext(),
						"Network Fail.!! Please check your connection..!!",
						Toast.LENGTH_LONG).show();
				dismissDialog(PROGRESS_DIALOG);
				break;
			}
		}
	};

	/**
	 * Pull-parses the reply. SearchByCourseList creates the map, and each ITEM starts a new
	 * FindProgramDetail. The three field tags choose which setter takes the next text, and each
	 * closing ITEM files the detail under its full name. Example: two ITEMs with sFullName "MBA"
	 * and campuses A and B yield one key "MBA" with a two-element list in document order.
	 */
	protected HashMap<String, ArrayList<FindProgramDetail>> getSearchDetails(InputStream in) throws Exception {
		int eventType = 0;

		final int tag_search_board = 1;
		final int tag_search_board_item = 2;
		
		final int tag_search_full_name = 3;
		final int tag_search_campus_name = 4;
		final int tag_search_course_cd = 5;	


		int tagName = 0;

		HashMap<String, ArrayList<FindProgramDetail>> values = null;
		FindProgramDetail value = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpullparser = factory.newPullParser();
			xmlpullparser.setInput(in, "UTF-8");
			eventType = xmlpullparser.getEventType();

			// 1 is XmlPullParser.END_DOCUMENT, so the loop reads the whole stream.
			while (eventType != 1) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xmlpullparser.getName().equals("SearchByCourseList")) {
						tagName = tag_search_board;
						values = new HashMap<String, ArrayList<FindProgramDetail>>();
					} else if (xmlpullparser.getName().equals("ITEM")) {
						tagName = tag_search_board_item;
						value = new FindProgramDetail();
					} else if (xmlpullparser.getName().equals("sFullName")) {
						tagName = tag_search_full_name;
					} else if (xmlpullparser.getName().equals("sCampusName")) {
						tagName = tag_search_campus_name;
					} else if (xmlpullparser.getName().equals("CourseCD")) {
						tagName = tag_search_course_cd;
					} 
				}

				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {
					
					case tag_search_full_name:
						value.setsFullName(xmlpullparser.getText());
						break;

					case tag_search_campus_name:
						value.setsCampusName(xmlpullparser.getText());
						break;

					case tag_search_course_cd:
						value.setCourseCD(xmlpullparser.getText());
						break;

					}
					// Reset after the first text event, so whitespace or text outside a field tag
					// is not written into the detail.
					tagName = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (xmlpullparser.getName().equals("ITEM")) {
						// A list is created the first time a name is seen; later items with the
						// same name are appended to it.
						ArrayList<FindProgramDetail> aList = values.get(value
								.getsFullName());
						if(aList == null) {
							aList = new ArrayList<FindProgramDetail>();
							values.put(value.getsFullName(), aList);
						}
						aList.add(value);
						value = null;
					} 
				}

				eventType = xmlpullparser.next();
			}
		} catch (XmlPullParserException e1) {
			throw e1;
		} catch (IOException e1) {
			throw e1;
		}
		return values;
	}
	
	/**
	 * Builds the tag list for XMLBuilder. The first tag names the request and carries the xmlns
	 * attribute, followed by the five filter values in this order.
	 */
	private ArrayList<Tag> createSearchProgTags(String discipline, String type, String genericIds, String campusIds, String sortBy) {
		
		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag;
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		tag = new Tag("SearchByCourseList", "", attr);
		tags.add(tag);
		tag = new Tag("Discipline", discipline, null);
		tags.add(tag);
		tag = new Tag("Type", type, null);
		tags.add(tag);
		tag = new Tag("GenericIds", genericIds, null);
		tags.add(tag);
		tag = new Tag("CampusIds", campusIds, null);
		tags.add(tag);
		tag = new Tag("Sortby", sortBy, null);
		tags.add(tag);
		return tags;
	}
	
	/**
	 * Called by showDialog(PROGRESS_DIALOG); any other id yields no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Exposes serchDetails as groups (program names) and children (campus entries). It is created
	 * only after the map is filled.
	 */
	class ListAdapter extends BaseExpandableListAdapter {

		ArrayList<String> groupList;

		/**
		 * Copies the keys and sorts them alphabetically, since HashMap iteration order is
		 * unspecified; group positions index into this sorted list.
		 */
		public ListAdapter() {
			Set<String> set = serchDetails.keySet();
			groupList = new ArrayList<String>();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				groupList.add(iterator.next());
			}
			Collections.sort(groupList);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) { return null; }

		@Override
		public long getChildId(int groupPosition, int childPosition) { return 0; }

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
			// Final copies for the click listener, which reads them when the row is tapped.
			final int gp = groupPosition;
			final int cp = childPosition;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.search_child, null);
			}
			// Children are looked up through the group's name, so child position p is the p-th
			// entry filed under that name.
			FindProgramDetail searchValue = serchDetails.get(groupList.get(groupPosition)).get(childPosition);

			TextView searchTxt = (TextView) convertView.findViewById(R.id.search_child_txt);
			searchTxt.setText(searchValue.getsCampusName());
			
			ImageView iv_arrow = (ImageView)convertView.findViewById(R.id.right_arrow);
			iv_arrow.setBackgroundResource(R.drawable.arrow_img);
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The intent carries the caption, a fixed sDiscipline of "ND", the program
					// name and the course code. CLEAR_TOP brings back an existing instance in the
					// task and drops the activities above it.
					FindProgramDetail progDetail = serchDetails.get(groupList.get(gp)).get(cp);
					
					Intent i = new Intent(getApplicationContext(), GProgFullDetailsActivity.class);
					i.putExtra("Caption", Caption);
					i.putExtra("sDiscipline", "ND");
					i.putExtra("sFullName", progDetail.getsFullName());
					i.putExtra("CourseCD", progDetail.getCourseCD());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return serchDetails.get(groupList.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.search_header, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.search_header_txt);
			tv.setText(groupList.get(groupPosition));
			// Expands each group as it is drawn, so all campuses show without a tap.
			searchExpList.expandGroup(groupPosition);
			return convertView;
		}

		@Override
		public boolean hasStableIds() { return false; }

		/**
		 * Children are not selectable through the list; taps reach the row through the listener
		 * set in getChildView.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) { return false; }
	}
}
