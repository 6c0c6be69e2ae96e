/*
 * Sends a request to have the prospectus emailed to an address the user types in. The submit
 * button checks for a non-empty address and network access, builds an XML request from tags, and
 * posts it on a background thread. That thread parses the reply with `getDetails` and reports back
 * through `handler` on the main thread. The worker and the handler share `xmlBody`, `response` and
 * `parseFailed`, so each reply must be parsed before its result message is sent.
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

public class ProsPectusEmailActivity extends Activity {
	private static final String TAG = "ProsPectusEmailActivity";
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	private static final int EMPTY_EMAILID = 3;
	protected static final int DISPLAY = 1;
	private EditText editText = null;
	private String xmlBody = null;
	private String response = null;
	private boolean parseFailed = false;

	/**
	 * Runs on the main thread and handles the result codes sent by the worker thread. `DISPLAY`
	 * closes the screen only when the reply is "Mail Sent Successfully!" (case ignored) and
	 * otherwise shows the reply as a toast. `ERROR` shows a network message, and `EMPTY_EMAILID`
	 * does nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY:
				if (response != null
						&& response
								.equalsIgnoreCase("Mail Sent Successfully!")) {
					finish();
					Toast.makeText(getApplicationContext(), response,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), response,
							Toast.LENGTH_LONG).show();
				}

				try {
					// `dismissDialog` throws if the dialog was never shown, so the call is
					// wrapped.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			case ERROR:
				Toast.makeText(getApplicationContext(),
						"Network Error. Please Try Later.", Toast.LENGTH_LONG)
						.show();
				try {
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case EMPTY_EMAILID:

				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prospectus_email);
		editText = (EditText) findViewById(R.id.pros_email);
		ImageView btn = (ImageView) findViewById(R.id.pros_email_btn);
		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		Button submitBtn = (Button) findViewById(R.id.pros_submit_btn);
		submitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.v(TAG, "Click on submit button");
				String email = editText.getText().toString();
				if (email.equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your email id..!!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if(Utility.isOnline(getApplicationContext())){
					submitProsPectus(email);
				}else{
					Toast.makeText(getApplicationContext(),
							"Network Fail..Please try later..!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The progress dialog is shown before the XML is built. The network call runs on a new thread,
	 * and the worker sends nothing if `xmlBody` is null.
	 */
	protected void submitProsPectus(String email) {
		try {
			showDialog(PROGRESS_DIALOG);
			ArrayList<Tag> tags = createSubmitProspectusTags(email);
			xmlBody = XMLBuilder.buildXMLBody(tags);
			Log.d(TAG, "xml body:   " + xmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						InputStream in = Utility.connect1( xmlBody);
						getDetails(in);
						
						// A parse failure has already sent `ERROR` from `getDetails`, so `DISPLAY`
						// is sent only when parsing succeeded, and exactly one result message goes
						// out.
						if (!parseFailed) {
							handler.sendEmptyMessage(DISPLAY);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * The list order is the order given to `XMLBuilder`: a request element with a namespace
	 * attribute and empty text, then an `Email` element holding the address.
	 */
	private ArrayList<Tag> createSubmitProspectusTags(String email) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://university.example/");

		Tag tag = new Tag("Prospectus_Email_PDF_Document", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("Email", email, null);
		tags.add(tag1);
		
		return tags;
	}

	/**
	 * Resets `response` and `parseFailed` first, so nothing from an earlier submit is left over.
	 * Text is kept only when it comes directly after a `URL` or `Email` start tag, and the last
	 * such text wins; e.g. `<URL>a</URL><Email>b</Email>` leaves "b". `PDF` text is recognised but
	 * not stored.
	 */
	protected void getDetails(InputStream in) {
		XmlPullParserFactory factory;
		XmlPullParser parser;
		int tagName = 0;
		response = null;
		parseFailed = false;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();

			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {

					if (parser.getName().equals("PDF")) {
						tagName = 1;
					} else if (parser.getName().equals("URL")) {
						tagName = 2;
					} else if (parser.getName().equals("Email")) {
						tagName = 3;
					}
				}
				if (event == XmlPullParser.TEXT) {
					switch (tagName) {
					case 2:
						response = parser.getText();
						break;
					case 3:
						response = parser.getText();
						break;
					}
					// Any text event clears the tag marker, so only the text directly after a
					// start tag is read.
					tagName = 0;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			parseFailed = true;
			handler.sendEmptyMessage(ERROR);
		} catch (IOException e) {
			parseFailed = true;
			handler.sendEmptyMessage(ERROR);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog progDialog = null;
		// Only `PROGRESS_DIALOG` creates a dialog; any other id returns null.
		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			progDialog = dialog;
			break;
		}
		return progDialog;
	}
}
