/*
 * Shows the counselling menu. The XML stored under the key "CounsellingMenu" is read through
 * DBHalper and parsed by AdmissionUtility into AdmissionsMenu entries, and each entry's text is
 * shown as one list row. Tapping the entry with id "1" opens CounsellingCallActivity, and the
 * entry with id "2" opens CounsellingPostMsgActivity. The adapter and the click listener both
 * index into counsellingDetails, so a list position always maps to the entry at the same index.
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
import com.cylara.beans.AdmissionsMenu;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.AdmissionUtility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CounsellingActivity extends Activity {
	private static final String TAG = "CounsellingActivity";
	/**
	 * Holds the UTF-8 bytes of the stored menu XML, and stays null if the encoding step throws
	 * before it is passed to the parser.
	 */
	InputStream in = null;
	/**
	 * Replaced by the parse result in onCreate, so the initial empty list is only used until then;
	 * the adapter guards against the parser returning null.
	 */
	ArrayList<AdmissionsMenu> counsellingDetails = new ArrayList<AdmissionsMenu>();
	ListView counsellingList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counselling);
		ImageView menuBtn = (ImageView)findViewById(R.id.coun_menu_btn);
		menuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				// With CLEAR_TOP, an existing main activity in the task is brought forward and the
				// activities above it, including this one, are finished.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData =dbHalper.getXMLData("CounsellingMenu");
		
		Log.v(TAG, xmlData);
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		counsellingDetails = AdmissionUtility.getAdmissionDetails(in);
		counsellingList = (ListView)findViewById(R.id.counselling_list);
		counsellingList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Rows are drawn in list order, so pos indexes the entry directly; for example,
				// tapping the second row gives pos 1 and the entry at index 1.
				AdmissionsMenu counselling = counsellingDetails.get(pos);
				// Ids are compared as strings. Only "1" and "2" start a screen, and any other id
				// ignores the tap.
				if(counselling.getId().equals("1")){
					Intent i = new Intent(getApplicationContext(),
							CounsellingCallActivity.class);
					i.putExtra("Id", counselling.getId());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);	
				}else if(counselling.getId().equals("2")){
					Intent i = new Intent(getApplicationContext(),
							CounsellingPostMsgActivity.class);
					i.putExtra("Id", counselling.getId());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);	
				}
			}
		});
		ListAdapter adapter=new ListAdapter();
		counsellingList.setAdapter(adapter);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * getCount follows counsellingDetails, while getItem returns null and getItemId returns 0,
	 * which is why the click listener reads entries by position instead of through the adapter.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(counsellingDetails!=null)
				return counsellingDetails.size();
			return 0;
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A recycled row keeps its inflated views, so only the text needs rebinding; the arrow
			// and padding are simply reapplied.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.counselling_cell_view, null);
			}
			TextView update = (TextView) convertView
					.findViewById(R.id.counselling_txt);
			update.setText(counsellingDetails.get(pos).getText());
			
			ImageView arrow = (ImageView)convertView.findViewById(R.id.right_arrow);
			arrow.setBackgroundResource(R.drawable.arrow_img);
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
	}

}
