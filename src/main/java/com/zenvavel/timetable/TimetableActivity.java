/*
 * Shows one day's timetable for a user, fetched from a remote service and listed on screen.
 * onCreate reads the user extras, sets today's date and calls updateDisplay. updateDisplay formats
 * the date, builds a signed XML request and starts a worker thread; the thread parses the reply
 * with getTimeTable and posts it to handler. handler checks the holiday bar and fills the list
 * through ListAdapter. Choosing a date in the date dialog runs the same path again, and fetchSeq,
 * shared by the UI thread and handler, discards replies from superseded fetches.
 */
package com.zenvavel.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.TimeTable;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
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

public class TimetableActivity extends Activity
{
	/**
	 * Written on the UI thread before each fetch and read by that fetch's worker thread; while it
	 * is null the worker sends no request.
	 */
	String xmlBody=null;
	/**
	 * These are message codes for handler, while TIMETABLE_PROGRESS_DIALOG is a dialog id, so it
	 * must stay distinct from DATE_DIALOG_ID for onCreateDialog to tell the two dialogs apart.
	 */
	private static final int TIMETABLE_ERROR_MSG = 1;
	private static final int TIMETABLE_PROGRESS_DIALOG = 2;
	protected static final int DISPLAY_TIMETABLE = 3;
	String UserGenNo = new String();
	String userName = new String();
	String Semester=new String();
	String currentDate = new String();
	ArrayList<TimeTable> timetables = null;
	/**
	 * Raised once per fetch, and each reply carries the value from its launch in arg1. Example:
	 * fetches 1 and 2 are in flight and fetchSeq is 2, so reply 1 arrives with arg1 1 and is
	 * ignored.
	 */
	private int fetchSeq = 0;
	TextView date;
	LinearLayout llMain;
	ListView timeTableView;
	LinearLayout ll_holiday;
	TextView tv;
	LinearLayout main_time;
	ListAdapter adapter;
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DISPLAY_TIMETABLE:
					// A stale reply leaves the progress dialog open; the newer fetch's reply
					// dismisses it.
					if(msg.arg1 != fetchSeq){
						break;
					}
					// Null when the reply had no TIMETABLE element; the list and holiday bar then
					// keep what they showed before.
					timetables = (ArrayList<TimeTable>) msg.obj;
					if(timetables!=null){
						checkHoliDay(timetables);
						adapter=new ListAdapter();
						timeTableView.setAdapter(adapter);		
					}
				// dismissDialog can throw when this dialog was never created; the exception is
				// only logged.
				try {
					dismissDialog(TIMETABLE_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
					break;
				// Error messages carry no sequence number, so they are not filtered and dismiss
				// the dialog whichever fetch failed.
				case TIMETABLE_ERROR_MSG:
					dismissDialog(TIMETABLE_PROGRESS_DIALOG);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.time_table);
		Intent intent = getIntent();
		// The extra keys read here differ from those sent to other screens, for example "semester"
		// against the "Username" and "Usergenno" keys used for Grid.
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName  = intent.getStringExtra("UserName");
		Semester=intent.getStringExtra("semester");
		TextView user = (TextView)findViewById(R.id.user_name_time);
		user.setText(userName);
		timeTableView = (ListView)findViewById(R.id.time_Table_List);
		ll_holiday =(LinearLayout)findViewById(R.id.ll_holiday);
		llMain = (LinearLayout)findViewById(R.id.ll_main);
		// The listener is empty, so tapping a row does nothing.
		timeTableView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
			}
		});
	    // Starts at today's date from the device clock. This runs after the views are looked up
	    // because updateDisplay starts the first fetch, and its reply handler uses timeTableView
	    // and ll_holiday.
	    final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
        
        Button calendar_btn = (Button)findViewById(R.id.calendar_btn);
        calendar_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("calenar button");
				calendarView();
				
			}
		});
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
  
	 /**
	  * Holds the month name that dateFormatChange derives from mMonth.
	  */
	 private String mMonth1;
	 private int mYear;
	 /**
	  * Zero-based, as Calendar and DatePickerDialog supply it.
	  */
	 private int mMonth;
	 private int mDay;
	 static final int 			DATE_DIALOG_ID 		= 4;

	 /**
	  * Builds two forms of the date from the fields. For mDay 5 and mMonth 2, the label reads "5
	  * March " followed by the year and a space, and the request value reads the year, then "-3-5
	  * ", unpadded and with a trailing space.
	  */
	 public void updateDisplay()
	 {
		int mYear1 = mYear;
		int mMonthNo = mMonth+1;
		int mDay1 = mDay;
		// Must run before the builder below reads mMonth1.
		dateFormatChange(mDay,mMonth,mYear);
		StringBuilder	currentDate2 = new StringBuilder()
  			.append(mDay).append(" ")
  			.append(mMonth1).append(" ")
  			.append(mYear).append(" ");
			currentDate = mYear1+"-"+mMonthNo+"-"+mDay1+" ";
        date = (TextView)findViewById(R.id.date);
        date.setText(currentDate2.toString());
        timeTableDetails(UserGenNo, currentDate);
	}

	
	 /**
	  * Ignores its arguments and reads the mMonth field; a value outside 1 to 12 after adding one
	  * leaves mMonth1 unchanged.
	  */
	 private void dateFormatChange(int mDay2, int mMonth2,
				int mYear2) {
		switch(mMonth+1) {
	        
	        case 1: mMonth1 = "January"; break;
	        case 2: mMonth1 = "February"; break;
	        case 3: mMonth1 = "March"; break;
	        case 4: mMonth1 = "April"; break;
	        case 5: mMonth1 = "May"; break;
	        case 6: mMonth1 = "June"; break;
	        case 7: mMonth1 = "July"; break;
	        case 8: mMonth1 = "August"; break;
	        case 9: mMonth1 = "September"; break;
	        case 10: mMonth1 = "October"; break;
	        case 11: mMonth1 = "November"; break;
	        case 12: mMonth1 = "December"; break;
		}		
	}
	 
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean	result = true;
		
		// Ids not matched here go to the superclass, whose result is returned.
		switch (item.getItemId())
		{
		case R.id.home_id:
			homeView(userName, UserGenNo,Semester);
			break;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo,Semester);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(userName, UserGenNo,Semester);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Grid is sent the keys "Username" and "Usergenno", unlike the "UserName" and "userGenNo" keys
	 * used for HelpActivity and NoticeActivity. FLAG_ACTIVITY_CLEAR_TOP closes activities above an
	 * existing instance in the task.
	 */
	private void homeView(String UserName, String userGenNo,String Semester) {
		Intent intent = new Intent(this, Grid.class);
		intent.putExtra("Username", UserName);
		intent.putExtra("Usergenno", userGenNo);
		intent.putExtra("semester", Semester);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void share()
	{
        // The mailto URI has an empty recipient, so the user chooses the address in the mail app.
        final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zenvavel");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
	
	private void help(String userName, String userGenNo,String Semester)
	{
		Intent in=new Intent(this,HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester",Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	public void noticeBoardView(String UserName, String userGenNo, String Semester)
	{
		Intent in=new Intent(this,NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	/**
	 * Only the first item's Holiday text is checked, and a single space means no holiday. The bar
	 * is emptied and hidden first, so only the shown date's holiday appears on it; a null holiday
	 * throws inside the try, which leaves it hidden.
	 */
	private void checkHoliDay(ArrayList<TimeTable> timetables)
	{
		ll_holiday.removeAllViews();
		ll_holiday.setVisibility(View.GONE);
		try{
			TimeTable timetable = timetables.get(0);
			String holiday = timetable.getHoliday();
			if(!holiday.equals(" "))
			{
				ll_holiday.setVisibility(View.VISIBLE);
				ll_holiday.setBackgroundResource(R.drawable.holiday_bar);
				tv=new TextView(this);
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setText(holiday);
				ll_holiday.addView(tv);
			}
	}
		catch(Exception e)
		{
			ll_holiday.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the progress dialog and builds the request on the UI thread, then does the network
	 * call and parsing on a new thread. Results return only through handler messages because the
	 * views may be touched only on the UI thread.
	 */
	public void timeTableDetails(final String userGenNo, final String currentDate)
	{
		try
		{
			showDialog(TIMETABLE_PROGRESS_DIALOG);
			// The request is built from the UserGenNo field, not from the userGenNo parameter.
			xmlBody = XMLBuilder.buildXMLBody(createTimeTableTags(UserGenNo, currentDate));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Incremented on the UI thread and captured as a final value, so the worker tags its reply
		// with the number current at launch.
		final int seq = ++fetchSeq;
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				if (xmlBody != null)
				{
					try
					{
						InputStream	in	= Utility.connectZenvavel(xmlBody);
						// This inner catch covers parse failures, including the rethrown parser
						// errors and any other exception from getTimeTable. The outer catches
						// cover failures while connecting, and every failure path posts
						// TIMETABLE_ERROR_MSG.
						try{
							ArrayList<TimeTable> result = TimetableActivity.getTimeTable(in);
							handler.sendMessage(handler.obtainMessage(DISPLAY_TIMETABLE, seq, 0, result));
						}catch (Exception e) {
							handler.sendEmptyMessage(TIMETABLE_ERROR_MSG);
						}
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(TIMETABLE_ERROR_MSG);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(TIMETABLE_ERROR_MSG);
					}
				}
			}
		}.start();
	}
				
	/**
	 * The tag list has a root TimeTable tag carrying the xmlns attribute, then UserGenNo and
	 * ClassDate. key2 is derived from a random string and the list while it holds only those three
	 * tags, so the key tags must be appended afterwards. key1 is the MD5 of the certificate string
	 * joined with key2.
	 */
	public ArrayList<Tag> createTimeTableTags(String UserGenNo, String currentDate)
	{
		ArrayList<Tag> tags = new ArrayList<Tag>();
		
		HashMap<String, String>	attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		
		Tag TimeTable = new Tag("TimeTable", "", attr);
		tags.add(TimeTable);
		
		Tag userGenNo = new Tag("UserGenNo", UserGenNo, null);
		tags.add(userGenNo);
		
		Tag classDate = new Tag("ClassDate", currentDate, null);
		tags.add(classDate);
		
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, this.getApplicationContext(), tags);
		String certificate = Utility.getCertificate(this.getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);
		
		Tag xKey1 = new Tag("key1", key1, null);
		tags.add(xKey1);
		
		Tag xKey2= new Tag("key2", key2, null);
		tags.add(xKey2);
		
		return tags;
	}
	
	/**
	 * Parses the reply as a small state machine: each START_TAG sets tag, and the next TEXT event
	 * is stored into the current ITEM. Returns null when no TIMETABLE element appears. Parser
	 * errors propagate to the caller, which reports them as TIMETABLE_ERROR_MSG.
	 */
	public static ArrayList<TimeTable> getTimeTable(InputStream istream) throws Exception
	{
		try
		{
			ArrayList<TimeTable> timetables = null;
			TimeTable timetable = null;
			final int ROOT = 0;
			final int TIMETABLE = 1;
			final int ITEM = 2;
			final int session = 3;
			final int info = 4;
			final int Holiday=5;
			int tag = ROOT;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String name = null;
				if (eventType == XmlPullParser.START_TAG)
				{
					name = parser.getName();
					if (name.equals("TIMETABLE"))
					{
						// A second TIMETABLE element starts a new list, and the items collected
						// before it are lost.
						timetables = new ArrayList<TimeTable>();
						tag = TIMETABLE;
					}
					else if (name.equals("ITEM"))
					{
						tag = ITEM;
						timetable = new TimeTable();
					}
					else if (name.equals("session"))
					{
						tag = session;
					}
					else if (name.equals("info"))
					{
						tag = info;
					}
					else if(name.equals("Holiday"))
					{
						tag = Holiday;
					}
				}
				// Any text, including whitespace after an ITEM start tag, resets tag to ROOT, so
				// each field takes only the first text event that follows its own start tag.
				if (eventType == XmlPullParser.TEXT)
				{
					
					switch (tag)
					{
					// A session, info or Holiday element outside an ITEM leaves timetable null,
					// and the resulting NullPointerException reaches the caller's catch, which
					// reports an error.
					case session:
						timetable.setSession(parser.getText());
						tag = 0;
						break;
					case info:
						timetable.setInfo(parser.getText());
						tag = 0;
						break;
					case Holiday:
						timetable.setHoliday(parser.getText());
						tag = 0;
						break;
					default:
						tag = 0;
						break;
					}
					
				}
				if (eventType == XmlPullParser.END_TAG)
				{
					name = parser.getName();
					// An ITEM closing before any TIMETABLE start fails the same way, because
					// timetables is still null.
					if (name.equals("ITEM"))
					{
						
						timetables.add(timetable);
						timetable = null;
					}
				}
				eventType = parser.next();
				
			}
			
			return timetables;
		}
		catch (XmlPullParserException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The activity calls this once per id and keeps the dialog, so later showDialog calls
		// reuse it.
		Dialog	dialog = null;
		
		switch (id)
		{
		case TIMETABLE_PROGRESS_DIALOG:
			{
				ProgressDialog	progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setTitle("Wait...");
				 // CANCEL closes the dialog and finishes the activity, leaving the screen while
				 // the fetch may still be running.
				 progressDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					        "CANCEL", new DialogInterface.OnClickListener() {
					            public void onClick(
					                    DialogInterface dialogInterface, int which) {
					                TimetableActivity.this.dismissDialog(TIMETABLE_PROGRESS_DIALOG);
					                TimetableActivity.this.finish();
					            }
					        });
				
				break;
			}
		case DATE_DIALOG_ID:
			// Built with the date fields at first creation; onPrepareDialog refreshes them on each
			// later showing, because the kept dialog would otherwise show its first values.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		break;
		}
		return dialog;
	}
	
	 /**
	  * Stores the chosen date, with a zero-based month, and calls updateDisplay, which relabels
	  * the screen and starts a new fetch that bumps fetchSeq.
	  */
	 protected DatePickerDialog.OnDateSetListener	mDateSetListener = new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, 
	                              int monthOfYear, int dayOfMonth) {
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            updateDisplay();
	        }
	    };
	    public void calendarView(){
	    	showDialog(DATE_DIALOG_ID);
	    }
	    
	    @Override
	    protected void onPrepareDialog(int id, Dialog dialog) {
	        switch (id) {
	        case DATE_DIALOG_ID:
	            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	            break;
	        }
	    }
	    
		/**
		 * Reads the activity's timetables field on each call, so it shows whatever list handler
		 * last stored. getItem returns null and every id is 0, so rows are addressed only by
		 * position.
		 */
		class ListAdapter extends BaseAdapter
		{
			@Override
			public int getCount()
			{
				return timetables != null ? timetables.size() : 0;
			}
			
			@Override
			public Object getItem(int position)
			{
				return null;
			}
			
			@Override
			public long getItemId(int id)
			{
				return 0;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Rows are reused, and both text fields are set on every call, so a recycled row
				// never keeps text from an earlier position.
				if (convertView == null)
				{
					LayoutInflater	inflater	= getLayoutInflater();
					convertView = inflater.inflate(R.layout.time_cell_view, null);
				}
				TextView session1 = (TextView) convertView.findViewById(R.id.session);
				session1.setText(timetables.get(position).getSession());
				TextView info = (TextView) convertView.findViewById(R.id.info);
				info.setText(timetables.get(position).getInfo());
				// Padding values are in pixels, not density-independent units.
				convertView.setPadding(3, 2, 3, 2);
				return convertView;
			}
		}
}
