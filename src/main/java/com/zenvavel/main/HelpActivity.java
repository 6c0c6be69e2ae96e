package com.zenvavel.main;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Help;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads help text from the server on a worker thread and shows it under a progress dialog.
 */
public class HelpActivity extends Activity {
	
	/**
	 * DISPLAY_HELP is a handler message code and PROGRESS_HELP a dialog id. They share 0 but are
	 * used in separate places and never compared.
	 */
	protected static final int DISPLAY_HELP = 0;
	private static final int PROGRESS_HELP = 0;
	private static final int HELP_ERROR_MSG = 1;
	TextView helpText;
	ArrayList<Help> helps;
	String xmlBody = null;
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();

	/**
	 * Created as a field on the main thread, so handleMessage runs there. The worker touches views
	 * only by sending messages here.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_HELP:
				try{
					// An empty list leaves the help text unchanged; the dialog is closed in both
					// cases.
					if (helps != null && helps.size() > 0) {
						helpDisplay(helps);
					}
					dismissDialog(PROGRESS_HELP);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
				case HELP_ERROR_MSG:
					try{
						// dismissDialog throws if the dialog is not showing, for example after
						// Cancel already closed it. The catch keeps that from crashing.
						dismissDialog(PROGRESS_HELP);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		//Fetching the name, general number of the current user
		Intent intent = getIntent();
		// Missing extras come back as null, and the view then shows no name.
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("userGenNo");
		Semester = intent.getStringExtra("semester");
		
		//Setting the logged in user name
		TextView user = (TextView) findViewById(R.id.help_user_name);
		user.setText(UserName);
		// Function call
		helpDetails();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}// end of onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);

		return true;
	}

	/*
	 * This method is called on click of menu item present at the bottom
	 * of the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(UserName, UserGenNo, Semester);
			return true;
		case R.id.notice_board:
			noticeBoardView(UserName, UserGenNo, Semester);
			return true;
		case R.id.share:
			share();
			return true;
		case R.id.help:
			help(UserName, UserGenNo, Semester);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * This method is called on pressing the Home button of menu bar
	 */
	private void homeView(String UserName, String userGenNo, String Semester) {
		// Unlike Grid's version, no CLEAR_TOP is set here, so a new Grid is stacked above this
		// screen.
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		startActivity(i);
	}

	/*
	 * This method is called on pressing the share button of menu bar
	 */
	private void share() {
		// Started the email intent
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
			String subject = "Zenvavel";
			String text = "Zenvavel is really great app with all the information and I thought you'd want to check it out too!";
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	}

	/*
	 * This method is called on pressing the help button of menu bar
	 */
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		startActivity(in);
	}

	/*
	 * This method is called on pressing the Notice Board of menu bar
	 */
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		startActivity(in);
	}

	/*
	 * Builds the XML body of the help request and fetches the help text
	 * in a background thread
	 */

	public void helpDetails() {

		try {

			//Building xml body for the request
			showDialog(PROGRESS_HELP);
			// The dialog is shown before building. If building throws, xmlBody stays null, the
			// worker sends no message, and the dialog stays until Cancel.
			xmlBody = XMLBuilder.buildXMLBody(createHelpTags());

		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread() {
			@Override
			public void run() {
				super.run();
				if (xmlBody != null) {

					{
						try {

							InputStream inst = Utility.connectZenvavel(xmlBody);

							try {

								// helps is assigned before the message is sent, so the handler
								// reads the parsed list.
								helps = getHelp(inst);
								handler.sendEmptyMessage(DISPLAY_HELP);

							} catch (Exception e) {
								// Any exception from parsing, including a null return being used,
								// is reported as an error and only closes the dialog.
								handler.sendEmptyMessage(HELP_ERROR_MSG);
							}
							
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(HELP_ERROR_MSG);

						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(HELP_ERROR_MSG);
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * The request holds a single Help tag carrying the service namespace as an xmlns attribute.
	 */
	private ArrayList<Tag> createHelpTags() {

		// create tag list
		ArrayList<Tag> tags = new ArrayList<Tag>();

		// create attributes
		HashMap<String, String> attr = new HashMap<String, String>();

		attr.put("xmlns", "http://portal.example/service");

		// create tags
		Tag tag;

		// create first tag
		tag = new Tag("Help", "", attr);
		tags.add(tag);

		return tags;
	}
	
	//Parsing of xml for help data
	public static ArrayList<Help> getHelp(InputStream istream) throws Exception {

		ArrayList<Help> helps = null;
		Help help = null;
		
		try {
			
			// Pull Parser create
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pull_parser = factory.newPullParser();
			pull_parser.setInput(istream, "UTF-8");
			int event = pull_parser.getEventType();
			int tag = 0;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {

					if (pull_parser.getName().equals("HelpResponse")) {

						// instantiate help list
						helps = new ArrayList<Help>();
						tag = 1;

					} else if (pull_parser.getName().equals("HelpResult")) {

						// Instantiate the object
						help = new Help();
						// tag = 2 marks that the next text event belongs to this HelpResult.
						tag = 2;
					}
				}

				if (event == XmlPullParser.TEXT) {
					switch (tag) {

					case 2:
							// An empty HelpResult produces no text event, so setHelpResult is
							// never called for it.
							help.setHelpResult(pull_parser.getText());
						break;
					}
					// Reset after every text event, so only the first text chunk after a start tag
					// is kept. Whitespace after HelpResponse is dropped.
					tag = 0;
				}

				if (event == XmlPullParser.END_TAG) {
					// Add the object to help array list
					if (pull_parser.getName().equals("HelpResult")) {

						helps.add(help);
						help = null;
					}
				}

				event = pull_parser.next();
			}

		} catch (XmlPullParserException e) {
			// Parse and I/O errors are logged, and whatever was collected so far is returned
			// without an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return helps;
	}
	
	private void helpDisplay(ArrayList<Help> helps){
		// Every item writes to the same TextView, so only the last Help's text stays visible.
		for (int i = 0; i < helps.size(); i++) {
			Help help = helps.get(i);
			String helpText1 = help.getHelpResult();
			helpText = (TextView) findViewById(R.id.help_text);
			helpText.setText(helpText1);
		}
	}

	/**
	 * The framework calls this once per id and reuses the dialog on later showDialog calls.
	 * Unknown ids get null.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;

		switch (id) {
		case PROGRESS_HELP:
			dialog = new ProgressDialog(this);
			dialog.setTitle("Wait...");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							dismissDialog(PROGRESS_HELP);
							// Finishing does not stop the worker thread; its later message finds
							// no dialog, which the handler's catch absorbs.
							finish();
						}
					});
			break;

		}
		return dialog;
	}
}
