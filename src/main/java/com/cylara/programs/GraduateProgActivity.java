/*
 * Shows the disciplines of one program type, passed in the "Value" extra, as a list read from the
 * ProgramsList table of the local SQLite database. When the "DFFLag" preference is true, only rows
 * with AdmissionOpen = 'Yes' are listed. The list is held in proPgs, which both the adapter and
 * the row click listener read by position. A tap opens GraduateProgDetailsActivity with that row's
 * id, name and type, plus the caption and Flag this screen received. getGPDetails can build the
 * same kind of list from an XML stream.
 */
package com.cylara.programs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.ProgramPG;
import com.cylara.db.DBAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GraduateProgActivity extends Activity {
	private static final String TAG = "GraduateProgActivity";
	ListView programPgList;
	ListAdapter adapter;
	InputStream in = null;
	/**
	 * Replaced in onCreate by the database result, so the adapter must be created after that call;
	 * a list position is used directly as an index here.
	 */
	ArrayList<ProgramPG> proPgs = new ArrayList<ProgramPG>();
	String caption = null;
	String xmlData = null;
	/**
	 * Not read on this screen; it is only forwarded unchanged to the details screen.
	 */
	String Flag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_gp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView btn = (ImageView) findViewById(R.id.prog_menu_btn2);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				// CLEAR_TOP reuses an existing main activity in the task and removes the screens
				// above it, so the home button does not stack a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Intent i = getIntent();
		caption = i.getStringExtra("Caption");
		Flag = i.getStringExtra("Flag");

		TextView tv = (TextView) findViewById(R.id.program_gp_name);
		tv.setText(caption);
		tv = (TextView) findViewById(R.id.disi_type_txt);
		tv.setText(i.getStringExtra("Caption1"));

		programPgList = (ListView) findViewById(R.id.program_gp_list);
		programPgList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ProgramPG proPg = proPgs.get(position);
						Intent i = new Intent(getApplicationContext(),
								GraduateProgDetailsActivity.class);
						i.putExtra("Caption", caption);
						i.putExtra("iDisciplineId", proPg.getiDisciplineId());
						i.putExtra("sDiscipline", proPg.getsDiscipline());
						i.putExtra("sType", proPg.getsType());
						i.putExtra("Flag", Flag);
						i.putExtra("DFA", "DFA");
						i.putExtra("SAID", "SAID");

						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});

		// ProgramActivity writes false here before opening the "G" list; when the value is true,
		// the query below adds the AdmissionOpen filter.
		SharedPreferences dfPref = getSharedPreferences("DFPref", 0);
		boolean dfFlag = dfPref.getBoolean("DFFLag", false);

		if (dfFlag) {
			// The "Value" extra is bound to the ? placeholder, not concatenated. DISTINCT
			// collapses rows that repeat the same id, name and type, for example one discipline
			// offered under several programs.
			proPgs = getGPDetailsFromDb("select distinct iDisciplineId,sDiscipline,sType FROM ProgramsList where sType = ? AND AdmissionOpen = 'Yes' ORDER BY sDiscipline ASC",
					new String[] { i.getStringExtra("Value") });
		} else {
			proPgs = getGPDetailsFromDb("select distinct iDisciplineId,sDiscipline,sType FROM ProgramsList where sType = ? ORDER BY sDiscipline ASC",
					new String[] { i.getStringExtra("Value") });
		}

		// Created after proPgs is loaded, so the first getCount call already sees the rows.
		adapter = new ListAdapter();
		programPgList.setAdapter(adapter);
	}

	/**
	 * Reads the outer proPgs directly. getItem and getItemId return placeholders, so the click
	 * listener looks rows up by position instead.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount() {
			if (null != proPgs) {
				return proPgs.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v1 = convertView;

			// A recycled row is reused, and every field is set again below so no stale text or
			// image remains.
			if (v1 == null) {
				LayoutInflater li = getLayoutInflater();
				v1 = li.inflate(R.layout.prog_pg_cell_view, null);
			}
			TextView tv = (TextView) v1.findViewById(R.id.prog_pg_name);
			tv.setText(proPgs.get(position).getsDiscipline());
			ImageView iv = (ImageView) v1.findViewById(R.id.right_arrow);
			iv.setBackgroundResource(R.drawable.arrow_img);
			v1.setPadding(1, 1, 1, 0);

			return v1;
		}
	}

	/**
	 * Opens the database file at DBAdapter.DB_FULL_PATH on every call and closes it before
	 * returning. Columns are read by index 0..2, matching the select order id, name, type. Any
	 * exception is caught and ignored, so the caller gets the rows read so far, possibly none, but
	 * never null.
	 */
	private ArrayList<ProgramPG> getGPDetailsFromDb(String query,
			String[] selectionArgs) {
		SQLiteDatabase db = null;
		ArrayList<ProgramPG> values = new ArrayList<ProgramPG>();
		try {
			db = SQLiteDatabase.openDatabase(DBAdapter.DB_FULL_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor c = db.rawQuery(query, selectionArgs);

			try {
				if (c.moveToFirst()) {
					do {
						ProgramPG value = new ProgramPG();
						value.setiDisciplineId(c.getString(0));
						value.setsDiscipline(c.getString(1));
						value.setsType(c.getString(2));

						values.add(value);

					} while (c.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				// The cursor is closed before the database in the outer finally.
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return values;
	}

	/**
	 * Walks the pull events as a small state machine. documentState remembers which field tag
	 * opened last, and the next TEXT event fills that field. For example,
	 * <ITEM><sDiscipline>Law</sDiscipline></ITEM> gives state 2 and a new bean, then state 4, then
	 * text "Law" into sDiscipline. The END_TAG of ITEM then appends the bean. The method returns
	 * null if no Discipline or DisciplineFormDownload tag appears.
	 */
	private ArrayList<ProgramPG> getGPDetails(InputStream in) {
		XmlPullParserFactory factory;
		XmlPullParser parser;
		ProgramPG programPg = null;
		ArrayList<ProgramPG> programPgs = null;

		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			int documentState = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Discipline")
							|| parser.getName().equals("DisciplineFormDownload")) {
						// A new list is made on each root tag, so a second root tag drops the
						// items gathered before it.
						programPgs = new ArrayList<ProgramPG>();
						documentState = 1;
					} else if (parser.getName().equals("ITEM")) {
						documentState = 2;
						programPg = new ProgramPG();
					} else if (parser.getName().equals("iDisciplineId")) {
						documentState = 3;
					} else if (parser.getName().equals("sDiscipline")) {
						documentState = 4;
					} else if (parser.getName().equals("sType")) {
						documentState = 5;
					}

				}
				// get the value of element
				if (eventType == XmlPullParser.TEXT) {
					switch (documentState) {
					case 3:
						programPg.setiDisciplineId(parser.getText());
						break;

					case 4:
						programPg.setsDiscipline(parser.getText());
						break;

					case 5:
						programPg.setsType(parser.getText());
						break;

					default:
						break;
					}
					// Reset after any text, so whitespace between tags cannot overwrite a field
					// that was already set.
					documentState = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						programPgs.add(programPg);
						programPg = null;
					}
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return programPgs;
	}
}
