/*
 * Loads and shows help text for a teacher user. onCreate reads the user name and number from the
 * launching intent and calls helpDetails, which shows a progress dialog, builds an XML request and
 * posts it on a background thread. The inner HttpConnection parses the reply with getHelp into the
 * shared helps field, then messages the main-thread handler. The handler either writes the text
 * into the help view or just closes the dialog on error. Menu items open the teacher home screen,
 * an email share, or this screen again, passing the same two extras.
 */
package com.zenvavel.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvivik.R;
import com.zenvavel.bo.Help;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HelpTeacherActivity extends Activity {	
	private static final int PROGRESS_HELP = 0;
	private static final int HELP_ERROR_MSG = 2;
	protected static final int DISPLAY_HELP = 1;
	public static final String URL = "http://service.example/portal/portalservices.asmx";
	/**
	 * Set on the UI thread before the worker thread starts, and read by that thread; stays null if
	 * building the request fails.
	 */
	String xmlBody = null;
	TextView helpText;
	String UserName = new String();
	String UserGenNo = new String();
	/**
	 * Written by the worker thread in HttpConnection.connect and read by the handler only after a
	 * DISPLAY_HELP message.
	 */
	ArrayList<Help> helps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		Intent intent = getIntent();
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");

		TextView user = (TextView) findViewById(R.id.help_user_name);
		user.setText(UserName);
		helpDetails();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.teacher_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(UserName, UserGenNo);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(UserName, UserGenNo);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void homeView(String UserName, String UserGenNo) {
		Intent i = new Intent(this, TeacherActivity.class);
		i.putExtra("UserName", UserName);
		i.putExtra("UserGenNo", UserGenNo);
		// With CLEAR_TOP, an existing TeacherActivity in the back stack is brought forward and the
		// activities above it are closed, rather than stacking a new copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	private void share() {
		// A mailto URI with an empty address limits the chooser to email apps and lets the user
		// pick recipients.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT,"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void help(String UserName, String UserGenNo) {
		// Carries the same extras so the relaunched screen can show the name and repeat the help
		// request.
		Intent in = new Intent(this, HelpTeacherActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("UserGenNo", UserGenNo);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	public void helpDetails() {
		try {
			// The dialog is created through onCreateDialog and is shown before the thread starts,
			// so the handler has a dialog to dismiss.
			showDialog(PROGRESS_HELP);
			xmlBody = XMLBuilder.buildXMLBody(createHelpTags());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Network work runs off the main thread; results come back only through handler messages.
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// If the body could not be built, no request is made and no message is sent.
				if (xmlBody != null) {
					try {
						HttpConnection connection = new HttpConnection();
						connection.connect(com.cylara.marketing.utility.Utility.url(URL), xmlBody);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(HELP_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(HELP_ERROR_MSG);
					}
				}
			}
		};
		thread.start();
	}

	private ArrayList<Tag> createHelpTags() {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag;
		HashMap<String, String> attr = new HashMap<String, String>();

		// The list holds a single Help element with empty content and this namespace attribute.
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		tag = new Tag("Help", "", attr);
		tags.add(tag);

		return tags;
	}

	/**
	 * Pull-parses the reply: a HelpResponse start tag creates the list, a HelpResult start tag
	 * creates a Help, the next text event fills it, and the HelpResult end tag appends it. For
	 * example, <HelpResponse><HelpResult>Hi</HelpResult></HelpResponse> gives one Help holding
	 * "Hi". Returns null if no HelpResponse tag is seen.
	 */
	public static ArrayList<Help> getHelp(InputStream istream) throws Exception {

		String HELP_RESPONSE = "HelpResponse";
		String HELP_RESULT = "HelpResult";

		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;

		Help help = null;
		ArrayList<Help> helps = null;

		// 2 means the next text event belongs to a HelpResult; 1 and 0 store nothing.
		int tagName = 0;

		try {

			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals(HELP_RESPONSE)) {
						helps = new ArrayList<Help>();
						tagName = 1;
					} else if (parser.getName().equals(HELP_RESULT)) {
						help = new Help();
						tagName = 2;
					}
				}

				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {

					case 2:
						help.setHelpResult(parser.getText());
						Log.i("E", "HELP_RESULT" + help.getHelpResult());
						break;

					}
					// Reset after every text event, so whitespace or later text before the end tag
					// cannot overwrite the stored result.
					tagName = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {

					if (parser.getName().equals(HELP_RESULT)) {
						helps.add(help);
						help = null;
					}
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			// On a parse or read error, the partial list built so far is returned, or null if
			// HelpResponse was not reached.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return helps;
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs where views and dialogs
	 * may be touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DISPLAY_HELP:
				helpDisplay(helps);
				try {
					// Caught so that a dialog id with no shown dialog does not crash the activity.
					dismissDialog(PROGRESS_HELP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case HELP_ERROR_MSG:
				try {
					dismissDialog(PROGRESS_HELP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private void helpDisplay(ArrayList<Help> helps) {
		// Each entry overwrites the same TextView, so the last HelpResult is what remains shown;
		// an empty list leaves the text unchanged.
		for (int i = 0; i < helps.size(); i++) {
			Help help = helps.get(i);
			String helpText1 = help.getHelpResult();
			helpText = (TextView) findViewById(R.id.help_text);
			helpText.setText(helpText1);
		}
	}

	// DIALOG METHODS================================================================================================================================================================================================================================================
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		ProgressDialog progDailog;

		switch (id) {

		case PROGRESS_HELP:
			progDailog = new ProgressDialog(this);
			progDailog.setTitle("Wait...");
			// CANCEL closes the dialog and finishes the activity, but does not stop the background
			// thread.
			progDailog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							dismissDialog(PROGRESS_HELP);
							HelpTeacherActivity.this.finish();
						}
					});
			dialog = progDailog;
		}
		return dialog;

	}

	/**
	 * Inner class, so connect can write the activity's helps field and post to its handler.
	 */
	class HttpConnection {

		public void connect(String url, String methodbody) throws ClientProtocolException,
				IOException {

			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/soap+xml;charset=utf-8");
			StringEntity entity = new StringEntity(methodbody);
			entity.setContentType("text/xml");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpPost);
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			switch (statusCode) {
			case HttpStatus.SC_OK:
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream in = httpEntity.getContent();
				try {
					helps = getHelp(in);
					// A null list means the reply had no HelpResponse element, which is reported
					// the same way as an error.
					handler.sendEmptyMessage(helps != null ? DISPLAY_HELP : HELP_ERROR_MSG);
				} catch (Exception e) {
					handler.sendEmptyMessage(HELP_ERROR_MSG);
				} finally {
					// Closed in finally, so the stream is released whether or not parsing
					// succeeds.
					in.close();
				}
				break;
			default:
				// Any status other than 200 is reported as an error without reading the body.
				handler.sendEmptyMessage(HELP_ERROR_MSG);
				break;
			}
			// Each call creates its own client, so its connection manager is shut down once the
			// response has been handled.
			client.getConnectionManager().shutdown();
		}
	}
}
