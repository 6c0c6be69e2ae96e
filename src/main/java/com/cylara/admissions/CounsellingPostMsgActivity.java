/*
 * Collects an email, mobile number and message, checks that none of them is empty and that the
 * device is online, and then posts them. submitProsPectus shows a progress dialog, builds an XML
 * body from the Tag list that createSubmitProspectusTags returns, and sends it on a worker thread
 * through Utility.connect1. getResponse pulls the PostCounselingMessageResult text into postRes.
 * The worker then posts DISPLAY or ERROR to handler, which runs on the main thread to show a
 * toast, dismiss the dialog and, for DISPLAY, finish. xmlBody and postRes are the fields shared
 * between the UI thread and the worker.
 */
package com.cylara.admissions;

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
import android.view.WindowManager;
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

public class CounsellingPostMsgActivity extends Activity {
	private static final String TAG = "CounsellingPostMsgActivity";
	EditText emailText = null;
	EditText mobileText = null;
	EditText messageText = null;

	/**
	 * Set on the UI thread before the worker starts. The worker sends a request only when this is
	 * non-null.
	 */
	String xmlBody = null;
	StringBuilder sb = null;
	/**
	 * PROGRESS_DIALOG is the id passed to showDialog and onCreateDialog, while DISPLAY and ERROR
	 * are the handler's message codes.
	 */
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	protected static final int DISPLAY = 1;
	/**
	 * Written by the worker in getResponse and read by the handler for the toast. It stays null
	 * when no response stream comes back or the result tag is absent.
	 */
	private String postRes = null;

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and its messages can safely touch dialogs and toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				Toast.makeText(getApplicationContext(), postRes,
						Toast.LENGTH_LONG).show();
				// dismissDialog throws if no dialog with this id was shown, and catching it here
				// lets finish still run.
				try {
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				break;
			case ERROR:
				// ERROR only dismisses the dialog, so the form stays open with its input and the
				// user can submit again.
				dismissDialog(PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coun_post_msg);
		// Keeps the soft keyboard visible, because the screen is a form to type into.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		ImageView btn = (ImageView) findViewById(R.id.coun_post_msg_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		emailText = (EditText) findViewById(R.id.coun_email);
		mobileText = (EditText) findViewById(R.id.coun_mob);
		messageText = (EditText) findViewById(R.id.coun_msg);

		Button submitBtn = (Button) findViewById(R.id.coun_submit_btn);
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v(TAG, "Click on submit button");
				// The fields are checked in order, and only the first empty one is reported. A
				// value containing only spaces passes, because the check compares against ""
				// exactly.
				if (emailText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your email id..!!", Toast.LENGTH_LONG)
							.show();

				} else if (mobileText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your mobile no..!!",
							Toast.LENGTH_LONG).show();
				} else if (messageText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter message..!!", Toast.LENGTH_LONG)
							.show();
				} else {
					if (Utility.isOnline(getApplicationContext())) {
						submitProsPectus(emailText.getText().toString(),
								mobileText.getText().toString(), messageText
										.getText().toString());
					} else {
						Toast.makeText(getApplicationContext(),
								"Network Fail..Please try later..!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		Button cancelBtn = (Button) findViewById(R.id.coun_cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The dialog is shown and the body is built on the UI thread before the worker starts, so the
	 * worker sees the finished xmlBody. The network call runs off the main thread.
	 */
	protected void submitProsPectus(String email, String mobile, String message) {
		try {
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder
					.buildXMLBody(createSubmitProspectusTags(email, mobile,
							message));
			Log.d(TAG, "xml body:   " + xmlBody);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		new Thread() {
			public void run() {
				super.run();

				if (xmlBody != null) {
					try {

						InputStream inputStream = Utility.connect1(xmlBody);
						if (inputStream != null) {
							postRes = getResponse(inputStream);
						}
						// DISPLAY is sent whether or not connect1 returned a stream, so the toast
						// may show the result from getResponse or a null postRes.
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e2) {
						e2.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e2) {
						e2.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			}
		}.start();
	}

	/**
	 * Puts the root tag first, with the xmlns attribute and empty text, followed by the email,
	 * mobile and message tags in that order, for XMLBuilder to assemble.
	 */
	private ArrayList<Tag> createSubmitProspectusTags(String email,
			String mobile, String message) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/");
		Tag tag = new Tag("PostCounselingMessage", "", attr);
		tags.add(tag);

		Tag emailTag = new Tag("email", email, null);
		tags.add(emailTag);

		Tag mobileTag = new Tag("mobile", mobile, null);
		tags.add(mobileTag);

		Tag messageTag = new Tag("message", message, null);
		tags.add(messageTag);

		return tags;
	}

	/**
	 * Uses the same pull-parser pattern as the other screens. The text event right after a
	 * PostCounselingMessageResult start tag is stored. Because of the reset, only text directly
	 * after that tag counts, and the last such tag wins.
	 */
	protected String getResponse(InputStream inputStream) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			int tagname = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName()
							.equals("PostCounselingMessageResult")) {
						tagname = 1;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tagname) {
					case 1:
						postRes = parser.getText();
						break;
					}
					tagname = 0;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			// A parse or IO failure posts ERROR but still returns the current postRes, after which
			// the caller posts DISPLAY as well.
			handler.sendEmptyMessage(ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(ERROR);
		}
		return postRes;
	}

	/**
	 * Only PROGRESS_DIALOG creates a dialog. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(CounsellingPostMsgActivity.this);
			((ProgressDialog) dialog)
					.setMessage("Loading. Please wait...");
			break;
		default:
			break;
		}
		return dialog;
	}

}
