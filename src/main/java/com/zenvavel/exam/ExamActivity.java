/*
 * Shows the exam menu for the user named in the launching intent. onCreate copies the gen number,
 * name and semester extras into fields and shows the name. It then wires two image buttons that
 * open the result and form screens with those values. The options menu offers home, notice board,
 * share and help. Every target except share gets the same values as extras and is started with
 * FLAG_ACTIVITY_CLEAR_TOP; share opens a mail composer with fixed text.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvivik.R;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;

public class ExamActivity extends Activity {

	/**
	 * Identity values filled from the launching intent in onCreate. Every button and menu handler
	 * reads these fields, so the empty initial strings are replaced before any click can fire; an
	 * extra missing from the intent leaves the field null, and that null is forwarded as is.
	 */
	String UserGenNo = new String();
	String userName = new String();
	String Semester = new String();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam);
		
		Intent intent = getIntent();
		// Extra keys are case-sensitive, so whoever starts this screen must use exactly
		// "UserGenNo", "UserName" and "semester".
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName=intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");
		
		//set user name on text View
		TextView user = (TextView)findViewById(R.id.exam_user_name);
		user.setText(userName);
		
		//Button
		ImageButton examReultBtn = (ImageButton) findViewById(R.id.exam_result_btn);
		ImageButton examFormBtn = (ImageButton) findViewById(R.id.exam_form_btn);
		
		//call examReultActivity
		examReultBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				examReultActivity(UserGenNo,userName);
			}
		});
		
		//call examFormActivity
		examFormBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				examFormActivity(UserGenNo,userName);
			}
		});
		
		// Keeps this screen in portrait however the device is held.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	//create option menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	 MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.home_menu, menu);
	    return true;
		}
		
		
	//selecting option menu and call appropriate(home, notice, share,help) activity
	@Override
	public boolean onOptionsItemSelected(
				MenuItem item) {
		
		// True means the item was handled here; only ids not matched below fall through to the
		// framework's default answer.
		boolean flag = true;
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
			flag = super.onOptionsItemSelected(item);
			break;
		}

			return flag;
		}

	//selecting home option menu 
	private void homeView(String UserName,String userGenNo, String Semester) {
				// The home screen receives the keys "Username" and "Usergenno", spelled
				// differently from the other targets, so Grid must read these exact spellings.
				Intent i = new Intent(this, Grid.class);
				i.putExtra("Username", UserName);
				i.putExtra("Usergenno", userGenNo);
				i.putExtra("semester", Semester);
				// If Grid is already in the back stack, the activities above it are finished and
				// that instance comes to the front instead of a new one stacking up.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			
	//selecting share option menu 
	private void share(){

				// SENDTO with a mailto URI and an empty address lets only mail apps answer, and
				// the user types the recipient.
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
				// setFlags replaces any flags, so CLEAR_TOP is added afterwards with addFlags to
				// keep NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
		
			}

	//selecting help option menu 
	private void help(String userName, String userGenNo, String Semester){
		Intent in = new Intent (this,HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo",userGenNo);
		in.putExtra("semester",Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in); 
		
	}

	//selecting notice board option menu 
	public void noticeBoardView(String UserName, String userGenNo, String Semester){
		 Intent in = new Intent(this,NoticeActivity.class);
		 in.putExtra("UserName", UserName);
		 in.putExtra("userGenNo",userGenNo);
		 in.putExtra("semester",Semester);
		 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(in);	

		}
	
	//call examres result  
	public void examReultActivity(String userGenNo, String userName){
		// Uses the same three extra keys this activity reads in onCreate.
		Intent i = new Intent (this,ExamsResultActivity.class);
		i.putExtra("UserName", userName);
		i.putExtra("UserGenNo", UserGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i); 
	}
		
	//call examform activity base on userName, userGenNo
	public void examFormActivity(String userGenNo, String userName){
		Intent i = new Intent (this,ExamsFormActivity.class);
		i.putExtra("UserName", userName);
		i.putExtra("UserGenNo", UserGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i); 
	}

}
