package com.zenvavel.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.zenvavel.course.CourseActivity;
import com.zenvavel.direc.DirectoryActivity;
import com.zenvavel.exam.ExamActivity;
import com.zenvavel.faculty.FacultyActivity;
import com.zenvavel.fees.FeesActivity;
import com.zenvavel.library.LibraryActivity;
import com.zenvavel.live_event.LiveEventsActivity;
import com.zenvavel.news_events.PastActivity;
import com.zenvavel.poll.PollQuizActivity;
import com.zenvavel.suggestion.SuggestionsActivity;
import com.zenvavel.timetable.TimetableActivity;
import com.zenvavel.video.VideosActivity;

/**
 * Home screen listing twelve modules. Each module is opened with the user name, general number and
 * semester that this screen received.
 */
public class Grid extends Activity {

	TextView userName;
	GridView gridview;
	/**
	 * This string is not read here; the logout toast uses its own literal.
	 */
	String logoutDisplay = "Logout Successfully";
	String username = new String();
	String usergenno = new String();
	String semester = new String();
	
	//Onscreen Text
	private int[] Text1 = { R.string.courses, R.string.faculty,
			R.string.timetable, R.string.exams, R.string.suggestions,
			R.string.fees, R.string.news_events, R.string.library,
			R.string.poll_quiz, R.string.directory,
			R.string.videos, R.string.live_events };

	//Onscreen Image
	private int[] mThumbIds = { R.drawable.courses, R.drawable.faculty,
			R.drawable.timetable, R.drawable.exams, R.drawable.suggestions,
			R.drawable.fees, R.drawable.news_events, R.drawable.library,
			R.drawable.poll_quiz, R.drawable.directory,
			R.drawable.videos, R.drawable.live_events };
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Fetching the data from previous activity
		Intent intent = getIntent();
		// The keys read here are "Username", "Usergenno" and "semester", with exactly these
		// spellings. Any extra that is absent comes back as null.
		username = intent.getStringExtra("Username");
		usergenno = intent.getStringExtra("Usergenno");
		semester = intent.getStringExtra("semester");

		//Request of Layout
		setContentView(R.layout.grid);
		gridview = (GridView) findViewById(R.id.MyGrid);
			
		//Setting the user name
		userName = (TextView) findViewById(R.id.user_name);
		userName.setText(username);
		
		Button logoutBtn = (Button) findViewById(R.id.logout_btn);
		final Context context = Grid.this;                   
		logoutBtn.setOnClickListener(new View.OnClickListener() {           
					public void onClick(View v) {                             
						Intent i = new Intent(context, Zenvavel.class);
						// If Zenvavel is already in the task, the activities above it are cleared
						// rather than a new copy being stacked.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);                                       

						// Finishing removes the grid from the back stack, so pressing back on the
						// login screen does not return here.
						Grid.this.finish();                                     
						//Logout message                           
						toast1Show();
					}                                                         
				});
			
		//Setting the image adapter
		gridview.setAdapter(new ImageAdapter(this));
			
