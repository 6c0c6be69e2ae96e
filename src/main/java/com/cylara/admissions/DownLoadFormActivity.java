package com.cylara.admissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class to get details from the user for Download form.
 * Set onClickListener, xml body for Download form,Thread to submit the form details.
 */
public class DownLoadFormActivity extends Activity{

	//progress dialog to show progress.
	private static final int PROGRESS_DIALOG 	= 0;
	//which represents response error of the web serve.
	protected static final int RESPONSE_ERROR 	= 5;
	//which denotes when there is no network.
	private static final int ERROR			    = 2;
	//tag for debugging purposes.
	protected static final String TAG 			= "DownLoadFormActivity";
	//Which shows display result.
	protected static final int DISPLAY			= 1;
	//Dialog which shows title
	protected static final int TITLE			= 4;
	//XML string for Download form.
	String xmlBody								= null;
	//Text box to enter your details.
	EditText et1			=	null;
	EditText et2			=	null;
	EditText et3			=	null;
	EditText et4			=	null;
	EditText et5			=	null;
	EditText et6			=	null;
	EditText et7			=	null;
	StringBuilder currentDate				   	=	null;
	HashMap<String, String> formDetails			=	new HashMap<String, String>();
	
	String [] title 		= {"Mr","Ms"};
	String titleTxt			= null;
	String nametxt			= null;
	String emailIdtxt		= null;
	String mobNotxt			= null;
	String dobtxt			= null;
	String progtxt			= null;
	String campusDetailstxt	= null;
	String campusId			= null;
	String programId		= null;
	int DF = 0;
	final static int DATE_DIALOG_ID = 3;

	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admission_download_form);

		// Set the click listener for the default header icon

		ImageView iv = (ImageView) findViewById(R.id.addmission3_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		//Textview to set Download form
		Intent i = getIntent();
		TextView tv = (TextView) findViewById(R.id.down_form);
		tv.setText(i.getStringExtra("Text"));
		// EditText to enter your name,email-id,mobileno,dob,programs and campus.
		et1 = (EditText) findViewById(R.id.Title);
		et2	= (EditText) findViewById(R.id.sName);
		et3 = (EditText) findViewById(R.id.sEmail);
		et4 = (EditText) findViewById(R.id.sMobileNo);
		et5 = (EditText) findViewById(R.id.dDob);
		et6 = (EditText) findViewById(R.id.program);
		et7 = (EditText) findViewById(R.id.campus);
		try{
			SharedPreferences dfPref 	= getSharedPreferences("DFPref", 0);
			// The "FFD" flag means program and campus arrive already chosen in the extras.
			// "DFFLag" in "DFPref" is stored false in that case and true otherwise. Any exception
			// here is swallowed, leaving campusId and programId null, which blocks submission.
			if(i.getStringExtra("Flag")!=null && i.getStringExtra("Flag").equals("FFD")){
				et6.setText(i.getStringExtra("sFullName"));
				et7.setText(i.getStringExtra("sCampusName"));
				campusId	= i.getStringExtra("iCampusId");
				programId	= i.getStringExtra("ProgramCode");
				SharedPreferences.Editor editor = dfPref.edit();
				editor.putBoolean("DFFLag", false);
				editor.commit();
			}else{
				SharedPreferences.Editor editor = dfPref.edit();
				editor.putBoolean("DFFLag", true);
				editor.commit();
			}
		}catch(Exception e){}

		//Button to show submit and cancel.
		Button btn1 = (Button) findViewById(R.id.form_submit_btn);
		Button btn2 = (Button) findViewById(R.id.form_cancel_btn);

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		et5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// updateDate writes the stored date into the field at once, so the field holds
				// today's date or the last pick even if the dialog is cancelled. onCreateDialog
				// runs only on the first showDialog for this id, so mYear, mMonth and mDay seed
				// the picker only then.
				showDialog(DATE_DIALOG_ID);
				updateDate();
			}
		});


		//onclicklistener for form submit.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				titleTxt  		= et1.getText().toString();
				nametxt  		= et2.getText().toString();
				emailIdtxt    	= et3.getText().toString();
				mobNotxt 		= et4.getText().toString();
				dobtxt			= et5.getText().toString();
				// Checks run in field order, and only the first empty field is reported.
				if(titleTxt.equals("")){
					Toast.makeText(getApplicationContext(), "Please Select your title !!", Toast.LENGTH_LONG).show();
				}else if(nametxt.equals("")){
					Toast.makeText(getApplicationContext(), "Please Enter your name !!", Toast.LENGTH_LONG).show();
				}else if(emailIdtxt.equals("")){
					Toast.makeText(getApplicationContext(), "Please Enter your email !!", Toast.LENGTH_LONG).show();
				}else if(mobNotxt.equals("")){
					Toast.makeText(getApplicationContext(), "Please Enter your mobile no !!", Toast.LENGTH_LONG).show();
				}else if(dobtxt.equals("")){
					Toast.makeText(getApplicationContext(), "Please Enter your date of birth !!", Toast.LENGTH_LONG).show();
				}else if(programId==null){
					Toast.makeText(getApplicationContext(), "Please Enter your programs !!", Toast.LENGTH_LONG).show();
				}else if(campusId==null){
					Toast.makeText(getApplicationContext(), "Please Enter your campus details !!", Toast.LENGTH_LONG).show();
				}else{
					Log.v(TAG, new StringBuilder().append(titleTxt).append(nametxt).append(emailIdtxt)
							.append(mobNotxt).append(dobtxt).append(progtxt).append(campusDetailstxt).toString());

					submitFormDetails(titleTxt, nametxt, emailIdtxt, mobNotxt, dobtxt, programId, campusId);
				}
			}
		});
		//onClickListener for cancel form.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(TITLE);
			}
		});




		// The typed values are saved to this activity's own preferences before leaving, so they
		// can be put back when this screen is reopened with the "ShareData" extra.
		// getPreferences(0) is private to this activity class and matches the read below.
		et6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				titleTxt  	= et1.getText().toString();
				nametxt  	= et2.getText().toString();
				emailIdtxt	= et3.getText().toString();
				mobNotxt 	= et4.getText().toString();
				dobtxt		= et5.getText().toString();
				SharedPreferences dFsetting = getPreferences(0);
				SharedPreferences.Editor  editor = dFsetting.edit();
				editor.putString("Title", titleTxt);
				editor.putString("Name", nametxt);
				editor.putString("Email", emailIdtxt);
				editor.putString("Mob", mobNotxt);
				editor.putString("DOB", dobtxt);
				editor.commit();
				Intent i = new Intent(getApplicationContext(), ProgramLevelActivity.class);
				i.putExtra("Caption", "Download Form");
				i.putExtra("DFA","DFA");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// Missing keys read as "", so after this restore campusId and programId are never null.
		if(i.getStringExtra("ShareData")!=null){
			SharedPreferences settings 	= getPreferences(0);
			titleTxt					= settings.getString("Title", "");
			nametxt						= settings.getString("Name", "");
			emailIdtxt 					= settings.getString("Email", "");
			mobNotxt 					= settings.getString("Mob", "");
			dobtxt						= settings.getString("DOB", "");

			SharedPreferences settings1 = getSharedPreferences("GPPref", 0);
			progtxt			= settings1.getString("Program", "");
			campusDetailstxt  = settings1.getString("Campus_Detail", "");
			campusId			= settings1.getString("CampusId", "");
			programId			= settings1.getString("CourseCD", "");
			et1.setText(titleTxt);
			et2.setText(nametxt);
			et3.setText(emailIdtxt);
			et4.setText(mobNotxt);
			et5.setText(dobtxt);
			et6.setText(progtxt);
			et7.setText(campusDetailstxt);

		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			// monthOfYear is 0-based like Calendar.MONTH; updateDate adds 1 when formatting.
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Log .v(TAG,new StringBuilder().append(mYear).append(",").append(mMonth).append("'").append(mDay).toString());

			updateDate();
		}
	};
	// updates the date in the TextView
	private void updateDate() {
		String str;
		String str1;
		// Month is 0 based, just add 1
		int month = mMonth + 1;
		// Produces dd/MM/yyyy, with day and month zero-padded to two digits. For example, mDay 5
		// and mMonth 2 give "05/03/" followed by the year.
		if(month<10){
			str= new StringBuilder().append("0").append(month).toString();
		}else{
			str= new StringBuilder().append(month).toString();
		}
		if(mDay<10){
			str1  = new StringBuilder().append("0").append(mDay).toString();
		}else{
			str1  = new StringBuilder().append(mDay).toString();
		}
		currentDate = new StringBuilder()
		.append(str1).append("/").append(str).append("/").append(mYear);
		et5.setText(currentDate);
	}
	/**
	 * This method creates a thread to submit download-Form details 
	 * of the a new user.
	 * @param titleValue,
	 * @param nameValue,
	 * @param emailValue,
	 * @param mobileValue,
	 * @param dobValue,
	 * @param programValue,
	 * @param campusValue.
	 */
	protected void submitFormDetails(final String titleValue, final String nameValue, 
			final String emailValue, final String mobileValue, final String dobValue,
			final String programValue, final String campusValue) {
		try{
			// The dialog is shown before the body is built, and only the handler dismisses it.
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createDownloadFormTags(titleValue,nameValue,emailValue,
					mobileValue,dobValue,programValue,campusValue));
			Log.d(TAG, "xml body:   " + xmlBody);
		}catch(Exception e){
			e.printStackTrace();
		}

		new Thread(){
			@Override
			public void run() {
				super.run();
				// Nothing is posted and no message is sent when xmlBody is null, for instance when
				// building the body failed above.
				if(xmlBody != null){
					try {
						//posts the xml body and opens the response stream.
						InputStream in = Utility.connect1(xmlBody);
						// formDetails is replaced by a fresh map before DISPLAY is sent. The
						// handler reads it only after receiving that message.
						formDetails	= getAdmissionFormDetails(in);
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(RESPONSE_ERROR);
					}catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(RESPONSE_ERROR);
					}
				}
			}
		}.start();
	}
	/**
	 * This method creates the tags which is required for the thread to download-Form.
	 * @param titleValue,
	 * @param nameValue,
	 * @param emailValue,
	 * @param mobileValue,
	 * @param dobValue,
	 * @param programValue,
	 * @param campusValue.
	 * @return tags.
	 */
	private ArrayList<Tag> createDownloadFormTags(final String titleValue, final String nameValue, 
			final String emailValue, final String mobileValue,final String dobValue,
			final String programValue, final String campusValue) {
		// The first tag carries the namespace attribute and empty text. The field tags follow in
		// this order with no attributes. Values go in as given, and nothing here trims or checks
		// them.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://university.example/");
		Tag tag = new Tag("Application_details", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("Title", titleValue, null);
		tags.add(tag1);
		Tag tag2 = new Tag("sName", nameValue, null);
		tags.add(tag2);
		Tag tag3 = new Tag("sEmail", emailValue, null);
		tags.add(tag3);
		Tag tag4 = new Tag("sMobileNo", mobileValue, null);
		tags.add(tag4);
		Tag tag5 = new Tag("dDob",dobValue, null);
		tags.add(tag5);
		Tag tag6 = new Tag("program",programValue, null);
		tags.add(tag6);
		Tag tag7 = new Tag("campus", campusValue, null);
		tags.add(tag7);
		return tags;
	}
	/**
	 * This method creates to parse the downloaded-Form.
	 * @param in the inputStream which is coming from particular URL.
	 * @return formDeatils.
	 */
	private HashMap<String, String> getAdmissionFormDetails(InputStream in) {

		HashMap<String, String> formDeatils	=	new HashMap<String, String>(); 
		try {
			//creates a new instance of a class that generates a pull parser.
			XmlPullParserFactory factory 	= XmlPullParserFactory.newInstance();
			XmlPullParser parser 			= factory.newPullParser();
			//get input stream from this particular URL.
			parser.setInput(in, "UTF-8");
			int eventType 					= parser.getEventType();
			int TagValue					= 0;
			//parse all the event type of the XML tags.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("ApplicantDetails")) {
						TagValue = 1;

					} else if (parser.getName().equals("ApplicantStatus")) {
						TagValue = 2;

					} else if (parser.getName().equals("sName")) {
						TagValue= 3;

					} else if (parser.getName().equals("sEmail")) {
						TagValue= 4;

					} else if (parser.getName().equals("dDob")) {
						TagValue= 5;

					} else if (parser.getName().equals("sMobileNo")) {
						TagValue= 6;

					} else if (parser.getName().equals("FormNo")) {
						TagValue= 7;

					} else if (parser.getName().equals("Password")) {
						TagValue= 8;
					} else if (parser.getName().equals("UID")) {
						TagValue= 9;
					} else if (parser.getName().equals("URL")) {
						TagValue= 10;
					}else if (parser.getName().equals("program")) {
						TagValue= 11;
					}
				}else if (eventType == XmlPullParser.TEXT) {
					switch(TagValue){
					case 2:{
						formDeatils.put("ApplicantStatus", parser.getText());
						break;

					}case 3:{
						formDeatils.put("sName", parser.getText());
						break;

					}case 4:{
						formDeatils.put("sEmail", parser.getText());
						break;

					}case 5:{
						formDeatils.put("dDob", parser.getText());
						break;

					}case 6:{
						formDeatils.put("sMobileNo", parser.getText());
						break;

					}case 7:{
						formDeatils.put("FormNo", parser.getText());
						break;

					}case 8:{
						formDeatils.put("Password", parser.getText());
						break;
					}
					case 9:{
						formDeatils.put("UID", parser.getText());
						break;
					}
					case 10:{
						formDeatils.put("URL", parser.getText());
						break;
					}
					case 11:{
						formDeatils.put("program", parser.getText());
						break;
					}
					default:
						break;
					}
					// An empty element produces no TEXT event, so TagValue survives until the next
					// text seen, which may be the whitespace after its end tag. A repeated element
					// overwrites the earlier value.
					TagValue = 0;
				}
				eventType = parser.next();
			}
			return formDeatils;
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		// On a parse or read error the entries collected so far are returned, so the handler still
		// gets DISPLAY with a partial or empty map.
		return formDeatils;
	}
	/** onCreateDialog method is used to create dialogs managed by Activity.
	 *  Android can create and manage dialogs.
	 *  @param id to check which dialog has been called
	 *  @return the dialog for the id, or null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Each case builds its dialog once. The Activity keeps it and reuses it for later
		// showDialog calls with the same id.
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("Loading. Please wait...");
			break;
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case TITLE:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Please Select Title").setSingleChoiceItems(
					title, 0, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// whichButton is the selected index into title.
							DF = whichButton;
						}
					}).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// DF starts at 0 and the list preselects index 0, so pressing OK
							// without a choice sets "Mr". Any other index sets "Ms".
							if (DF == 0) {
				
								et1.setText("Mr");
						} else {
							et1.setText("Ms");
				
						}

						}

					}).create();
			break;
		}
		return dialog;

	}
	/**
	 * Handler to handle message. Check which message is coming.
	 * If message is ERROR than it shows Toast message to the user.
	 * If message is RESPONSE_ERROR than it shows Toast message to the user.
	 * If message is DISPLAY than it shows display result.
	 * In this class as soon as the message is received it dismiss the dialog.
	 */
	Handler handler =  new Handler(){

		// This Handler is created with the activity on the main thread, so these cases run on the
		// UI thread and may touch views. Every handled case dismisses the progress dialog; the try
		// blocks absorb the exception dismissDialog throws when the dialog was never shown.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ERROR:
				//Shows Toast message to the user.
				Toast.makeText(getApplicationContext(), "Network connection is unavailable. Please check your network settings!",Toast.LENGTH_LONG).show();
				//try to dismiss the dailog.
				try{
					dismissDialog(PROGRESS_DIALOG);
				}catch (Exception e){
				}
				break;
			case RESPONSE_ERROR:	
				Toast.makeText(getApplicationContext(), "Please Check Your Details .!!", Toast.LENGTH_LONG).show();
				//try to dismiss the dialog.
				try{
					dismissDialog(PROGRESS_DIALOG);
				}catch (Exception e){
				}	
				break;
			case DISPLAY:
				//if the mail was sent, shows the form details; otherwise shows the returned message.
				if(formDetails.get("URL")!=null && formDetails.get("URL").equals("Mail Sent Successfully!")){
					Intent i=new Intent(getApplicationContext(),DownloadFormDetailsActivity.class);
					i.putExtra("FormNo", formDetails.get("FormNo"));
					i.putExtra("Password", formDetails.get("Password"));
					i.putExtra("UID", formDetails.get("UID"));
					i.putExtra("URL", formDetails.get("URL"));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}else{
					// The server reply puts its message in one of these fields. The first non-null
					// of sEmail, sMobileNo, program and ApplicantStatus is shown, in that order.
					String resStr = null;
					if(formDetails.get("sEmail")!=null){
						resStr = formDetails.get("sEmail");
					}
					if(resStr==null && formDetails.get("sMobileNo")!=null){
						resStr =	formDetails.get("sMobileNo");
					}
					if(resStr == null && formDetails.get("program")!=null){
						resStr =	formDetails.get("program");
					}
					if(resStr == null && formDetails.get("ApplicantStatus")!=null){
						resStr =	formDetails.get("ApplicantStatus");
					}
					Toast.makeText(getApplicationContext(), resStr, Toast.LENGTH_SHORT).show();
				}

				//try to dismiss the dialog.
				try{
					dismissDialog(PROGRESS_DIALOG);
				}catch (Exception e){
				}
				break;
			default:
				break;
			}
		}
	};
}
