/*
 * Shows a teacher's classes for one day and lets the teacher pick another day, open a class, log
 * out, get help or share the app. onCreate reads the staff id and name from the launching intent,
 * sets today's date and calls updateDisplay, which formats the date and calls teacherDetails.
 * teacherDetails builds an XML request with createTeacherTags, sends it on a background thread and
 * parses the reply with getDetails. The result reaches the UI thread through handler, which keeps
 * only the newest fetch by comparing fetchId, stores it in teachers and redraws through textShow
 * and ListAdapter. Choosing a date feeds mYear, mMonth and mDay back into updateDisplay, so each
 * chosen day starts a new fetch.
 */
package com.zenvavel.teacher;

import android.app.Activity;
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
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Teacher;
import com.zenvavel.main.Zenvavel;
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

public class TeacherActivity extends Activity {
	/**
	 * Replaced as a whole by handler on the UI thread; it stays null until the first fetch
	 * succeeds, and ListAdapter treats null as an empty list.
	 */
	ArrayList<Teacher> teachers;
	ListView teacherList;
	TextView noFoundText;
	String UserName=new String();
	String StaffId=new String();
	ListAdapter adapter;
	Button calBtn;
	/**
	 * Set on the UI thread by teacherDetails and read by the fetch thread when it runs, not
	 * captured when the thread is created.
	 */
	String xmlBody=null;
	/**
	 * Raised by one for each fetch; a DISPLAY message whose arg1 differs from it belongs to an
	 * older fetch and is ignored.
	 */
	int fetchId;
	static final int DATE_DIALOG_ID = 2;
	String ClassDate=new String();
	/**
	 * DISPLAY and ERROR are message codes for handler, while DATE_DIALOG_ID and PROGRESS_DIALOG
	 * are dialog ids for showDialog; the ids in each pair must differ.
	 */
	protected static final int DISPLAY = 0;
	private static final int ERROR = 1;
	private static final int PROGRESS_DIALOG = 3;
	DateFormat date1= new DateFormat();
	/**
	 * mMonth is zero-based, as Calendar and DatePickerDialog use it; only updateDisplay adds one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String mMonth1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_login);
        Intent intent = getIntent();
		StaffId = intent.getStringExtra("UserGenNo");
		UserName = intent.getStringExtra("UserName");
		teacherList=(ListView)findViewById(R.id.list);
		final TextView user=(TextView)findViewById(R.id.teacher_name);
		user.setText(UserName);
		noFoundText = (TextView)findViewById(R.id.empty);
		calBtn=(Button)findViewById(R.id.calendar_btn);
		calBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				System.out.println("calenar button");
				calendarView();
			}});
		final Button logoutBtn=(Button)findViewById(R.id.teacher_logout);
        logoutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent logoutIntent=new Intent(TeacherActivity.this,Zenvavel.class);
                // CLEAR_TOP removes the activities above an existing Zenvavel instance instead of
                // stacking a new one.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoutIntent);
                toast1Show();
            }
        });
        
		teacherList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the staff and user values along with the tapped class's id, details and
				// attendance status, taking the row's Teacher straight from teachers by position.
				Intent detailIntent = new Intent(TeacherActivity.this,TeacherSubActivity.class);
				Teacher teacher = teachers.get(position);
				detailIntent.putExtra("StaffId", StaffId);
				detailIntent.putExtra("ClassID",teacher.getClassID());
				detailIntent.putExtra("ClassDetails", teacher.getClassDetails());
				detailIntent.putExtra("UserName",UserName);
				detailIntent.putExtra("AttendenceStatus",teacher.getAttendenceStatus());
				detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(detailIntent);
			}});
		// Starts on today's date, and updateDisplay then loads that day at once.
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
    }
   
	public void toast1Show() {
		Toast.makeText(TeacherActivity.this, "Logout Successfully !!", Toast.LENGTH_LONG).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always returns to Zenvavel and closes this screen instead of popping the stack.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent i=new Intent(TeacherActivity.this,Zenvavel.class);
			startActivity(i);
			finish();
			result=true;
			}
		else
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	} 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.teacher_menu, menu);
		return true;
	}
   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
			switch(item.getItemId()){
			case R.id.home_id:
				homeView(UserName,StaffId);
				break;
			case R.id.help:
				help(UserName,StaffId);
				break;
			case R.id.share:
				share();
				break;
			default:
				result=super.onOptionsItemSelected(item);
		}
		return result;
	}
	private void homeView(String UserName,String StaffId) {
		// Relaunches this screen with the same extras; with CLEAR_TOP and the standard launch
		// mode, the existing instance is finished and recreated, which resets the date to today.
		Intent i = new Intent(TeacherActivity.this,TeacherActivity.class);
		i.putExtra("UserName", UserName);
		i.putExtra("UserGenNo",StaffId);	
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);	
	}
	private void share() {
		
		// SENDTO with a mailto address that has no recipient lets only email apps handle the
		// intent and leaves the recipient for the user to enter.
		final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
			    "mailto", "", null));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	private void help(String UserName,String UserGenNo) {
		Intent in = new Intent(TeacherActivity.this,HelpTeacherActivity.class);
		in.putExtra("UserName",UserName);
		in.putExtra("UserGenNo",UserGenNo);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	/**
	 * A null list throws here and shows the empty-day text. The adapter is set first, so a day
	 * without classes shows none of the day before.
	 */
	public void textShow(){
		try {
			adapter= new ListAdapter();
			teacherList.setAdapter(adapter);
			if(teachers.size()!=0) {
				noFoundText.setVisibility(View.GONE);
			} else {
				noFoundText.setVisibility(View.VISIBLE);
				noFoundText.setText("No Details Found Today !!");
			}
			
		}catch(Exception e) {
			noFoundText.setVisibility(View.VISIBLE);
			noFoundText.setText("No Details Found Today !!");
			
		}
		
	}
	 public void updateDisplay() {
		 int mYear=this.mYear;
		 // Example: a month index of 2 becomes 3, which dateFormatChange shows as March and
		 // ClassDate writes as 3, with no zero padding and a trailing space after the day.
		 int mMonth=this.mMonth + 1;
	     int mDay=this.mDay;
	     dateFormatChange(mDay,mMonth,mYear);
		StringBuilder now = new StringBuilder().append(this.mDay).append(" ").append(mMonth1).append(" ").append(mYear). append(" ").append("");
		ClassDate=mYear + "-" + mMonth + "-" + mDay + " ";
		TextView date=(TextView)findViewById(R.id.date);
		date.setText(now.toString());
		 teacherDetails(StaffId,ClassDate);
	    }
	/**
	 * mMonth must be 1 to 12; any other value leaves mMonth1 unchanged, and only the month is
	 * used.
	 */
	private void dateFormatChange(int mDay, int mMonth, int mYear) {
		switch(mMonth)
		{
		case 1:mMonth1="January";
		break;
		case 2:mMonth1="February";
		break;
		case 3:mMonth1="March";
		break;
		case 4:mMonth1="April";
		break;
		case 5:mMonth1="May";
		break;
		case 6:mMonth1="June";
		break;
		case 7:mMonth1="July";
		break;
		case 8:mMonth1="August";
		break;
		case 9:mMonth1="September";
		break;
		case 10:mMonth1="October";
		break;
		case 11:mMonth1="November";
		break;
		case 12:mMonth1="December";
		break;
	}
	}
    private void teacherDetails(final String staffId,final String ClassDate) {
		try {
			// The progress dialog opens before the request is built, so the handler's DISPLAY or
			// ERROR branch is what closes it.
			showDialog(PROGRESS_DIALOG);
			final ArrayList<Tag> tags=createTeacherTags(staffId,ClassDate);
			xmlBody = XMLBuilder.buildXMLBody(tags);
		}catch (Exception e1) {
			e1.printStackTrace();
		} 
		// Copied into a final local so the thread reports the fetch it was started for, even if a
		// newer fetch raises fetchId meanwhile.
		final int id = ++fetchId;
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();
				// With no request body the thread sends nothing and posts no message, so the
				// progress dialog stays until the user cancels it.
				if(xmlBody != null) {
					try {
							InputStream in = Utility.connectZenvavel(xmlBody);
							try{
								// The parsed list goes to handler, which replaces teachers on the
								// UI thread and drops the results of any older fetch.
								ArrayList<Teacher> result=getDetails(in);
								 handler.obtainMessage(DISPLAY, id, 0, result).sendToTarget();
							}catch(Exception e1){
								 handler.sendEmptyMessage(ERROR);
							 }
						}catch (ClientProtocolException e) {
							e.printStackTrace();
							 handler.sendEmptyMessage(ERROR);
						} catch (IOException e) {
							e.printStackTrace();
							 handler.sendEmptyMessage(ERROR);
						}
				}
				}
			
		};
		t.start();
		
	}
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case DISPLAY: {
					// A reply for an older date arriving after a newer request is dropped here, so
					// the list always matches the last date chosen.
					if(msg.arg1 != fetchId) {
						break;
					}
					teachers = (ArrayList<Teacher>) msg.obj;
					textShow();
	                // The user may already have closed the dialog with CANCEL, so a failed dismiss
	                // is caught.
	                try{
						dismissDialog(PROGRESS_DIALOG);
					}catch(Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// Errors skip the fetchId check and leave teachers and the list showing their
				// previous content.
				case ERROR:{
					dismissDialog(PROGRESS_DIALOG);
					break;
				}
				
			}
		}
	};
    public ArrayList<Tag> createTeacherTags(final String staffId,final String ClassDate) {
         Tag tag ;
         final ArrayList<Tag> tags=new ArrayList<Tag>();
         HashMap<String, String> attr = new HashMap<String, String>();
     	 attr.put("xmlns","http://zenvavel.net/zenvavel");
         String key1 = "";
         String key2 = "";
		
		 // The first tag carries the namespace attribute and no text; the StaffId tag takes the
		 // StaffId field, not the staffId parameter.
		 Tag tag1=new Tag("ClassDetails","",attr);
         tags.add(tag1);
         Tag tag2 = new Tag("StaffId",StaffId,null);
         tags.add(tag2);
         Tag tag3 = new Tag("ClassDate",ClassDate,null);
         tags.add(tag3);
		
         // key2 is built from a random string and the three tags added so far, so it is computed
         // before any key tag is added; key1 combines the certificate value with key2, which is
         // why key2 must come first.
         key2 = Utility.md5WithArray(Utility.randomString(getApplicationContext()), getApplicationContext(), tags);
         key1 = Utility.MD5(Utility.getCertificate(getApplicationContext()) + key2);
         tag = new Tag("key1", key1, null);
         tags.add(tag);
         
         tag = new Tag("key2", key2, null);
         tags.add(tag);
  	     return tags;
    }   
	/**
	 * Returns null when the reply has no ClassDetailsResult element, and textShow shows that as an
	 * empty day. A parse or read error is printed and the items finished so far are returned.
	 */
	public static ArrayList<Teacher> getDetails(InputStream in) throws Exception {
		Teacher teacher = null;
		ArrayList<Teacher> teachers=null;
		XmlPullParser parser;
		try {
			XmlPullParserFactory factory;
			final boolean ITEM = true;
			final boolean UNDEFINED = false;
			boolean status = UNDEFINED;
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in,"UTF-8");
			int eventType;

			final int ClassID = 3;
			final int ClassDetails = 4;
			final int AttendenceStatus = 5;
			final int ExtraClass=6;
			final int Resheduled=7;
			
			final int defaultTag = 0;
			int currentTag = defaultTag;

			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				// A start tag of a known field sets currentTag so that the next TEXT event goes to
				// that field of the current Teacher.
				if(eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("ClassDetailsResult")) {
						teachers = new ArrayList<Teacher>();
						currentTag = defaultTag;
					}else if(parser.getName().equals("ITEM")) {
						teacher = new Teacher();
						status = ITEM;
						currentTag = defaultTag;
					}
					else if(parser.getName().equals("ClassID")) {
						currentTag = ClassID;
					}
					else if(parser.getName().equals("ClassDetails")) {
						currentTag = ClassDetails;
					}
					else if(parser.getName().equals("AttendenceStatus")) {
						currentTag = AttendenceStatus;
					}
					else if(parser.getName().equals("ExtraClass")) {
						currentTag = ExtraClass;
					}
					else if(parser.getName().equals("Resheduled")) {
						currentTag = Resheduled;
					}
				}
				// Example: in an ITEM holding a ClassID element with text 7, the ClassID start tag
				// sets currentTag to 3, the TEXT event calls setClassID("7"), and the reset to
				// defaultTag keeps the whitespace text that follows from being stored.
				if(eventType == XmlPullParser.TEXT) {
					switch(currentTag) {
					case ClassID: {
						teacher.setClassID(parser.getText());
						break;
					}
					case ClassDetails: {
						teacher.setClassDetails(parser.getText());
						break;
					}
					case AttendenceStatus: {
						teacher.setAttendenceStatus(parser.getText());
						break;
					}
					case ExtraClass: {
						teacher.setExtraClass(parser.getText());
						break;
					}
					case Resheduled: {
						teacher.setResheduled(parser.getText());
						break;
					}
					default:
						break;
					}
					currentTag = defaultTag;
				}
				if(eventType == XmlPullParser.END_TAG) {
					// Only a closing ITEM adds the Teacher to the list, so a half-read item at the
					// end of the stream is left out.
					if(parser.getName().equals("ITEM") && status == ITEM) {
						teachers.add(teacher);
						teacher = null;
					}
				}
				eventType = parser.next();
			}

		} catch(XmlPullParserException xmlException) {
			xmlException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return teachers;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case DATE_DIALOG_ID:
			// Created once with the current date; onPrepareDialog updates it each time it is shown
			// again.
			return new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
			case PROGRESS_DIALOG:
				final ProgressDialog progressDialog = new ProgressDialog(TeacherActivity.this);
				progressDialog.setTitle("Wait...");
				// CANCEL only closes the dialog; the fetch keeps running, and its result still
				// fills the list when it arrives.
				progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,"CANCEL",new DialogInterface.OnClickListener() {
				    @Override
					public void onClick(DialogInterface arg0, int arg1) {
				        dismissDialog(PROGRESS_DIALOG);
				    }
				});
				return progressDialog;
		}
		return null;
	}
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			// monthOfYear is zero-based, like Calendar, so it is stored as it is.
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	public void calendarView() {
		 
		showDialog(DATE_DIALOG_ID);
		
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id){
			case DATE_DIALOG_ID:
				((DatePickerDialog)dialog).updateDate(mYear,mMonth,mDay);
			break;	
		}
	}
	
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as zero rows, so setting the adapter before the first fetch
			// finishes draws nothing.
			return teachers != null? teachers.size(): 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView= getLayoutInflater().inflate(R.layout.teacher_cell_view,null);
			}
			final TextView faculty = (TextView)convertView.findViewById(R.id.ClassDetails);
			faculty.setText(teachers.get(position).getClassDetails());
			// An attendance status of 0 means attendance has not been taken yet and shows Mark
			// Attendance; any other number shows Edit Attendance.
			int att=Integer.parseInt(teachers.get(position).getAttendenceStatus());
			if(att==0) {
				TextView arrow=(TextView) convertView.findViewById(R.id.edit_att);
				arrow.setText("Mark Attendance");
			}else {
				TextView arrow=(TextView) convertView.findViewById(R.id.edit_att);
				arrow.setText("Edit Attendance");	
			}
			ImageView arrow=(ImageView) convertView.findViewById(R.id.right_arrow);
			arrow.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1,1,1,0);
			return convertView;
		}
	}
}
