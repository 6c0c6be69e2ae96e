/*
 * Lets the user pick a "currently in" category and register for a career test, then opens the next
 * test screen with the returned registration id. onCreate reads a cached CurrentlyIn XML document
 * from the local database, parses it into CurrenltyIn items and fills the spinner from them. The
 * start button builds a CareerTestInsert request, and a worker thread sends it and parses the
 * RegId and Message reply. The main-thread handler then opens CareerTestActivity2 or shows the
 * message. careerStr and careerType are set by the spinner listener, and testResponseValues is
 * written by the worker thread before it posts DISPLAY for the handler to read.
 */
package com.cylara.career;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.CurrenltyIn;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CareerTestActivity1 extends Activity
{
	protected static final String TAG = "CareetTestActivity1";
	/**
	 * DISPLAY and ERROR are Handler message codes sent from the worker thread, while
	 * PROGRESS_DIALOG is the id shared by showDialog, onCreateDialog and dismissDialog.
	 */
	protected static final int DISPLAY = 1;
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	private ArrayAdapter<CharSequence> adapter;
	/**
	 * Set on the UI thread in getTestDetails before the worker thread starts, and read inside that
	 * thread's run.
	 */
	String xmlBody = null;
	InputStream in = null;
	ArrayList<CurrenltyIn> curentlyInDetails = new ArrayList<CurrenltyIn>();
	/**
	 * Starts as "G" until a spinner selection replaces it with a padded display label, which is
	 * sent as studentType.
	 */
	String careerStr = "G";
	/**
	 * Either "G" or "PG" once an item is selected, and forwarded to CareerTestActivity2 as the
	 * careerType extra.
	 */
	String careerType = null;
	/**
	 * Display labels whose indexes match spinner positions, so onItemSelected can index this array
	 * directly with pos.
	 */
	String[] careerIns = null;
	Spinner careerSpinner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_test1);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ImageView iv = (ImageView) findViewById(R.id.career_menu_btn2);
		iv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				// With CLEAR_TOP, if the main activity is already in the back stack, the
				// activities above it are finished instead of a new copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		DBHalper dbhalper = new DBHalper(getApplicationContext());
		String xmlData = dbhalper.getXMLData("CurrentlyIn");
		Log.v(TAG, xmlData);
		try
		{
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		curentlyInDetails = getCurrentlyInDetails(in);
		careerSpinner = (Spinner) findViewById(R.id.ct_person_type);
		careerSpinner.setOnItemSelectedListener(new Spinner1());

		// Must run before displaySpinner, because it builds the careerIns array that
		// displaySpinner and the listener read.
		spinnerArray(curentlyInDetails);
		displaySpinner(careerIns);

		Button starttestBtn = (Button) findViewById(R.id.btn_start_test);
		starttestBtn.setOnClickListener(new OnClickListener()
		{
			@SuppressWarnings("deprecation")
			public void onClick(View v)
			{
				if (Utility.isOnline(getApplicationContext()))
				{
					EditText nameEt = (EditText) findViewById(R.id.ct_persone_name);
					EditText emailEt = (EditText) findViewById(R.id.ct_person_email);
					EditText mobileEt = (EditText) findViewById(R.id.ct_person_mob);

					// Only the name is required; email and mobile are sent even when empty.
					if (nameEt.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(), "Please Enter Your Name !!", Toast.LENGTH_LONG).show();
					}
					else
					{
						// The studentType sent is the padded label held in careerStr, for example
						// "   School Student", not careerType.
						getTestDetails(nameEt.getText().toString(), careerStr, emailEt.getText().toString(), mobileEt.getText().toString());
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
				}
			}
		});

		Button cancelBtn = (Button) findViewById(R.id.btn_test_cancel);
		cancelBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(), CareerTestActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void spinnerArray(ArrayList<CurrenltyIn> curentlyInDetails)
	{
		// Sized to the list, so item i of the parsed list becomes spinner position i.
		careerIns = new String[curentlyInDetails.size()];
		for (int i = 0; i < curentlyInDetails.size(); i++)
		{
			CurrenltyIn crnt = curentlyInDetails.get(i);
			// Adds a three-space prefix, for example value "School Student" becomes "   School
			// Student", which is the exact string onItemSelected compares against.
			careerIns[i] = "   " + crnt.getValue();
		}
	}

	private void displaySpinner(String[] items)
	{

		// The adapter starts empty and is filled item by item in array order, which keeps its
		// positions aligned with careerIns.
		adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		for (int i = 0; i < items.length; i++)
		{
			String item = items[i];
			adapter.add(item);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		careerSpinner.setAdapter(adapter);
	}

	public class Spinner1 implements OnItemSelectedListener
	{

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			careerStr = careerIns[pos];

			// Spinner entries carry a three-space prefix added in spinnerArray
			if (careerStr.equals("   School Student"))
			{
				// Only an exact match on the padded "   School Student" gives "G"; every other
				// entry, including one with different spacing or case, gives "PG".
				careerType = "G";
			}
			else
			{
				careerType = "PG";
			}

			Log.v("Student Type", careerStr + careerType);
		}

		public void onNothingSelected(AdapterView<?> parent)
		{

		}
	}

	/**
	 * Acts as a small state machine in which tagName remembers the last start tag seen. A TEXT
	 * event after Text or Value fills the current item, and the end of an ITEM appends it to the
	 * list. Returns null if no CurrentlyIn element appears; after a parse or IO error it returns
	 * whatever items were collected so far.
	 */
	private ArrayList<CurrenltyIn> getCurrentlyInDetails(InputStream in)
	{
		ArrayList<CurrenltyIn> values = null;
		CurrenltyIn value = null;
		int tagName = 0;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("CurrentlyIn"))
					{
						// A CurrentlyIn start tag creates a new list, so a second CurrentlyIn
						// element would discard the items gathered before it.
						values = new ArrayList<CurrenltyIn>();
						tagName = 1;
					}
					else if (parser.getName().equals("ITEM"))
					{
						tagName = 2;
						value = new CurrenltyIn();
					}
					else if (parser.getName().equals("Text"))
					{
						tagName = 3;

					}
					else if (parser.getName().equals("Value"))
					{
						tagName = 4;
					}

				}
				if (eventType == XmlPullParser.TEXT)
				{
					switch (tagName)
					{
					case 3:
						value.setText(parser.getText());
						break;
					case 4:
						value.setValue(parser.getText());
						break;
					}
					// Resetting here means only the first text event after a Text or Value tag is
					// used, so later whitespace between tags is ignored.
					tagName = 0;
				}
				if (eventType == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals("ITEM"))
					{
						values.add(value);
						value = null;
					}
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * Shows the progress dialog and builds the request on the UI thread, then does the network
	 * call and parsing on a worker thread and reports back through handler.
	 */
	@SuppressWarnings("deprecation")
	private void getTestDetails(final String name, final String careerStr, final String email, final String phone)
	{
		try
		{

			showDialog(PROGRESS_DIALOG);

			xmlBody = XMLBuilder.buildXMLBody(createCareerTestInsertTags(name, careerStr, email, phone));
			Log.d(TAG, "request xml body:              " + xmlBody);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();

				if (xmlBody != null)
				{
					try
					{
						InputStream responseIn = Utility.connect1(xmlBody);
						// The map is assigned before DISPLAY is posted, so the handler sees the
						// new response values.
						testResponseValues = getTestResponseDetails(responseIn);
						handler.sendEmptyMessage(DISPLAY);
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						// On ERROR the handler only dismisses the progress dialog; no message is
						// shown to the user.
						handler.sendEmptyMessage(ERROR);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			}

		};
		thread.start();

	}

	/**
	 * The first tag is CareerTestInsert, with an xmlns attribute and empty text, followed in order
	 * by name, studentType, phone and email.
	 */
	private ArrayList<Tag> createCareerTestInsertTags(String name, String careerStr, String email, String phone)
	{
		Tag tag;
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://university.example/");
		tag = new Tag("CareerTestInsert", "", attr);
		tags.add(tag);

		tag = new Tag("name", name, null);
		tags.add(tag);

		tag = new Tag("studentType", careerStr, null);
		tags.add(tag);

		tag = new Tag("phone", phone, null);
		tags.add(tag);

		tag = new Tag("email", email, null);
		tags.add(tag);

		return tags;
	}

	/**
	 * Uses the same tag-tracking scheme as getCurrentlyInDetails, but only RegId and Message text
	 * is stored, because the switch handles codes 3 and 4 only. A missing element leaves its key
	 * absent, and a repeated element overwrites the earlier value.
	 */
	private HashMap<String, String> getTestResponseDetails(InputStream responseIn)
	{
		HashMap<String, String> testValues = new HashMap<String, String>();
		int tagName = 0;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(responseIn, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("RegValue"))
					{
						tagName = 1;
					}
					else if (parser.getName().equals("ITEM"))
					{
						tagName = 2;
					}
					else if (parser.getName().equals("RegId"))
					{
						tagName = 3;
					}
					else if (parser.getName().equals("Message"))
					{
						tagName = 4;
					}
				}
				if (eventType == XmlPullParser.TEXT)
				{
					switch (tagName)
					{
					case 3:
						testValues.put("RegId", parser.getText());
						Log.v(TAG, testValues.get("RegId"));
						break;
					case 4:
						testValues.put("Message", parser.getText());
						Log.v(TAG, testValues.get("Message"));
						break;
					}
					tagName = 0;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return testValues;
	}

	/**
	 * Replaced by the worker thread with the map parsed from each response.
	 */
	HashMap<String, String> testResponseValues = new HashMap<String, String>();

	@Override
	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog dialog;
		switch (id)
		{
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(CareerTestActivity1.this);
			dialog.setMessage("Loading. Please wait...");
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case DISPLAY:
				try
				{
					// When RegId is absent, get returns null and equals throws, so control passes
					// to the catch, which toasts the server's Message. An empty RegId does nothing
					// beyond dismissing the dialog.
					if (!testResponseValues.get("RegId").equals(""))
					{
						Intent i = new Intent(getApplicationContext(), CareerTestActivity2.class);
						i.putExtra("RegId", testResponseValues.get("RegId"));
						i.putExtra("careerType", careerType);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), testResponseValues.get("Message"), Toast.LENGTH_LONG).show();
				}
				// The dialog is dismissed after both the success path and the toast path.
				dismissDialog(PROGRESS_DIALOG);
				break;

			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				break;
			}
		}
	};
}
