/*
 * Shows one library entry's name and description, handed over by LibraryActivity, under the user's
 * name, and opens LibraryWebActivity with the entry's URL when the view button is pressed. The
 * user name, generation number and semester extras are read once in onCreate, kept in fields, and
 * passed on to every screen started from the button or the options menu.
 */
package com.zenvavel.library;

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

public class LibSubActivity extends Activity{
	/**
	 * Filled only in onCreate from the launching intent; each is null when its extra is absent.
	 */
	String Description,URL,Name;
	String userName,UserGenNo;
	/**
	 * The empty initial value is always replaced in onCreate, by null if the intent has no
	 * "semester" extra.
	 */
	String Semester = new String();
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desc);
		Intent intent = getIntent();
		userName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		
		// These three keys match the ones LibraryActivity's item click listener puts for the
		// chosen entry.
		Name = intent.getStringExtra("NAME");
		URL = intent.getStringExtra("URL");
		Description = intent.getStringExtra("DESCRIPTION");
		
		TextView user_txt = (TextView) findViewById(R.id.user_name_lib_desc);
		user_txt.setText(userName);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(Name);
		
		TextView desc = (TextView) findViewById(R.id.sub_desc); 	
		desc.setText(Description);
		
		// Click Listener for view
		Button view_desc_Btn = (Button) findViewById(R.id.view_btn);
		
		view_desc_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read when the click happens, so they hold the values set in
				// onCreate.
				goWebView(userName, URL, UserGenNo, Semester);
			}
		});
		
		// lock the screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// action bar menu - 3 dots
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Each known item starts its screen and returns true to mark the selection as handled; any
	 * other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName, UserGenNo, Semester);
			return true;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo, Semester);
			return true;
		case R.id.share:
			share();
			return true;
		case R.id.help:
			help(userName, UserGenNo, Semester);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// from action bar
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		// Grid receives the keys "Username" and "Usergenno", spelled unlike the
		// "UserName"/"UserGenNo" used elsewhere, so Grid must read these exact spellings.
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		// With CLEAR_TOP, if Grid is already in the task, the activities above it are closed and
		// that instance is reused instead of a new one being stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	// from action bar
	private void share() {
		// A mailto URI with an empty address makes ACTION_SENDTO go to email apps and leaves the
		// recipient for the user to fill in.
		Uri uri = Uri.fromParts("mailto", "", null);
		String SUBJECT = "Zenvavel";
		String TEXT = "Zenvavel is really great app with all the information and I thought you'd want to check it out too!";
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, TEXT);
		// setFlags replaces all flags with NEW_TASK, so CLEAR_TOP must be added after it with
		// addFlags.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// from action bar
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		// Help and the notice board get the key "userGenNo" with a lower-case u, unlike the
		// "UserGenNo" this screen reads.
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}	
	
	/**
	 * used to show next activity
	 * @param userName
	 * @param URL
	 */
	public void goWebView(String userName, String URL, String userGenNo, String Semester ){
		// The extras use the same keys that LibraryWebActivity reads in its onCreate.
		Intent iw = new Intent(this,LibraryWebActivity.class);
		iw.putExtra("UserName", userName);
		iw.putExtra("URL", URL);
		iw.putExtra("UserGenNo", userGenNo);
		iw.putExtra("semester", Semester);
		iw.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iw);
	}

}
