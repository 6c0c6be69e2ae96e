/*
 * Shows one exam result record whose values arrive as string extras on the launching Intent,
 * copying each extra into its own TextView without parsing or formatting it. The user name, user
 * number and semester are kept in fields because the options menu handlers and the button handler
 * forward them to other screens. The button opens ExamHtmlActivity, and the menu leads to the home
 * grid, the notice board, help, or an email share. Every navigation intent built here sets
 * FLAG_ACTIVITY_CLEAR_TOP, so an instance of the target already in the back stack is brought
 * forward and the screens above it are removed.
 */
package com.zenvavel.exam;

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

public class ExamRDiscActivity extends Activity 
{
 
    
    /**
     * Filled from the launching Intent in onCreate; a missing extra leaves the field null, and
     * that null is passed on as an extra when navigating.
     */
    String UserGenNo,userName;
    String Sem;
    Button selBtn;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_rdisc);
		
		Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("UserName");
		

		// The listener reads the fields only when clicked, which is after onCreate has returned,
		// so Sem being assigned further down is still seen by ViewHtml.
		selBtn = (Button)findViewById(R.id.view_html);
		selBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                ViewHtml();
            }
        });
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView user = (TextView)findViewById(R.id.exam_rdisc_user_name);
		user.setText(userName);
		
		// The semester is shown twice, in sem_no1 and in Sem2, and is also kept in the field for
		// the menu and button handlers.
		Sem = intent.getStringExtra("semester");
		TextView Sem1 = (TextView)findViewById(R.id.sem_no1);
		Sem1.setText(Sem);
		
		String EnrollmentNo = intent.getStringExtra("EnrollmentNo");
		TextView EnrollmentNo2 = (TextView)findViewById(R.id.EnrollmentNo2);
		EnrollmentNo2.setText(EnrollmentNo);
		
		TextView Sem2 = (TextView)findViewById(R.id.Sem2);
		Sem2.setText(Sem);
		
		String CourseCode = intent.getStringExtra("CourseCode");
		TextView CourseCode2 = (TextView)findViewById(R.id.CourseCode2);
		CourseCode2.setText(CourseCode);
		
		String CourseTitle = intent.getStringExtra("CourseTitle");
		TextView CourseTitle2 = (TextView)findViewById(R.id.CourseTitle2);
		CourseTitle2.setText(CourseTitle);
		
		String CE = intent.getStringExtra("CE");
		TextView CE2 = (TextView)findViewById(R.id.CE2);
		CE2.setText(CE);
		
		String MaxCE = intent.getStringExtra("MaxCE");
		TextView MaxCE2 = (TextView)findViewById(R.id.MaxCE2);
		MaxCE2.setText(MaxCE);
		
		String EE = intent.getStringExtra("EE");
		TextView EE2 = (TextView)findViewById(R.id.EE2);
		EE2.setText(EE);
		
		String MaxEE = intent.getStringExtra("MaxEE");
		TextView MaxEE2 = (TextView)findViewById(R.id.MaxEE2);
		MaxEE2.setText(MaxEE);
		
		String Total = intent.getStringExtra("Total");
		TextView Total2 = (TextView)findViewById(R.id.Total2);
		Total2.setText(Total);
		
		String MaxTotal = intent.getStringExtra("MaxTotal");
		TextView MaxTotal2 = (TextView)findViewById(R.id.MaxTotal2);
		MaxTotal2.setText(MaxTotal);

		String ACU = intent.getStringExtra("ACU");
		TextView ACU2 = (TextView)findViewById(R.id.ACU2);
		ACU2.setText(ACU);
		
		String GO = intent.getStringExtra("GO");
		TextView GO2 = (TextView)findViewById(R.id.GO2);
		GO2.setText(GO);
		
		String GP = intent.getStringExtra("GP");
		TextView GP2 = (TextView)findViewById(R.id.GP2);
		GP2.setText(GP);
		
		String CP = intent.getStringExtra("CP");
		TextView CP2 = (TextView)findViewById(R.id.CP2);
		CP2.setText(CP);
		
		String ECU = intent.getStringExtra("ECU");
		TextView ECU2 = (TextView)findViewById(R.id.ECU2);
		ECU2.setText(ECU);
		
		
	}//......................end of onCreate().............................................


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// val stays true for the four handled ids so the selection counts as consumed; any other
		// id gets the superclass answer.
		boolean val = true;
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName, UserGenNo, Sem);
			break;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo, Sem);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(userName, UserGenNo, Sem);
			break;
		default:
			val = super.onOptionsItemSelected(item);
		}
		return val;
	}
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(ExamRDiscActivity.this, Grid.class);
		// The keys here are "Username" and "Usergenno", spelled differently from the "UserName"
		// and "UserGenNo" this activity reads, so Grid must read exactly these spellings.
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void share() {
		// A mailto URI with an empty address leaves the recipient for the user to fill in; only
		// the subject and body text are preset.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
				.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		// FLAG_ACTIVITY_NEW_TASK is set first with setFlags, then CLEAR_TOP is added with addFlags
		// so both flags apply.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Uses "userGenNo" with a lower-case u as the key, matching noticeBoardView but not homeView.
	 */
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

	
	/**
	 * Only the user name and the semester go to the HTML screen, under the keys "UserName" and
	 * "Sem".
	 */
	private void ViewHtml(){
		Intent i = new Intent(ExamRDiscActivity.this,ExamHtmlActivity.class);
		i.putExtra("UserName", userName);
		i.putExtra("Sem", Sem);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
