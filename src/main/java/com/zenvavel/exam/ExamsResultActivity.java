/*
 * Fetches a user's exam result summaries from a remote service and lists one row per result, where
 * tapping a row opens ExamRDetailActivity for that row's semester. onCreate reads the user extras,
 * wires the row click, then calls examResultDetails, which shows a progress dialog, builds a
 * signed XML request from createExamRTags and starts a worker thread. The thread sends the
 * request, parses the reply with getExamR into the shared examRs field, and posts DISPLAY_EXAMR or
 * EXAMR_ERROR_MSG to a Handler on the main thread. The Handler either attaches a ListAdapter that
 * reads examRs directly or only closes the dialog.
 */
package com.zenvavel.exam;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.ExamR;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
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

public class ExamsResultActivity extends Activity {
	
	/**
	 * DISPLAY_EXAMR and EXAMR_ERROR_MSG are Handler message codes; EXAMR_PROGRESS_DIALOG is the
	 * managed dialog id given to showDialog and dismissDialog.
	 */
	protected static final int DISPLAY_EXAMR = 3;
	private static final int EXAMR_PROGRESS_DIALOG = 2;
	
	private static final int EXAMR_ERROR_MSG = 1;
	/**
	 * Written on the main thread before the worker starts and read by the worker; it stays null
	 * when building the request throws, and the worker then does nothing.
	 */
	String xmlBody = null;
	
	String UserGenNo = new String();
	String userName = new String();
	String Semester = new String();
	ListAdapter adapter;
	
	ListView examResultListView;
	/**
	 * Assigned by the worker thread, then read on the main thread by the adapter and the click
	 * listener; null until a reply has been parsed.
	 */
	ArrayList<ExamR> examRs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("UserName");

		Semester = intent.getStringExtra("semester");
		
		TextView user = (TextView)findViewById(R.id.exam_result_user_name);
		user.setText(userName);
		
		examResultListView = (ListView)findViewById(R.id.exam_result_List);
		// position indexes examRs directly, which matches the order in which ListAdapter draws
		// rows.
		examResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				Intent i = new Intent(ExamsResultActivity.this, ExamRDetailActivity.class);
				i.putExtra("semester", examRs.get(position).getSemester());
				i.putExtra("UserName", userName);
				i.putExtra("UserGenNo", UserGenNo);
				startActivity(i);
				
			}
			
		});
		examResultDetails(UserGenNo);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = true;
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName, UserGenNo, Semester);
			break;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo, Semester);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(userName, UserGenNo, Semester);
			break;
		default:
			val = super.onOptionsItemSelected(item);
		}
		return val;
	}

	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(ExamsResultActivity.this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void share() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
				.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	public void noticeBoardView(String UserName,String userGenNo, String Semester){
		Intent in = new Intent(this,NoticeActivity.class);
		in.putExtra("UserName", UserName);
		
		in.putExtra("userGenNo",userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}


public void examResultDetails(String userGenNo){
	
	try {
		// If building the body throws, xmlBody stays null, the thread posts no message, and the
		// dialog stays open until its CANCEL button is pressed.
		showDialog(EXAMR_PROGRESS_DIALOG);
		xmlBody = XMLBuilder.buildXMLBody(createExamRTags(UserGenNo));	
		
		
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	 
	// Network and parsing run off the main thread; results come back only through handler
	// messages, since views may only be touched on the main thread.
	new Thread() {
		
		public void run() {
			super.run();

			if (xmlBody != null) {
				try {
					//connect and get response from zenvavel
					InputStream in = Utility.connectZenvavel(xmlBody);
					
					try {
						// examRs is assigned before the message is sent, so the handler sees the
						// finished list; a reply without an ExamResult element gives null, which
						// the adapter shows as zero rows.
						examRs = getExamR(in);
						
						handler.sendEmptyMessage(DISPLAY_EXAMR);
						
					} catch (Exception e) {
						handler.sendEmptyMessage(EXAMR_ERROR_MSG);
					}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXAMR_ERROR_MSG);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXAMR_ERROR_MSG);
				}
				
			} 
			
		}

	}.start();
	
}


/**
 * Builds the request as the root ExamResultBrief tag with a namespace attribute, then UserGenNo,
 * then key1 and key2. key2 comes from Utility.md5WithArray given a random string and the tag list
 * as it stands at that point, which is only the root and UserGenNo; key1 is Utility.MD5 of the
 * Utility.getCertificate string followed by key2. Adding the key tags earlier would change the
 * list that key2 is computed from.
 */
public ArrayList<Tag> createExamRTags(String UserGenNo){
	
ArrayList<Tag> tags = new ArrayList<Tag>();
	
	
	HashMap<String, String> attr = new HashMap<String, String>();
	attr.put("xmlns","http://zenvavel.net/zenvavel");
	Tag tag = new Tag("ExamResultBrief", "", attr);
	tags.add(tag);
	
	Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
	tags.add(tag1);
	
	String ran = Utility.randomString(getApplicationContext());
	String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
	String key1 = Utility.MD5(Utility.getCertificate(getApplicationContext())+key2);
	Tag tag2 = new Tag("key1", key1, null);
	tags.add(tag2);
	
	Tag tag3 = new Tag("key2", key2, null);
	tags.add(tag3);
	
	return tags;
}


/**
 * untilElement remembers which field element opened last, so the next TEXT event goes into that
 * field of the current ExamR, and it then resets to 0 so whitespace between elements is ignored.
 * An ITEM start creates a record and an ITEM end appends it to the list created at ExamResult. For
 * example, ITEM containing Semester 3 and SGPA 8.1 yields one ExamR with semester "3" and SGPA
 * "8.1". The result is null when no ExamResult element appears.
 */
public static ArrayList<ExamR> getExamR(InputStream istream) throws Exception {
	
	final int DATA_ENROLLMENT_NO = 3;
	final int DATA_SEMESTER = 4;
	final int DATA_SGPA = 5;
	final int DATA_CGPA = 6;
	
	int untilElement = 0;
	
	ArrayList<ExamR> examRs = null;
	ExamR examnR = null;
	
	try {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		// The stream is decoded as UTF-8 whatever encoding the XML declaration names.
		xpp.setInput(istream, "UTF-8");
	
		int eventType = xpp.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_TAG) {
				if(xpp.getName().equals("ExamResult")){
				
					examRs = new ArrayList<ExamR>();
					untilElement = 1;
				}if(xpp.getName().equals("ITEM")){
				
					//followings are to handle ITEM--
					untilElement = 2;
					examnR = new ExamR();
				}
				else if(xpp.getName().equals("EnrollmentNo")){
					untilElement = DATA_ENROLLMENT_NO;
				}
				else if(xpp.getName().equals("Semester")){
				
					untilElement = DATA_SEMESTER;
				}
				else if(xpp.getName().equals("SGPA")){
				
					untilElement = DATA_SGPA;
				}
				else if(xpp.getName().equals("CGPA")){
				
					untilElement = DATA_CGPA;
				}
				
			} 
			
			if(eventType == XmlPullParser.TEXT) {
				switch(untilElement) {
				
				case DATA_ENROLLMENT_NO:
					examnR.setEnrollmentNo(xpp.getText());
					untilElement = 0;
					break;
				case DATA_SEMESTER:
					examnR.setSemester(xpp.getText());
					untilElement = 0;
					break;
				case DATA_SGPA:
					examnR.setSGPA(xpp.getText());
					untilElement = 0;
					break;
				case DATA_CGPA:
					examnR.setCGPA(xpp.getText());
					untilElement = 0;
					break;
				default://do nothing
					break;
				}
			}
			
			// pick up data After ITEM---
			if(eventType == XmlPullParser.END_TAG) {
				if (xpp.getName().equals("ITEM")) {
					examRs.add(examnR);
					examnR = null;
				}
			}
			eventType = xpp.next();
		}
	} catch(XmlPullParserException ex) {
		throw ex;
	} catch(IOException ex) {
		throw ex;
	}
	return examRs;
}


