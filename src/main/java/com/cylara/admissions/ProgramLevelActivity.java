/*
 * Lists program levels read from the local database as XML and, when one is tapped, opens the
 * graduate program screen for that level. `onCreate` parses the list into the field `progLevel`,
 * which both the inner adapter and the click handler read by position. The caption from the
 * launching intent is shown in the header and passed on unchanged.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.ProgLevel;
import com.cylara.db.DBHalper;
import com.cylara.programs.FindProgUtility;
import com.cylara.programs.GraduateProgActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ProgramLevelActivity extends Activity {
	private final static String TAG = null;
	/**
	 * Backing data for the list; adapter positions index straight into it.
	 */
	ArrayList<ProgLevel> progLevel = new ArrayList<ProgLevel>();
	ListView progLevelList = null;
	String Caption = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prog_level);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i = getIntent();
		Caption = i.getStringExtra("Caption");
		TextView tv = (TextView) findViewById(R.id.pro_level_txt);
		tv.setText(Caption);
		ImageView iv = (ImageView) findViewById(R.id.prog_level_btn);
		iv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		progLevel = getProgLevelDetails();

		progLevelList = (ListView) findViewById(R.id.program_level_list);
		ListAdapter adapter = new ListAdapter();
		progLevelList.setAdapter(adapter);
		progLevelList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The adapter's `getItem` returns null, so the clicked row is looked up in
				// `progLevel` by its index.
				ProgLevel pl = progLevel.get(index);
				Intent i = new Intent(getApplicationContext(),
						GraduateProgActivity.class);
				i.putExtra("Caption", Caption);
				// The level's type code, not its description, is sent as "Value"; the other extras
				// are fixed strings for the next screen.
				i.putExtra("Value", pl.getsType());
				i.putExtra("Caption1", "Please select discipline");
				i.putExtra("Flag", "DF");
				i.putExtra("DFA", "DFA");
				i.putExtra("SAID", "SAID");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	/**
	 * Returns the parsed levels, or an empty list if the XML can't be converted to UTF-8 bytes.
	 */
	private ArrayList<ProgLevel> getProgLevelDetails() {
		ArrayList<ProgLevel> progListDetails = new ArrayList<ProgLevel>();

		DBHalper dbHalper = new DBHalper(getApplicationContext());
		
		String xmlData = dbHalper.getXMLData("ProgramLevel");
		Log.v(TAG, xmlData);

		InputStream in;
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			progListDetails = FindProgUtility.getProgList(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return progListDetails;
	}

	class ListAdapter extends BaseAdapter {

		public int getCount() {
			// Guards against a null list, so the list shows no rows instead of failing.
			return progLevel != null ? progLevel.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; recycled rows are rebound with
			// the new description and arrow.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.prog_level_cell_view, null);
			((TextView) convertView.findViewById(R.id.p_level_txt)).setText(progLevel.get(position).getsTypeDesc());
			((ImageView) convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.arrow_img);
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}

	}
}
