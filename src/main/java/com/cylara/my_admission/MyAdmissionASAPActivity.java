/*
 * Lets the user submit an ASAP code for the UID passed in the launching intent. The submit button
 * rejects empty input and a missing connection, then shows progress dialog 0 and starts
 * ASAPAsyncTask. In the background that task builds an XML request from createTags, sends it
 * through Utility.connect1 and parses the DisplayMessage text out of the reply into the response
 * field. onPostExecute then reads that field on the UI thread and shows either an alert whose OK
 * opens the detail screen with the same UID, or a network toast.
 */
package com.cylara.my_admission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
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

public class MyAdmissionASAPActivity extends Activity {

	/**
	 * Taken from the "UID" intent extra; sent with every request and forwarded as the "UserString"
	 * extra to the detail screen.
	 */
	private String UID = null;
	/**
	 * Shared between the background task, which writes it, and onPostExecute and
	 * showAlertOKCancel, which read it; holds the DisplayMessage text or null.
	 */
	private String response = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_admis_asap);

		UID = getIntent().getStringExtra("UID");
		
		ImageView homeBtn = (ImageView) findViewById(R.id.my_admis_home);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				// With CLEAR_TOP, an existing main activity in the task is brought forward and the
				// activities above it are removed, rather than a new copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		final EditText asapEditField = (EditText)findViewById(R.id.myadmin_asap_edt_field);
		Button subBtn = (Button) findViewById(R.id.myadmin_asap_submit_btn);
		subBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				// Only a completely empty field is rejected; a code made of spaces is still sent.
				if(asapEditField.getText().toString().equalsIgnoreCase(""))
				{
					showToast("Please Enter ASAP Code.");
				}
				else
				{
					if(Utility.isOnline(getApplicationContext()))
					{
						submitASAP(asapEditField.getText().toString());
					}
					else
					{
						showToast("Network connection is unavailable. Please check your network settings!");
					}
				}
			}
		});

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void submitASAP(String code) {
		// Id 0 makes onCreateDialog build the progress dialog; onPostExecute dismisses the same
		// id.
		showDialog(0);
		new ASAPAsyncTask().execute(code);
	}

	class ASAPAsyncTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// The catch lets the result handling below run even if dismissing the dialog
				// fails.
				dismissDialog(0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// A failed request leaves response null, so the error is shown instead of the alert
			// whose OK opens the detail screen.
			if(response != null)
				showAlertOKCancel();
			else
				showToast("Network connection is unavailable. Please check your network settings!");
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			try {
				// A null body means no request is sent and response keeps its previous value.
				String xmlBody = XMLBuilder.buildXMLBody(createTags(params[0]));
				if(xmlBody != null)
				{
					InputStream in = Utility.connect1(xmlBody);
					// getAsapDetails returns null when the reply has no DisplayMessage text or
					// cannot be parsed, which also leads to the network toast.
					response = getAsapDetails(in);
				}
				else
				{
					showToast("Network connection is unavailable. Please check your network settings!");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building, connecting or parsing clears response, so
				// onPostExecute shows the toast.
				response = null;
			}
			return null;
		}

	}

	/**
	 * Builds the tag list in order: the operation tag with its namespace attribute, then the
	 * entered code, then the UID.
	 */
	public ArrayList<Tag> createTags(String code)
	{
		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag = null;

		HashMap<String,String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");

		tag = new Tag("MicroSite_CaptureASAP", "", attr);
		tags.add(tag);

		tag = new Tag("ASAP_Code", code, null);
		tags.add(tag);

		tag = new Tag("UID", UID, null);
		tags.add(tag);

		return tags;
	}


	/**
	 * The stage value remembers the last recognised start tag, and only stage 3 (DisplayMessage)
	 * keeps text; for example, ITEM sets stage 2, DisplayMessage sets 3, and the text "Saved"
	 * becomes the value. If several DisplayMessage elements appear, the last one wins. A parse
	 * error keeps whatever was found before it.
	 */
	public String getAsapDetails(InputStream in)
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
					if (parser.getName().equals("MicroSite_CaptureASAP"))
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
					// Clearing the stage after any text event stops later text, such as whitespace
					// after another tag, from being taken as the message.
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

	protected void showAlertOKCancel()
	{
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("My Admission");
		myAlertDialog.setMessage(response);

		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				Intent i = new Intent(getApplicationContext(), MyAdmissionDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("UserString", UID);
				startActivity(i);
				// Finishing removes this screen, so going back from the detail screen does not
				// return to it.
				finish();
			}

		});
		myAlertDialog.show();
	}

	/**
	 * Only id 0 builds a dialog; any other id returns null.
	 */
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

	protected void showToast(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
