/*
 * Shows the full record for one program, chosen by the CourseCD intent extra. onCreate fills the
 * header from intent extras, then reads the program's columns from the local SQLite ProgramsList
 * table into a string map. It posts a DISPLAY message so the handler fills the detail views from
 * that map after onCreate returns. The download button's label and target depend on AdmissionOpen
 * and AdmissionClosed. A second path parses the same keys from an XML stream into the same map
 * shape.
 */
package com.cylara.programs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.admissions.DownLoadFormActivity;
import com.cylara.db.DBAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GProgFullDetailsActivity extends Activity {

	/**
	 * The only message code the handler acts on; messages with any other what value are ignored.
	 */
	protected static final int DISPLAY = 1;
	private static final int ERROR = 2;
	private static final String TAG = "GProgFullDetailsActivity";
	/**
	 * Keyed by the column and tag names used in the query and the XML parser, so both sources can
	 * feed displayFullProgDetails.
	 */
	HashMap<String, String> fullProgDetails = new HashMap<String, String>();
	String xmlBody = null;
	InputStream in = null;
	Intent i = null;
	/**
	 * Copied from the map during display so the download click listener can pass them to
	 * DownLoadFormActivity later.
	 */
	String campus=null,Program=null,campusID=null,progId=null;

	/**
	 * Created on the main thread in onCreate's instance, so DISPLAY messages run there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				displayFullProgDetails(fullProgDetails);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_full_details);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		i = this.getIntent();

		ImageView btn = (ImageView) findViewById(R.id.prog_menu_btn5);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// Add Program Name in header bar
		TextView tv = (TextView) this.findViewById(R.id.pg_full_details_name);
		tv.setText(i.getStringExtra("Caption"));
		
		//display disciplinary name
		TextView tv1 = (TextView) this.findViewById(R.id.sDiscipline);
		// The value ND hides the discipline line. Any other value is shown as given.
		if(i.getStringExtra("sDiscipline").equals("ND")){
			tv1.setVisibility(View.GONE);
		}else
			tv1.setText(i.getStringExtra("sDiscipline"));
		
		TextView tv2 = (TextView) this.findViewById(R.id.sFullName);
		tv2.setText(i.getStringExtra("sFullName"));

		// If the lookup throws, fullProgDetails keeps its initial empty map, and the display step
		// still runs and finds every key missing.
		try {
			fullProgDetails = getProgFullDetails(i
					.getStringExtra("CourseCD"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent after the map is filled, so the handler always sees the completed lookup.
		handler.sendEmptyMessage(DISPLAY);

	}

	/**
	 * Pulls each key from the map by name. Duration and the two fee values hide their whole row
	 * when absent, while campus, institute, university and eligibility are set even if missing.
	 */
	private void displayFullProgDetails(HashMap<String, String> fullProgDetails) {

		campus = fullProgDetails.get("Campus");
		Program = fullProgDetails.get("Program");
		campusID = fullProgDetails.get("iCampusId");
		progId = fullProgDetails.get("ProgramCode");
		
		TextView tv = (TextView) this.findViewById(R.id.Campus);
		tv.setText( campus);

		TextView tv1 = (TextView) this.findViewById(R.id.Institute);
		tv1.setText( fullProgDetails.get("Institute"));

		TextView tv2 = (TextView) this.findViewById(R.id.University);
		tv2.setText(fullProgDetails.get("University"));

		TextView tv3 = (TextView) this.findViewById(R.id.Eligibility);
		tv3.setText(fullProgDetails.get("Eligibility"));

		TextView tv4 = (TextView) this.findViewById(R.id.Duration);
		// A null check only: an empty string from the database still counts as present and keeps
		// the row visible.
		if(fullProgDetails.get("Duration") != null){
			tv4.setText(fullProgDetails.get("Duration"));
		}else
			((LinearLayout)findViewById(R.id.pfd_duration)).setVisibility(View.GONE);
		

		TextView tv5 = (TextView) this.findViewById(R.id.FeeNonSponsor);
		if(fullProgDetails.get("FeeNonSponsor")	!= null)
			tv5.setText(fullProgDetails.get("FeeNonSponsor"));
		else
			((LinearLayout)findViewById(R.id.pfd_nonsponcored)).setVisibility(View.GONE);

		TextView tv6 = (TextView) this.findViewById(R.id.FeeSponsor);
		if(fullProgDetails.get("FeeSponsor") != null){
			tv6.setText(fullProgDetails.get("FeeSponsor"));
		}else
			((LinearLayout)findViewById(R.id.pfd_sponcored)).setVisibility(View.GONE);

		Button btn = (Button) findViewById(R.id.form_down_btn);

		// The constant goes first in equals, so a missing AdmissionOpen value just fails both
		// branches and leaves the button as the layout defines it.
		if ("Yes".equals(fullProgDetails.get("AdmissionOpen"))) {
			btn.setBackgroundResource(R.drawable.btn_black_long_bg);
			btn.setText("Download Form");

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(getApplicationContext(),
							DownLoadFormActivity.class);
					i.putExtra("Flag","FFD");
					i.putExtra("sFullName", Program);
					i.putExtra("sCampusName", campus);
					i.putExtra("ProgramCode", progId);
					i.putExtra("iCampusId", campusID);
					i.putExtra("Text", "Download Form");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
			});

		} else if ("No".equals(fullProgDetails.get("AdmissionOpen"))) {
			System.out.println("Length of addmission :::::"
					+ fullProgDetails.get("AdmissionClosed"));

			// With admission not open, a missing AdmissionClosed value gives a View Details button
			// that opens a web page. Any value, even an empty one, gives the closed state below.
			if (fullProgDetails.get("AdmissionClosed") == null) {
				btn.setBackgroundResource(R.drawable.btn_black_long_bg);
				btn.setText("View Details");
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								ProgramWebActivity.class);
						i.putExtra("URL", "http://www.university.example/phd");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});
			} else {
				// The button stays visible but is not clickable, so only the label and colour tell
				// the user that admission is closed.
				btn.setClickable(false);
				btn.setText("Admission Closed");
				btn.setTextColor(getResources().getColor(R.color.blue_normal));
			}
		}

	}

	/**
	 * Looks up ProgramsList rows by ProgramCode using a bound parameter. It opens and closes the
	 * database on each call and returns an empty map when nothing matches or the open fails.
	 */
	private HashMap<String, String> getProgFullDetails(String courseCode) {

		SQLiteDatabase myDb = null;
		HashMap<String, String> map = new HashMap<String, String>();

		try {
			myDb = SQLiteDatabase.openDatabase(DBAdapter.DB_FULL_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);

			Cursor dbCursor = myDb
					.rawQuery(
							"select Campus,Institute,Program,ProgramCode,Eligibility,"
									+ "Duration,University,FeeNonSponsor,FeeSponsor,AdmissionOpen,AdmissionClosed,iCampusId FROM ProgramsList where "
									+ "ProgramCode = ?",
							new String[] { courseCode });

			try {
				// Each row overwrites the same twelve keys, so when several rows share a code the
				// map ends up holding the last one. Column indexes 0 to 11 follow the order of the
				// select list.
				if (dbCursor.moveToFirst()) {
					do {
						map.put("Campus",
								dbCursor.getString(0));
						map.put("Institute",
								dbCursor.getString(1));
						map.put("Program", dbCursor.getString(2));
						map.put("ProgramCode", dbCursor.getString(3));
						map.put("Eligibility",
								dbCursor.getString(4));
						map.put("Duration",
								dbCursor.getString(5));
						map.put("University",
								dbCursor.getString(6));
						map.put("FeeNonSponsor",
								dbCursor.getString(7));
						map.put("FeeSponsor",
								dbCursor.getString(8));
						map.put("AdmissionOpen",
								dbCursor.getString(9));
						map.put("AdmissionClosed",
								dbCursor.getString(10));
						map.put("iCampusId", dbCursor.getString(11));
					} while (dbCursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				// Closing in finally releases the cursor even when reading a column throws.
				if (dbCursor != null && !dbCursor.isClosed())
					dbCursor.close();
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			if (myDb != null)
				myDb.close();
		}

		return map;
	}

	/**
	 * Builds the same key set as getProgFullDetails from an XML stream. Each field tag from Campus
	 * to iCampusId sets a code from 3 to 14, and the next TEXT event is stored under that key.
	 * Tags are not grouped by ITEM, so with repeated ITEMs later values overwrite earlier ones.
	 */
	private HashMap<String, String> getGFullDetails(InputStream in) {
		XmlPullParserFactory pullParserFactory;
		HashMap<String, String> map = new HashMap<String, String>();

		int temp_tag = 0;

		String key = null, value = null;

		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("DisciplineCourseListDetails")) {
						temp_tag = 1;
					} else if (parser.getName().equals("ITEM")) {
						temp_tag = 2;
					} else if (parser.getName().equals("Campus")) {
						temp_tag = 3;
					} else if (parser.getName().equals("Institute")) {
						temp_tag = 4;
					} else if (parser.getName().equals("Program")) {
						temp_tag = 5;
					} else if (parser.getName().equals("ProgramCode")) {
						temp_tag = 6;
					} else if (parser.getName().equals(
							"Eligibility")) {
						temp_tag = 7;
					} else if (parser.getName().equals(
							"Duration")) {
						temp_tag = 8;
					} else if (parser.getName().equals(
							"University")) {
						temp_tag = 9;
					} else if (parser.getName().equals(
							"FeeNonSponsor")) {
						temp_tag = 10;
					} else if (parser.getName().equals(
							"FeeSponsor")) {
						temp_tag = 11;
					} else if (parser.getName().equals(
							"AdmissionOpen")) {
						temp_tag = 12;
					} else if (parser.getName().equals(
							"AdmissionClosed")) {
						temp_tag = 13;
					} else if (parser.getName().equals(
							"iCampusId")) {
						temp_tag = 14;
					}

				}
				if (eventType == XmlPullParser.TEXT) {
					switch (temp_tag) {
					case 3:
						key = "Campus";
						value = parser.getText();
						map.put(key, value);
						break;
					case 4:
						key = "Institute";
						value = parser.getText();
						map.put(key, value);
						break;
					case 5:
						key = "Program";
						value = parser.getText();
						map.put(key, value);
						break;
					case 6:
						key = "ProgramCode";
						value = parser.getText();
						map.put(key, value);
						break;
					case 7:
						key = "Eligibility";
						value = parser.getText();
						map.put(key, value);
						break;
					case 8:
						key = "Duration";
						value = parser.getText();
						map.put(key, value);
						break;
					case 9:
						key = "University";
						value = parser.getText();
						map.put(key, value);
						break;
					case 10:
						key = "FeeNonSponsor";
						value = parser.getText();
						map.put(key, value);
						break;
					case 11:
						key = "FeeSponsor";
						value = parser.getText();
						map.put(key, value);
						break;
					case 12:
						key = "AdmissionOpen";
						value = parser.getText();
						map.put(key, value);
						break;
					case 13:
						key = "AdmissionClosed";
						value = parser.getText();
						map.put(key, value);
						break;
					case 14:
						key = "iCampusId";
						value = parser.getText();
						map.put(key, value);
						break;
					}
					// Reset after every TEXT event, so text that is not directly after a
					// recognised field tag is never stored.
					temp_tag = 0;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}
