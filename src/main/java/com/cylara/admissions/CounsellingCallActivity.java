/*
 * Lists university campuses for the call option. The XML stored under "UniversityCampus" is parsed
 * by FindProgUtility.getCampusList into Campus entries, and each one is shown by name in the same
 * cell layout that the counselling menu uses. Tapping a row passes that campus's id as the
 * "CampusId" extra to CounsellingCallDetailsActivity, which uses it to build its own storage key.
 * The adapter is attached inside the try block, after parsing, while the click listener is
 * attached in every case.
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
import com.cylara.beans.Campus;
import com.cylara.db.DBHalper;
import com.cylara.programs.FindProgUtility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CounsellingCallActivity extends Activity {
	private static final String TAG = "CounsellingCallActivity";
	/**
	 * Replaced by the parsed campus list and read by both the adapter and the click handler, so
	 * row positions and indices stay aligned.
	 */
	ArrayList<Campus> callPlaceLists = new ArrayList<Campus>();
	ListView callList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coun_cell);
		callList = (ListView)findViewById(R.id.coun_call_list);
		ImageView menuBtn = (ImageView)findViewById(R.id.coun_cell_menu_btn);
		menuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData =dbHalper.getXMLData("UniversityCampus");
		
		Log.v(TAG, xmlData);
		try {
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			// Parsing happens before the adapter is created, so the adapter always sees the
			// finished list. If the encoding throws, the list gets no adapter and shows no rows.
			callPlaceLists =FindProgUtility.getCampusList(in);
			ListAdapter adapter=new ListAdapter();
			callList.setAdapter(adapter);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		callList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The position maps straight to the parsed campus, because getView fills rows in
				// list order.
				Campus callCampus = callPlaceLists.get(pos);
				Intent i = new Intent(getApplicationContext(), CounsellingCallDetailsActivity.class);
				// The extra name must match the "CampusId" that CounsellingCallDetailsActivity
				// reads to build its lookup key.
				i.putExtra("CampusId",callCampus.getCampusId());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    
	/**
	 * Row count comes from callPlaceLists, with a null guard. getItem and getItemId return
	 * placeholders, so clicks are resolved by position.
	 */
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(callPlaceLists!=null)
				return callPlaceLists.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.counselling_cell_view, null);
			}
			TextView update = (TextView) convertView .findViewById(R.id.counselling_txt);
			update.setText(callPlaceLists.get(position).getCampusName());
			ImageView arrow = (ImageView)convertView.findViewById(R.id.right_arrow);
			arrow.setBackgroundResource(R.drawable.arrow_img);
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
		
	}
}
