/*
 * Collects a seminar registration. The intent supplies the topic, date, venue, speaker and
 * GLSRefId, and the user picks a category and fills in name, email and mobile. The button sends
 * these as an Amity_GLS_SaveRegistration XML request. A worker thread sends the request, parses
 * the reply, stores the server's message in Status and signals the handler. The handler shows that
 * message and closes the screen when it contains "Thank You".
 */
package com.cylara.seminars;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.beans.SeminarRegistrationBean;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SeminarRegistration extends Activity {

	/**
	 * Spinner entries; index 0 is a placeholder that the validation refuses as a choice.
	 */
	String[] items;
	/**
	 * Last spinner choice; it stays null until the spinner reports a selection.
	 */
	String selectedItem;
	
	Button btn_registration;
	EditText ed_name, ed_email, ed_mobile;

	TextView txt_heading, txt_date, txt_Venue, txt_speaker;

	/**
	 * Server message written by the worker thread before DISPLAY_REGISTRATION is posted, then read
	 * by the handler.
	 */
	private String Status = "";
	
	private String str_name;
	private String str_email;
	private String str_mobile;
	String str_GLSRefId;

	/**
	 * Message codes sent from the worker thread to handler.
	 */
	private static final int REGISTRATION_ERROR_MSG = 0;
	protected static final int DISPLAY_REGISTRATION = 1;
	private String xmlBody = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * ---hides the keypad until the EditText is touched---
		 */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.seminar_registration);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		btn_registration = (Button) findViewById(R.id.btn_registration);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_email = (EditText) findViewById(R.id.ed_email);
		ed_mobile = (EditText) findViewById(R.id.ed_mobile);

		items = new String[] { "Category", "Student", "Parent", "Faculty",
				"Corporate", "Alumni" };

		Spinner spinner = (Spinner) findViewById(R.id.categorySpinner);
         spinner.setFocusable(true);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,	int position, long arg3) 
			{
				// Rewrites the placeholder on each selection, so position 0 always maps to
				// "Category" and is refused on submit.
				items[0] = "Category";
				selectedItem = items[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		txt_heading = (TextView) findViewById(R.id.registration_heading);
		txt_date = (TextView) findViewById(R.id.text_date);
		txt_Venue = (TextView) findViewById(R.id.text_venue);
		txt_speaker = (TextView) findViewById(R.id.text_speaker);

		final Intent i = getIntent();

		txt_heading.setText(i.getStringExtra("GLSTopic"));
		txt_date.setText(i.getStringExtra("date"));
		txt_Venue.setText(i.getStringExtra("GLSVenue"));
		txt_speaker.setText(i.getStringExtra("speaker"));
		str_GLSRefId = i.getStringExtra("GLSRefId");

		btn_registration.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				str_name = ed_name.getText().toString();
				str_email = ed_email.getText().toString();
				str_mobile = ed_mobile.getText().toString();

				// Checks run in the order category, name, email, mobile; the first empty one shows
				// its toast and nothing is sent. Fields are only tested for emptiness, not format.
				if (!(selectedItem.equals("")) && !(selectedItem.equals("Category"))) {

					if (!(str_name.equals(""))) {

						if (!(str_email.equals(""))) {

							if (!(str_mobile.equals(""))) {

							getRegistration(str_GLSRefId, str_name,	str_email, str_mobile, selectedItem);

							} else {
								Toast.makeText(getApplicationContext(),"Please enter mobile number",Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),"Please enter email-ID", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),"Please enter name",Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),"Please choose category", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Shows dialog 0 and builds the XML body on the UI thread, then sends it and parses the reply
	 * on a new thread.
	 */
	public void getRegistration(String GLSID, String name, String email,
			String mobile, String category) {

		showDialog(0);
		try {

			xmlBody = XMLBuilder.buildXMLBody(createViewDetailsTags(GLSID,
					name, email, mobile, category));
			System.out.println("Request Body Registration-- >" + xmlBody);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The request runs off the UI thread; its result reaches the UI through the handler.
		new Thread() {
			public void run() {
				if (xmlBody != null) {
					try {
						InputStream in = Utility.connect1(xmlBody);
						Status = getRegistrationDataParser(in);
						handler.sendEmptyMessage(DISPLAY_REGISTRATION);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(REGISTRATION_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(REGISTRATION_ERROR_MSG);
					}
				}
			}
		}.start();
	}

	
	/**
	 * Tag list for XMLBuilder. The first tag names the request and carries the xmlns attribute,
	 * followed by the five form values in this order.
	 */
	private ArrayList<Tag> createViewDetailsTags(String GLSID, String name,
			String email, String mobile, String category) {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag;
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		tag = new Tag("Amity_GLS_SaveRegistration", "", attr);
		tags.add(tag);
		tag = new Tag("GLSID", GLSID, null);
		tags.add(tag);
		tag = new Tag("Name", name, null);
		tags.add(tag);
		tag = new Tag("Email", email, null);
		tags.add(tag);
		tag = new Tag("Mobile", mobile, null);
		tags.add(tag);
		tag = new Tag("Category", category, null);
		tags.add(tag);

		return tags;
	}

	/**
	 * Returns the text of the last recognised field read before the first closing tag. It returns
	 * "" if no such field came first or parsing failed early.
	 */
	public static String getRegistrationDataParser(InputStream in) {
		int eventType = 0;
		final int tag_GLS = 1;
		final int tag_name = 2;
		final int tag_email = 3;
		final int tag_mobile = 4;
		final int tag_category = 5;
		final int tag_status = 6;

		int tagName = 0;

		// Example: for <GLS><Msg>Thank You</Msg></GLS>, GLS creates the bean, Msg selects the
		// status case, its text sets statusmsg, and the closing Msg returns "Thank You".
		String statusmsg = "";

		SeminarRegistrationBean seminarregistration = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpullparser = factory.newPullParser();
			xmlpullparser.setInput(in, "UTF-8");
			eventType = xmlpullparser.getEventType();

			while (eventType != 1) { // Loop till END_DOCUMENT

				if (eventType == XmlPullParser.START_TAG) {
					if (xmlpullparser.getName().equals("GLS")) {
						tagName = tag_GLS;
						// The bean only holds values during parsing; just the string result leaves
						// the method.
						seminarregistration = new SeminarRegistrationBean();

					} else if (xmlpullparser.getName().equals("Name")) {
						tagName = tag_name;

					} else if (xmlpullparser.getName().equals("Email")) {
						tagName = tag_email;

					} else if (xmlpullparser.getName().equals("Mobile")) {
						tagName = tag_mobile;

					} else if (xmlpullparser.getName().equals("Category")) {
						tagName = tag_category;

					} else if (xmlpullparser.getName().equals("Msg")) {
						tagName = tag_status;
					}
				}

				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {

					case tag_name:
						seminarregistration.setName(xmlpullparser.getText());
						statusmsg = seminarregistration.getName();
						break;

					case tag_email:
						seminarregistration.setEmail(xmlpullparser.getText());
						statusmsg = seminarregistration.getEmail();
						break;

					case tag_mobile:
						seminarregistration.setMobile(xmlpullparser.getText());
						statusmsg = seminarregistration.getMobile();
						break;

					case tag_category:
						seminarregistration.setCategory(xmlpullparser.getText());
						statusmsg = seminarregistration.getCategory();
						break;

					case tag_status:
						seminarregistration.setStatus(xmlpullparser.getText());
						statusmsg = seminarregistration.getStatus();
						break;
					}
					// Cleared so only the first text after a field tag is stored.
					tagName = 0;
				}

				// Stop at the first closing tag
				if (eventType == XmlPullParser.END_TAG) {
					// A reply whose first element is Name therefore returns the name, and a later
					// Msg is never read.
					return statusmsg;
				}

				eventType = xmlpullparser.next();

			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return statusmsg;
	}

	/** Handling different Dialog creation */
	protected Dialog onCreateDialog(int id) {

		ProgressDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");

			// Touches outside the dialog do not close it while the request runs.
			dialog.setCanceledOnTouchOutside(false);
			break;

		default:
			dialog = null;

		}
		return dialog;
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and can show toasts and finish the
	 * activity.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DISPLAY_REGISTRATION:

				Toast.makeText(getApplicationContext(), Status,
						Toast.LENGTH_LONG).show();

				// A server message containing "Thank You" counts as success and closes the screen;
				// any other message is only shown, leaving the form open for another try.
				if ((Status.indexOf("Thank You") != -1)) {

					finish();
				}

				// dismissDialog throws if the dialog is not being managed, so that failure is
				// ignored here.
				try {
					dismissDialog(0);
				} catch (Exception e) {

				}

				break;

			case REGISTRATION_ERROR_MSG:
				try {
					dismissDialog(0);
				} catch (Exception e) {
				}
				Toast.makeText(getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
