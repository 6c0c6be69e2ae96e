/*
 * Lets a user ask for a forgotten password by entering an e-mail address. The submit button reads
 * the field; an empty value only raises a toast, and any other value shows a progress dialog. A
 * worker thread then builds an XML request, sends it through Utility.connect1 and parses the reply
 * text into the forgotDetails field. The worker posts DISPLAY or ERROR to the handler, which
 * closes the progress dialog and shows either an alert or a network toast. onCreateDialog reads
 * forgotDetails when it builds that alert, so the field must be set before DISPLAY is sent.
 */
package com.cylara.my_admission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyAdmissionForgotActivity extends Activity {

	private static final int PROGRESS_DIALOG = 1;
	String xmlBody = null;
	protected static final int DISPLAY = 2;
	private static final int ERROR = 3;
	private static final int SHOWALERT = 4;
	InputStream in = null;
	int x = 0;
	EditText email_txt = null;
	String email;
	String forgotDetails = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.myadm_forgot);

		ImageView btn = (ImageView) findViewById(R.id.sub_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				// CLEAR_TOP closes any activities stacked above an existing main activity instead
				// of stacking a second copy, so this screen is closed too.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		email_txt = (EditText) findViewById(R.id.email_text);

		Button subBtn = (Button) findViewById(R.id.submit_button);
		subBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				email = email_txt.getText().toString();
				textValidate(email);
			}
		});

	}

	public void textValidate(String email) {
		try {
			// Only the exact empty string is rejected here; a value made only of spaces is sent as
			// it is.
			if (email.equalsIgnoreCase("")) {
				Toast.makeText(this, "Please Enter E-mail ID !!",
						Toast.LENGTH_SHORT).show();
			} else {
				getMyAdmissionForgotDetails(email);
			}
		} catch (Exception e) {

		}
	}

	private void getMyAdmissionForgotDetails(String email) {
		try {
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createForgotTags(email));
			Log.d("", " Login xml body:              " + xmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Android forbids network calls on the main thread, so the request runs here and reaches
		// the UI only through handler messages.
		new Thread() {
			public void run() {
				super.run();

				if (xmlBody != null) {
					try {
						in = Utility.connect1(xmlBody);

						// This field is written on the worker thread and read by onCreateDialog
						// after the DISPLAY message arrives on the main thread.
						forgotDetails = getForgotDetails(in);
						handler.sendEmptyMessage(DISPLAY);

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			}
		}.start();
	}

	/**
	 * The first tag becomes the request element with its namespace attribute, and the second
	 * carries the entered e-mail under the formno element.
	 */
	private ArrayList<Tag> createForgotTags(String email) {

		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("WebcastSeries_ForgotPassword", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("formno", email, null);
		tags.add(tag1);

		return tags;

	}

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and may touch dialogs and toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				try {
					// dismissDialog throws if the dialog is not currently managed, so the call is
					// wrapped and its failure only logged.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The alert is removed first, so onCreateDialog builds it again for this reply's
				// message and OK behaviour.
				removeDialog(SHOWALERT);
				showDialog(SHOWALERT);
				break;

			case ERROR:
				Toast.makeText(
						getApplicationContext(),
						"Network connection is unavailable. Please check your network settings!",
						Toast.LENGTH_LONG).show();
				try {
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * TAG is set by start tags and cleared after every text event, so only the text that directly
	 * follows a WebcastSeries_ForgotPasswordResult start tag is kept. For example, a Result
	 * element holding "Email does not exists" returns that string. If that element is absent, or
	 * the parse fails, the method returns the value found so far, which may be null.
	 */
	public String getForgotDetails(InputStream in) {
		int TAG = 0;
		String forgotDetails = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals(
							"WebcastSeries_ForgotPasswordResponse")) {
						TAG = 1;
					} else if (parser.getName().equals(
							"WebcastSeries_ForgotPasswordResult")) {
						TAG = 2;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (TAG) {
					case 2:
						forgotDetails = parser.getText();
						break;
					}
					TAG = 0;
				}
				eventType = parser.next();
			}
			return forgotDetails;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return forgotDetails;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog alertDialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Loading. Please wait...");
			dialog = loadingDialog;
			break;
		case SHOWALERT:
			// Only the "Email does not exists" reply leaves the screen open on OK so the user can
			// try again; every other reply, including null, finishes the activity.
			if (forgotDetails != null
					&& forgotDetails.equalsIgnoreCase("Email does not exists")) {
				alertDialog = new AlertDialog.Builder(this)
						.setTitle("My Admission").setMessage(forgotDetails)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
							}
						}).create();
			} else {
				alertDialog = new AlertDialog.Builder(this)
						.setTitle("My Admission").setMessage(forgotDetails)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								finish();
							}
						}).create();
			}
			dialog = alertDialog;
			break;
		}
		return dialog;
	}
}