		//Setting the action to perform onclick of individual grids
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					
					// Positions follow the order of Text1 and mThumbIds, for example 0 = courses
					// and 11 = live events. Reordering either array without this switch opens the
					// wrong module, and a position with no case does nothing.
					switch (position) {

					case 0:
							//Intent is created and then passed to CourseActivity.java
							startCoursesActivity(username, usergenno, semester);
						break;

					case 1:
							//Intent is created and then passed to FacultyActivity.java
							startFacultyActivity(username,usergenno, semester);
						break;

					case 2:
							//Intent is created and then passed to TimetableActivity.java
							startTimeTableActivity(username,usergenno, semester);
						break;

					case 3:
							//Intent is created and then passed to ExamActivity.java
							examActivity(username,usergenno, semester);
						break;

					case 4:
							//Intent is created and then passed to SuggestionsActivity.java
							suggestionActivity(username,usergenno, semester);
						break;

					case 5:
							//Intent is created and then passed to FeesActivity.java
							startFeesActivity(username,usergenno, semester);
						break;

					case 6:
							//Intent is created and then passed to PastActivity.java
							PastActivity(username,usergenno, semester);
						break;

					case 7:
							//Intent is created and then passed to LibraryActivity.java
							startLibActivity(username,usergenno, semester);
						break;

					case 8:
							//Intent is created and then passed to PollQuizActivity.java
							pollActivity(username,usergenno, semester);
						break;

					case 9:
							//Intent is created and then passed to DirectoryActivity.java
							startDirectoryActivity(username,usergenno, semester);
						break;

					case 10:
							//Intent is created and then passed to VideosActivity.java
							startVideoActivity(username,usergenno, semester);
						break;
					case 11:
							//Intent is created and then passed to LiveEventsActivity.java
							startLEventActivity(username,usergenno, semester);
						break;
					
					}
				}
			});
		
		// Keeps this screen in portrait whatever the device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
	}//end of OnCreate(Bundle savedInstanceState)

	//Toast message of logout
	public void toast1Show() {
		Toast.makeText(this, "Logout Successfully !!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Back is consumed: returning true stops the default back handling. Zenvavel is opened without
	 * CLEAR_TOP and this screen is finished.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//Intent is created
			Intent i = new Intent(this, Zenvavel.class);
			startActivity(i);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);

		return true;
	}

	/*
	 * This method is called on click of menu item present at the bottom
	 * of the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(username, usergenno, semester);
			return true;
		case R.id.notice_board:
			noticeBoardView(username, usergenno, semester);
			return true;
		case R.id.share:
			share();
			return true;
		case R.id.help:
			help(username, usergenno, semester);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
/*
 * This method is called on pressing the Home button of menu bar
 */
	private void homeView(String UserName, String userGenNo, String Semester) {
		// Reopens this screen with the keys that onCreate reads. With CLEAR_TOP and a standard
		// launch mode, the running instance is finished and recreated rather than stacked.
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

/*
 * This method is called on pressing the share button of menu bar
 */
	private void share() {
		// Started the email intent
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
			// The mailto URI has no address, so the mail app asks the user for the recipient.
			String subject = "Zenvavel";
			String text = "Zenvavel is really great app with all the information and I thought you'd want to check it out too!";

			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// startActivity throws ActivityNotFoundException when no installed app handles mailto.
			startActivity(intent);
	}
	
/*
 * This method is called on pressing the help button of menu bar
 */
	private void help(String userName, String userGenNo, String Semester) {
		// The keys here are "UserName" and "userGenNo", spelled differently from those Grid reads
		// from its own intent.
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

/*
 * This method is called on pressing the Notice Board of menu bar
 */
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	/**
	 * Every module launcher below follows one pattern. It sends "UserName", "UserGenNo" and
	 * "semester", and sets CLEAR_TOP, so an instance already in the task is brought back instead
	 * of stacked.
	 */
	private void startCoursesActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the course
		//Intent is created
		Intent i = new Intent(this, CourseActivity.class);
		
		//Passing the data:username---> name and usergenno
		i.putExtra("UserName", username);
		i.putExtra("UserGenNo", usergenno);
		i.putExtra("semester", semester);
		//start activity
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void startTimeTableActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the TimeTable
		//Intent is created and started
		Intent itt = new Intent(this, TimetableActivity.class);
		
		//Data is passed
		itt.putExtra("UserName", username);
		itt.putExtra("UserGenNo", usergenno);
		itt.putExtra("semester", semester);
		
		//Start the new activity
		itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(itt);
	}

	private void startFacultyActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the Faculty module
		//Intent is created and started
		Intent ifa = new Intent(this, FacultyActivity.class);

		//Passing the values to the new activity
		ifa.putExtra("UserGenNo", usergenno);
		ifa.putExtra("UserName", username);
		ifa.putExtra("semester", semester);
		
		//start the activity
		ifa.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ifa);
	}

	private void suggestionActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the suggestion module
		//Intent is created and started
		Intent is = new Intent(this, SuggestionsActivity.class);

		//Passing the values to the new activity
		is.putExtra("UserGenNo", usergenno);
		is.putExtra("UserName", username);
		is.putExtra("semester", semester);
		
		//Start the activity
		is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(is);
	}

	private void examActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the Exam module
		//Intent is created and started
		Intent ier = new Intent(this, ExamActivity.class);

		//Passing the values to the new activity
		ier.putExtra("UserGenNo", usergenno);
		ier.putExtra("UserName", username);
		ier.putExtra("semester", semester);
		
		//Start the activity
		ier.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ier);
	}

	private void startFeesActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the fees module
		//Intent is created and started
		Intent ifees = new Intent(this, FeesActivity.class);
		
		//Passing the values to the new activity
		ifees.putExtra("UserName", username);
		ifees.putExtra("UserGenNo", usergenno);
		ifees.putExtra("semester", semester);
		
		//Start the activity
		ifees.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ifees);
	}

	
	/**
	 * The method shares its name with the imported class. PastActivity.class inside it still
	 * resolves to the class, because a class literal needs a type.
	 */
	private void PastActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the past activity module
		//Intent is created and started 
		Intent ip = new Intent(this, PastActivity.class);

		//Passing the values to the new activity
		ip.putExtra("UserName", username);
		ip.putExtra("UserGenNo", usergenno);
		ip.putExtra("semester", semester);
		
		//Start the activity
		ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ip);
	}

	private void pollActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the poll module
		//Intent is created and started
		Intent ipq = new Intent(this, PollQuizActivity.class);

		//Passing the values to the new activity
		ipq.putExtra("UserName", username);
		ipq.putExtra("UserGenNo", usergenno);
		ipq.putExtra("semester", semester);
		
		//Start the activity
		ipq.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ipq);
	}

	private void startLibActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the library
		//Intent is created and started
		Intent ilib = new Intent(this, LibraryActivity.class);

		//Passing the values to the new activity
		ilib.putExtra("UserGenNo", usergenno);
		ilib.putExtra("UserName", username);
		ilib.putExtra("semester", semester);

		//Start the activity
		ilib.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ilib);
	}

	private void startDirectoryActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the directory
		//Intent is created and started
		Intent id = new Intent(this, DirectoryActivity.class);

		//Passing the values to the new activity
		id.putExtra("UserGenNo", usergenno);
		id.putExtra("UserName", username);
		id.putExtra("semester", semester);
		
		//Start the activity
		id.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(id);
	}
	
	private void startVideoActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the videos
		//Intent is created and started
		Intent iv = new Intent(this, VideosActivity.class);

		//Passing the values to the new activity
		iv.putExtra("UserGenNo", usergenno);
		iv.putExtra("UserName", username);
		iv.putExtra("semester", semester);
		//Start the activity
		iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iv);
	}

	private void startLEventActivity(String username, String usergenno,
			String semester) {

		//Start the activity of opening the live events
		//Intent is created and started
		Intent il = new Intent(this, LiveEventsActivity.class);

		//Passing the values to the new activity
		il.putExtra("UserName", username);
		il.putExtra("UserGenNo", usergenno);
		il.putExtra("semester", semester);
		
		//Starting the activity
		il.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(il);
	}

	// code for creating the structure of grid view
	//ImageAdapter extends the BaseAdapter
	public class ImageAdapter extends BaseAdapter {

		Context MyContext;

		public ImageAdapter(Context _MyContext) {
			
			//Creating the context of adapter
			MyContext = _MyContext;
		}

		// Returns the size of the list
		public int getCount() {
			// The count comes from mThumbIds, so Text1 must hold at least as many entries.
			// Otherwise Text1[position] throws.
			return mThumbIds.length;
		}

		// Items are not backed by objects
		public Object getItem(int arg0) {
			// Clicks are routed by position alone, so no item object or id is needed.
			return null;
		}

		//Returns the item id
		public long getItemId(int arg0) {
			return 0;
		}

		//Creating the view for grid
		public View getView(int position, View convertView, ViewGroup parent) {
			//Creating View object
			View MyView = convertView;

			//A new view is inflated only when none is recycled; either is filled for its position
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			// Text1 holds string resource ids, so the int overload of setText looks up the
			// text.
			tv.setText(Text1[position]);

			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			iv.setImageResource(mThumbIds[position]);

			return MyView;
		}

	}
}
