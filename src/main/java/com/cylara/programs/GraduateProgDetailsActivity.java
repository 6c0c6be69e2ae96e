/*
 * Loads the programs of one discipline and type from a local SQLite table and shows them in two
 * tabs of expandable lists: the first grouped by program name, the second grouped by campus.
 * Loading runs through the handler. DISPLAY is posted from onCreate, and PGP_DISPLAY is posted
 * each time the second tab is selected. Both call getPGDetailsFromDB, which picks its grouping key
 * from the shared FLAG field, so PGP_DISPLAY sets FLAG to 1 before querying. Tapping a list row
 * saves the chosen program to preferences and opens one of three screens, chosen by the caption
 * extra the activity was started with.
 */
package com.cylara.programs;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.admissions.DownLoadFormActivity;
import com.cylara.beans.ProgramPGDetail;
import com.cylara.db.DBAdapter;
import com.cylara.db.DBHalper;
import com.cylara.extras.SubscribeActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Tab host activity whose two tabs each hold one ExpandableListView, fed by ListAdapter (by
 * program) and PGListAdapter (by campus).
 */
public class GraduateProgDetailsActivity extends TabActivity {

	private static final String TAG = "GraduateProgDetailsActivity";
	private static final int ERROR = 2;
	/**
	 * Grouping selector read by getPGDetailsFromDB and getGPDetails: 0 keys rows by program name,
	 * 1 keys them by campus name. It starts at 0 and is set to 1 on the first switch to the second
	 * tab.
	 */
	int FLAG = 0;

	String xmlBody = null;
	String caption = null;
	String sDiscipline = null;
	/**
	 * When null, the list headers show sDiscipline; otherwise they show a prompt to pick a program
	 * type.
	 */
	String Flag = null;
	String FlagDF = null;
	String iDisciplineId = null;
	String sType = null;
	String FlagSA = null;
	/**
	 * Handler message that builds the first tab's program-grouped list.
	 */
	protected static final int DISPLAY = 1;
	/**
	 * Handler message that builds the second tab's campus-grouped list.
	 */
	protected static final int PGP_DISPLAY = 3;
	TextView tv1;
	TextView tv2;

	ExpandableListView pgListView;
	ExpandableListView pgpListView;

	ListAdapter adapter;
	PGListAdapter pgAdapter;

