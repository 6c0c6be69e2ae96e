/*
 * Shows the admissions menu read from XML stored in the local database under "AdmissionsMenu" and
 * routes each row to its own screen. onCreate loads the XML through DBHalper, converts it to a
 * UTF-8 stream, parses it with AdmissionUtility.getAdmissionDetails into admissionDetails and
 * attaches the inner ListAdapter. Each entry's id, a string from "1" to "6", picks both the row's
 * icon in getView and the activity opened on tap. The entry's text travels to that activity as the
 * "Text" extra, and the header image goes back to AmityMarketingMainActivity.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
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
import com.cylara.beans.AdmissionsMenu;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.AdmissionUtility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AdmissionActivity extends Activity{
	private static final String TAG = "AdmissionActivity";
	String xmlBody = null;
	InputStream in = null;
	ListView admissionList;
	ListAdapter adapter;
	/**
	 * Rows shown by the adapter; onCreate replaces this list with the parser's result, and
	 * getCount treats null as empty.
	 */
	ArrayList<AdmissionsMenu> admissionDetails = new ArrayList<AdmissionsMenu>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admission);
		
		ImageView btn = (ImageView) findViewById(R.id.grid_menu_btn);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		admissionList = (ListView) findViewById(R.id.admission_list);
		// Registering the listener before the data loads is harmless because taps can only arrive
		// after the adapter is attached further down.
		admissionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				AdmissionsMenu admissionsMenu = admissionDetails.get(index);
				// Ids are compared as strings; for example an entry with id "3" opens
				// LoansActivity, while an id outside "1" to "6" matches no branch and the tap does
				// nothing.
				if(admissionsMenu.getId().equals("1")){
					Intent i = new Intent(getApplicationContext(),ApplicationFormActivity.class);
					// ApplicationFormActivity reads this "Text" extra as its header title.
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(admissionsMenu.getId().equals("2")){
					Intent i = new Intent(getApplicationContext(),ProspectusMainActivity.class);
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
				}else if(admissionsMenu.getId().equals("3")){
					Intent i = new Intent(getApplicationContext(),LoansActivity.class);
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(admissionsMenu.getId().equals("4")){
					Intent i = new Intent(getApplicationContext(),ScholarShipActivity.class);
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(admissionsMenu.getId().equals("5")){
					Intent i = new Intent(getApplicationContext(),CounsellingActivity.class);
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(admissionsMenu.getId().equals("6")){
					Intent i = new Intent(getApplicationContext(),FaqActivity.class);
					i.putExtra("Text", admissionsMenu.getText());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

		// The key "AdmissionsMenu" selects which stored XML document feeds this list.
		DBHalper hlp = new DBHalper(getApplicationContext());
		String xmlData = hlp.getXMLData("AdmissionsMenu");
		
		Log.v(TAG, xmlData);
		
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The parser reads the stream set just above, so this must follow the conversion.
		admissionDetails = AdmissionUtility.getAdmissionDetails(in);
		
		adapter = new ListAdapter();
		admissionList.setAdapter(adapter);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(admissionDetails!=null)
				return admissionDetails.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View ConView, ViewGroup parent) {

			// A recycled row already has its layout, so inflation happens only for new rows.
			if (ConView == null) {
				LayoutInflater mInflater = getLayoutInflater();
				ConView = mInflater.inflate(R.layout.admission_cell_view,	null);
			}
			
			// Picks the icon by id; because ConView may be recycled, an id outside "1" to "6" sets
			// no icon and the row keeps whatever image it showed before.
			String admissionId = admissionDetails.get(index).getId();
			if(admissionId.equals("1")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a1);
			}
			if(admissionId.equals("2")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a2);
			}
			if(admissionId.equals("3")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a3);
			}
			if(admissionId.equals("4")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a4);
			}
			if(admissionId.equals("5")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a5);
			}
			if(admissionId.equals("6")){
				ImageView adm_details_img = (ImageView) ConView.findViewById(R.id.adm_details_img);
				adm_details_img.setBackgroundResource(R.drawable.addmi_a6);
			}
			
			TextView tc_textView = (TextView) ConView.findViewById(R.id.admission_details_txt);
			// Text and arrow are set on every call so a recycled row never shows the previous
			// entry's label.
			tc_textView.setText(admissionDetails.get(index).getText());

			ImageView img = (ImageView) ConView.findViewById(R.id.right_arrow);// Right arrow image
			img.setBackgroundResource(R.drawable.arrow_img);

			// The bottom padding is 0 while the other sides are 1.
			ConView.setPadding(1,1,1,0);

			return ConView;
		}

	}
}
