/*
 * Shows the application-form submenu, titled with the "Text" extra sent by AdmissionActivity, from
 * XML stored in the local database under "ApplicationFormMenu". onCreate fills the header,
 * registers the tap handler, parses the XML with AdmissionUtility.getAdmissionDetails into
 * adFormDetails and attaches the inner ListAdapter, which draws each entry's text with an arrow.
 * Tapping an entry with id "1", "2" or "3" opens the matching form screen and passes the entry's
 * id and text as the "ID" and "Text" extras.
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

public class ApplicationFormActivity extends Activity{
	private static final String TAG = "ApplicationFormActivity";
	String xmlBody = null;
	InputStream in = null;
	ListView appsFormList;
	ListAdapter adapter;
	ArrayList<AdmissionsMenu> adFormDetails = new ArrayList<AdmissionsMenu>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_form);
		
		ImageView iv = (ImageView) findViewById(R.id.admission2_btn);
		
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		// Set by AdmissionActivity from the tapped admissions entry, so the title matches the row
		// the user chose.
		String headerName = getIntent().getStringExtra("Text");
		TextView headerText = (TextView) findViewById(R.id.apps_form_name);
		headerText.setText(headerName);
		
		appsFormList = (ListView) findViewById(R.id.apps_form_list);
		appsFormList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				AdmissionsMenu admissionsMenu = adFormDetails.get(index);
					// Ids are matched as strings; any id other than "1", "2" or "3" opens nothing.
					if(admissionsMenu.getId().equals("1")){
						Intent i = new Intent(getApplicationContext(),DownLoadFormActivity.class);
						// Unlike AdmissionActivity, this screen also forwards the id, so the
						// target screen receives both "ID" and "Text".
						i.putExtra("ID", admissionsMenu.getId());
						i.putExtra("Text", admissionsMenu.getText());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}else if(admissionsMenu.getId().equals("2")){
						Intent i = new Intent(getApplicationContext(),AppsFormAxisBankActivity.class);
						i.putExtra("ID", admissionsMenu.getId());
						i.putExtra("Text", admissionsMenu.getText());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						
					}else if(admissionsMenu.getId().equals("3")){
							Intent i = new Intent(getApplicationContext(),BuyCampusActivity.class);
							i.putExtra("ID", admissionsMenu.getId());
							i.putExtra("Text", admissionsMenu.getText());
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
					}
			}
		});
		
		DBHalper hlp = new DBHalper(getApplicationContext());
		String xmlData = hlp.getXMLData("ApplicationFormMenu");
		
		Log.v(TAG, xmlData);
		
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Parses the stream set just above into the list that both the adapter and the tap handler
		// index by row position.
		adFormDetails = AdmissionUtility.getAdmissionDetails(in);
		
		adapter = new ListAdapter();
		appsFormList.setAdapter(adapter);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Guards against a null parse result so the list shows zero rows instead of failing.
			if(adFormDetails!=null)
				return adFormDetails.size();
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

			// Inflates only when no recycled row is given; the label and arrow are reset on every
			// call.
			if (ConView == null) {
				LayoutInflater mInflater = getLayoutInflater();
				ConView = mInflater.inflate(R.layout.admi_form_cell_view,	null);
			}
			
			TextView tc_textView = (TextView) ConView.findViewById(R.id.admission_form_txt);
			tc_textView.setText(adFormDetails.get(index).getText());

			ImageView img = (ImageView) ConView.findViewById(R.id.right_arrow);// Right arrow image
			img.setBackgroundResource(R.drawable.arrow_img);

			ConView.setPadding(1,1,1,0);

			return ConView;
		}

	}
}
