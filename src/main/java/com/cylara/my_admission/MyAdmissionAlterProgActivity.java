/*
 * Loads the alternate programs offered for the UID from the intent, lists them grouped by campus,
 * and saves the program the user taps. On creation, MyAsyncTask sends a
 * MicroSite_LoadAlternateProgram request through Utility.connect1 and parses the ITEM records into
 * alterDetails. On the UI thread it then attaches a ListAdapter, which reads that list directly. A
 * tap starts IWSaveAsync, which sends the row's course code with the UID and passes the parsed
 * DisplayMessage to Utility.showAlertOKCancel. Both tasks show and dismiss progress dialog 0,
 * which onCreateDialog creates.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.AlternetP;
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

public class MyAdmissionAlterProgActivity extends Activity
{

	private ListView IwList = null;
	/**
	 * The "UID" extra, used in both requests and passed on to the save alert.
	 */
	private String userString = null;
	/**
	 * Replaced entirely by the parse result, which is null if the reply lacks the root tag; the
	 * adapter's getCount allows for null.
	 */
	private ArrayList<AlternetP> alterDetails = new ArrayList<AlternetP>();
	private ListAdapter adapter = null;
	/**
	 * This field and secCityStr are scratch values, used only inside getView.
	 */
	private String cityStr = null;
	private String secCityStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadmin_loadiw);

		userString = getIntent().getStringExtra("UID");

		ImageView homeBtn = (ImageView) findViewById(R.id.my_admis_home);
		homeBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		IwList = (ListView) findViewById(R.id.myadmin_alter_list);
		
		IwList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int index, long id) 
			{
				// Row positions match indexes in alterDetails because the adapter renders the list
				// in order.
				AlternetP dispDetails = alterDetails.get(index);

				new IWSaveAsync().execute(dispDetails.getCoursecd());
			}
		});
		new MyAsyncTask().execute(userString);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The request carries only the operation tag and the UID field.
	 */
	public ArrayList<Tag> createTags(String code)
	{
		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag = null;

		HashMap<String,String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		tag = new Tag("MicroSite_LoadAlternateProgram", "", attr);
		tags.add(tag);

		tag = new Tag("UID", userString, null);
		tags.add(tag);

		return tags;
	}

	/**
	 * Save request order: the operation tag, then the course code under scoursecd, then the UID.
	 */
	public ArrayList<Tag> createIWSaveTags(String courseCd)
	{
		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag = null;
		
		HashMap<String,String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		tag = new Tag("MicroSite_AlternateProgramSave", "", attr);
		tags.add(tag);

		tag = new Tag("scoursecd", courseCd, null);
		tags.add(tag);

		tag = new Tag("UID", userString, null);
		tags.add(tag);

		return tags;
	}

	/**
	 * Builds one AlternetP per ITEM. For example, an ITEM holding sCampusName "North", sCousreName
	 * "BBA" and Coursecd "12" yields one bean with those three fields, added when ITEM closes.
	 * Without the MicroSite_LoadAlternateProgram start tag the list is never created and null is
	 * returned. After a parse error, the items completed so far are returned.
	 */
	public ArrayList<AlternetP> getAlterDetails(InputStream in)
	{
		XmlPullParser parser;
		int stage = 0;
		ArrayList<AlternetP> values = null;
		AlternetP value = null;
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("MicroSite_LoadAlternateProgram"))
					{
						stage = 1;
						// The list is created only at the root tag, so ITEM elements must lie
						// inside it to be collected.
						values = new ArrayList<AlternetP>();
					}
					else if (parser.getName().equals("ITEM"))
					{
						stage = 2;
						// Each ITEM start begins a fresh bean that the field stages then fill.
						value = new AlternetP();
					}
					else if (parser.getName().equals("sCampusName"))
					{
						stage = 3;
					}
					else if(parser.getName().equals("sCousreName"))
					{
						stage = 4;
					}
					else if(parser.getName().equals("Coursecd"))
					{
						stage = 5;
					}
				}
				if(eventType == XmlPullParser.END_TAG)
				{
					// Clearing the stage at every end tag keeps whitespace between elements from
					// overwriting a field.
					stage = 0;
				}
				if(eventType == XmlPullParser.TEXT)
				{
					switch (stage) 
					{
					case 3:
						value.setsCampusName(parser.getText());
						break;
					case 4:
						value.setsCousreName(parser.getText());
						break;
					case 5:
						value.setCoursecd(parser.getText());
						break;
					}
					// An empty field element yields no text event, so its stage is cleared at its
					// end tag and the field stays empty.
					stage = 0;
				}

				// A bean is added only once its ITEM closes, so the three fields are already set
				// from the children that were present.
				if(eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM"))
				{
					values.add(value);
					value = null;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * Same scheme as the load parser, but it keeps only DisplayMessage text; the last one found
	 * wins, and null means none was found.
	 */
	public String getSaveResponseDetails(InputStream in)
	{
		XmlPullParser parser;
		int stage = 0;
		String value = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("MicroSite_SaveInterviewDate"))
					{
						stage = 1;
					}
					else if (parser.getName().equals("ITEM"))
					{
						stage = 2;
					}
					else if(parser.getName().equals("DisplayMessage"))
					{
						stage = 3;
					}

				}
				if(eventType == XmlPullParser.TEXT)
				{
					switch (stage) 
					{
					case 3:
						value = parser.getText();
						break;
					}
					stage = 0;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog dialog = null;
		switch(id)
		{
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		return dialog;
	}

	class IWSaveAsync extends AsyncTask<String, Void, Void>
	{
		/**
		 * Stays null unless a DisplayMessage was parsed; it is passed to the alert as it is.
		 */
		private String res = null;
		
		@Override
		protected void onPreExecute()
		{
			try
			{
				showDialog(0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			try 
			{
				String xmlBody = XMLBuilder.buildXMLBody(createIWSaveTags(params[0]));
				if(xmlBody != null)
				{
					InputStream in = Utility.connect1(xmlBody);

					res = getSaveResponseDetails(in);

				}
				else
				{
					Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				dismissDialog(0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The shared helper receives the activity, the application context, the message
			// (possibly null) and the UID.
			Utility.showAlertOKCancel(MyAdmissionAlterProgActivity.this, getApplicationContext(), res, userString);
			super.onPostExecute(result);
		}
	}
	
	class MyAsyncTask extends AsyncTask<String, Void, Void>
	{
		String response = null;

		@Override
		protected void onPreExecute()
		{
			try
			{
				showDialog(0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The adapter is attached whether or not the load succeeded; with a null or empty list
			// it shows no rows.
			adapter = new ListAdapter();
			IwList.setAdapter(adapter);
			try
			{
				dismissDialog(0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			try 
			{
				String xmlBody = XMLBuilder.buildXMLBody(createTags(params[0]));
				if(xmlBody != null)
				{
					InputStream in = Utility.connect1(xmlBody);

					// This assignment replaces the initial empty list; the UI reads it only after
					// onPostExecute attaches the adapter.
					alterDetails = getAlterDetails(in);

				}
				else
				{
					Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	class ListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return (alterDetails != null ? alterDetails.size() : 0);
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				// A view is inflated only when none is recycled; the branches below reset the
				// header visibility and both texts on every call.
				convertView = getLayoutInflater().inflate(R.layout.alter_cell_view, null);
			}
			TextView tvHeader = (TextView)convertView.findViewById(R.id.alter_city_cell_txt);
			TextView tvChild = (TextView)convertView.findViewById(R.id.alter_cell_txt);

			// The campus header is hidden while consecutive rows share the same campus
			secCityStr = alterDetails.get(position).getsCampusName();
			// cityStr holds the campus of the previous position, so the header depends only on
			// position, not on the order rows are bound.
			cityStr = position > 0 ? alterDetails.get(position - 1).getsCampusName() : null;
			// Campuses [A, A, B] give: position 0 has no previous, so header A is shown; position
			// 1 matches A, so the header is hidden; position 2 differs (A against B), so header B
			// is shown. The comparison ignores case, and a null previous campus also shows the
			// header.
			if(cityStr == null)
			{
				cityStr = alterDetails.get(position).getsCampusName();
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(secCityStr);
				tvChild.setText(alterDetails.get(position).getsCousreName());
			}
			else if(cityStr != null && cityStr.equalsIgnoreCase(secCityStr))
			{
				tvHeader.setVisibility(View.GONE);
				tvChild.setText(alterDetails.get(position).getsCousreName());
			}
			else
			{
				// This assignment only updates the scratch field, because the next getView call
				// recomputes cityStr from the previous position.
				cityStr = secCityStr;
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(secCityStr);
				tvChild.setText(alterDetails.get(position).getsCousreName());
			}
			return convertView;
		}

	}

}
