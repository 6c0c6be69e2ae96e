/*
 * Shows a signed-in student's exam form data in three tabs: the student's details, current courses
 * for the main exam, and back papers filled. onCreate reads the user extras, then starts one load
 * per tab. Each load builds a keyed XML request, sends it from a worker thread through
 * Utility.connectZenvavel, and parses the reply with an XmlPullParser into the students, mainExams
 * or backPapers list. Each worker posts DISPLAY_STUDENT or STUDENT_ERROR_MSG to its own Handler,
 * which attaches a new adapter over that list and dismisses the shared progress dialog. The option
 * menu moves to the home grid, notice board or help screen, or opens an email share.
 */
package com.zenvavel.exam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.BackPaper;
import com.zenvavel.bo.MainExam;
import com.zenvavel.bo.Student;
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

public class ExamsFormActivity extends TabActivity implements TabHost.OnTabChangeListener{

	
    /**
     * Message codes are used by all three handlers, so DISPLAY_STUDENT and STUDENT_ERROR_MSG must
     * stay distinct because each handler switches on msg.what. STUDENT_PROGRESS_DIALOG is a dialog
     * id for showDialog and onCreateDialog, which is a separate number space from message codes.
     */
    protected static final int DISPLAY_STUDENT = 2;
	private static final int STUDENT_ERROR_MSG = 1;
	private static final int STUDENT_PROGRESS_DIALOG = 0;
	/**
	 * Each list is written by a worker thread before it posts DISPLAY_STUDENT, and is then read by
	 * an adapter on the UI thread. Each stays null until its parse returns.
	 */
	ArrayList<Student> students;
	ArrayList<BackPaper> backPapers;
	ArrayList<MainExam> mainExams;
	ListView studentList;
	ListView mainPaperList;
	ListView backPaperList;
	StudentAdapter studentAdapter;
	MainExamAdapter mainExamAdapter;
	BackPaperAdapter backPaperAdapter;
	/**
	 * Holds the request body of the most recent load; each worker reads a final local copy taken
	 * right after the body is built.
	 */
	String xmlBody = null;
	String UserGenNo=new String();
	String userName =new String();
	String Semester=new String();
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_form);
        Intent intent = getIntent();
        // Extra keys are case sensitive, and this activity reads "UserGenNo", "UserName" and
        // "semester". A missing key leaves the field null, and that null then flows into the
        // request tags and into every intent sent from the menu.
        UserGenNo=intent.getStringExtra("UserGenNo");
        userName=intent.getStringExtra("UserName");
        Semester=intent.getStringExtra("semester");
        TextView user=(TextView) findViewById(R.id.exam_user_name);
        user.setText(userName);
        
        Resources res = getResources(); // Resource object to get Drawables
        studentList=(ListView)findViewById(R.id.student_details);
        mainPaperList=(ListView)findViewById(R.id.main_paper_details);
        backPaperList=(ListView)findViewById(R.id.back_Paper_list);
        TabSpec spec;  // Reusable TabSpec for each tab
        
      //Initialize a TabSpec for each tab and add it to the TabHost
        
        spec=getTabHost().newTabSpec("student");
        // Each tab's content is a view already inflated from exam_form and picked by id. The load
        // for each tab starts before the tab is added, so all three requests run in parallel while
        // onCreate carries on.
        spec.setContent(R.id.student_detail_list);
        
        // Request the student details from the server
        examListDetails(UserGenNo);
    
        spec.setIndicator("",res.getDrawable(R.layout.tab_student));
        getTabHost().addTab(spec);

        spec=getTabHost().newTabSpec("mainexam");
        spec.setContent(R.id.main_exam_detail_list);
        
        mainExamDetails(UserGenNo);
        spec.setIndicator("", res.getDrawable(R.layout.tab_main_exam));
        
        getTabHost().addTab(spec);

        spec=getTabHost().newTabSpec("backpapers");
        spec.setContent(R.id.back_paper_detail);
        backPaperDetails(UserGenNo);
        spec.setIndicator("",res.getDrawable(R.layout.tab_back_papers));
        
        getTabHost().addTab(spec);
        // Locking portrait keeps a rotation from recreating the activity, which by default would
        // rerun onCreate and start all three requests over.
        getTabHost().setCurrentTab(0);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Setup option menu
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi= getMenuInflater();
		mi.inflate(R.menu.home_menu, menu);
		return true;
	}

	// Setup option menu item click 
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		// Each listed menu id maps to one action that returns true. Any other id goes to the
		// superclass, and its result is returned instead.
		switch(item.getItemId())
		{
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
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	private void homeView(String UserName,String userGenNo,String Semester)
	{
		// Grid must read these exact keys, which differ in case from the ones this activity reads.
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing Grid in the task forward by finishing the
		// activities above it.
		Intent i=new Intent( ExamsFormActivity.this,Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);						
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	
	//sharing application clicking on option menu
	 
	private void share()
	{
		// ACTION_SENDTO with a "mailto" URI and an empty address lets only email apps answer, and
		// leaves the recipient for the user to fill in. Subject and body come from the extras
		// below.
		Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.fromParts(
	            "mailto","", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * HelpActivity function: useful to move on next page
	 */
	 
	private void help(String userName,String userGenNo,String Semester)
	{
		// HelpActivity and NoticeActivity both get the same three extras under "UserName",
		// "userGenNo" and "semester".
		Intent in = new Intent(ExamsFormActivity.this,HelpActivity.class);
		in.putExtra("UserName", userName); 
		in.putExtra("userGenNo",userGenNo );				
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	
	 // Noticeboard function useful to move on next page.
	 
	public void noticeBoardView(String UserName,String userGenNo,String Semester)
	{
		Intent in=new Intent(ExamsFormActivity.this,NoticeActivity.class);
		in.putExtra("UserName", UserName); 
		in.putExtra("userGenNo",	userGenNo );				
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
    

	/**
	 *xml giving request to server side getting exam detail.
	 */
	public void examListDetails(String userGenNo)
	{
		try{
          // The progress dialog opens on the UI thread before the worker starts, and the handler
          // closes it on either outcome.
          showDialog(STUDENT_PROGRESS_DIALOG);
          
        	// xmlBody is one field shared by all three loads, so each worker thread is handed its own
        	// copy when it is started.
        	xmlBody = XMLBuilder.buildXMLBody(createStudentTags(UserGenNo));
		}
		catch(Exception ex)
		{
			// A failure while building the body is only printed. xmlBody is then still null from
			// its initializer, so the worker skips the request and posts no message.
			ex.printStackTrace();
        }
        final String xmlBody = this.xmlBody;
        new Thread() 
        { 	 
        	public void run() 
        	{ 
        		// The network call and the parse run off the UI thread. Results reach the views
        		// only through studentHandler messages.
        		super.run();
        		if(xmlBody != null )
                {
                	try
                	{
                		InputStream in = Utility.connectZenvavel(xmlBody);
                		// Any exception from the parse becomes STUDENT_ERROR_MSG, including the
                		// NullPointerException thrown for a reply whose ITEM appears without a
                		// StudentDetails root.
                		try{
                		students = ExamsFormActivity.getStudentDetails(in);
                		studentHandler.sendEmptyMessage(DISPLAY_STUDENT);
                		}
                		catch (Exception e) {
                			studentHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                		}	
                	}
                	catch (ClientProtocolException e) {
                		// ClientProtocolException is a subclass of IOException, so its catch has
                		// to come first. Both catches end in STUDENT_ERROR_MSG, but only these two
                		// print the trace.
                		e.printStackTrace();
                		studentHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	} 
                	catch (IOException e) {
                		e.printStackTrace();
                		studentHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	}
    	        	
                }
        		
        	} 
        }.start();
	}
		
/**
 *Handler function getting array of student detail from server side
 */
	
	Handler studentHandler = new Handler()
	{
		// The handler is created with the activity on the main thread, so handleMessage runs there
		// and may touch the list view and the dialog.
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			
			case STUDENT_ERROR_MSG:
				try
				{
					// dismissDialog throws when no dialog with that id was shown, so the call is
					// wrapped. The error path only closes the dialog and leaves the list empty.
					dismissDialog(STUDENT_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			case DISPLAY_STUDENT:
				// A fresh adapter is set rather than an old one being notified. getCount reads
				// students at call time, so the list shows every parsed item.
				studentAdapter = new StudentAdapter();
				studentList.setAdapter(studentAdapter);
				try
				{
					dismissDialog(STUDENT_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public  ArrayList<Tag> createStudentTags(String UserGenNo)
	{
		//Request tag builder
		ArrayList<Tag> tags = new ArrayList<Tag>();
		//adding name space to tag structure
		
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns","http://zenvavel.net/zenvavel");
		// The request is built in tag order: the root element with its namespace attribute, then
		// UserGenNo, then key1 and key2.
		Tag tag = new Tag("ExamForm1_StudentDetails","",attr);
		tags.add(tag);
		tag = new Tag("UserGenNo",UserGenNo, null);
		tags.add(tag);
		// key2 comes from Utility.md5WithArray over the string Utility.randomString returns and
		// the two tags present at this point, so it does not cover the key tags added after it.
		// Appending the keys earlier would change what key2 covers.
		String ran=Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);	
		// binding the certificate with second key
		String certificate = Utility.getCertificate(getApplicationContext()); 
		// key1 is Utility.MD5 of the app certificate string joined directly with key2, so it
		// depends on both.
		String key1 = Utility.MD5(certificate+key2);	
		tag=new Tag ("key1",key1, null);
		tags.add(tag);					
		tag = new Tag("key2",key2, null);
		tags.add(tag);
		return tags;
	}
	
	// Parse xml and get student details one by one and add in Student object.
	
	public static ArrayList<Student> getStudentDetails(InputStream istream) throws Exception
	{
		// Parsing is a small state machine. A START_TAG sets answer to a code for the field it
		// names, and the next TEXT event stores that text in the current Student and resets answer
		// to 0. Codes 1 and 2 mark the root and ITEM, which have no case in the switch, so
		// whitespace after them is dropped.
		ArrayList<Student> students=null;
		Student student=null;
		int answer = 0;
		
		try
		{
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			XmlPullParser parser=factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType=parser.getEventType();
			// Example: for <StudentDetails><ITEM><StName>A</StName></ITEM></StudentDetails>, the
			// root creates the list and ITEM creates a Student. StName sets answer to 9, the TEXT
			// "A" calls setStName("A") and resets answer, and the ITEM end tag adds the Student,
			// giving a list of one.
			while(eventType!=XmlPullParser.END_DOCUMENT)
			{                   
				if(eventType== XmlPullParser.START_TAG)
				{
					if(parser.getName().equals("StudentDetails"))
					{
						// The list exists only after the root element is seen. A reply with
						// neither root nor items returns null, which the adapters count as zero
						// rows.
						students=new ArrayList<Student>();
						answer=1;
					}
					else if (parser.getName().equals("ITEM"))
					{
						student=new Student();
						answer=2;
					}
					else if (parser.getName().equals("sInstitutename"))
					{
						answer=3;
					}
					else if (parser.getName().equals("sShortName"))
					{
						answer=4;
					}
					else if (parser.getName().equals("sProgramCode"))
					{
						answer=5;
					}
					else if (parser.getName().equals("iAdmYear"))
					{
						answer=6;
					}
					else if (parser.getName().equals("sEnrollmentNo"))
					{
						answer=7;
					}
					else if (parser.getName().equals("iSemester"))
					{
						answer=8;
					}
					else if (parser.getName().equals("StName"))
					{
						answer=9;
					}
					else if (parser.getName().equals("sFatherName"))
					{
						answer=10;
					}
					else if (parser.getName().equals("SemRegId"))
					{
						answer=11;
					}
					else if (parser.getName().equals("bAnnual"))
					{
						answer=12;
					}
					else if (parser.getName().equals("iProgramId"))
					{
						answer=13;
					}
					else if (parser.getName().equals("bApproved"))
					{
						answer=14;
					}
					
				}
				else if(eventType== XmlPullParser.TEXT)
				{
					switch(answer)			{
					case 3: student.setsInstitutename(parser.getText());
					break;
					case 4: student.setsShortName(parser.getText());
					break;
					case 5: student.setsProgramCode(parser.getText());
					break;
					case 6: student.setiAdmYear(parser.getText());
					break;
					case 7: student.setsEnrollmentNo(parser.getText());
					break;
					case 8: student.setiSemester(parser.getText());
					break;
					case 9: student.setStName(parser.getText());
					break;
					case 10: student.setsFatherName(parser.getText());
					break;
					case 11: student.setSemRegId(parser.getText());
					break;
					case 12: student.setbAnnual(parser.getText());
					break;
					case 13: student.setiProgramId(parser.getText());
					break;
					case 14: student.setbApproved(parser.getText());
					break;
					}
					// Resetting after every TEXT event stops whitespace between later tags from
					// overwriting the field just read.
					answer=0;
				}
				else if(eventType== XmlPullParser.END_TAG)
				{
					if (parser.getName().equals("ITEM"))
					{
						// Nulling student after the add means field text outside an ITEM throws
						// instead of changing the item already stored.
						students.add(student);
						student=null;
					}
				}
				eventType=parser.next();
			}
			return students;
		}
		catch(XmlPullParserException ex)
		{
			throw ex;
		}
		catch(IOException ex)
		{
			throw ex;
		}
	}

	public void onTabChanged(String tabId) {
		if(!tabId.equals("student") && !tabId.equals("mainexam"))
			tabId.equals("backpapers");
	}
	
	/**
	 * Follows the same flow as examListDetails, with the ExamForm1_CurrentCourses request,
	 * getMainExamDetails and mainExamHandler. It uses the same dialog id, so all three loads share
	 * one progress dialog.
	 */
	public void mainExamDetails(String userGenNo)
	{
		try{
          showDialog(STUDENT_PROGRESS_DIALOG);
          
        	// The previous load's body was already copied into its worker, so overwriting xmlBody
        	// here does not affect that request.
        	xmlBody = XMLBuilder.buildXMLBody(createMainExamTags(UserGenNo));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
        }
        final String xmlBody = this.xmlBody;
        new Thread() 
        { 	 
        	public void run() 
        	{ 
        		super.run();
        		if(xmlBody != null )
                {
                	try
                	{
                		InputStream in = Utility.connectZenvavel(xmlBody);
                		try{
                		mainExams = getMainExamDetails(in);
                		mainExamHandler.sendEmptyMessage(DISPLAY_STUDENT);

                		}
                		catch (Exception e) {
                			mainExamHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                		}	
                	}
                	catch (ClientProtocolException e) {
                		e.printStackTrace();
                		mainExamHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	} 
                	catch (IOException e) {
                		e.printStackTrace();
                		mainExamHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	}
    	        	
                }
        		
        	} 
        }.start();
	}
	
/**
 * Uses the same tag layout and key derivation as createStudentTags; only the root element name
 * differs.
 */
public  ArrayList<Tag> createMainExamTags(String UserGenNo)
{
	//Request tag builder
	ArrayList<Tag> tags = new ArrayList<Tag>();
	//adding name space to tag structure
	
	HashMap<String, String> attr = new HashMap<String, String>();
	attr.put("xmlns","http://zenvavel.net/zenvavel");
	Tag tag = new Tag("ExamForm1_CurrentCourses","",attr);
	tags.add(tag);
	tag = new Tag("UserGenNo",UserGenNo, null);
	tags.add(tag);
	String ran=Utility.randomString(getApplicationContext());
	String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);	
	// binding the certificate with second key
	String certificate = Utility.getCertificate(getApplicationContext()); 
	String key1 = Utility.MD5(certificate+key2);	
	tag=new Tag ("key1",key1, null);
	tags.add(tag);					
	tag = new Tag("key2",key2, null);
	tags.add(tag);
	return tags;
}
	
	/**
	 *Handler function getting array of main exam detail from server side
	 */
		
		Handler mainExamHandler = new Handler()
		{
			// Runs on the main thread like studentHandler, but fills mainPaperList. The message
			// codes are the same numbers, yet each message reaches only the handler it was sent
			// to.
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				
				case STUDENT_ERROR_MSG:
					try
					{
						dismissDialog(STUDENT_PROGRESS_DIALOG);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case DISPLAY_STUDENT:
					mainExamAdapter = new MainExamAdapter();
					mainPaperList.setAdapter(mainExamAdapter);
					try
					{
						dismissDialog(STUDENT_PROGRESS_DIALOG);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
			}
		};
		
		// get mainExam details 
		public ArrayList<MainExam> getMainExamDetails(InputStream in)	throws Exception 
			{
				// Uses the same state machine as getStudentDetails, with root CurrentCourses and
				// codes 3 to 6 for iSheduleId, iCourseId, sCourseCode and sCourseName. For
				// example,
				// <CurrentCourses><ITEM><sCourseCode>X</sCourseCode></ITEM></CurrentCourses>
				// yields one MainExam with course code X and the other fields unset.
				ArrayList<MainExam> mainExams=null;
				MainExam mainExam=null;
				int answer = 0;
				
				try
				{
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					XmlPullParser parser=factory.newPullParser();
					parser.setInput(in, "UTF-8");
					int eventType=parser.getEventType();
					while(eventType!=XmlPullParser.END_DOCUMENT)
					{                   
						if(eventType== XmlPullParser.START_TAG)
						{
							if(parser.getName().equals("CurrentCourses"))
							{
								mainExams=new ArrayList<MainExam>();
								answer=1;
							}
							else if (parser.getName().equals("ITEM"))
							{
								mainExam=new MainExam();
								answer=2;
							}
							else if (parser.getName().equals("iSheduleId"))
							{
								answer=3;
							}
							else if (parser.getName().equals("iCourseId"))
							{
								answer=4;
							}
							else if (parser.getName().equals("sCourseCode"))
							{
								answer=5;
							}
							else if (parser.getName().equals("sCourseName"))
							{
								answer=6;
							}
						}
						else if(eventType== XmlPullParser.TEXT)
						{
							switch(answer)			{
							case 3: mainExam.setiSheduleId(parser.getText());
							break;
							case 4: mainExam.setiCourseId(parser.getText());
							break;
							case 5: mainExam.setsCourseCode(parser.getText());
							break;
							case 6: mainExam.setsCourseName(parser.getText());
							break;
							}
							answer=0;
						}
						else if(eventType== XmlPullParser.END_TAG)
						{
							if (parser.getName().equals("ITEM"))
							{
								// An item is stored only when its ITEM end tag arrives. A reply
								// without the CurrentCourses root throws here, and the worker
								// reports that as STUDENT_ERROR_MSG.
								mainExams.add(mainExam);
								mainExam=null;
							}
						}
						eventType=parser.next();
					}
					return mainExams;
				}
				catch(XmlPullParserException ex)
				{
					throw ex;
				}
				catch(IOException ex)
				{
					throw ex;
				}
			}
			//end getMainExamDetails
	
	public void backPaperDetails(String userGenNo)
	{
		// Follows the same flow for back papers: it shows the shared dialog, builds the
		// ExamForm1_BackPaperFilled body, and hands a copy to the worker, which reports to
		// backPaperHandler.
		try{
          showDialog(STUDENT_PROGRESS_DIALOG);
          
        	xmlBody = XMLBuilder.buildXMLBody(createBackPaperTags(UserGenNo));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
        }
        final String xmlBody = this.xmlBody;
        new Thread() 
        { 	 
        	public void run() 
        	{ 
        		super.run();
        		if(xmlBody != null )
                {
                	try
                	{
                		InputStream in = Utility.connectZenvavel(xmlBody);
                		try{
                		backPapers = getBackPaperDetails(in);
                		backPaperHandler.sendEmptyMessage(DISPLAY_STUDENT);

                		}
                		catch (Exception e) {
                			backPaperHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                		}	
                	}
                	catch (ClientProtocolException e) {
                		e.printStackTrace();
                		backPaperHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	} 
                	catch (IOException e) {
                		e.printStackTrace();
                		backPaperHandler.sendEmptyMessage(STUDENT_ERROR_MSG);
                	}
    	        	
                }
        		
        	} 
        }.start();
	}
	
/**
 * Uses the same tag layout and key derivation as the other two request builders, under its own
 * root element name.
 */
public  ArrayList<Tag> createBackPaperTags(String UserGenNo)
{
	//Request tag builder
	ArrayList<Tag> tags = new ArrayList<Tag>();
	//adding name space to tag structure
	
	HashMap<String, String> attr = new HashMap<String, String>();
	attr.put("xmlns","http://zenvavel.net/zenvavel");
	Tag tag = new Tag("ExamForm1_BackPaperFilled","",attr);
	tags.add(tag);
	tag = new Tag("UserGenNo",UserGenNo, null);
	tags.add(tag);
	String ran=Utility.randomString(getApplicationContext());
	String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);	
	// binding the certificate with second key
	String certificate = Utility.getCertificate(getApplicationContext()); 
	String key1 = Utility.MD5(certificate+key2);	
	tag=new Tag ("key1",key1, null);
	tags.add(tag);					
	tag = new Tag("key2",key2, null);
	tags.add(tag);
	return tags;
}
		
	// get backPaper details 
public ArrayList<BackPaper> getBackPaperDetails(InputStream in)	throws Exception 
{
				// Uses the same state machine with root BackPaperFilled, where codes 3 to 6 map to
				// iSemesters, iCourseId, sCourseCode and iChanceAvailEarlier. iCourseId is parsed
				// but not shown by BackPaperAdapter.
				ArrayList<BackPaper> backPapers=null;
				BackPaper backPaper=null;
				int answer = 0;
				
				try
				{
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					XmlPullParser parser=factory.newPullParser();
					parser.setInput(in, "UTF-8");
					int eventType=parser.getEventType();
					while(eventType!=XmlPullParser.END_DOCUMENT)
					{                   
						if(eventType== XmlPullParser.START_TAG)
						{
							if(parser.getName().equals("BackPaperFilled"))
							{
								backPapers=new ArrayList<BackPaper>();
								answer=1;
							}
							else if (parser.getName().equals("ITEM"))
							{
								backPaper=new BackPaper();
								answer=2;
							}
							else if (parser.getName().equals("iSemesters"))
							{
								answer=3;
							}
							else if (parser.getName().equals("iCourseId"))
							{
								answer=4;
							}
							else if (parser.getName().equals("sCourseCode"))
							{
								answer=5;
							}
							else if (parser.getName().equals("iChanceAvailEarlier"))
							{
								answer=6;
							}
						}
						else if(eventType== XmlPullParser.TEXT)
						{
							switch(answer)			{
							case 3: backPaper.setiSemesters(parser.getText());
							break;
							case 4: backPaper.setiCourseId(parser.getText());
							break;
							case 5: backPaper.setsCourseCode(parser.getText());
							break;
							case 6: backPaper.setiChanceAvailEarlier(parser.getText());
							break;
							}
							answer=0;
						}
						else if(eventType== XmlPullParser.END_TAG)
						{
							if (parser.getName().equals("ITEM"))
							{
								backPapers.add(backPaper);
								backPaper=null;
							}
						}
						eventType=parser.next();
					}
					return backPapers;
				}
				catch(XmlPullParserException ex)
				{
					throw ex;
				}
				catch(IOException ex)
				{
					throw ex;
				}
			}
		//end getBackPaperDetails

/**
 *Handler function getting array of back paper detail from server side
 */
	
	Handler backPaperHandler = new Handler()
	{
		// Handles messages for backPaperList on the main thread. Like the other two handlers, it
		// dismisses the shared dialog on either code.
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			
			case STUDENT_ERROR_MSG:
				try
				{
					dismissDialog(STUDENT_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			case DISPLAY_STUDENT:
				backPaperAdapter = new BackPaperAdapter();
				backPaperList.setAdapter(backPaperAdapter);
				try
				{
					dismissDialog(STUDENT_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
/**
 *Setup adapter to create student details view show on the screen.
 */
class StudentAdapter extends BaseAdapter {

	/**
	 * The null check gives zero rows before the load finishes or when the reply had no root.
	 */
	@Override
	public int getCount() {
		return students != null? students.size(): 0;
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one and inflates student_view only otherwise.
		// Every text field is set on each call, so a reused row never keeps the previous item's
		// values. bAnnual, iProgramId and bApproved are parsed but not shown here.
		View v=convertView;
		if(v==null)
		{
			LayoutInflater li = getLayoutInflater();
			v = li.inflate(R.layout.student_view, null);
		}
		
		
		((TextView)v.findViewById(R.id.sInstitutename)).setText(students.get(position).getsInstitutename());
		((TextView)v.findViewById(R.id.sShortName)).setText(students.get(position).getsShortName());
		((TextView)v.findViewById(R.id.sProgramCode)).setText(students.get(position).getsProgramCode());
		((TextView)v.findViewById(R.id.iAdmYear)).setText(students.get(position).getiAdmYear());
		((TextView)v.findViewById(R.id.sEnrollmentNo)).setText(students.get(position).getsEnrollmentNo());
		((TextView)v.findViewById(R.id.iSemester)).setText(students.get(position).getiSemester());
		((TextView)v.findViewById(R.id.StName)).setText(students.get(position).getStName());
		((TextView)v.findViewById(R.id.sFatherName)).setText(students.get(position).getsFatherName());
		((TextView)v.findViewById(R.id.SemRegId)).setText(students.get(position).getSemRegId());
		
		v.setPadding(2, 2, 2, 0);
		return v;
	}
}

/**
 *Setup adapter to create mainExam view show on the screen.
 */

class MainExamAdapter extends BaseAdapter {

	/**
	 * The count is zero until mainExams is assigned; each row shows only the course code and
	 * course name.
	 */
	@Override
	public int getCount() {
		return mainExams != null? mainExams.size(): 0;
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		if(v==null)
		{
			LayoutInflater li = getLayoutInflater();
			v = li.inflate(R.layout.main_exam_view, null);
		}
		
		((TextView)v.findViewById(R.id.sCourseCode)).setText(mainExams.get(position).getsCourseCode());
		((TextView)v.findViewById(R.id.sCourseName)).setText(mainExams.get(position).getsCourseName());
		
		v.setPadding(2, 2, 2, 0);
		return v;
	}
}

/**
 *Setup adapter to create backPaper view show on the screen.
 */
class BackPaperAdapter extends BaseAdapter {

	/**
	 * The count is zero until backPapers is assigned; each row shows the semesters, earlier
	 * chances and course code of one back paper.
	 */
	@Override
	public int getCount() {
		return backPapers != null? backPapers.size(): 0;
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed, inflating back_cell_view otherwise, and sets
		// all three text fields every time.
		View v=convertView;
		if(v==null)
		{
			LayoutInflater li = getLayoutInflater();
			v = li.inflate(R.layout.back_cell_view, null);
		}
		
		((TextView)v.findViewById(R.id.iSemesters)).setText(backPapers.get(position).getiSemesters());
		((TextView)v.findViewById(R.id.iChanceAvailEarlier)).setText(backPapers.get(position).getiChanceAvailEarlier());
		((TextView)v.findViewById(R.id.sCourseCode)).setText(backPapers.get(position).getsCourseCode());
		v.setPadding(2, 2, 2, 0);
		return v;
	}
}

/**
 *Setup progress Dialog show till data come from server.
 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this the first time an id is used. The activity keeps the returned
		// dialog and shows it again on later showDialog calls with the same id. Any other id
		// returns null.
		Dialog dialog = null;
		switch(id)
		{
		case STUDENT_PROGRESS_DIALOG :
			ProgressDialog pdialog = new ProgressDialog(this);
			pdialog.setTitle("Please wait...");
			// The button is labelled CANCEL but is set as the positive button. Pressing it
			// dismisses the dialog and then finishes the activity.
			pdialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dismissDialog(STUDENT_PROGRESS_DIALOG);
					finish();
				}
			});
			dialog = pdialog;
			break;
		}
		
		return dialog;
	}
}
