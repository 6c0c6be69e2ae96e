/*
 * Shows one course's attendance records for a user. onCreate reads the user and course from the
 * launching Intent, fills the header and calls attendanceView. attendanceView shows a progress
 * dialog, builds a signed XML request on the UI thread and sends it from a worker thread. The
 * worker parses the reply with getAttendance into the shared attendances field and signals the
 * Handler, which on the UI thread either attaches a ListAdapter that reads that field or only
 * closes the dialog. The options menu opens the home grid, the notice board, the help screen or an
 * email share.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Attendance;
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

public class AttendanceActivity extends Activity
{
	String userName;
	String UserGenNo;
	String code;
	String title;
	ListView attendanceListView;
	String sessionPlans;
	ListAdapter adapter;
	/**
	 * Written by the worker thread in attendanceView and read on the UI thread by ListAdapter. It
	 * stays null until a reply is parsed, and getCount treats null as an empty list.
	 */
	ArrayList<Attendance> attendances;
	String Semester = new String();
	/**
	 * PROGRESS_DIALOG_ATTEND is a dialog id for showDialog and onCreateDialog, while
	 * DISPLAY_ATTEND and ERROR_MSG_ATTEND are Handler message codes. The shared value 0 does not
	 * clash because the two sets are never compared with each other.
	 */
	private static final int PROGRESS_DIALOG_ATTEND = 0;
	/**
	 * Set on the UI thread before the worker starts, so the worker sees either the built body or
	 * null.
	 */
	String xmlBody = null;
	private static final int ERROR_MSG_ATTEND = 1;
	protected static final int DISPLAY_ATTEND = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.attendance_details);
			Intent intent = getIntent();
			// Extras missing from the Intent come back as null.
			UserGenNo = intent.getStringExtra("UserGenNo");
			sessionPlans = intent.getStringExtra("SESSION_PLAN");
			userName = intent.getStringExtra("UserName");
			title = intent.getStringExtra("TITLE");
			code = intent.getStringExtra("CODE");
			Semester = intent.getStringExtra("Semester");
			TextView userText = (TextView)findViewById(R.id.user_attend);
			userText.setText(userName);
			TextView codeText = (TextView)findViewById(R.id.course_code2);
			codeText.setText(code);
			TextView titleText = (TextView)findViewById(R.id.course_name2);
			titleText.setText(title);
			attendanceListView = (ListView)findViewById(R.id.attendanceList);
			attendanceListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
				
				}
				
			});
			// Starts the load; the results arrive later through handler.
			attendanceView(UserGenNo,sessionPlans);
    		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retval = true;
		// Returning true marks the item as handled; unknown ids go to the framework's default
		// handling.
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName,UserGenNo,Semester);
			break;
		case R.id.notice_board:
			noticeBoardView(userName,UserGenNo,Semester);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(userName,UserGenNo,Semester);
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}
	
		/**
		 * Grid gets its extras under keys spelled differently from those sent to HelpActivity and
		 * NoticeActivity, and each key has to match what its target reads. CLEAR_TOP removes
		 * activities above an existing Grid in the back stack.
		 */
		private void homeView(String UserName,String userGenNo,String Semester)
		   {
			Intent i = new Intent(AttendanceActivity.this,Grid.class);
			i.putExtra("Username", UserName);
			i.putExtra("Usergenno", userGenNo);
			i.putExtra("semester", Semester);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		   }
		private void share() 
		    {
		   	 	
		   		// A mailto URI with an empty address leaves the recipient for the user to choose
		   		// in the mail app.
		   		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
		   			intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		   			intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");    
		   			intent.setFlags(268435456);

		       		intent.setFlags(67108864);
		   			startActivity(intent) ;
		   			
		       } 
		private void help(String userName,String userGenNo,String Semester)
	     {
		          Intent in = new Intent(AttendanceActivity.this, HelpActivity.class);
		          in.putExtra("UserName",userName);
		          in.putExtra("userGenNo",userGenNo);
		          in.putExtra("semester", Semester);
		          in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		          startActivity(in);
	     }
		public void noticeBoardView(String UserName,String userGenNo,String Semester)
			
			{
			            Intent in = new Intent(AttendanceActivity.this,NoticeActivity.class); 
			            in.putExtra("UserName", UserName);
			            in.putExtra("userGenNo", userGenNo);
			            in.putExtra("semester", Semester);
			            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            startActivity(in);
			  }
		/**
		 * Runs on the UI thread. It shows the progress dialog, builds the request body
		 * synchronously, then hands the network call and parsing to a new thread. The request uses
		 * the UserGenNo field and this.sessionPlans, which onCreate filled.
		 */
		public void attendanceView(final String userGenNo,final String sessionPlans)
		{
			try
				{
					showDialog(PROGRESS_DIALOG_ATTEND);
					// If building the body throws, xmlBody stays null and the worker sends no
					// message, so the error message is sent from the catch below.
					xmlBody = XMLBuilder.buildXMLBody(createAttendanceTags(UserGenNo, this.sessionPlans));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(ERROR_MSG_ATTEND);
				}
			
				// Each call starts a new thread. attendances is assigned before DISPLAY_ATTEND is
				// posted, so the UI reads the list only after that message arrives.
				Thread t = new Thread()
					{
						@Override
						public void run()
						{
							super.run();
							if(xmlBody != null)
							{
								try
								{
									InputStream inputStream = Utility.connectZenvavel(xmlBody);
									try
										{
											attendances = getAttendance(inputStream);
											// A null result, meaning no ATTENDANCE element, still
											// reaches the adapter, which then shows zero rows.
											handler.sendEmptyMessage(DISPLAY_ATTEND);
										}
									catch(Exception e)
									{
										// Catches every failure from getAttendance, including
										// exceptions raised when ITEM or field elements appear
										// outside the structure it expects, and turns it into the
										// error message.
										handler.sendEmptyMessage(ERROR_MSG_ATTEND);
									}
								}
								catch (ClientProtocolException e) 
								{
									e.printStackTrace();
									handler.sendEmptyMessage(ERROR_MSG_ATTEND);
								}catch (IOException e) 
								{
									e.printStackTrace();
									handler.sendEmptyMessage(ERROR_MSG_ATTEND);
								}
							}
						}
				};
				t.start();
		}
		/**
		 * Builds the request as an ordered tag list: a root AttendanceDetails tag with a namespace
		 * attribute, then UserGenNo and CourseId, then two keys. key2 comes from a random string
		 * and the list while it holds only the first three tags. key1 is the MD5 of the app
		 * certificate joined with key2, so adding the keys last keeps them out of their own input.
		 */
		private ArrayList<Tag> createAttendanceTags(String UserGenNo, String sessionPlans) 
		{
			ArrayList<Tag> tags = new ArrayList<Tag>();
			HashMap<String, String> attr = new HashMap<String, String>();
			attr.put("xmlns", "http://campus.example/portal");
			Tag tag = new Tag("AttendanceDetails", "", attr);
			tags.add(tag);
			Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
			tags.add(tag1);
			Tag tag2 = new Tag("CourseId", sessionPlans, null);
			tags.add(tag2);
			String ran = Utility.randomString(getApplicationContext());
			String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
			String certificate = Utility.getCertificate(getApplicationContext());
			String key1 = Utility.MD5(certificate+key2);
			Tag tag3 = new Tag("key1", key1, null);
			tags.add(tag3);
			Tag tag4 = new Tag("key2", key2, null);
			tags.add(tag4);
			return tags;
		}
		/**
		 * Parses the response into Attendance rows. Returns null when no ATTENDANCE element
		 * appears. Parser and stream failures are printed here and then thrown to the caller.
		 */
		public static ArrayList<Attendance> getAttendance(InputStream istream) throws Exception
		{
			ArrayList<Attendance> attendances = null;
			Attendance attendance = null;
			// tagName records the element last opened: 1 is ATTENDANCE, 2 is ITEM, and 3 to 7 are
			// the row fields. The next TEXT event uses it and then resets it to 0.
			int tagName = 0;
			try 
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(istream, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) 
				{
					if (eventType == XmlPullParser.START_TAG)
					{
						// A later ATTENDANCE element replaces the list, which drops the rows
						// collected so far.
						if (parser.getName().equals("ATTENDANCE"))
						{
							attendances = new ArrayList<Attendance>();
							tagName = 1;
						}
						else if (parser.getName().equals("ITEM")) 
						{
							attendance = new Attendance();
							tagName = 2;
						}
						else if (parser.getName().equals("ClassDate")) 
						{
							tagName = 3;
						}
						else if (parser.getName().equals("SessionTime")) 
						{
							tagName = 4;
						}
						else if (parser.getName().equals("present")) 
						{
							tagName = 5;
						}
						else if (parser.getName().equals("Absent")) 
						{
							tagName = 6;
						}
						else if (parser.getName().equals("Remarks")) 
						{
							tagName = 7;
						}
					}
					 else if (eventType == XmlPullParser.TEXT) 
					 {
						 // For <ClassDate>12</ClassDate>, the start tag sets 3 and the text 12
						 // goes to setClassDate. The reset to 0 then sends the whitespace text
						 // after the end tag to default.
						 switch (tagName) 
							{
								case 3:
									attendance.setClassDate(parser.getText());
									break;
								case 4:
									attendance.setSessionTime(parser.getText());
									break;
								case 5:
									attendance.setPresent(parser.getText());
									break;
								case 6:
									attendance.setAbsent(parser.getText());
									break;
								case 7:
									attendance.setRemarks(parser.getText());
									break;
								default:
									break;
							}
						  tagName = 0;
					}
					// A row is added at its ITEM end tag even if some of its fields had no text,
					// so those setters are simply never called.
					if (eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM")) 
					{
						attendances.add(attendance);
						attendance = null;
					}
					eventType = parser.next();
				}
		} 
			catch (XmlPullParserException e) 
			{
				e.printStackTrace();
				throw e;
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				throw e;
			}
			return attendances;
		}
		/**
		 * Created in a field initializer during construction on the UI thread, so it binds to that
		 * thread's looper. handleMessage therefore runs on the UI thread and may touch views.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(final Message msg)
			{
				switch(msg.what)
				{
					case DISPLAY_ATTEND:
						adapter = new ListAdapter();
						attendanceListView.setAdapter(adapter);
						// dismissDialog throws when the dialog id was never shown through
						// showDialog; the catch keeps that from ending the activity.
						try
							{
								dismissDialog(PROGRESS_DIALOG_ATTEND);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						break;
						// On error the list stays as it was and no message is shown; only the
						// progress dialog closes.
						case ERROR_MSG_ATTEND:
							try
							{
								dismissDialog(PROGRESS_DIALOG_ATTEND);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
				}
			}
		};
		/**
		 * Only PROGRESS_DIALOG_ATTEND builds a dialog, and any other id returns null. Cancel
		 * dismisses the dialog and finishes the activity, but the worker thread keeps running and
		 * may still post to the handler.
		 */
		@Override
		protected Dialog onCreateDialog(int id)
		{
			Dialog dialog = null;
			switch(id)
				{
					case PROGRESS_DIALOG_ATTEND:
						ProgressDialog progressDialog = new ProgressDialog (AttendanceActivity.this);
						progressDialog.setTitle("Wait...");
						final ProgressDialog dialog1 = progressDialog;
						dialog1.setButton(Dialog.BUTTON_POSITIVE,"CANCEL",new DialogInterface.OnClickListener() 
							{
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) 
								{
									dialog1.dismiss();
									finish();
								}
							});
						dialog = progressDialog;
						break;
				}
			return dialog;
		}
	class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// attendances is null before the reply arrives or when the reply had no ATTENDANCE
			// element. Counting zero then keeps getView from being called.
			if(attendances != null)	return attendances.size();
			else return 0;
		}

		@Override
		public Object getItem(final int position) {
			
			return null;
		}

		@Override
		public long getItemId(final int position) {
			
			return 0;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) 
		{
			// Reuses a recycled row when one is given and inflates att_cell_view only for new
			// rows. The four text fields are rewritten every time, so nothing from the reused row
			// stays visible.
			View view = convertView;
	        if (view == null) 
	        {
	            LayoutInflater vi = getLayoutInflater();
	            view = vi.inflate(R.layout.att_cell_view, null);
	        }
	        TextView classDate = (TextView) view.findViewById(R.id.date1);
	        classDate.setText(attendances.get(position).getClassDate());
	        TextView sessionTime = (TextView) view.findViewById(R.id.session_time1);
	        sessionTime.setText(attendances.get(position).getSessionTime());
	        TextView present = (TextView) view.findViewById(R.id.present);
	        present.setText(attendances.get(position).getPresent());
	        TextView absent = (TextView) view.findViewById(R.id.absent);
	        absent.setText(attendances.get(position).getAbsent());
	        view.setPadding(1,1,0,0);
	        return view;
		}
		
	}
}
