/*
 * Shows one course's code and title from the extras sent by the course list, and forwards them to
 * attendance or session screens. onCreate copies the extras into fields and wires two buttons;
 * attView and sessionView pass the user name, user number and session plans as arguments and add
 * the stored code, title and semester from the fields. The options menu repeats the course list's
 * home, notice board, share and help actions.
 */
package com.zenvavel.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvivik.R;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;

public class CourseDetailActivity extends Activity {
	
	String code;
    String title;
    String UserGenNo;
    String sessionPlans;
    String userName;
    String Semester = new String();
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.course_details);
	    Intent intent = getIntent();
	    
	    // Keys match the extras CourseActivity puts when a row is tapped.
	    userName =intent.getStringExtra("UserName");
	    title = intent.getStringExtra("COURSE_TITLE");
	    code = intent.getStringExtra("COURSE_ID");
	    // The type and attendance extras are read but their values are discarded; nothing on this
	    // screen uses them.
	    intent.getStringExtra("COURSE_TYPE");
	    sessionPlans = intent.getStringExtra("COURSE_SESSION_PLANS");
	    intent.getStringExtra("COURSE_ATTANDANCE");
	    UserGenNo = intent.getStringExtra("UserGenNo");
		// Receives the semester from the course list's Semester field, not a semester picked later
		// in its dialog.
		Semester = intent.getStringExtra("Semester");
	    
	    TextView user_name = (TextView)findViewById(R.id.user_name_course1);
		user_name.setText(userName);	
	
		TextView CourseCode = (TextView)findViewById(R.id.course_code1);
		CourseCode.setText(code);
		
		TextView CourseName = (TextView)findViewById(R.id.course_name1);
		CourseName.setText(title);
		
		Button attBtn = (Button)findViewById(R.id.att_btn);
		attBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     // open the attendance view page		
				attView(userName,  UserGenNo,  sessionPlans);				
			}
		});
		Button sessionBtn = (Button)findViewById(R.id.session_btn);
		sessionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // do the action to go to session view page		
				sessionView(userName,  UserGenNo,  sessionPlans);				
			}
		});	
		
		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 }
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();	
		 inflater.inflate(R.menu.home_menu, menu);
	     return true;
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		    boolean result = true;
	        switch(item.getItemId()) {
	            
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
	        	// Item ids not matched above fall back to the platform's handling.
	        	result = super.onOptionsItemSelected(item);
	        	
	        }
	        return result;
	}
	 
	private void homeView(String UserName, String userGenNo, String Semester) {
			Intent i = new Intent(this,Grid.class);
			// Same keys as the course list's home action, which differ in case from the ones this
			// activity reads.
			i.putExtra("Username", UserName);
			i.putExtra("Usergenno", userGenNo);
			i.putExtra("semester", Semester);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
	    }
	 	
	private void share(){		
			// A mailto URI with an empty address leaves the recipient to the user's mail app.
			Intent intent= new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","", null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
			intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
	}
	 
	private void help(String userName, String userGenNo, String Semester) {
			Intent in = new Intent(this,HelpActivity.class);
			// The help screen gets the user number under "userGenNo", in a different case from the
			// extra read in onCreate.
			in.putExtra("UserName",userName);
		    in.putExtra("userGenNo", userGenNo);
		    in.putExtra("semester",Semester);
		    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
	}

	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
			Intent in = new Intent(this,NoticeActivity.class);
			in.putExtra("UserName",UserName);
		    in.putExtra("userGenNo", userGenNo);
		    in.putExtra("semester",Semester);
		    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
	 }
	
	 /**
	  * Opens AttendanceActivity; code, title and Semester come from the fields set in onCreate,
	  * while the other three values come from the arguments.
	  */
	 public void attView(String userName, String userGenNo, String sessionPlans) 
	 {
		 
	       Intent intentAtt = new Intent(this,AttendanceActivity.class);
	       intentAtt.putExtra("UserGenNo",userGenNo);
	       intentAtt.putExtra("SESSION_PLAN",sessionPlans);
	       intentAtt.putExtra("UserName",userName);
	       intentAtt.putExtra("CODE", code);
	       intentAtt.putExtra("TITLE", title);
	       intentAtt.putExtra("Semester", Semester);
		   startActivity(intentAtt);
		}
		 
	 /**
	  * Sends the same six extras as attView under the same keys, but to SessionActivity.
	  */
	 public void sessionView(String userName, String userGenNo, String sessionPlans)
	 {
	      Intent intentSess = new Intent(this,SessionActivity.class);
	      intentSess.putExtra("UserGenNo",userGenNo);
	      intentSess.putExtra("SESSION_PLAN",sessionPlans);
	      intentSess.putExtra("UserName",userName);
	      intentSess.putExtra("CODE", code);
	      intentSess.putExtra("TITLE", title);
	      intentSess.putExtra("Semester", Semester);
	      startActivity(intentSess);
	    	 
	}
 


}
