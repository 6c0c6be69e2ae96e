/*
 * Loads a class's student attendance list from a server, lets the teacher change each student's
 * mark by tapping rows, and sends the marks back. onCreate reads the intent extras and calls
 * teacherDetails, which shows the progress dialog and builds a signed XML request. A worker thread
 * then parses the reply with getDetails into tsubs, and handler installs ListAdapter on the main
 * thread. The submit button joins tsubs into two comma lists through getIds and sends them with
 * submitAttDetails; handler1 then shows a toast and closes the screen. The fields xmlBody, tsubs
 * and sb1 are written by worker threads and read by the handlers, and both requests reuse xmlBody.
 */
package com.zenvavel.teacher;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Tsub;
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

public class TeacherSubActivity extends Activity
{
	int isFirst=0;
	ListView tSubList;
	/**
	 * Dialog id passed to showDialog and dismissDialog and built by onCreateDialog.
	 */
	private static final int PROGRESS_DIALOG = 0;
	/**
	 * Message code that both handlers treat as a completed request; ERROR below is the failure
	 * code.
	 */
	protected static final int DISPLAY = 2;
	String UserName=new String();
	String StaffId=new String();
	String ClassDetails;
	String AttendenceStatus;
	String ClassID;
	Button subAttBtn;
	ArrayList<Tsub> tsubs;
	/**
	 * Request body built on the main thread and read by the worker thread; each request overwrites
	 * it.
	 */
	String xmlBody=null;
	/**
	 * Raw text of the submit reply, filled by the submit worker and read by handler1.
	 */
	StringBuilder sb1;
	/**
	 * Comma-joined lists from getIds whose entries line up by position, one per student.
	 */
	String SemRegIds;
	String AttTypeIds;
	private static final int ERROR=1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_sub);
		Intent intent=getIntent();
		StaffId=intent.getStringExtra("StaffId");
		UserName=intent.getStringExtra("UserName");
		ClassDetails=intent.getStringExtra("ClassDetails");
		AttendenceStatus=intent.getStringExtra("AttendenceStatus");
		ClassID=intent.getStringExtra("ClassID");
		TextView user=(TextView)findViewById(R.id.teacher_name);
		user.setText(UserName);
		TextView ClassDetails1=(TextView)findViewById(R.id.ClassDetails);
		ClassDetails1.setText(ClassDetails);
		tSubList=(ListView)findViewById(R.id.teach_att_list);
        // Starts the asynchronous load; tsubs stays null until handler receives DISPLAY, which the
        // button guard below relies on.
        teacherDetails(StaffId,ClassID);
        subAttBtn=(Button)findViewById(R.id.sub_att_btn);
        subAttBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Nothing is submitted before the list has loaded, or when the load left it empty
				// or null.
				if(tsubs==null || tsubs.isEmpty())
				{
					return;
				}
				getIds(tsubs);
				submitAttDetails(StaffId,ClassID,SemRegIds,AttTypeIds);
			}
		});
        tSubList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int index, long id)
			{
				// Cycle the student's mark: present -> absent -> leave -> present
				Tsub tsub=tsubs.get(index);
				// The change only updates the Tsub in memory and the tapped row's image; nothing
				// is sent until submit. Example: code "2" (absent) becomes "4" (leave). Codes 0
				// and 1 both count as present, and 3, 4 or any other code returns to "1".
				int attType=Integer.parseInt(tsub.getAttendenceTypeID());
				if(attType==0 || attType==1)
				{
					((ImageView)view.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_absent);
					tsub.setAttendenceTypeID("2");
				}
				else if(attType==2)
				{
					((ImageView)view.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_leave);
					tsub.setAttendenceTypeID("4");
				}
				else
				{
					((ImageView)view.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_present);
					tsub.setAttendenceTypeID("1");
				}
			}
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	/**
	 * Walks tsubs in order and builds the two parallel lists, each entry followed by a comma,
	 * sending the unmarked code "0" as "1". Example: SemRegIds 11 and 12 with codes "0" and "2"
	 * give SemRegIds "11,12," and AttTypeIds "1,2,". The results go into fields, not a return
	 * value.
	 */
	private void getIds(ArrayList<Tsub> tsubs) 
	{
		Tsub tsub=tsubs.get(0);
		SemRegIds=tsub.getSemRegId()+",";
		if(tsub.getAttendenceTypeID().equals("0"))
		{
			AttTypeIds="1,";
		}
		else
		{
			AttTypeIds=tsub.getAttendenceTypeID()+",";
		}
		for(int i=1;i<tsubs.size();i++)
		{
			Tsub tsub1=tsubs.get(i);
			SemRegIds=SemRegIds+tsub1.getSemRegId()+",";
			if(tsub1.getAttendenceTypeID().equals("0"))
			{
				AttTypeIds=AttTypeIds+"1"+",";
			}
			else{
			AttTypeIds=AttTypeIds+tsub1.getAttendenceTypeID()+",";}
		}
	}
	
	/**
	 * Success path from handler1: a long toast, then finishFromChild closes this screen.
	 */
	public void toastShow()
    {
    	Toast.makeText(this,"Submitted successfully !!", Toast.LENGTH_LONG).show();
    	finishFromChild(this);
    }
    
    /**
     * Failure path from handler1, for any reply that lacks "Success"; it also closes the screen.
     */
    public void toastFShow()
    {
    	Toast.makeText(this,"Submission Failed !!", Toast.LENGTH_LONG).show();
    	finishFromChild(this);
    }
	/**
	 * Same pattern as teacherDetails: the dialog and the XML are prepared on the main thread, and
	 * the network call runs on a new thread. A build exception is only printed.
	 */
	private void submitAttDetails(final String StaffId,final String ClassID,final String SemRegIds, final String AttTypeIds)
	{
		try
		{
			showDialog(PROGRESS_DIALOG);
			xmlBody=XMLBuilder.buildXMLBody(createTSendTags(StaffId,ClassID,SemRegIds,AttTypeIds));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Thread t=new Thread(){
			public void run()
			{
				super.run();
				// With no body there is no request and no message, so the progress dialog stays
				// up.
				if(xmlBody!=null)
				{
					try
					{
						InputStream in=Utility.connectZenvavel(xmlBody);
						BufferedReader br = new BufferedReader(new InputStreamReader(in)); 
						String line1;
						sb1 = new StringBuilder(); 
						// Lines are joined without separators; handler1 only searches the whole
						// text for a substring.
						while ((line1 = br.readLine()) != null)
						{
							sb1.append(line1);
						}
						try
						{	
							// handler1 handles DISPLAY on the main thread and reads sb1 built
							// here.
							handler1.sendEmptyMessage(DISPLAY);
						}
						catch (Exception e) 
						{
							handler1.sendEmptyMessage(ERROR);
						}
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						handler1.sendEmptyMessage(ERROR);
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						handler1.sendEmptyMessage(ERROR);
					}
				}
			}
		};
		t.start();
	}
	/**
	 * Created as a field during construction, so it is bound to the main thread's looper and may
	 * touch views and dialogs.
	 */
	Handler handler1=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// A failed submit only removes the dialog; the screen stays open with the marks
				// unchanged.
				case ERROR:
					dismissDialog(PROGRESS_DIALOG);
				break;	
				case DISPLAY:
					// Any reply that contains "Success" anywhere counts as accepted.
					if(sb1.toString().contains("Success"))
					{
						toastShow();
					}
					else
					{
						toastFShow();
					}
					// The dismiss is wrapped so an exception from dismissDialog is printed instead
					// of escaping the handler.
					try
					{
						dismissDialog(PROGRESS_DIALOG);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				break;
			}
		}
	};
	
	/**
	 * Order matters: key2 is hashed from a random string together with the five tags added so far,
	 * and key1 is the MD5 of the certificate followed by key2. Appending the key tags before
	 * hashing would change key2's input.
	 */
	public ArrayList<Tag> createTSendTags(final String StaffId,final String ClassID,final String SemRegIds, final String AttTypeIds)
	{
		ArrayList<Tag>tags=new ArrayList<Tag>();
		HashMap<String, String>attr=new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag=new Tag("Update_Attendance", "", attr);
		tags.add(tag);
		Tag tag1=new Tag("StaffId", StaffId, null);
		tags.add(tag1);
		Tag tag2=new Tag("ClassId", ClassID, null);
		tags.add(tag2);
		Tag tag3=new Tag("SemRegIds", SemRegIds, null);
		tags.add(tag3);
		Tag tag4=new Tag("AttTypeIds", AttTypeIds, null);
		tags.add(tag4);
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);
		Tag tag5 = new Tag("key1", key1, null);
		tags.add(tag5);
		Tag tag6 = new Tag("key2", key2, null);
		tags.add(tag6);
		return tags;
	}
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.teacher_menu, menu);
		return true;
	}

	/**
	 * Home, share and help are handled here; every other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.home_id:
				homeView(UserName,StaffId);
				return true;
	
			case R.id.share:
				share();
				return true;
	
			case R.id.help:
				help(UserName,StaffId);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The staff id is passed on under the extra name "UserGenNo"; FLAG_ACTIVITY_CLEAR_TOP reuses
	 * an existing TeacherActivity in the task.
	 */
	private void homeView(String UserName,String userGenNo) {
		Intent i = new Intent(this, TeacherActivity.class);
		i.putExtra("UserName", UserName);
		i.putExtra("UserGenNo", userGenNo);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * A mailto URI with an empty address lets the user pick the recipient in their mail app.
	 */
	private void share() {
		final Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Opens the help screen with the same two extras as homeView.
	 */
	private void help(String userName, String userGenNo) {
		Intent in = new Intent(TeacherSubActivity.this,HelpTeacherActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("UserGenNo", userGenNo);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	/**
	 * Called once from onCreate. The worker thread stores the parsed list in tsubs before posting
	 * DISPLAY, so the handler sees it filled. Any exception from parsing, such as text arriving
	 * before an ITEM has started, is turned into ERROR.
	 */
	private void teacherDetails(final String StaffId,final String ClassID)
	{
		try
		{
			showDialog(PROGRESS_DIALOG);
			xmlBody=XMLBuilder.buildXMLBody(createTeacherSubTags(StaffId,ClassID));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Thread t=new Thread(){
			public void run()
			{
				super.run();
				if(xmlBody!=null)
				{
					try
					{
						InputStream in=Utility.connectZenvavel(xmlBody);
						try
						{
							tsubs=getDetails(in);
							handler.sendEmptyMessage(DISPLAY);
						}
						catch (Exception e)
						{
							handler.sendEmptyMessage(ERROR);
						}
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			}
		};
		t.start();
	}
	
	/**
	 * Loading handler. On ERROR the list stays without an adapter, so tsubs remains null and the
	 * submit guard returns early.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case ERROR:
					dismissDialog(PROGRESS_DIALOG);
				break;	
				case DISPLAY:
					// The adapter reads tsubs directly, so the new list shows through this adapter
					// instance.
					adapter=new ListAdapter();
					tSubList.setAdapter(adapter);
					dismissDialog(PROGRESS_DIALOG);
				break;
			}
		}
	};
	/**
	 * Same signing scheme as createTSendTags, hashed over the three tags added so far.
	 */
	public ArrayList<Tag> createTeacherSubTags(String StaffId,String ClassID)
	{
		ArrayList<Tag>tags=new ArrayList<Tag>();
		HashMap<String, String>attr=new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag=new Tag("StudentListWithAttendance1", "", attr);
		tags.add(tag);
		Tag tag1=new Tag("StaffId", StaffId, null);
		tags.add(tag1);
		Tag tag2=new Tag("ClassId", ClassID, null);
		tags.add(tag2);
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);
		Tag tag3 = new Tag("key1", key1, null);
		tags.add(tag3);
		Tag tag4 = new Tag("key2", key2, null);
		tags.add(tag4);
		return tags;
	}

	/**
	 * A pull parser reads the reply. tagName records which element's text comes next (3 to 12 map
	 * to Tsub setters), the Attendance element creates the list, and each ITEM start and end
	 * creates and adds a Tsub. Parser and I/O errors are printed and the partial result is
	 * returned, which is null if no Attendance element was seen.
	 */
	public static ArrayList<Tsub> getDetails(InputStream in) throws Exception 
	{
		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;
		Tsub tsub = null;
		int tagName = 0;
		ArrayList<Tsub> tsubs=null;
		try 
		{
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (parser.getName().equals("Attendance")) 
					{
						tsubs=new ArrayList<Tsub>();
						tagName = 1;
					} 
					else if (parser.getName().equals("ITEM")) 
					{
						tsub=new Tsub();
						tagName=2;
					}
					else if (parser.getName().equals("Name")) 
					{
						tagName = 3;
					} 
					else if (parser.getName().equals("sSectionName"))
					{
						tagName = 4;
					} 
					else if (parser.getName().equals("sRollNo"))
					{
						tagName = 5;
					}
					else if (parser.getName().equals("sEnrollmentNo"))
					{
						tagName = 6;
					}
					else if (parser.getName().equals("AttendenceTypeID")) 
					{
						tagName = 7;
					} 
					else if (parser.getName().equals("Atten")) 
					{
						tagName = 8;
					}
					else if (parser.getName().equals("SemRegId"))
					{
						tagName = 9;
					}
					else if (parser.getName().equals("CommencementDate"))
					{
						tagName = 10;
					}
					else if (parser.getName().equals("Regdate"))
					{
						tagName = 11;
					}
					else if (parser.getName().equals("Classdate"))
					{
						tagName = 12;
					}
				} 
				else if (eventType == XmlPullParser.TEXT)
				{
					switch (tagName) 
					{
						case 3:
							tsub.setName(parser.getText());
						break;	
						case 4:
							tsub.setsSectionName(parser.getText());
						break;	
						case 5:
							tsub.setsRollNo(parser.getText());
						break;	
						case 6:
							tsub.setsEnrollmentNo(parser.getText());
						break;
						case 7:
							tsub.setAttendenceTypeID(parser.getText());
						break;
						case 8:
							tsub.setAtten(parser.getText());
						break;
						case 9:
							tsub.setSemRegId(parser.getText());
						break;
						case 10:
							tsub.setCommencementDate(parser.getText());
						break;
						case 11:
							tsub.setRegdate(parser.getText());
						break;
						case 12:
							tsub.setClassdate(parser.getText());
						break;
					}
					// The reset means whitespace text between elements has no target, so it cannot
					// overwrite a field.
					tagName = 0;
				} 
				// Checked separately from the branches above so that it runs for every END_TAG
				// event.
				if (eventType == XmlPullParser.END_TAG	&& parser.getName().equals("ITEM")) 
				{
					tsubs.add(tsub);
					tsub=null;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return tsubs;
	}

	/**
	 * Only PROGRESS_DIALOG is built; any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		switch (id)
		{
			case PROGRESS_DIALOG:
				ProgressDialog detailsProgress = new ProgressDialog(this);
				detailsProgress.setTitle("Wait...");
				// CANCEL dismisses the dialog and closes the whole screen.
				detailsProgress.setButton(DialogInterface.BUTTON_POSITIVE,"CANCEL", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int which)
					{
						dismissDialog(PROGRESS_DIALOG);
						TeacherSubActivity.this.finish();
					}
				});
				return detailsProgress;
		}
		return null;
	}
	ListAdapter adapter;
	/**
	 * Reads tsubs by position. getItem and getItemId return placeholders, so the click listener
	 * indexes tsubs itself.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {
			return tsubs != null ? tsubs.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field and the image are set again below for the
			// current position.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.teach_sub_view, null);
			}
			TextView sRollNo = (TextView) convertView.findViewById(R.id.sRollNo);
			sRollNo.setText(tsubs.get(position).getsRollNo());
			TextView Name = (TextView) convertView.findViewById(R.id.Name);
			Name.setText(tsubs.get(position).getName());
			// Codes: 0 or 1 present, 2 absent, 3 inactive, 4 leave, and anything else on duty.
			// Taps only produce 1, 2 or 4.
			int attType=Integer.parseInt(tsubs.get(position).getAttendenceTypeID());
			if(attType==0||attType==1)
			{
				((ImageView)convertView.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_present);
			}
			else if(attType==2)
			{
				((ImageView)convertView.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_absent);
			}
			else if(attType==3)
			{
				((ImageView)convertView.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_inactive);
			}
			else if(attType==4)
			{
				((ImageView)convertView.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_leave);
			}
			else
			{
				((ImageView)convertView.findViewById(R.id.att_img)).setBackgroundResource(R.drawable.stud_on_duty);
			}
		convertView.setPadding(1,1,1,0);
			return convertView;
		}
	}
}
