/*
 * Shows one student's records: the activity posts a signed XML request for the user number it is
 * started with and lists the parsed records. onCreate calls examListDetails, which shows a
 * progress dialog, builds the request body from createStudentTags and starts a worker thread. The
 * thread sends the body, parses the reply with getStudentDetails into the shared students field
 * and posts a message to handler. Handler runs on the main thread, so the list adapter is attached
 * and the dialog closed there, never on the worker thread.
 */
package com.zenvavel.suggestion;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Student;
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

public class StudentDetailActivity extends Activity {

	
	/**
	 * Starts with no adapter, so the list shows nothing until the handler attaches one after a
	 * successful reply.
	 */
	ListView studentListView;
	String xmlBody=null;
	/**
	 * Written by the worker thread before it posts DISPLAY_STUDENT and read by the adapter
	 * afterwards on the main thread; null until a reply has been parsed.
	 */
	ArrayList<Student> students;
	ListAdapter adapter;
	/**
	 * Dialog id passed to showDialog and dismissDialog; it is not a message code.
	 */
	private static final int STUDENT_PROGRESS_DIALOG = 1;	
	/**
	 * Message codes for handler; they share one Message.what space, so they must stay distinct (0
	 * and 2).
	 */
	private static final int STUDENT_ERROR_MSG = 0;
	protected static final int DISPLAY_STUDENT = 2;
	String UserGenNo = new String();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is just the list of the student's records.
		studentListView = new ListView(this);
		setContentView(studentListView);
		// Null if the intent carries no such extra; that null is then sent as the tag value.
		UserGenNo = getIntent().getStringExtra("UserGenNo");		
		examListDetails(UserGenNo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	// The request is always built from the UserGenNo field, not from the argument
	public void examListDetails(String userGenNo) {

		// Building Xml Body
		try {
			// The dialog is shown before the thread starts, so a reply can never arrive before
			// there is a dialog to dismiss.
			showDialog(STUDENT_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createStudentTags(UserGenNo));
		} catch (Exception e1) {			
			e1.printStackTrace();
		}

		new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						// Send request to the server
						InputStream iStream;

						// Network call and parsing run off the main thread; only the message goes
						// back to the UI.
						iStream = Utility.connectZenvavel(xmlBody);
						try {
							students = getStudentDetails(iStream);
							// Sent only after students is assigned, so the adapter created for
							// this message sees the parsed list.
							handler.sendEmptyMessage(DISPLAY_STUDENT);

						} catch (Exception e) {
							// Any parse failure, including a thrown XmlPullParserException, only
							// closes the dialog and leaves the list empty.
							handler.sendEmptyMessage(STUDENT_ERROR_MSG);
						}
					} catch (ClientProtocolException e) {						
						e.printStackTrace();
						handler.sendEmptyMessage(STUDENT_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(STUDENT_ERROR_MSG);
					}

				}
			}
		}.start();

	}

		
	// Student Details request
	public ArrayList<Tag> createStudentTags(String UserGenNo) {

		// Tag order is kept in the built body: the namespaced root tag first, then UserGenNo, then
		// key1 and key2.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/service");
		Tag tag = new Tag("ExamForm1_StudentDetails", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("UserGenNo", UserGenNo , null);
		tags.add(tag1);

				
		// Request signing keys
		String ran =  Utility.randomString(getApplicationContext());
		// key2 is derived from the tag list as it stands here, holding only the root tag and
		// UserGenNo, because the key tags are appended afterwards.
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		// key1 hashes the certificate text joined with key2, so it depends on key2 and must be
		// computed after it.
		String key1 = Utility.MD5(certificate+key2);
		Tag tag2 = new Tag("key1", key1, null);
		tags.add(tag2);
		Tag tag3 = new Tag("key2", key2, null);
		tags.add(tag3);			

		return tags;
	}

	public static ArrayList<Student> getStudentDetails(InputStream istream)throws Exception 
	{
		ArrayList<Student> students = null;
		Student student = null;
		final int bInstitutename = 3;
		final int bShortName = 4;
		final int bProgramCode = 5;
		final int biAdmYear = 6;
		final int bEnrollmentNo = 7;
		final int biSemester = 8;
		final int bStName = 9;
		final int bFatherName = 10;
		final int bSemRegId = 11;
		final int bAnnual = 12;
		final int biProgramId = 13;
		final int bApproved = 14;
		
		// Holds which field the next text event belongs to: 0 means none, 1 and 2 mark the list
		// and item start, and 3 to 14 name a field.
		int state = 0;
		try {
		XmlPullParserFactory parserFactor = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactor.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();
			// Each field is read as START_TAG, then TEXT, then END_TAG; for example
			// `<StName>Ann</StName>` sets state to 9, the text "Ann" goes to setStName, and state
			// drops back to 0.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("StudentDetails")) {
						// Returns null when the reply has no StudentDetails element, and an empty
						// list when it has no ITEM.
						students = new ArrayList<Student>();
						state = 1;
					} 
					
					
					else if (parser.getName().equals("ITEM")) {
						state = 2;
						student = new Student();
					} 
					else if (parser.getName().equals("iAdmYear")) {					
						state = biAdmYear;
					} 
					else if (parser.getName().equals("sInstitutename")) {					
						state = bInstitutename;
					} 
					else if (parser.getName().equals("sShortName")) {					
						state = bShortName;
					} 
					else if (parser.getName().equals("sProgramCode")) {					
						state = bProgramCode;
					} 
					else if (parser.getName().equals("sEnrollmentNo")) {					
						state = bEnrollmentNo;
					} 
					else if (parser.getName().equals("iSemester")) {					
						state = biSemester;
					} 
					else if (parser.getName().equals("StName")) {					
						state = bStName;
					} 
					else if (parser.getName().equals("sFatherName")) {					
						state = bFatherName;
					} 
					else if (parser.getName().equals("SemRegId")) {					
						state = bSemRegId;
					} 
					else if (parser.getName().equals("bAnnual")) {					
						state = bAnnual;
					}
					else if (parser.getName().equals("iProgramId")) {					
						state = biProgramId;
					}
					else if (parser.getName().equals("bApproved")) {					
						state = bApproved;
					}
				} 
				else if (eventType == XmlPullParser.TEXT) {
					// States 0, 1 and 2 match no case, so text outside a field element, such as
					// whitespace between tags, is ignored.
					switch (state) {
					case bInstitutename:
						student.setsInstitutename(parser.getText());
						break;
					case bShortName:
						student.setsShortName(parser.getText());
					break;
					case bProgramCode:
						student.setsProgramCode(parser.getText());
					break;
					case biAdmYear:
						student.setiAdmYear(parser.getText());
					break;
					case bEnrollmentNo:
						student.setsEnrollmentNo(parser.getText());
					break;
					case biSemester:
						student.setiSemester(parser.getText());
					break;
					case bStName:
						student.setStName(parser.getText());
					break;
					case bFatherName:
						student.setsFatherName(parser.getText());
					break;
					case bSemRegId:
						student.setSemRegId(parser.getText());
					break;
					case bAnnual:
						student.setbAnnual(parser.getText());
					break;
					case biProgramId:
						student.setiProgramId(parser.getText());
					break;
					case bApproved:
						student.setbApproved(parser.getText());
					break;
					}
					// Reset after each text event so later text before the next field tag cannot
					// overwrite the value just stored.
					state = 0;
				}
				
				else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						// An item is added only when its closing tag is seen, so an ITEM cut off
						// before its end is dropped.
						students.add(student);
						student = null;
					}
				} 
				
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
		return students;	
		
	}
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			// Guards against the adapter being asked for rows before or without a parsed list.
			return students!=null ? students.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			
			// Recycled row views are reused, and every text field is set again below so no value
			// from an earlier row remains.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.student_view, null);
			}			
			// Only nine of the parsed fields are shown; bAnnual, iProgramId and bApproved are
			// stored but not displayed.
			TextView sInstitutename = (TextView) view.findViewById(R.id.sInstitutename);
			sInstitutename.setText(students.get(position).getsInstitutename());
			
			
			TextView sShortName = (TextView) view.findViewById(R.id.sShortName);
			sShortName.setText(students.get(position).getsShortName());
			
			TextView sProgramCode = (TextView) view.findViewById(R.id.sProgramCode);
			sProgramCode.setText(students.get(position).getsProgramCode());
			
			TextView iAdmYear = (TextView) view.findViewById(R.id.iAdmYear);
			iAdmYear.setText(students.get(position).getiAdmYear());
			
			TextView sEnrollmentNo = (TextView) view.findViewById(R.id.sEnrollmentNo);
			sEnrollmentNo.setText(students.get(position).getsEnrollmentNo());
			
			TextView iSemester = (TextView) view.findViewById(R.id.iSemester);
			iSemester.setText(students.get(position).getiSemester());
			
			TextView StName = (TextView) view.findViewById(R.id.StName);
			StName.setText(students.get(position).getStName());		
			
			TextView sFatherName = (TextView) view.findViewById(R.id.sFatherName);
			sFatherName.setText(students.get(position).getsFatherName());
			
			TextView SemRegId = (TextView) view.findViewById(R.id.SemRegId);
			SemRegId.setText(students.get(position).getSemRegId());
			
						
			view.setPadding(2, 2, 2, 0);
			return view;
		}
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STUDENT_ERROR_MSG:
				// On failure the dialog is closed but no adapter is set, so the screen stays an
				// empty list.
				dismissDialog(STUDENT_PROGRESS_DIALOG);
				break;
			case DISPLAY_STUDENT:
				 adapter = new ListAdapter();
	             studentListView.setAdapter(adapter);	             
			// dismissDialog throws if the dialog is not currently managed, so the error is only
			// logged here.
			try {
				dismissDialog(STUDENT_PROGRESS_DIALOG);
			} catch (Exception dee) {
				 
				dee.printStackTrace();
			}
			break;
			}
		}
	};

	// Creating Dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case STUDENT_PROGRESS_DIALOG:
			dialog = new ProgressDialog(StudentDetailActivity.this);
			dialog.setTitle("Please wait...");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling closes the dialog and ends the activity, but it does not
							// stop the worker thread, which may still post a message afterwards.
							dismissDialog(STUDENT_PROGRESS_DIALOG);
							finish();
						}
					});
			break;
		default:
			// Ids other than STUDENT_PROGRESS_DIALOG get no dialog.
			dialog = null;
		}
		return dialog;
	}
	
}
