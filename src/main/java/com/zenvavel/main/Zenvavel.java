/*
 * Runs a login screen that sends either user credentials or guest contact details as XML to a
 * remote service on a background thread, then opens a student or staff screen based on the parsed
 * reply. The button handlers call loginValidate or loginGuest. Each builds a tag list, turns it
 * into an XML body with XMLBuilder, and starts a thread that parses the reply with a pull parser
 * into a map. Worker threads leave results in shared fields (temp, bd, guestResponse) and post a
 * message code to the handler, which acts on the main thread. The progress dialog is shown before
 * each request and dismissed by the handler when a result or failure arrives.
 */
package com.zenvavel.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.teacher.TeacherActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Zenvavel extends Activity {
	/**
	 * Flag read from GuestPref; the value "GFA" is stored after a successful guest registration
	 * and makes the guest button skip the contact dialog.
	 */
	private String GF;
	// Dialog show
	private static final int PROGRESS_DIALOG = 0;

	private SharedPreferences myPreference;
	protected static final String TAG = "Zenvavel";
	private EditText userNameET;
	private EditText passwordET;
	private EditText userEditText;
	private EditText mPassword;
	/**
	 * Parsed login reply, written by the login worker thread; it stays null when the request body
	 * was missing or the network call threw.
	 */
	private HashMap<String, String> temp;
	/**
	 * Role text from the reply's LoginOf element; gridScreenShow opens the student grid for
	 * "Student" and the teacher screen for "Staff".
	 */
	private String LoginOf;
	private CheckBox checkBox;

	/**
	 * Message codes for the handler; SHOW_PROGRESS and FINISH have no case in handleMessage, so
	 * they fall through to default and do nothing.
	 */
	protected static final int SHOW_PROGRESS = 1;
	protected static final int EXCEP_PROGRESS = 2;
	protected static final int FINISH = 3;
	protected static final int DISPLAY_GRID = 4;
	static final int DATE_DIALOG_ID = 5;
	protected static final int GUSET_LOGIN = 6;
	protected static final int ERROR = 7;
	protected static final int DISPLAY = 8;

	/**
	 * Request bodies are built on the main thread before the worker starts; a null body means
	 * building failed, and the worker then skips the network call.
	 */
	private String xmlBody = null;
	private String xmlBody1 = null;
	private String username = null;
	private String password = null;
	/**
	 * Filled from bd in the DISPLAY_GRID case; a field keeps its earlier value when a reply lacks
	 * that key.
	 */
	private String Username = new String();
	private String usergenno = new String();
	private String Sem = new String();
	private String Status = new String();

	private Message msg = new Message();
	/**
	 * Written by the login worker and read by DISPLAY_GRID; the same Bundle is reused across
	 * attempts, so a key missing from a new reply keeps the previous reply's value.
	 */
	private Bundle bd = new Bundle();

	/**
	 * Set to 1 by the progress dialog's CANCEL button; once set, DISPLAY_GRID ignores any login
	 * reply that arrives later.
	 */
	private int cancelFlag = 0;
	private String deviceID = null;
	private String registID = null;
	private String emailOfSender = "sender@mail.example";
	/**
	 * Guest reply map; DISPLAY tests its Guest_ContactsResult text for "Success".
	 */
	private HashMap<String, String> guestResponse = new HashMap<String, String>();
	/**
	 * Guest contact values taken from the dialog; they are written to GuestPref only when
	 * registration succeeds.
	 */
	private String mobNo = null;
	private String emailid = null;

	/**
	 * Created on the main thread, so its messages run there and may touch dialogs and views, which
	 * the worker threads do not.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// dismissDialog throws when the dialog was never shown, so the call is wrapped here;
			// the ERROR case has no such guard.
			case EXCEP_PROGRESS:
				toastShow();
				try {
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				break;
			case DISPLAY:
				// On success the contact details are saved together with Flag "GFA", then the
				// fixed GuestUser account logs in through the normal login path. Any other reply
				// shows the server's result text as a toast and closes the progress dialog.
				if (guestResponse != null
						&& guestResponse.containsKey("Guest_ContactsResult")
						&& guestResponse.get("Guest_ContactsResult").contains("Success")) {
					SharedPreferences settings = getSharedPreferences(
							"GuestPref", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("mobNo", mobNo);
					editor.putString("emailid", emailid);
					editor.putString("Flag", "GFA");
					editor.commit();
					loginValidate("GuestUser", "GuestUser");
				} else if (guestResponse != null) {
					String strError = guestResponse
							.get("Guest_ContactsResult");
					Toast.makeText(getApplicationContext(), strError, Toast.LENGTH_LONG)
							.show();
					dismissDialog(PROGRESS_DIALOG);
				}
				break;
			case DISPLAY_GRID:
				// Copies only the keys present in bd into the fields, then gridScreenShow chooses
				// the outcome from the status text.
				if (cancelFlag == 0 && bd != null) {
					if (bd.containsKey("name"))
						Username = bd.getString("name");
					if (bd.containsKey("status"))
						Status = bd.getString("status");
					if (bd.containsKey("semester"))
						Sem = bd.getString("semester");

					if (bd.containsKey("loginoff"))
						LoginOf = bd.getString("loginoff");

					if (bd.containsKey("UserGenNo"))
						usergenno = (String) bd.get("UserGenNo");
					gridScreenShow(Username, usergenno, Sem, Status);
				}
				break;
			default:
				break;
			}
		};
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		final Button login = (Button) findViewById(R.id.login_button);
		final Button reset = (Button) findViewById(R.id.reset_button);
		final Button guestBtn = (Button) findViewById(R.id.guest_button);
		mPassword = (EditText) findViewById(R.id.user_password);
		userEditText = (EditText) findViewById(R.id.login_user_name);
		checkBox = (CheckBox) findViewById(R.id.check);

		deviceID = getIMEI();

		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println("login button");

				// The fields are read fresh on each click; loginValidate rejects empty values
				// before any request is made.
				userNameET = (EditText) findViewById(R.id.login_user_name);
				passwordET = (EditText) findViewById(R.id.user_password);
				username = userNameET.getText().toString();
				password = passwordET.getText().toString();
				loginValidate(username, password);
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				System.out.println("reset button");
				// Clears both fields in place through their Editable buffers.
				Editable userText = userEditText.getEditableText();
				userText.clear();
				Editable passwordText = mPassword.getEditableText();
				passwordText.clear();

			}
		});

		guestBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("GuestPref",
						Activity.MODE_PRIVATE);
				// Guest login goes straight to the fixed GuestUser account once a registration has
				// succeeded; until then the contact dialog is shown.
				GF = settings.getString("Flag", "");
				if (!GF.equals("GFA")) {
					showDialog(GUSET_LOGIN);
				} else {

					loginValidate("GuestUser", "GuestUser");
				}

			}
		});

        //c2dm register

        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
        // C2DM registration request sent to the Google services package; the PendingIntent
        // identifies this app and "sender" names the sender account. The result comes back as a
        // broadcast, not to this method.
        registrationIntent.setPackage("com.google.android.gsf");
       
        registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
        registrationIntent.putExtra("sender", emailOfSender);
        startService(registrationIntent);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

//returns device id

	private String getIMEI() {
		TelephonyManager mTelephonyMgr;
		// TelephonyManager.getDeviceId may return null on devices without telephony.
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		return mTelephonyMgr.getDeviceId();

	}

	public void loginValidate(String username, String password) {
		// Checks run in order: empty user name, then empty password, then connectivity. A request
		// starts only when all three pass, and offline input gets the network failure toast.
		if (username.equalsIgnoreCase("")) {
			Toast.makeText(Zenvavel.this, "Please Enter User Name !!",
					Toast.LENGTH_LONG).show();
		} else if (password.equalsIgnoreCase("")) {
			Toast.makeText(Zenvavel.this, "Please Enter Password !!",
					Toast.LENGTH_LONG).show();
		}

		else if (Utility.isOnline(getApplicationContext())) {
			login(username, password);
		} else {
			toastShow();
		}

	}

	public void loginGridView(String userName, String usergenno, String Sem) {
		Intent i = new Intent(Zenvavel.this, Grid.class);
		i.putExtra("Username", userName);
		i.putExtra("Usergenno", usergenno);
		i.putExtra("semester", Sem);
		// CLEAR_TOP reuses an existing Grid in the task and removes any activities above it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void login(final String username, final String password) {

		registID = getSharedPreferences("c2dmPref", MODE_PRIVATE).getString(
				"registrationKey", "");
		try {

			SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// Remember-me: the credentials are saved, or blanked when the box is unchecked, in
			// this activity's own preferences, and onResume puts them back into the fields.
			if (checkBox.isChecked()) {
				editor.putString("Name", username);
				editor.putString("PWD", password);
			} else {
				editor.putString("Name", "");
				editor.putString("PWD", "");
			}
			editor.commit();

			// The dialog is shown and the body built before the thread starts, so the worker only
			// reads xmlBody.
			showDialog(PROGRESS_DIALOG);
			
			xmlBody = XMLBuilder.buildXMLBody(createLoginTags(username,
					password, "android"));

		} catch (Exception e) {
			e.printStackTrace();

		}
		new Thread() {
			@Override
			public void run() {
				super.run();

				// temp is reset so that a skipped or failed request posts EXCEP_PROGRESS. Any
				// parsed map, even an empty one, posts DISPLAY_GRID.
				temp = null;
				if (xmlBody != null) {
					try {
						InputStream istream = Utility
								.connectZenvavel(xmlBody);
						temp = getUserDetails(istream);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (temp != null) {
					if (temp.containsKey("name"))
						bd.putString("name", temp.get("name"));
					if (temp.containsKey("status"))
						bd.putString("status", temp.get("status"));
					if (temp.containsKey("semester"))
						bd.putString("semester", temp.get("semester"));

					if (temp.containsKey("loginoff"))
						bd.putString("loginoff", temp.get("loginoff"));

					if (temp.containsKey("UserGenNo"))
						bd.putString("UserGenNo", temp.get("UserGenNo"));
					handler.sendEmptyMessage(DISPLAY_GRID);

				} else {
					handler.sendEmptyMessage(EXCEP_PROGRESS);
				}

			}

		}.start();

	}

	/**
	 * Tag order defines the request: a Login root with the namespace attribute, then user name,
	 * password, the push token from PushPref, device model, type, OS release, app version and a
	 * timestamp. key2 is computed by Utility.md5WithArray from a random string and the tags added
	 * so far. key1 is the MD5 of the certificate string followed by key2. Both are appended last,
	 * after they are computed.
	 */
	private ArrayList<Tag> createLoginTags(String username, String pwd,
			String deviceToken) {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/service");
		Tag tag = new Tag("Login", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("UserName", username, null);
		tags.add(tag1);

		Tag tag2 = new Tag("Password", pwd, null);
		tags.add(tag2);

		SharedPreferences myPref = getSharedPreferences("PushPref",
				MODE_PRIVATE);
		String registrationKey = myPref.getString("RegID", "");
		Tag tag3 = new Tag("DeviceToken", registrationKey, null);
		tags.add(tag3);

		Tag tag4 = new Tag("Device_Model", android.os.Build.MODEL, null);
		tags.add(tag4);

		Tag tag5 = new Tag("Device_type", "Android", null);
		tags.add(tag5);
		Tag tag6 = new Tag("Device_OS", android.os.Build.VERSION.RELEASE + "", null);
		tags.add(tag6);

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Tag tag7 = new Tag("version1", pInfo.versionName + "", null);
		tags.add(tag7);
		// Timestamp in the device's time zone, formatted as year-month-day, an underscore, then
		// hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		String datetime = sdf.format(new Date());
		Tag tag8 = new Tag("De_date", datetime, null);
		tags.add(tag8);
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);
		Tag tag9 = new Tag("key1", key1, null);
		tags.add(tag9);

		Tag tag10 = new Tag("key2", key2, null);
		tags.add(tag10);
		return tags;
	}

	/**
	 * tagName records the last recognised start tag, and the next TEXT event is stored for codes 5
	 * to 9. For example, <Status>OK</Status> sets code 7, stores status=OK, then resets to 0.
	 * Codes 1 to 4 mark wrapper elements with no case, so whitespace between them is dropped. An
	 * element with no text leaves its code set, so the next text event is stored under its key.
	 * Parse errors are printed, and the map returned holds whatever was read before the error; it
	 * is never null.
	 */
	public static HashMap<String, String> getUserDetails(InputStream istream) {

		HashMap<String, String> values = new HashMap<String, String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(istream, "UTF-8");

			int eventType = xpp.getEventType();
			int tagName = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("LoginResponse")) {
						tagName = 1;
					} else if (xpp.getName().equals("LoginResult")) {
						tagName = 2;
					} else if (xpp.getName().equals("LOGIN")) {
						tagName = 3;
					} else if (xpp.getName().equals("ITEM")) {
						tagName = 4;
					} else if (xpp.getName().equals("UserGenNo")) {
						tagName = 5;
					} else if (xpp.getName().equals("Name")) {
						tagName = 6;
					} else if (xpp.getName().equals("Status")) {
						tagName = 7;
					} else if (xpp.getName().equals("Semester")) {
						tagName = 8;
					} else if (xpp.getName().equals("LoginOf")) {
						tagName = 9;
					}

				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {
					case 5:
						System.out.println("UserGenNo   " + xpp.getText());
						values.put("UserGenNo", xpp.getText());

						break;
					case 6:
						values.put("name", xpp.getText());

						break;
					case 7:
						values.put("status", xpp.getText());

						break;
					case 8:
						values.put("semester", xpp.getText());

						break;
					case 9:

						values.put("loginoff", xpp.getText());
						break;

					}
					tagName = 0;
				}

				eventType = xpp.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return values;
	}

	private void toastShow() {
		Toast.makeText(Zenvavel.this, "Network Fail !! Please Try Later !! ",
				Toast.LENGTH_LONG).show();

	}

	private void gridScreenShow(String username, String usergenno,
			String sem, String Status) {
		// Success requires this exact status text. On success the role picks the next screen and
		// finish() closes the login screen whatever the role; any other status is shown as a
		// toast.
		if (Status.equals("Login SuccessFully !!!")) {
			if(LoginOf.equals("Student")){
			loginGridView(Username, usergenno, Sem);
			}else if(LoginOf.equals("Staff")){
				loginTeacherView(Username,usergenno);
			}
		
		
			finish();
			try {

				dismissDialog(PROGRESS_DIALOG);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {

				dismissDialog(PROGRESS_DIALOG);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(Zenvavel.this, Status + "", Toast.LENGTH_LONG).show();
		}

	}

	public void loginTeacherView(String username, String usergenno) {
		Intent i = new Intent(Zenvavel.this, TeacherActivity.class);
		i.putExtra("UserGenNo", usergenno);
		i.putExtra("UserName", username);
		// CLEAR_TOP has the same effect here as in loginGridView.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		 // showDialog calls this once per id and the activity then reuses the dialog, so the guest
		 // fields keep their text between openings.
		 Dialog dialog = null;

	        switch(id) {
	        
	        case GUSET_LOGIN:
	        	LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.alert_dialog_text_entry, null);

				dialog = new AlertDialog.Builder(this)
						.setTitle("Guest Login")
						.setView(textEntryView)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Both fields are looked up through the dialog itself,
										// because the inflated view is only reachable through it
										// here.
										AlertDialog ad = (AlertDialog) dialog;
										EditText et = (EditText) ad
												.findViewById(R.id.mob_no_edit);
										mobNo = et.getText().toString();
										
										ad = (AlertDialog) dialog;
										EditText et1 = (EditText) ad
												.findViewById(R.id.email_id_edit);
										emailid = et1.getText().toString();
										
										loginGuest(mobNo,emailid);

									}
								})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										dialog.dismiss();
									}
								}).create();
	        	break;
	        case PROGRESS_DIALOG:
	        	// CANCEL restarts this activity with CLEAR_TOP and sets cancelFlag, so
	        	// DISPLAY_GRID drops a login reply that arrives afterwards. The FINISH message it
	        	// posts has no handler case.
	        	final ProgressDialog pd = new ProgressDialog(this);
				pd.setTitle("Login...");
				pd.setButton(Dialog.BUTTON_POSITIVE, "CANCEL",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismissDialog(PROGRESS_DIALOG);
								Intent i = new Intent(Zenvavel.this, Zenvavel.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								cancelFlag = 1;
								handler.sendEmptyMessage(FINISH);
							}
						});

				dialog = pd;
	        		  	
	        	break;
	        default:
	        	break;
	        }

	        return dialog;
		
	}

	/**
	 * Works like login, but the worker posts DISPLAY after parsing. ClientProtocolException and
	 * unexpected exceptions post EXCEP_PROGRESS, which also shows the network toast. Other
	 * IOExceptions post ERROR, which only closes the dialog. When xmlBody1 is null nothing is
	 * posted and the dialog stays open.
	 */
	protected void loginGuest(final String mobNo, final String emailid) {
		try {

			showDialog(PROGRESS_DIALOG);
			xmlBody1 = XMLBuilder.buildXMLBody(createGuestTags(mobNo,emailid));

		} catch (Exception e) {
			e.printStackTrace();

		}
		new Thread() {
			@Override
			public void run() {
				super.run();
		
				if (xmlBody1 != null) {
					try {
						InputStream istream = Utility.connectZenvavel(xmlBody1);
						guestResponse = getGuestLoginDetails(istream);

						handler.sendEmptyMessage(DISPLAY);

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(EXCEP_PROGRESS);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}catch(Exception e){
						e.printStackTrace();
						handler.sendEmptyMessage(EXCEP_PROGRESS);
					}
				}
			}
		}.start();
	}

	/**
	 * Uses the same tag-tracking scheme as getUserDetails, but only text directly inside
	 * Guest_ContactsResult (code 2) is kept.
	 */
	protected HashMap<String, String> getGuestLoginDetails(InputStream istream) {

		HashMap<String, String> values = new HashMap<String, String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(istream, "UTF-8");

			int eventType = xpp.getEventType();
			int tagName = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (xpp.getName().equals("Guest_ContactsResponse")) {
						tagName = 1;
					} else if (xpp.getName().equals("Guest_ContactsResult")) {
						tagName = 2;
					}

				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {

					case 2:

						values.put("Guest_ContactsResult", xpp.getText());

						break;


					}
					tagName = 0;
				}

				eventType = xpp.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return values;
	}

	/**
	 * Request order is a Guest_Contacts root, then Email, Mobile, key1 and key2. Here key1 is the
	 * random string itself, and key2 is md5WithArray over that string and the tags including key1.
	 */
	private ArrayList<Tag> createGuestTags(String mobNo, String emailid) {
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/service");
		Tag tag = new Tag("Guest_Contacts", "", attr);
		tags.add(tag);

		Tag tag4 = new Tag("Email", emailid, null);
		tags.add(tag4);

		Tag tag3 = new Tag("Mobile", mobNo, null);
		tags.add(tag3);

		String string = Utility.randomString(getApplicationContext());
		Tag tag5 = new Tag("key1", string, null);
		tags.add(tag5);

		string = Utility.md5WithArray(string, getApplicationContext(), tags);
		
		Tag tag6 = new Tag("key2", string, null);
		tags.add(tag6);

		return tags;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts remembered credentials back into the fields. The checkbox is checked only when a
		// saved name is non-empty, and is never cleared here.
		SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
		userEditText.setText(settings.getString("Name", ""));
		mPassword.setText(settings.getString("PWD", ""));
		if (!settings.getString("Name", "").equals(""))
			checkBox.setChecked(true);

	}

}