/**
 * Called by the managed-dialog mechanism the first time showDialog uses an id; pressing CANCEL
 * dismisses the dialog and finishes the activity. Any other id gets null.
 */
protected Dialog onCreateDialog(int id) { 
	Dialog dialog;
	switch(id) {
	case EXAMR_PROGRESS_DIALOG:
		dialog = new ProgressDialog(ExamsResultActivity.this);
		((ProgressDialog)dialog).setTitle("Loading. Please wait...");
		((ProgressDialog)dialog).setButton(Dialog.BUTTON_POSITIVE,"CANCEL", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				dismissDialog(EXAMR_PROGRESS_DIALOG);
				
				finish();
				
			}
			
		});
		break;
	default :
		dialog = null;	
	}
	return dialog;
}


/**
 * Created while the activity is being constructed on the main thread with no Looper argument, so
 * it binds to the main Looper and handleMessage runs where views can be changed.
 */
Handler handler = new Handler(){
	
	public void handleMessage(Message msg) {
		switch(msg.what) {
		
		case DISPLAY_EXAMR:
			// dismissDialog is guarded because it throws when no dialog with that id has been
			// shown.
			adapter = new ListAdapter();
			examResultListView.setAdapter(adapter);
			try {
				dismissDialog(EXAMR_PROGRESS_DIALOG);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		
		case EXAMR_ERROR_MSG://network error or some other error
			
			// The error path only closes the dialog; the list stays empty and no message is shown.
			dismissDialog(EXAMR_PROGRESS_DIALOG);
			
			break;
		}
	};
};

/**
 * Rows come straight from examRs; getItem and getItemId return fixed values, so position is the
 * only useful key, as the click listener shows.
 */
class ListAdapter extends BaseAdapter {


	public int getCount() {
		
		// Zero rows while examRs is null, either before parsing finishes or when the reply had no
		// ExamResult element.
		return examRs != null ? examRs.size() : 0;
		
	}


	public Object getItem(int position) {
		
		return null;
	}


	public long getItemId(int position) {
		
		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		// A recycled row is reused as is, and every field below is rewritten so that values from
		// an earlier position never remain.
		if (view == null) {
			 view = getLayoutInflater().inflate(R.layout.exam_result_cell_view,null);
		}
		
		
		TextView semesterNo = (TextView)view.findViewById(R.id.sem_no);
		semesterNo.setText(examRs.get(position).getSemester());
		
		TextView enrolmentNo = (TextView)view.findViewById(R.id.enrol_no);
		enrolmentNo.setText(examRs.get(position).getEnrollmentNo());
		
		TextView StringSGPA = (TextView)view.findViewById(R.id.SGPA);
		StringSGPA.setText(examRs.get(position).getSGPA());
		
		TextView StringCGPA = (TextView)view.findViewById(R.id.CGPA);
		StringCGPA.setText(examRs.get(position).getCGPA());
		
		ImageView rightArrow = (ImageView)view.findViewById(R.id.right_arrow);
		rightArrow.setBackgroundResource(R.drawable.more);
		
		view.setPadding(1, 1, 1, 0);
		
		return view;
	}
	}

	
}
