/*
 * Shows the details text of one notice, passed in by NoticeActivity together with the user's name,
 * number and semester. It makes no network call. Its options menu offers the same home, notice
 * board, share and help destinations as the other screens, launched here with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zenvavel.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvivik.R;

public class NoticeSubActivity extends Activity {

	String UserName = new String();
	String userGenNo = new String();
	String Details = new String();
	String Semester = new String();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		
		Intent intent = getIntent();
		
		UserName = intent.getStringExtra("UserName");
		userGenNo =intent.getStringExtra("userGenNo");
		Details = intent.getStringExtra("Details");
		// Read under the key "Semester", the spelling NoticeActivity uses when opening this
		// screen; the other screens pass "semester". Extras keys match case-sensitively.
		Semester = intent.getStringExtra("Semester");
		
		TextView user = (TextView)findViewById(R.id.notice_sub_user_name);
		user.setText(UserName);
		
		TextView details = (TextView)findViewById(R.id.Details);
		details.setText(Details);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Returns true for the four entries handled here and defers any other item to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.home_id:
				homeView(UserName, userGenNo, Semester);
				break;
				
			case R.id.notice_board:
				noticeBoardView(UserName, userGenNo, Semester);
				break;
				
			case R.id.share:
				share();
				break;
				
			case R.id.help:
				help(UserName, userGenNo, Semester);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
				
		}
		return result;
	}
	
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		// CLEAR_TOP brings an existing Grid back to the top of the task and finishes the screens
		// above it, instead of stacking another copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	private void share() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this,HelpActivity.class);
		
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	/**
	 * With CLEAR_TOP and no single-top flag, the NoticeActivity below this screen is finished and
	 * recreated, so the board fetches its notices again.
	 */
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this,NoticeActivity.class);
		
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
}
