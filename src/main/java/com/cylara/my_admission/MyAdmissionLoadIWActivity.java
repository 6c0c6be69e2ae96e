/*
 * Lists interview dates for the user ID passed in the "UID" intent extra and saves the date the
 * user taps. onCreate starts MyAsyncTask, which fetches and parses the dates into iwDetails in the
 * background. Its onPostExecute then attaches a ListAdapter that reads that same list. Tapping a
 * row starts IWSaveAsync with that row's interview ID; the reply's DisplayMessage text is passed
 * to Utility.showAlertOKCancel. Both tasks show and dismiss the same progress dialog, id 0, and
 * both request builders take the UID from the userString field.
 */
package com.cylara.my_admission;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.IWClass;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyAdmissionLoadIWActivity extends Activity{

	private ListView IwList = null;
	private String userString = null;
	ArrayList<IWClass> iwDetails = new ArrayList<IWClass>(); 
	private ListAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadmin_loadiw);
		
		// The extra is stored once in userString and read by both request builders, so it must be
		// set before either task runs.
		userString = getIntent().getStringExtra("UID");
		
		ImageView myHome = (ImageView) findViewById(R.id.my_admis_home);
		myHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		IwList = (ListView) findViewById(R.id.myadmin_alter_list);
		
		
		IwList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position indexes iwDetails directly, which holds because the adapter
				// draws row n from element n of the same list.
				new IWSaveAsync().execute(iwDetails.get(arg2).getiInterviewId());
			}
		});
		
		new MyAsyncTask().execute(userString);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * The UID element is filled from the userString field, not from the string passed in.
	 */
	public ArrayList<Tag> createTags(String string) {

		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("MicroSite_LoadInterviewDates", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("UID", userString, null);
		tags.add(tag1);

		return tags;

	}
	
	/**
	 * The tags are written in the order request element, InterviewId, UID.
	 */
	public ArrayList<Tag> createIWSaveTags(String string) {

		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("MicroSite_SaveInterviewDate", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("InterviewId", string, null);
		tags.add(tag1);
		
		Tag tag2 = new Tag("UID", userString, null);
		tags.add(tag2);

		return tags;

	}
	
	/**
	 * The result list is created only when the MicroSite_LoadInterviewDates start tag is seen, so
	 * a reply without that element returns null. Each ITEM start tag begins a new IWClass, and the
	 * texts that follow iInterviewId and dInterviewDate fill it. The ITEM end tag appends it to
	 * the list. For example, two ITEM elements give a two-entry list in document order.
	 */
	public ArrayList<IWClass> getIwDetails(InputStream in) {

		int TAG = 0;
		ArrayList<IWClass> values = null;
		IWClass value = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("MicroSite_LoadInterviewDates")) {
						TAG = 1;
						values = new ArrayList<IWClass>();
					} else if (parser.getName().equals("ITEM")) {
						TAG = 2;
						value = new IWClass();
					} else if (parser.getName().equals("iInterviewId")) {
						TAG = 3;
					} else if (parser.getName().equals("dInterviewDate")) {
						TAG = 4;
					}
				}
				// Clearing TAG after any text means only the first text after a matching start tag
				// is stored, so whitespace between later tags cannot overwrite it.
				if (eventType == XmlPullParser.TEXT) {
					switch (TAG) {
					case 3:
						value.setiInterviewId(parser.getText());
						break;
					case 4:
						value.setdInterviewDate(parser.getText());
						break;
					}
					TAG = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						values.add(value);
						value = null;
					}
				}
				eventType = parser.next();
			}
			return values;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}
	
	/**
	 * Keeps the text that directly follows a DisplayMessage start tag; when several occur, the
	 * last one wins. Returns null if no such element is present or the parse fails early.
	 */
	public String getSaveResponseDetails(InputStream in) {

		int TAG = 0;
		String value = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("MicroSite_SaveInterviewDate")) {
						TAG = 1;
					} else if (parser.getName().equals("ITEM")) {
						TAG = 2;
					} else if (parser.getName().equals("DisplayMessage")) {
						TAG = 3;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (TAG) {
					case 3:
						value = parser.getText();
						break;
					}
					TAG = 0;
				}
				eventType = parser.next();
			}
			return value;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * Id 0 is the progress dialog that both tasks share; a touch outside it does not cancel it,
	 * but the back key still can.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Loading. Please wait...");
			loadingDialog.setCanceledOnTouchOutside(false);
			dialog = loadingDialog;
			break;
		}
		return dialog;
	}
	//Save response....
	class IWSaveAsync extends AsyncTask<String, Void, Void> {
		private String res = null;
		@Override
		protected void onPreExecute() {
			try {
				showDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			try {
				String xmlBody = XMLBuilder.buildXMLBody(createIWSaveTags(params[0]));
				if (xmlBody != null) {
					InputStream in = Utility.connect1(xmlBody);
					res = getSaveResponseDetails(in);
				}else{
					Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				dismissDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// res can be null when the request or parse failed, and it is passed on as it stands.
			Utility.showAlertOKCancel(MyAdmissionLoadIWActivity.this, getApplicationContext(), res, userString);
			super.onPostExecute(result);
		}
	}
	
	class MyAsyncTask extends AsyncTask<String, Void, Void>{
		
		String response = null;
		/**
		 * failed is set only when doInBackground throws, and it decides whether onPostExecute
		 * shows the network toast.
		 */
		boolean failed = false;
		
		@Override
		protected void onPreExecute() {
			try {
				showDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The adapter is attached even after a failure; in that case the list is empty or null
			// and no rows are drawn.
			adapter = new ListAdapter();
			IwList.setAdapter(adapter);
			
			try {
				dismissDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (failed) {
				Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				String xmlBody = XMLBuilder.buildXMLBody(createTags(params[0]));
				if (xmlBody != null) {
					InputStream in = Utility.connect1(xmlBody);
					// The field is replaced by the parsed result here, and it may become null when
					// the reply lacks the root element.
					iwDetails = getIwDetails(in);
				}else{
					Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
				}				
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}
	}
	
	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The null check covers the case where getIwDetails returned null, which yields zero
			// rows instead of a crash.
			return (iwDetails != null) ? iwDetails.size() : 0;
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
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			// A recycled row view is reused, and only its text is reset, so every row built from
			// the cell layout shows the date for its position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.myadm_iw_cell_view, null);
			}

			TextView iw = (TextView) convertView.findViewById(R.id.iw_cell_txt_xml);

			iw.setText(iwDetails.get(arg0).getdInterviewDate());
			convertView.setPadding(1, 1, 1, 0);

			return convertView;
		}
		
	}
	
}
