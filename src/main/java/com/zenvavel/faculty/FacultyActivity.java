/*
 * Fetches the student's courses and then one session plan per course over signed XML requests, and
 * fills a list that pairs each course with a faculty name. onCreate reads the user extras and
 * calls facultyViewDetails. That method shows the progress dialog and builds the first body on the
 * UI thread; a worker thread does all network calls and stores courses and facultyNames; handler
 * then builds the adapter and closes the dialog on the UI thread. The options menu sends the same
 * user, number and semester on to the home grid, the notice board or help, or opens a mail share.
 */
package com.zenvavel.faculty;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Course;
import com.zenvavel.bo.Session;
import com.zenvavel.course.CourseActivity;
import com.zenvavel.course.SessionActivity;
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

/**
 * Lists the student's courses of the semester, each with its faculty. The courses come from
 * MyCoursesDetails; the faculty of a course is the FacultyName of the first session of its session
 * plan (SessionPlans1), as the session screen shows it. Both are fetched on a worker thread and
 * shown through handler.
 */
public class FacultyActivity extends Activity {

	/**
	 * DISPLAY_FACULTY and PROGRESS_DIALOG are both 0 but never collide: one is a Message.what for
	 * handler and the other a showDialog id.
	 */
	protected static final int DISPLAY_FACULTY = 0;
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR_MSG = 1;
	ListAdapter adapter;
	ListView facultyListView;
	ArrayList<Course> courses;
	/** The faculty name of each entry of courses, at the same position; null when none is known. */
	ArrayList<String> facultyNames;
	/**
	 * These empty strings are replaced in onCreate by the extras, and getStringExtra gives null
	 * for any extra that is missing.
	 */
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	/**
	 * Written on the UI thread before the worker starts; Thread.start makes the value visible to
	 * run().
	 */
	String xmlBody = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faculty);
		Intent intent = getIntent();

		// Incoming keys are "UserName", "UserGenNo" and "semester"; the outgoing keys differ per
		// target, so match each one letter for letter.
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");

		TextView user = (TextView) findViewById(R.id.user_name_faculty);
		user.setText(UserName);

		facultyListView = (ListView) findViewById(R.id.facultyList);

		// Starts the fetch at once, so the progress dialog is up while the rest of the screen
		// settles.
		facultyViewDetails(UserGenNo, Semester);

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
		// Handled items return true; any other id goes to the superclass and returns its answer.
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(UserName, UserGenNo, Semester);
			break;
		case R.id.notice_board:
			noticeBoardView(UserName, UserGenNo, Semester);
			break;
		case R.id.share:
			share();
			break;
		case R.id.help:
			help(UserName, UserGenNo, Semester);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		// Grid gets "Username" and "Usergenno", while help and notice get "UserName" and
		// "userGenNo".
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void share() {
		// A mailto Uri with an empty address opens a mail app with no recipient, so the user
		// chooses one.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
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
	 * Shows the progress dialog and builds the course request on the UI thread, then fetches the
	 * courses and their faculty on a worker thread.
	 */
	public void facultyViewDetails(final String UserGenNo, String Semester) {

		// showDialog comes first so the dialog is up even if building the body throws; after such
		// a throw xmlBody stays null.
		try {
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createCourseTags(UserGenNo, Semester));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread() {
			public void run() {
				super.run();
				// With a null body the thread ends without sending a message, and the dialog stays
				// until the user presses CANCEL.
				if (null != xmlBody) {
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
						try {
							ArrayList<Course> courseList = CourseActivity.getCourses(in);
							ArrayList<String> names = new ArrayList<String>();
							// A null course list leaves names empty and courses null, so getCount
							// reports 0 rows.
							if (courseList != null) {
								for (int i = 0; i < courseList.size(); i++) {
									// Each course costs one more request, made one after another
									// on this thread: 5 courses mean 6 requests before the list
									// appears. One failed lookup throws out of the loop, so no
									// course is shown at all.
									names.add(getFacultyName(UserGenNo, courseList.get(i).getSessionPlans()));
								}
							}
							// Both lists are set before the message, so handleMessage sees them.
							FacultyActivity.this.facultyNames = names;
							FacultyActivity.this.courses = courseList;
							// handler was created on the main thread, so this message is handled
							// there, where views may be touched.
							handler.sendEmptyMessage(DISPLAY_FACULTY);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(ERROR_MSG);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR_MSG);
					}
				}
			}
		}.start();
	}

	/**
	 * Fetches the session plan of one course (CourseId = the course's SessionPlans value) and
	 * returns the faculty of its first session, or null when the plan has no session.
	 */
	private String getFacultyName(String UserGenNo, String courseId) throws Exception {
		// Each course gets its own freshly signed body with a new random value.
		String body = XMLBuilder.buildXMLBody(createSessionTags(UserGenNo, courseId));
		InputStream in = Utility.connectZenvavel(body);
		ArrayList<Session> sessions = SessionActivity.getSession(in);
		if (sessions != null && sessions.size() > 0) {
			// Only the first session counts; the others may name other faculty.
			return sessions.get(0).getFacultyName();
		}
		return null;
	}

	/**
	 * MyCoursesDetails with UserGenNo and Semester; key2 is computed over these three tags before
	 * key1 and key2 are appended.
	 */
	private ArrayList<Tag> createCourseTags(String UserGenNo, String Semester) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/schema");
		Tag tag = new Tag("MyCoursesDetails", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);
		Tag tag2 = new Tag("Semester", Semester, null);
		tags.add(tag2);

		// Steps run in a fixed order: key2 hashes the random value with the three tags present so
		// far, key1 hashes certificate plus key2, and only then are both keys appended, so the
		// hashes never cover themselves.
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
	 * SessionPlans1 with UserGenNo and CourseId, signed as createCourseTags.
	 */
	private ArrayList<Tag> createSessionTags(String UserGenNo, String courseId) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		// This namespace differs from the course request's, and each request keeps its own.
		attr.put("xmlns", "http://portal.example/service");
		Tag tag = new Tag("SessionPlans1", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);
		Tag tag2 = new Tag("CourseId", courseId, null);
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
	 * Field initialisers run while the activity is built on the main thread, so the no-argument
	 * Handler binds to the main looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_FACULTY:
				// The adapter is created only after the worker has set both lists, so getView
				// reads them in full.
				adapter = new ListAdapter();
				facultyListView.setAdapter(adapter);
				try {
					// dismissDialog throws if the dialog is not showing, for instance after CANCEL
					// has already closed it, hence the catch.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// On error no adapter is set, so the list stays empty.
			case ERROR_MSG:
				try {
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (FacultyActivity.this.courses != null) ? FacultyActivity.this.courses.size() : 0;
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
			// A recycled row is reused, and every field is set again below, so it never shows the
			// previous row's course.
			if (convertView == null) {
				LayoutInflater inflater = FacultyActivity.this.getLayoutInflater();
				convertView = inflater.inflate(R.layout.faculty_cell_view, null);
			}
			((ImageView) convertView.findViewById(R.id.img_faculty)).setBackgroundResource(R.drawable.faculty);
			((TextView) convertView.findViewById(R.id.course_name_faculty)).setText(courses.get(position).getTitle());
			((TextView) convertView.findViewById(R.id.faculty_name)).setText(facultyNames.get(position));
			// 1 px padding on the left, top and right and none at the bottom, so the rows sit
			// without a gap.
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
	}

	/**
	 * The progress dialog; its CANCEL button closes the screen.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than PROGRESS_DIALOG yields null.
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			// final so the button listener can dismiss this same instance.
			final ProgressDialog dialog1 = new ProgressDialog(this);
			dialog1.setTitle("Wait...");
			dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog1.dismiss();
					// Closing the screen does not stop the worker thread; its later message still
					// reaches handler.
					finish();
				}
			});
			dialog = dialog1;
		}
		return dialog;
	}
}
