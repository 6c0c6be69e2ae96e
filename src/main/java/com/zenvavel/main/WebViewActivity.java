/*
 * Displays a web page whose address arrives in the URL extra, under a header showing the user's
 * name. The page loads only when isWebUrl accepts the address, in a WebView with JavaScript on and
 * file access off. The options menu leads to the same home, notice board, share and help screens
 * as the rest of the app, passing on the user's name, number and semester.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.elvivik.R;

public class WebViewActivity extends Activity {

	WebView webView;
	String userName;
	String URL;
	
	String UserGenNo = new String();
	String Semester = new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		Intent intent = getIntent();
		userName = intent.getStringExtra("UserName");
		URL = intent.getStringExtra("URL");
		// Read under "UserGenNo", while the notice screens use "userGenNo". Extras keys match
		// case-sensitively, so a sender must use this exact spelling.
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		
		TextView user_txt = (TextView)findViewById(R.id.news_user_name);
		user_txt.setText(userName);
		
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		// Any other address leaves the WebView blank.
		if (isWebUrl(URL)) {
			webView.loadUrl(URL);
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Returns true for the four entries handled here and defers other items to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.home_id:
				homeView(userName, UserGenNo, Semester);
				break;
				
			case R.id.notice_board:
				noticeBoardView(userName, UserGenNo, Semester);
				break;
				
			case R.id.share:
				share();
				break;
				
			case R.id.help:
				help(userName, UserGenNo, Semester);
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
		// CLEAR_TOP reuses an existing Grid in the task by finishing the screens above it.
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
		
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this,NoticeActivity.class);
		
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
}
