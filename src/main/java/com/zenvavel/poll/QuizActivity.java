/*
 * Shows a student's quiz screen. On creation and on each quiz-button tap it builds a signed XML
 * request, sends it on a background thread, parses the reply into Quiz objects and hands the
 * result to the UI thread through a Handler. The worker stores the parsed list in the quizs field
 * before posting DISPLAY_QUIZ, so the handler reads it only after it has been set. A progress
 * dialog, built in onCreateDialog, is shown before each request and dismissed from the handler on
 * success or failure. The user values read from the launching Intent are passed on to the home,
 * notice, help and poll screens.
 */
package com.zenvavel.poll;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Quiz;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuizActivity extends Activity
{
	/**
	 * Written by the worker thread in quizDetails and read on the UI thread in the DISPLAY_QUIZ
	 * case; it is null when the reply has no Quiz element.
	 */
	ArrayList<Quiz> quizs;
	/**
	 * Dialog id used with showDialog and dismissDialog and matched in onCreateDialog; the two
	 * constants below are Handler message codes.
	 */
	private final static int QUIZ_PROGRESS_DIALOG = 1;
	private final static int QUIZ_ERROR_MSG = 0;
	protected final static int DISPLAY_QUIZ = 2;
	/**
	 * Request body shared with the worker thread; the worker sends nothing while it is null.
	 */
	String xmlBody = null;
	TextView quiz_nt_found;
	String UserGenNo = new String();
	String userName = new String();
	String Semester = new String();

	/**
	 * The Handler is created on the UI thread, so handleMessage runs there and may touch views;
	 * the worker thread only posts empty messages with a code.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_QUIZ:
				quizDisplay(quizs);
				try
				{
					// dismissDialog throws if no dialog with this id was shown through showDialog,
					// and the catch keeps the handler from crashing.
					dismissDialog(QUIZ_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			
			case QUIZ_ERROR_MSG:
				try
				{
					dismissDialog(QUIZ_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		
		Intent intent = getIntent();
		// Extra keys are case-sensitive and must match the exact keys the launching screen used.
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");
		
		TextView user = (TextView)findViewById(R.id.quiz_user_name);
		user.setText(userName);
		
		Button pollBtn = (Button)findViewById(R.id.poll_btn1);
		Button quizBtn = (Button)findViewById(R.id.quiz_btn1);
		
		quiz_nt_found = (TextView)findViewById(R.id.quiz_nt_found);
		
		pollBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() does not stop this method, so pollDetails still runs; this screen
				// leaves the back stack, so Back from the poll screen does not return here.
				finish();
				pollDetails(UserGenNo, userName, Semester);
			}
		});
		
		quizBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quizDetails(UserGenNo);
			}
		});
		
		// Loads quizzes as soon as the screen opens; the quiz button repeats the same request.
		quizDetails(UserGenNo);
		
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
		// Handle item selection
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
	
/**
 * The extra keys "Username" and "Usergenno" are spelled differently from the ones this activity
 * reads, so the home grid must read these exact spellings. With CLEAR_TOP, an existing grid in the
 * task is brought forward and the activities above it are finished.
 */
private void homeView(String UserName, String userGenNo, String Semester) 
	{
		Intent i = new Intent(QuizActivity.this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

private void share() {
		Intent myIntent = new Intent(Intent.ACTION_SENDTO);
		// The mailto scheme with an empty address limits the chooser to email handlers and leaves
		// the recipient for the user to fill in.
		myIntent.setData(Uri.fromParts("mailto", "", null));
		myIntent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		myIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

private void help(String userName,String userGenNo,String Semester) {
		
		Intent in = new Intent(QuizActivity.this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

public void noticeBoardView(String UserName,String userGenNo,String Semester) {
	
		Intent in = new Intent(QuizActivity.this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
/**
 * Shows the progress dialog and builds the signed body on the UI thread. The network call and
 * parsing then run on a new thread, because Android does not allow network access on the main
 * thread.
 */
public void quizDetails(String userGenNo)
{
	
	try
	{
		showDialog(QUIZ_PROGRESS_DIALOG);

		xmlBody = XMLBuilder.buildXMLBody(createQuizTags(UserGenNo));
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
	
	Thread t = new Thread() {

		@Override
		public void run() {
			super.run();

			if (xmlBody != null) {

				try {

					InputStream in = Utility.connectZenvavel(xmlBody);
					try 
					{
						BufferedReader br = new BufferedReader(new InputStreamReader(
								in));
						StringBuilder sb = new StringBuilder();
						String str;
						// readLine drops line terminators, so the lines are joined with no
						// separator before parsing.
						while ((str = br.readLine()) != null)
							sb.append(str);

						// Re-encodes the joined text as UTF-8 to match the encoding that getQuiz
						// passes to the parser.
						quizs = getQuiz(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")));

						handler.sendEmptyMessage(DISPLAY_QUIZ);

					} 
					catch (Exception e) 
					{
						// A parse or read failure posts only the error code, which closes the
						// dialog and leaves the quiz view unchanged.
						handler.sendEmptyMessage(QUIZ_ERROR_MSG);
					}

				} 
				catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(QUIZ_ERROR_MSG);
				} 
				catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(QUIZ_ERROR_MSG);
				}
			}
		}
	};
	t.start();
	
}

/**
 * Tags are ordered as the root Quiz element carrying the namespace attribute, then UserGenNo, then
 * key1 and key2. Because key2 is computed before the key tags are added, it covers only the first
 * two tags.
 */
public ArrayList<Tag> createQuizTags(String UserGenNo) 
{
	ArrayList<Tag> tags = new ArrayList<Tag>();

	HashMap<String, String> attr = new HashMap<String, String>();

	attr.put("xmlns", "http://campus.example/service");

	Tag tag = new Tag("Quiz", "", attr);
	tags.add(tag);

	Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
	tags.add(tag1);

	// key2 is derived from the request tags, key1 from the app certificate and key2
	String ran = Utility.randomString(getApplicationContext());

	String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);

	String certificate = Utility
			.getCertificate(getApplicationContext());

	// key1 is the MD5 of the certificate string immediately followed by key2, with no separator.
	String key1 = Utility.MD5(certificate + key2);

	Tag tag2 = new Tag("key1", key1, null);
	tags.add(tag2);

	Tag tag3 = new Tag("key2", key2, null);
	tags.add(tag3);



	return tags;
}

/**
 * Pull-parses the reply. A Quiz start tag creates the list, and each ITEM start and end pair
 * appends one Quiz. For example, <Quiz><ITEM/><ITEM/></Quiz> yields a list of two Quiz objects,
 * because the parser reports a start and an end event for each empty element.
 */
public static ArrayList<Quiz> getQuiz(InputStream istream)throws Exception 
{
	Quiz quiz = null;
	ArrayList<Quiz> quizs = null;
	int tagName = 0;

	try 
	{
		XmlPullParserFactory pullParserFactory = null;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(istream, "UTF-8");
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("Quiz")) {
					// A second Quiz start tag would replace the list and drop the items gathered
					// so far.
					quizs = new ArrayList<Quiz>();
					tagName = 1;
				}
				else if (parser.getName().equals("ITEM")) {
					tagName = 2;
					quiz = new Quiz();
				}

			}

			if (eventType == XmlPullParser.TEXT) 
			{
				switch (tagName) {
				}
				// Clears the marker after the first text event, so whitespace between later tags
				// is not taken as element text.
				tagName = 0;
			}

			if (eventType == XmlPullParser.END_TAG) {
				
				if (parser.getName().equals("ITEM")) {

					// Appends the Quiz created at the matching ITEM start tag and clears it for
					// the next item.
					quizs.add(quiz);
					quiz = null;
				}
			}
			eventType = parser.next();
		}
	} 
	catch (XmlPullParserException e) 
	{
		throw e;
	} 
	catch (IOException e) 
	{
		throw e;
	}
	return quizs;
}

/**
 * showDialog calls this the first time it sees an id, and the Activity keeps the dialog for later
 * showDialog and dismissDialog calls; any other id returns null.
 */
@Override
protected Dialog onCreateDialog(int id) {  
		Dialog dialog = null;
		switch (id) {
			case QUIZ_PROGRESS_DIALOG:
			    ProgressDialog dialog1 = new ProgressDialog(this);
			    dialog1.setTitle("Wait...");
			    dialog = dialog1;
			    dialog1.setButton(ProgressDialog.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() 
		    		{
			        	public void onClick(DialogInterface dialog, int whichButton) 
			        	{
			        		// Closing the dialog does not stop the worker thread, and its result
			        		// still reaches the handler later.
			        		dialog.dismiss();
			        		dismissDialog(QUIZ_PROGRESS_DIALOG);
			        	}
			    	});
		    break;
		}
	    return dialog;  
}
	
	/**
	 * Only a null list changes the screen, by showing the not-found text.
	 */
	public void quizDisplay(ArrayList<Quiz> quizs)
	{
		if(quizs == null)
		{
			quiz_nt_found.setText("No Quiz Found !!!");
		}
	}
	
	private void pollDetails(String userGenNo,String userName,String Semester)
	{
		// Passes the same user values on, under the keys this activity itself reads.
		Intent ip = new Intent(QuizActivity.this, PollQuizActivity.class);
		ip.putExtra("UserGenNo", userGenNo);
		ip.putExtra("UserName", userName);
		ip.putExtra("semester", Semester);
		startActivity(ip);
	}
}
