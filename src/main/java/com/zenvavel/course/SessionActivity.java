/*
 * Shows the session plan of one course for the user named in the launching intent, and offers menu
 * links to the home grid, notice board, help and mail sharing. onCreate fills the header and calls
 * sessionView, which shows a progress dialog and builds a signed XML request on the main thread. A
 * worker thread then sends the request through Utility.connectZenvavel, parses the reply with
 * getSession into the shared sessions field, and messages the handler. The handler runs on the
 * main thread, sets the faculty name, attaches ListAdapter and dismisses the dialog.
 */
package com.zenvavel.course;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Session;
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

public class SessionActivity extends Activity{

	/**
	 * PROGRESS_DIALOG_SESSION is a dialog id for showDialog and onCreateDialog, while
	 * ERROR_MSG_SESSION and DISPLAY_SESSION are msg.what codes for the handler.
	 */
	private static final int PROGRESS_DIALOG_SESSION = 0;
	private static final int ERROR_MSG_SESSION = 1;
	protected static final int DISPLAY_SESSION = 2;
	TextView faculty_name;
	ListView sessionListView;
	String sessionPlans;
	/**
	 * Written by the worker thread and read on the main thread by the handler and ListAdapter; it
	 * stays null until a reply is parsed, and also when the reply has no SessionPlan element.
	 */
	ArrayList<Session> sessions = null;
	String UserGenNo,faculty_nm,userName,title,code,Semester=new String();
	/**
	 * Stays null if building the request throws, in which case the worker thread sends nothing.
	 */
	String xmlBody = null;
	ListAdapter adapter;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_details);

		Intent intent=getIntent();

		UserGenNo=intent.getStringExtra("UserGenNo");
		sessionPlans=intent.getStringExtra("SESSION_PLAN");
		userName=intent.getStringExtra("UserName");
		title=intent.getStringExtra("TITLE");
		code=intent.getStringExtra("CODE");
		Semester=intent.getStringExtra("Semester");

		TextView userText = (TextView) findViewById(R.id.user_session);
		userText.setText(userName);
		TextView codeText = (TextView) findViewById(R.id.course_code1);
		codeText.setText(code);
		TextView titleText = (TextView) findViewById(R.id.course_name1);
		titleText.setText(title);
		faculty_name = (TextView)findViewById(R.id.faculty_name);
		sessionListView = (ListView)findViewById(R.id.sessionList);
		sessionListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
			}

		});
		// The request is built from the UserGenNo and sessionPlans fields, so the extras must be
		// read before this call.
		sessionView(UserGenNo,sessionPlans);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	//Create Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	//Menu options implements
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; any other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName,UserGenNo,Semester);
			break;

		case R.id.notice_board:
			noticeBoardView(userName,UserGenNo,Semester);
			break;

		case R.id.help:
			help(userName,UserGenNo,Semester);
			break;

		case R.id.share:
			share();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}


	/**
	 * Extra keys here are "Username", "Usergenno" and "semester", spelled differently from the
	 * ones this activity reads. FLAG_ACTIVITY_CLEAR_TOP reuses a Grid already in the task and
	 * removes the activities above it.
	 */
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this , Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * ACTION_SENDTO with a mailto URI and an empty address lets only mail apps answer, and the
	 * user fills in the recipient.
	 */
	private void share() {
		/* Create the Intent */
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, 
				Uri.fromParts("mailto","", null));
		/* Fill it with Data */
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zenvavel");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		/* Send it off to the mail app */
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(emailIntent);

	}

	private void help(String userName, String userGenNo, String Semester)
	{
		Intent in = new Intent(this , HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);


	}

	/**
	 * Uses the keys "UserName", "userGenNo" and "semester", the same ones help passes.
	 */
	public void noticeBoardView(String UserName, String userGenNo, String Semester)
	{
		Intent in = new Intent(this , NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);	
	}



	/**
	 * The dialog is shown first so it is visible for the whole request; the handler dismisses it
	 * on either outcome.
	 */
	public void sessionView(String genNo , String plans)
	{
		try
		{
			showDialog(PROGRESS_DIALOG_SESSION);
			xmlBody=XMLBuilder.buildXMLBody(createSessionTags(UserGenNo,sessionPlans));
			Log.d("", "xml body built");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Network and parsing run off the main thread, and the results reach the views only
		// through handler messages.
		new Thread(){
			public void run() {
				super.run();
				if(xmlBody!=null)
				{
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
							try				
							{ 
								sessions = getSession(in);
								// Sent only after sessions is assigned, so the handler always sees
								// the parsed list.
								handler.sendEmptyMessage(DISPLAY_SESSION);
							} catch (Exception e) {
								// A parse failure is reported the same way as a network failure.
								handler.sendEmptyMessage(ERROR_MSG_SESSION);
							}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR_MSG_SESSION);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR_MSG_SESSION);
					}
				}
			}
		}.start();
	}

	/**
	 * Builds the tags in order: a SessionPlans1 wrapper carrying the xmlns attribute, UserGenNo,
	 * CourseId, then key1 and key2. key2 comes from Utility.md5WithArray, given a fresh random
	 * string and the list while it still holds three tags. key1 is Utility.MD5 of the certificate
	 * followed by key2. Both keys must therefore be computed before they are added.
	 */
	private ArrayList<Tag> createSessionTags(String UserGenNo, String sessionPlans){

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String,String> attr = new HashMap<String,String>();
		attr.put("xmlns","http://portal.example/service");
		Tag tag = new Tag("SessionPlans1","",attr);
		tags.add(tag);
		Tag tag1 = new Tag("UserGenNo",UserGenNo,null);
		tags.add(tag1);
		Tag tag2= new Tag("CourseId", sessionPlans,null);
		tags.add(tag2);
		String ran=Utility.randomString(getApplicationContext());
		String key2=Utility.md5WithArray(ran,getApplicationContext(),tags);
		String certificate=Utility.getCertificate(getApplicationContext());
		String key1=Utility.MD5(certificate+key2);
		Tag tag3 = new Tag("key1",key1,null);
		tags.add(tag3);
		Tag tag4 = new Tag("key2",key2,null);
		tags.add(tag4);
		return tags;
	}


	/**
	 * Returns null when no SessionPlan element appears. Parser and IO errors are rethrown to the
	 * caller.
	 */
	public static ArrayList<Session> getSession(InputStream istream) throws Exception 
	{

		// i records the last recognized start tag: 1 and 2 are containers, 3 to 9 select a Session
		// setter, and 0 means the next text is ignored.
		int eventType = -1;

		ArrayList<Session> sessions=null;
		Session session = null;
		int i=0;

		try
		{
			//Get pull parser from input stream 
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser pullparser = factory.newPullParser();
			
			//Set file to pullparser
			pullparser.setInput(istream,"UTF-8");
			
			eventType = pullparser.getEventType();
			
			while(eventType!=XmlPullParser.END_DOCUMENT)
			{
				//check event type is starting tag or not
				if(eventType==pullparser.START_TAG)
				{
					//If starting tag name is SessionPlan then create new ArrayList of sessions
					if(pullparser.getName().equals("SessionPlan"))
					{
						// Each SessionPlan start creates a new list, so a later SessionPlan
						// element would replace the items gathered before it.
						sessions=new ArrayList<Session>();
						i=1;
					}
					//If starting tag is ITEM then create new object of Session 
					else if(pullparser.getName().equals("ITEM"))
					{
						session= new Session();
						i=2;
					}
					else if(pullparser.getName().equals("CourseName"))
					{
						i=3;
					}
					else if(pullparser.getName().equals("FacultyName"))
					{
						i=4;
					}
					else if(pullparser.getName().equals("iSessionNo"))
					{
						i=5;
					}
					else if(pullparser.getName().equals("sSessionPlanHeader"))
					{
						i=6;
					}
					else if(pullparser.getName().equals("sSessionPlanTopic"))
					{
						i=7;
					}
					else if(pullparser.getName().equals("SessionPlanType"))
					{
						i=8;
					}
					else if(pullparser.getName().equals("FacultyStaffId"))
					{
						i=9;
					}
					
				}
				//Store the text in the field belonging to the last opened tag
				if(eventType == XmlPullParser.TEXT)
				{
					// Only the first text event after a field tag is stored. For example,
					// <iSessionNo>3</iSessionNo> sets the session number to "3" and resets i to 0,
					// so the whitespace before the next tag is skipped.
					switch(i)
					{
					case 3:
						session.setCourseName(pullparser.getText());
						break;
					case 4:
						session.setFacultyName(pullparser.getText());
						break;
					case 5:
						session.setiSessionNo(pullparser.getText());
						break;
					case 6:
						session.setsSessionPlanHeader(pullparser.getText());
						break;
					case 7:
						session.setsSessionPlanTopic(pullparser.getText());
						break;
					case 8:
						session.setSessionPlanType(pullparser.getText());
						break;
					case 9:
						session.setFacultyStaffId(pullparser.getText());
						break;
					default:
						break;

					}
					i=0;
				}
				//If end tag is ITEM then add session object to Arraylist of sessions
				if(eventType==pullparser.END_TAG && pullparser.getName().equals("ITEM"))
				{
					sessions.add(session);
					session=null;
				}
				//move to next tag in file
				eventType = pullparser.next();
			}//End of file
		}//try
		catch (XmlPullParserException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return sessions;
	}

	/**
	 * The only dialog built is the progress dialog. Its CANCEL button dismisses it and finishes
	 * the activity, without stopping the worker thread.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case PROGRESS_DIALOG_SESSION:
			ProgressDialog dialog;
			dialog=new ProgressDialog(this);
			dialog.setTitle("Wait...");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
					finish();
				}

			});
			return dialog;
		}
		// Any other id yields no dialog.
		return null;
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the main
	 * looper.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) 
			{
			case ERROR_MSG_SESSION:

				// On error the dialog is only dismissed, and the list stays empty.
				dismissDialog(PROGRESS_DIALOG_SESSION);

				break;

			case DISPLAY_SESSION:

				try
				{
					// The faculty name comes from the first session. If sessions is null or empty,
					// the exception shows the toast and faculty_nm keeps its previous value, which
					// is null at first.
					faculty_nm=sessions.get(0).getFacultyName();
				}
				catch(Exception e)
				{
					Toast.makeText(SessionActivity.this, "No Record Found..!!", Toast.LENGTH_LONG).show();
				}
				faculty_name.setText(faculty_nm);

				// The adapter reads the sessions field directly, so it is attached only after the
				// list is assigned.
				adapter = new ListAdapter();
				sessionListView.setAdapter(adapter);
				try{

					dismissDialog(PROGRESS_DIALOG_SESSION);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * getItem returns null and getItemId returns 0, so rows are built only from sessions by
	 * position in getView.
	 */
	class ListAdapter extends BaseAdapter
	{

		public int getCount() {
			return (sessions!=null)? sessions.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}


		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, and every text field is set again below so no stale values
			// remain.
			if(convertView==null)
			{
				convertView = getLayoutInflater().inflate(R.layout.session_cell_view, null);
			}
			TextView iSessionNo = (TextView)convertView.findViewById(R.id.iSessionNo);
			iSessionNo.setText(sessions.get(position).getiSessionNo());
			TextView sSessionPlanHeader = (TextView)convertView.findViewById(R.id.sSessionPlanHeader);
			sSessionPlanHeader.setText(sessions.get(position).getsSessionPlanHeader());
			TextView sSessionPlanTopic = (TextView)convertView.findViewById(R.id.sSessionPlanTopic);
			sSessionPlanTopic.setText(sessions.get(position).getsSessionPlanTopic());
			TextView SessionPlanType = (TextView)convertView.findViewById(R.id.SessionPlanType);
			SessionPlanType.setText(sessions.get(position).getSessionPlanType());
			convertView.setPadding(1, 3, 0, 0);


			return convertView;
		}

	}
}
