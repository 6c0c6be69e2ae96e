/*
 * Collects one suggestion or problem report from a user and posts it to a remote service, on a
 * portrait-locked form with three spinners (feedback type, problem area, criticality). On creation
 * it fetches the three option lists in a strict chain. Each request builds a signed XML body on
 * the UI thread, posts it from a worker thread and parses the reply there, then sends a message to
 * its own Handler; that handler fills a spinner and starts the next request. Spinner listeners
 * keep the chosen ids in fields, and the submit button posts them. A reply containing a known
 * phrase shows a toast and closes the screen.
 */
package com.zenvavel.suggestion;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.SuggArea;
import com.zenvavel.bo.SuggLevel;
import com.zenvavel.bo.SuggNew;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SuggNewActivity extends Activity{

	ArrayList<SuggNew> suggNews;
	Spinner spinner;
	private ArrayAdapter<CharSequence> adapter;

	ArrayList<SuggArea> suggAreas;
	Spinner areaSpinner;
	private ArrayAdapter<CharSequence> adapter1;

	ArrayList<SuggLevel> suggLevels;
	Spinner cLevelSpinner;
	private ArrayAdapter<CharSequence> adapter2;

	/**
	 * Shared between the UI thread, which builds each request body here, and the worker thread,
	 * which reads it. Requests run one after another, so each body is read before the next one
	 * overwrites it.
	 */
	String xmlBody = null;
	/**
	 * Dialog id passed to showDialog, dismissDialog and onCreateDialog; the other constants are
	 * Message.what codes for the handlers.
	 */
	private static final int SUGG_PROGRESS_DIALOG = 0;
	private static final int SUGG_ERROR_MSG = 1;
	/**
	 * DISPLAY_LEVEL is also the success code that the submit thread sends to handler3, so its
	 * value is shared by two handlers.
	 */
	protected static final int DISPLAY_SUGG = 5;
	protected static final int DISPLAY_AREA = 2;
	protected static final int DISPLAY_LEVEL = 3;
	
	String[] feedbackTypes;
	String[] areaNames;
	String[] levelNames;

	/**
	 * Filled only by the spinner listeners as 1-based position strings, and sent unchanged in the
	 * submit body.
	 */
	String feedbackTypeId;
	String problemAreaId;
	String criticalityId;

	Button suggSubmit;
	TextView personSuggTo;
	String suggPersonName;

	EditText ProblemET;
	String Problem;
	EditText RemActionET;
	String RemAction;

	/**
	 * Written by the submit worker thread and read by handler3 on the UI thread after the message
	 * arrives.
	 */
	StringBuilder sb1;
	BufferedReader br1;

	// User Details	
	String UserGenNo = new String(); 
	String userName = new String(); 
	String Semester = new String();   

	/**
	 * The user extras are read first because the lookup and submit bodies carry UserGenNo and the
	 * menu passes all three on to other screens.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugg_new);

		// RetrieveStringExtra
		Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("userName");
		Semester = intent.getStringExtra("Semester");

		spinner=(Spinner) findViewById(R.id.feedback_spinner);
		areaSpinner = (Spinner)findViewById(R.id.area_spinner);
		cLevelSpinner = (Spinner)findViewById(R.id.criticality_spinner);    
		suggSubmit = (Button)findViewById(R.id.sugg_sub_btn);
		personSuggTo = (TextView)findViewById(R.id.person_name);

		ProblemET  = (EditText)findViewById(R.id.desc_text);
		RemActionET  = (EditText)findViewById(R.id.Remedial_text);

		TextView userName1 = (TextView) findViewById(R.id.sugg_new_user_name);
		// The display name comes straight from the launching intent, so it is null if that extra
		// was not supplied.
		userName1.setText(userName);
		
		//Display of FeedBackType into the Spinner
		suggFeedbackDetails(UserGenNo);

		//Selection of feedback Types
		spinner.setOnItemSelectedListener(new Spinner1());
		//Selection of Area Types
		areaSpinner.setOnItemSelectedListener(new Spinner2());
		//Selection of Criticality Levels
		cLevelSpinner.setOnItemSelectedListener(new Spinner3());
		//Button Submit
		suggSubmit.setOnClickListener(new View.OnClickListener() {

			// The text fields are read at click time, but the ids and person name are whatever the
			// spinner listeners last stored.
			public void onClick(View v) {
				Problem = ProblemET.getText().toString();
				RemAction = RemActionET.getText().toString();
				submitSugg(UserGenNo, suggPersonName, Problem , RemAction, feedbackTypeId , problemAreaId , criticalityId);	
			}
		});
		// Locking portrait avoids rotation, which would recreate the activity and start the lookup
		// chain again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Handles the four items of home_menu; any other item goes to the superclass so that its
	 * default handling still applies.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;        
		switch (item.getItemId()){ 
		case R.id.home_id:
			homeView(userName, UserGenNo, Semester);
			result = true;
			break;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo, Semester);
			result = true;
			break;
		case R.id.share:
			share();
			result = true;
			break;
		case R.id.help:
			help(userName, UserGenNo, Semester);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	// Home
	private void homeView(String UserName, String userGenNo, String Semester) {
		// Grid receives the user values under keys spelled differently from those sent to the help
		// and notice screens.
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	// Share the App
	private void share()
	{
		// The mailto URI has an empty address, so only a mail app is offered and the user picks
		// the recipient.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "", null));
		i.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		i.putExtra( 	
				Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	// Help
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);

	}

	// Notice Board
	public void noticeBoardView(String UserName, String userGenNo, String Semester){
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	/**
	 * Each of the three result toasts is followed by finishFromChild, whose default Activity
	 * implementation finishes this screen.
	 */
	public void toastShow() {
		Toast.makeText(SuggNewActivity.this,"Submitted Successfully !!", Toast.LENGTH_LONG).show();
		finishFromChild(SuggNewActivity.this);
	}

	public void toastFShow() {
		Toast.makeText(SuggNewActivity.this,"Submission Failed !!", Toast.LENGTH_LONG).show();
		finishFromChild(SuggNewActivity.this);
	}

	public void toastGShow() {
		Toast.makeText(SuggNewActivity.this,"Only Registered Student can post problem!!", Toast.LENGTH_LONG).show();
		finishFromChild(SuggNewActivity.this);
	}
	//Feedback Type Spinner
	public class Spinner1 implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id) {
			// The stored id is the 1-based spinner position, not the FeedBackTypeId parsed from
			// the reply; position 0 becomes "1". Setting an adapter makes the spinner report its
			// first item, so the id is "1" before the user touches it.
			pos=pos+1;
			feedbackTypeId=Integer.toString(pos);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}

	// Area Type Spinner
	public class Spinner2 implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id) {
			// The area id is the position plus one, e.g. position 2 becomes "3".
			pos=pos+1;
			problemAreaId=Integer.toString(pos);
			// Subtracting one gets back to the list index. This works only because the adapter was
			// filled from suggAreas in the same order.
			SuggArea suggArea = suggAreas.get(pos-1);
			suggPersonName = suggArea.getProblemSubmittedTo();
			// The person chosen here is both shown on screen and sent as ProblemSubmittedTo on
			// submit.
			personSuggTo.setText(suggPersonName);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}
	// Criticality level Spinner
	public class Spinner3 implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent,
				View view, int pos, long id) {
			// The position-plus-one rule is the same as for the other two spinners.
			pos=pos+1;
			criticalityId=Integer.toString(pos);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}

	}

	//Display Spinner on the Screen
	public void spinnerArray(ArrayList<SuggNew> suggNews) {
		// Copies the display names in list order; the spinner position later maps back to that
		// index.
		feedbackTypes = new String[suggNews.size()];
		for (int i = 0; i < suggNews.size(); i++) {
			SuggNew suggNew = suggNews.get(i);
			feedbackTypes[i] = suggNew.getsFeedBackType();
		}
	}
	private void displaySpinner(String[] feedbackTypes) {
		// Builds a new adapter on every call, so a reload replaces the entries rather than adding
		// to them.
		adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		for(String s : feedbackTypes)
			adapter.add(s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	//Display Area Spinner on the Screen
	private void areaListDisplay(ArrayList<SuggArea> suggAreas) {
		// areaNames keeps the order of suggAreas, and Spinner2 relies on that to find the matching
		// person.
		areaNames = new String[suggAreas.size()];
		for (int i = 0; i < suggAreas.size(); i++) {
			SuggArea suggArea = suggAreas.get(i);
			areaNames[i] = suggArea.getsProblemArea();
		}
	}

	public void displayAreaSpinner(String[] areaNames) {
		// Must run on the UI thread; it is reached only through handler1.
		adapter1 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		for(String s : areaNames)
			adapter1.add(s);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSpinner.setAdapter(adapter1);

	}

	//Display Criticality level spinner on the Screen
	private void suggLevelsDisplay(ArrayList<SuggLevel> suggLevels) {
		// A null list here throws, since size() is called on it without a check.
		levelNames = new String[suggLevels.size()];
		for (int i = 0; i < suggLevels.size(); i++) {
			SuggLevel suggLevel = suggLevels.get(i);
			levelNames[i] = suggLevel.getsCriticalName();
		}
	}

	public void displayCLevelSpinner(String[] levelNames) {
		// The last spinner in the lookup chain; nothing is started after it is filled.
		adapter2 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);

		for(String s : levelNames)
			adapter2.add(s);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cLevelSpinner.setAdapter(adapter2);
	}
	

	// Parsing the XML file -- Feedback Type
	private void suggFeedbackDetails(String userGenNo) {

		try {

			// The dialog is shown before the body is built. If building fails, xmlBody stays as it
			// was, and when it is null the worker does nothing, leaving the dialog open.
			showDialog(SUGG_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSuggTags(UserGenNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Network access and parsing run off the UI thread; results come back only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String xmlstring = xmlBody;
				if (xmlstring != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlstring);

						try {
							suggNews = getNewSuggDetails( in);
							// A successful parse can still return null when the reply has no
							// FeedBackType element; the handler checks for that case.
							handler.sendEmptyMessage(DISPLAY_SUGG);

						} catch (Exception e) {

							handler.sendEmptyMessage(SUGG_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {

						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					}

				}
			}
		}.start();

	}

	/**
	 * Created on the UI thread as a field initializer, so handleMessage runs on the UI thread and
	 * can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_SUGG:
				if (suggNews != null) {
					spinnerArray(suggNews);
					displaySpinner(feedbackTypes);
					// Starts the area lookup only after the feedback types are shown, which keeps
					// the three requests strictly one after another.
					suggAreaDetails(UserGenNo);   

				} else {
					// With no list parsed, the chain stops here and no area or level request is
					// made.
					dismissDialog(SUGG_PROGRESS_DIALOG);
				}
				break;

			case SUGG_ERROR_MSG:
				dismissDialog(SUGG_PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the tag list for the feedback-type request: a namespaced outer tag, the user number,
	 * then two keys.
	 */
	public ArrayList<Tag> createSuggTags(String UserGenNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag outertag = new Tag("SuggestionBoxParameters_FeedbackType", "", attr);
		tags.add(outertag);

		Tag tx = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tx);

		// key2 is a hash of a random value and the tags added so far. key1 hashes the app
		// certificate joined with key2. The key tags must be appended after key2 is computed, or
		// the hashed list would change.
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(),
				tags);

		String certificate =Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate +key2);

		Tag ke1 = new Tag("key1", key1, null);
		tags.add(ke1);

		Tag ke2 = new Tag("key2", key2, null);
		tags.add(ke2);

		return tags;
	}

	/**
	 * Pull-parses the reply into SuggNew objects. The list exists only after a FeedBackType start
	 * tag, so a reply without one returns null. An ITEM outside it throws when added, and that
	 * reaches the caller as an error.
	 */
	public static ArrayList<SuggNew> getNewSuggDetails( InputStream istream)
			throws Exception {
		String tagName = "";
		SuggNew s = null;
		ArrayList<SuggNew> newDetails = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(istream, "UTF-8");
			int eventType = xpp.getEventType();
			// tagName is a small state variable: a field start tag sets it, and the next TEXT
			// event writes that field and then clears it.
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT)
					break;

				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("FeedBackType")) {
						newDetails = new ArrayList<SuggNew>();
						tagName = "ML";
					} else if (xpp.getName().equals("ITEM")) {
						tagName = "ITEM";
						s = new SuggNew();
					} else if (xpp.getName().equals("FeedBackTypeId")) {
						tagName = "NubmerCode";
					} else if (xpp.getName().equals("sFeedBackType")) {
						tagName = "MLText";
					}
				}

				// The markers "ML" and "ITEM" match no branch, so whitespace text after those tags
				// is ignored. Clearing tagName after any text makes sure only the first text after
				// a field tag is stored.
				if (eventType == XmlPullParser.TEXT) {
					if (tagName.equalsIgnoreCase("NubmerCode")) {
						s.setFeedBackTypeId(xpp.getText());
					} else if (tagName.equalsIgnoreCase("MLText")) {
						s.setsFeedBackType(xpp.getText());
					}
					tagName = "";
				}

				// An object is added only at its closing ITEM tag, so a reply that ends mid-item
				// drops that item.
				if (eventType == XmlPullParser.END_TAG
						&& xpp.getName().equals("ITEM")) {

					newDetails.add(s);
					s = null;

				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {

			throw e;
		} catch (IOException e) {

			throw e;
		}
		// Parse and I/O exceptions are rethrown as they are; the worker turns any exception into
		// SUGG_ERROR_MSG.
		return newDetails;
	}

	// Parsing the XML file -- Area Type
	private void suggAreaDetails(String userGenNo) {

		// Same pattern as the feedback lookup, but replies go to handler1, and the parsed areas
		// also carry the person each problem is submitted to.
		try {

			showDialog(SUGG_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSuggAreaTags(UserGenNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				String xmlstring = xmlBody;
				if (xmlstring != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlstring);

						try {
							suggAreas = getSuggAreaDetails( in);
							handler1.sendEmptyMessage(DISPLAY_AREA);

						} catch (Exception e) {

							handler1.sendEmptyMessage(SUGG_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						handler1.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {

						e.printStackTrace();
						handler1.sendEmptyMessage(SUGG_ERROR_MSG);
					}

				}
			}
		}.start();

	}

	/**
	 * Dismissing is wrapped because dismissDialog throws if the dialog was never shown.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_AREA:
				if (suggAreas != null) {
					areaListDisplay(suggAreas);
					displayAreaSpinner(areaNames);
					suggCriticalityLevel(UserGenNo);
					
				} 
				// Runs after suggCriticalityLevel has already called showDialog, so this dismiss
				// hides the dialog while the level request is still pending.
				try{
				dismissDialog(SUGG_PROGRESS_DIALOG);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			case SUGG_ERROR_MSG:
				try{
					dismissDialog(SUGG_PROGRESS_DIALOG);
					}catch(Exception e){
						e.printStackTrace();
					}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Differs from the feedback-type tags only in the outer tag name; the key signing order is the
	 * same.
	 */
	public ArrayList<Tag> createSuggAreaTags(String UserGenNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag outertag = new Tag("SuggestionBoxParameters_Persons", "", attr);
		tags.add(outertag);

		Tag tx = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tx);

		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(),
				tags);

		String certificate =Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate +key2);

		Tag ke1 = new Tag("key1", key1, null);
		tags.add(ke1);

		Tag ke2 = new Tag("key2", key2, null);
		tags.add(ke2);

		return tags;
	}

	/**
	 * Like the feedback parser, with a third field, ProblemSubmittedTo, read through the
	 * "SubmittedTo" marker.
	 */
	public static ArrayList<SuggArea> getSuggAreaDetails( InputStream istream)
			throws Exception {
		String tagName = "";
		SuggArea s = null;
		ArrayList<SuggArea> newDetails = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(istream, "UTF-8");
			int eventType = xpp.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT)
					break;

				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("ProblemAreaPerson")) {
						newDetails = new ArrayList<SuggArea>();
						tagName = "ML";
					} else if (xpp.getName().equals("ITEM")) {
						tagName = "ITEM";
						s = new SuggArea();
					} else if (xpp.getName().equals("iProblemAreaId")) {
						tagName = "NubmerCode";
					} else if (xpp.getName().equals("sProblemArea")) {
						tagName = "MLText";
					}else if (xpp.getName().equals("ProblemSubmittedTo")) {
						tagName = "SubmittedTo";
					}
				}

				if (eventType == XmlPullParser.TEXT) {
					if (tagName.equalsIgnoreCase("NubmerCode")) {
						s.setiProblemAreaId(xpp.getText());
					} else if (tagName.equalsIgnoreCase("MLText")) {
						s.setsProblemArea(xpp.getText());
					}else if (tagName.equalsIgnoreCase("SubmittedTo")) {
						s.setProblemSubmittedTo(xpp.getText());
					}
					tagName = "";
				}

				// Each finished item is added in document order; Spinner2 depends on this order.
				if (eventType == XmlPullParser.END_TAG
						&& xpp.getName().equals("ITEM")) {

					newDetails.add(s);
					s = null;

				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {

			throw e;
		} catch (IOException e) {

			throw e;
		}
		return newDetails;
	}

	// Parsing the XML file -- Criticality Levels
	private void suggCriticalityLevel(String userGenNo) {

		// The last lookup in the chain; its reply goes to handler2.
		try {

			showDialog(SUGG_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSuggCLevelTags(UserGenNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				String xmlstring = xmlBody;
				if (xmlstring != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlstring);

						try {
							suggLevels = getSuggCLevelDetails( in);
							handler2.sendEmptyMessage(DISPLAY_LEVEL);

						} catch (Exception e) {

							handler2.sendEmptyMessage(SUGG_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						handler2.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {

						e.printStackTrace();
						handler2.sendEmptyMessage(SUGG_ERROR_MSG);
					}

				}
			}
		}.start();

	}

	/**
	 * On success the levels are shown without a null check, and the dialog dismiss is wrapped in
	 * case it was never shown.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_LEVEL:
				
					suggLevelsDisplay(suggLevels);
					displayCLevelSpinner(levelNames);
				try{
				dismissDialog(SUGG_PROGRESS_DIALOG);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SUGG_ERROR_MSG:
				dismissDialog(SUGG_PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same signed-request layout as the other lookups, with the criticality outer tag.
	 */
	public ArrayList<Tag> createSuggCLevelTags(String UserGenNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag outertag = new Tag("SuggestionBoxParameters_CriticalityLevel", "", attr);
		tags.add(outertag);

		Tag tx = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tx);

		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(),
				tags);

		String certificate =Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate +key2);

		Tag ke1 = new Tag("key1", key1, null);
		tags.add(ke1);

		Tag ke2 = new Tag("key2", key2, null);
		tags.add(ke2);

		return tags;
	}

	/**
	 * Reads CriticalityLevel items into SuggLevel objects, each with an id and a display name; a
	 * reply without that element returns null.
	 */
	public static ArrayList<SuggLevel> getSuggCLevelDetails( InputStream istream)
			throws Exception {
		String tagName = "";
		SuggLevel s = null;
		ArrayList<SuggLevel> newDetails = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(istream, "UTF-8");
			int eventType = xpp.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT)
					break;

				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("CriticalityLevel")) {
						newDetails = new ArrayList<SuggLevel>();
						tagName = "ML";
					} else if (xpp.getName().equals("ITEM")) {
						tagName = "ITEM";
						s = new SuggLevel();
					} else if (xpp.getName().equals("iCriticalId")) {
						tagName = "NubmerCode";
					} else if (xpp.getName().equals("sCriticalName")) {
						tagName = "MLText";
					}
				}

				if (eventType == XmlPullParser.TEXT) {
					if (tagName.equalsIgnoreCase("NubmerCode")) {
						s.setiCriticalId(xpp.getText());
					} else if (tagName.equalsIgnoreCase("MLText")) {
						s.setsCriticalName(xpp.getText());
					}
					tagName = "";
				}

				if (eventType == XmlPullParser.END_TAG
						&& xpp.getName().equals("ITEM")) {

					newDetails.add(s);
					s = null;

				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {

			throw e;
		} catch (IOException e) {

			throw e;
		}
		return newDetails;
	}

	// Submission of the problem details
	public void submitSugg(String userGenNo, String suggPersonName, String problem, String remAction,  String feedbackTypeId ,
			String problemAreaId , String criticalityId) {

		// The body is built from the UserGenNo field rather than the userGenNo parameter, and the
		// reply is read as plain text, not parsed as XML.
		try {

			showDialog(SUGG_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSuggSubmitTags(UserGenNo, suggPersonName, problem , remAction, feedbackTypeId , problemAreaId , criticalityId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				String xmlstring = xmlBody;
				if (xmlstring != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlstring);
						try {
							// The reader and builder are fields so that handler3 can read the
							// collected text after the message arrives.
							br1 = new BufferedReader( new InputStreamReader(in));
							sb1 = new StringBuilder();
							String line = null;

							while(true){
								line = br1.readLine();
								if(line == null){
									break;
								}
								// readLine drops line breaks, so the stored reply is one joined
								// string; the phrase checks in handler3 still work across lines.
								sb1.append(line);

							}

							// Sends DISPLAY_LEVEL to handler3 as its success code; the reply text
							// itself decides which toast is shown.
							handler3.sendEmptyMessage(DISPLAY_LEVEL);

						} catch (Exception e) {

							handler3.sendEmptyMessage(SUGG_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						handler3.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {

						e.printStackTrace();
						handler3.sendEmptyMessage(SUGG_ERROR_MSG);
					}

				}
			}
		}.start();

	}

	/**
	 * The phrases are checked in order, so a reply containing "Success!" counts as success even if
	 * it also contains "Error". A reply with none of the phrases shows no toast and leaves the
	 * screen open.
	 */
	Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_LEVEL:
					// toast success or fail
					if(sb1.toString().contains("Success!")) {
						toastShow();
					} else if(sb1.toString().contains("Error")) {
						toastFShow();
					} else if(sb1.toString().contains("Only Registered Student can post problem!")) {
						toastGShow();
					} 
			
				try{
				dismissDialog(SUGG_PROGRESS_DIALOG);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			case SUGG_ERROR_MSG:
				dismissDialog(SUGG_PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The field tags go in a fixed order before signing, and key2 hashes the list in that order,
	 * so reordering them changes both keys.
	 */
	public ArrayList<Tag> createSuggSubmitTags(String UserGenNo , String suggPersonName, String problem , String remAction,  String feedbackTypeId ,String problemAreaId , String criticalityId) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag outertag = new Tag("SuggestionBox_PostProblem", "", attr);
		tags.add(outertag);

		// iUserGenNo
		Tag tx = new Tag("iUserGenNo", UserGenNo, null);
		tags.add(tx);

		// ProblemSubmittedTo
		Tag sub = new Tag("ProblemSubmittedTo", suggPersonName, null);
		tags.add(sub);

		// Problem
		Tag prb = new Tag("Problem", problem, null);
		tags.add(prb);

		// RemAction
		Tag rem = new Tag("RemAction", remAction, null);
		tags.add(rem);

		// ProblemAreaId
		Tag proArea = new Tag("ProblemAreaId", problemAreaId, null);
		tags.add(proArea);

		// CriticalityId
		Tag criticality = new Tag("CriticalityId", criticalityId, null);
		tags.add(criticality);

		// FeedbackTypeId
		Tag type = new Tag("FeedbackTypeId", feedbackTypeId, null);
		tags.add(type);

		// As in the lookups, the keys are computed from the completed field tags and appended
		// last.
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(),
				tags);

		String certificate =Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag ke1 = new Tag("key1", key1, null);
		tags.add(ke1);

		Tag ke2 = new Tag("key2", key2, null);
		tags.add(ke2);

		return tags;
	}

	// Show Dialog Box while Parsing XML
	protected Dialog onCreateDialog(int id) {
		// showDialog caches the dialog, so this runs once for the progress dialog. Any other id
		// returns null.
		ProgressDialog pd = null;
		switch (id) {

		case SUGG_PROGRESS_DIALOG:
			pd = new ProgressDialog(SuggNewActivity.this);

			pd.setTitle("Please wait...");
			// The CANCEL button closes both the dialog and the activity; a worker thread that is
			// already running is not stopped.
			pd.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					dismissDialog(SUGG_PROGRESS_DIALOG);
					finish();

				}
			});

			break;
		}

		return pd;
	}

}