	/**
	 * Maps each program name to the rows (one per campus) offering it, built while FLAG is 0.
	 * pgpDetails below maps each campus name to its programs.
	 */
	HashMap<String, ArrayList<ProgramPGDetail>> pgDetails;
	HashMap<String, ArrayList<ProgramPGDetail>> pgpDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_pg_details);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Home button; FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing main
		// activity in the task instead of stacking a new copy.
		ImageView btn = (ImageView) findViewById(R.id.prog_menu_btn4);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// The caption extra decides later where a row tap leads; iDisciplineId and sType are the
		// query filters for both tabs.
		Intent i = getIntent();
		iDisciplineId = i.getStringExtra("iDisciplineId");
		caption = i.getStringExtra("Caption");
		TextView tv = (TextView) findViewById(R.id.program_gp_details_name);
		tv.setText(caption);
		FlagSA = i.getStringExtra("SAID");
		FlagDF = i.getStringExtra("DFA");
		sDiscipline = i.getStringExtra("sDiscipline");
		sType = i.getStringExtra("sType");

		tv1 = (TextView) findViewById(R.id.subject_name_gp);
		tv2 = (TextView) findViewById(R.id.subject_name_pgp);

		pgListView = (ExpandableListView) findViewById(R.id.gp_detail_list);
		pgpListView = (ExpandableListView) findViewById(R.id.pg_detail_list);

		TabHost tabHost = getTabHost();
			Resources res = getResources(); // Resource object to get Drawables
			TabHost.TabSpec spec; // Reusable TabSpec for each tab

			// Initialize a TabSpec for each tab and add it to the TabHost
			spec = tabHost.newTabSpec("tab1").setIndicator("", res.getDrawable(R.layout.tab_sort_prog))
					.setContent(R.id.tab1_details);
			tabHost.addTab(spec);

			spec = tabHost.newTabSpec("tab2").setIndicator("", res.getDrawable(R.layout.tab_sort_campus))
					.setContent(R.id.tab2_details);
			tabHost.addTab(spec);

			tabHost.setCurrentTab(0);
			// Selecting the second tab rebuilds its data and adapter every time. The first tab
			// needs nothing here because its list is built once from onCreate.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					if (tabId.equals("tab1")) {

					} else if (tabId.equals("tab2")) {
						handler.sendEmptyMessage(PGP_DISPLAY);
					}
				}
			});

			// Removing the group arrow fits the adapters, which expand every group whenever it is
			// drawn.
			pgListView.setGroupIndicator(null);
			pgpListView.setGroupIndicator(null);
			// Posted rather than run directly, so the first load happens after onCreate returns,
			// while FLAG is still 0.
			handler.sendEmptyMessage(DISPLAY);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				pgDetails = getPGDetailsFromDB(iDisciplineId, sType);
				if (Flag == null) {
					tv1.setText(sDiscipline);
				} else {
					tv1.setText("Please Select Program Type");
				}
				adapter = new ListAdapter();
				pgListView.setAdapter(adapter);
				break;

			case PGP_DISPLAY:
				// Must precede the query so rows are keyed by campus. FLAG then stays 1 for the
				// rest of the activity's life.
				FLAG = 1;
				pgpDetails = getPGDetailsFromDB(iDisciplineId, sType);
				if (Flag == null) {
					tv2.setText(sDiscipline);
				} else {
					tv2.setText("Please Select Program Type");
				}
				pgAdapter = new PGListAdapter();
				pgpListView.setAdapter(pgAdapter);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Groups are program names in alphabetical order; children are the campus rows for that
	 * program, shown by campus name.
	 */
	class ListAdapter extends BaseExpandableListAdapter {

		ArrayList<String> groupList;
		ArrayList<String> groupList1;

		public ListAdapter() {
			Set<String> keys = pgDetails.keySet();
			groupList = new ArrayList<String>();
			groupList1 = new ArrayList<String>();

			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				groupList1.add(i.next());
			}

			for (int i = groupList1.size() - 1; i >= 0; i--) {
				String str = groupList1.get(i);
				groupList.add(str);
			}

			// Uses String.compareTo order, which is case-sensitive. For example, "MBA" sorts
			// before "Management" because 'B' (66) is below 'a' (97).
			Collections.sort(groupList);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);

		}

		/**
		 * Returns null; the child and group views read pgDetails directly by position instead.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Recycled rows are re-bound below, with new text and a new click listener, so they
			// never keep an earlier row's data.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.pg_child, null);

			// groupList holds exactly the keys of pgDetails as they were when this adapter was
			// built, so each group position maps to a present list.
			final ProgramPGDetail programPgDetail = pgDetails.get(groupList.get(groupPosition)).get(
					childPosition);

			final TextView text = (TextView) convertView.findViewById(R.id.pg_child_txt);

			text.setText(programPgDetail.getsCampusName());

			((ImageView) convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.arrow_img);
			// The listener sits on the whole row because isChildSelectable returns false, so the
			// list's own child-click callback does not fire.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgramPGDetail progDetail = pgDetails.get(groupList.get(groupPosition)).get(
							childPosition);

					// commit writes the selection synchronously, so it is stored in "GPPref"
					// before the next screen starts and reads it.
					SharedPreferences settings = getSharedPreferences("GPPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("Program", progDetail.getsFullName());
					editor.putString("Campus_Detail", progDetail.getsCampusName());
					editor.putString("CourseCD", progDetail.getCourseCD());
					editor.putString("CampusId", progDetail.getiCampusId());
					editor.commit();

					// "Download Form" and "Subscribe" send only marker extras and depend on the
					// saved preferences for the selection; any other caption passes the program
					// name and code as extras.
					if (caption.equals("Download Form")) {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								DownLoadFormActivity.class);
						i.putExtra("Text", "Download Form");
						i.putExtra("ShareData", "SD");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else if (caption.equals("Subscribe")) {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								SubscribeActivity.class);
						i.putExtra("SA", "SA");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								GProgFullDetailsActivity.class);
						i.putExtra("Caption", caption);
						i.putExtra("sDiscipline", sDiscipline);
						i.putExtra("sFullName", progDetail.getsFullName());
						i.putExtra("CourseCD", progDetail.getCourseCD());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return pgDetails.get(groupList.get(groupPosition)).size();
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
			// All ids are 0, which matches hasStableIds returning false.
			return 0;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.pg_header, null);

			((TextView) convertView.findViewById(R.id.pg_header_txt)).setText(groupList.get(groupPosition));
			// Expanding during drawing keeps every group open; a collapsed group reopens the next
			// time it is drawn.
			pgListView.expandGroup(groupPosition);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Groups are campus names in a fixed campus order; children are that campus's programs, shown
	 * by program name.
	 */
	class PGListAdapter extends BaseExpandableListAdapter {

		ArrayList<String> groupList;
		ArrayList<String> groupList1;
		ArrayList<String> groupListId;
		String str;
		ArrayList<String> ids;

		public PGListAdapter() {
			Set<String> keys = pgpDetails.keySet();
			groupList1 = new ArrayList<String>();
			groupList = new ArrayList<String>();
			groupListId = new ArrayList<String>();
			ids = new ArrayList<String>();

			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				groupList1.add(i.next());
			}

			// Campuses are ordered by their fixed campus id
			for (int i = 0; i < groupList1.size(); i++) {
				// Only these five names get an id, so a campus with any other name gets no group
				// and its programs are not listed. Example: keys {Jaipur, Noida, Gwalior} give ids
				// [5, 1, 7], which sort to [1, 5, 7] and produce Noida, Jaipur, Gwalior.
				if (groupList1.get(i).equals("Noida")) {
					ids.add("1");
				} else if (groupList1.get(i).equals("Lucknow")) {
					ids.add("4");
				} else if (groupList1.get(i).equals("Jaipur")) {
					ids.add("5");
				} else if (groupList1.get(i).equals("Gurgaon (Manesar)")) {
					ids.add("6");
				} else if (groupList1.get(i).equals("Gwalior")) {
					ids.add("7");
				}
			}

			// The ids are compared as strings, which matches numeric order only while every id is
			// a single digit.
			Collections.sort(ids);

			for (int i = 0; i < ids.size(); i++) {
				if (ids.get(i).equals("1")) {
					groupList.add("Noida");
				} else if (ids.get(i).equals("4")) {
					groupList.add("Lucknow");
				} else if (ids.get(i).equals("5")) {
					groupList.add("Jaipur");
				} else if (ids.get(i).equals("6")) {
					groupList.add("Gurgaon (Manesar)");
				} else if (ids.get(i).equals("7")) {
					groupList.add("Gwalior");
				}
			}
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.pg_child, null);

			final ProgramPGDetail programPgDetail = pgpDetails.get(groupList.get(groupPosition)).get(
					childPosition);
			final TextView text = (TextView) convertView.findViewById(R.id.pg_child_txt);

			// This tab lists program names under each campus, the reverse of the first tab.
			text.setText(programPgDetail.getsFullName());

			((ImageView) convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.arrow_img);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProgramPGDetail progDetail = pgpDetails.get(groupList.get(groupPosition)).get(
							childPosition);

					SharedPreferences settings = getSharedPreferences("GPPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("Program", progDetail.getsFullName());
					editor.putString("Campus_Detail", progDetail.getsCampusName());
					editor.putString("CourseCD", progDetail.getCourseCD());
					editor.putString("CampusId", progDetail.getiCampusId());
					editor.commit();

					if (caption.equals("Download Form")) {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								DownLoadFormActivity.class);
						i.putExtra("Text", "Download Form");
						i.putExtra("ShareData", "SD");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else if (caption.equals("Subscribe")) {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								SubscribeActivity.class);
						i.putExtra("SA", "SA");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else {
						Intent i = new Intent(GraduateProgDetailsActivity.this.getApplicationContext(),
								GProgFullDetailsActivity.class);
						i.putExtra("Caption", caption);
						i.putExtra("sDiscipline", sDiscipline);
						i.putExtra("sFullName", progDetail.getsFullName());
						i.putExtra("CourseCD", progDetail.getCourseCD());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return pgpDetails.get(groupList.get(groupPosition)).size();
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.pg_header, null);

			((TextView) convertView.findViewById(R.id.pg_header_txt)).setText(groupList.get(groupPosition));
			// Keeps each campus group expanded, as in the first tab.
			pgpListView.expandGroup(groupPosition);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Builds an XML stream from a cached document looked up by prefix plus SType plus discipline.
	 * The prefix depends on the "DFFLag" boolean in "DFPref". For example, SType "PG" and
	 * discipline "3" give "DisciplineCourseListPG3" when the flag is off.
	 */
	private InputStream getPgDetails(String discipline, String SType, String Flag, Context context) {
		InputStream in = null;

		String xmlData = null;

		DBHalper dbHalper = new DBHalper(context);

		SharedPreferences settings1 = getSharedPreferences("DFPref", Context.MODE_PRIVATE);
		boolean DFFLag = settings1.getBoolean("DFFLag", false);

		if (DFFLag) {
			xmlData = dbHalper.getXMLData("DisciplineCourseListFormDownload" + SType + discipline);
		} else {
			xmlData = dbHalper.getXMLData("DisciplineCourseList" + SType + discipline);
		}

		Log.v(TAG, xmlData);

		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Queries ProgramsList for one discipline and type and groups the rows by program or campus
	 * according to FLAG. Any exception is printed and the map built so far is returned, so callers
	 * always receive a non-null, possibly empty, map.
	 */
	private HashMap<String, ArrayList<ProgramPGDetail>> getPGDetailsFromDB(String iID, String sType) {

		ArrayList<ProgramPGDetail> programPgDetails = null;
		HashMap<String, ArrayList<ProgramPGDetail>> programPgDetailMap = new HashMap<String, ArrayList<ProgramPGDetail>>();
		String sql = null;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openDatabase(DBAdapter.DB_FULL_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			SharedPreferences settings1 = getSharedPreferences("DFPref", Context.MODE_PRIVATE);
			boolean DFFLag = settings1.getBoolean("DFFLag", false);
			// In form-download mode, only programs with AdmissionOpen = 'Yes' are listed.
			if (DFFLag) {
				sql = "select Program,Campus,ProgramCode,iCampusId FROM ProgramsList where iDisciplineId = ?"
						+ " AND sType = ? AND AdmissionOpen = 'Yes'";
			} else {
				sql = "select Program,Campus,ProgramCode,iCampusId FROM ProgramsList where iDisciplineId = ?"
						+ " AND sType = ?";
			}

			// Bound parameters fill the two ? placeholders in order: discipline id, then type.
			cursor = db.rawQuery(sql, new String[] { iID, sType });
			if (cursor.moveToFirst()) {
				do {
					ProgramPGDetail programPgDetail = new ProgramPGDetail();
					programPgDetail.setsFullName(cursor.getString(0));
					programPgDetail.setsCampusName(cursor.getString(1));
					programPgDetail.setCourseCD(cursor.getString(2));
					programPgDetail.setiCampusId(cursor.getString(3));

					// Example rows (MBA, Noida), (MBA, Jaipur), (MCA, Noida): with FLAG 0 they
					// become {MBA: [Noida, Jaipur], MCA: [Noida]}, and with FLAG 1 they become
					// {Noida: [MBA, MCA], Jaipur: [MBA]}. Lists keep cursor order.
					if (FLAG == 0) {
						programPgDetails = programPgDetailMap.get(programPgDetail.getsFullName());
						if (programPgDetails == null) {
							programPgDetails = new ArrayList<ProgramPGDetail>();
							programPgDetailMap.put(programPgDetail.getsFullName(), programPgDetails);
						}
						programPgDetails.add(programPgDetail);
					} else if (FLAG == 1) {
						programPgDetails = programPgDetailMap.get(programPgDetail.getsCampusName());
						if (programPgDetails == null) {
							programPgDetails = new ArrayList<ProgramPGDetail>();
							programPgDetailMap.put(programPgDetail.getsCampusName(), programPgDetails);
						}
						programPgDetails.add(programPgDetail);
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the cursor and database are released either way.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return programPgDetailMap;
	}

	/**
	 * Parses the XML from getPgDetails into the same map shape as getPGDetailsFromDB. tag records
	 * which field's text is expected next and is cleared after each text event, so only the first
	 * text after a field's start tag is stored.
	 */
	private HashMap<String, ArrayList<ProgramPGDetail>> getGPDetails(final InputStream inputStream) {
		ArrayList<ProgramPGDetail> programPgDetails = null;
		ProgramPGDetail programPgDetail = null;
		HashMap<String, ArrayList<ProgramPGDetail>> programPgDetailMap = null;
		try {
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser myparser = xmlFactoryObject.newPullParser();
			myparser.setInput(inputStream, "UTF-8");

			int event = myparser.getEventType();
			int tag = 0;
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (myparser.getName().equals("DisciplineCourseList")
							|| myparser.getName().equals("DisciplineCourseListFormDownload")) {
						// The map is created only when the root element appears, so the result is
						// null if the root element is never reached or parsing fails first.
						programPgDetailMap = new HashMap<String, ArrayList<ProgramPGDetail>>();
						tag = 1;
					} else if (myparser.getName().equals("ITEM")) {
						tag = 2;
						programPgDetail = new ProgramPGDetail();
					} else if (myparser.getName().equals("sFullName")) {
						tag = 3;
					} else if (myparser.getName().equals("sCampusName")) {
						tag = 4;
					} else if (myparser.getName().equals("CourseCD")) {
						tag = 5;
					} else if (myparser.getName().equals("iCampusId")) {
						tag = 6;
					}

				} else if (event == XmlPullParser.TEXT) {
					if (tag == 3) {
						programPgDetail.setsFullName(myparser.getText());
					} else if (tag == 4) {
						programPgDetail.setsCampusName(myparser.getText());
					} else if (tag == 5) {
						programPgDetail.setCourseCD(myparser.getText());
					} else if (tag == 6) {
						programPgDetail.setiCampusId(myparser.getText());
					}

					tag = 0;
				} else if (event == XmlPullParser.END_TAG) {
					// Each closed ITEM is filed under its program or campus name by FLAG, using
					// the same grouping as the database path, and the holder is cleared for the
					// next item.
					if (myparser.getName().equals("ITEM")) {
						if (FLAG == 0) {
							programPgDetails = programPgDetailMap.get(programPgDetail.getsFullName());
							if (programPgDetails == null) {
								programPgDetails = new ArrayList<ProgramPGDetail>();
								programPgDetailMap.put(programPgDetail.getsFullName(), programPgDetails);
							}
							programPgDetails.add(programPgDetail);
							programPgDetail = null;

						} else if (FLAG == 1) {
							programPgDetails = programPgDetailMap.get(programPgDetail.getsCampusName());
							if (programPgDetails == null) {
								programPgDetails = new ArrayList<ProgramPGDetail>();
								programPgDetailMap.put(programPgDetail.getsCampusName(), programPgDetails);
							}
							programPgDetails.add(programPgDetail);
							programPgDetail = null;
						}
					}
				}
				// Advancing until END_DOCUMENT visits every start tag, text and end tag event
				// once.
				event = myparser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return programPgDetailMap;
	}
}
