/*
 * Requests the telephone directory for the user named in the launching Intent, parses the XML
 * reply into lists of entries grouped by department, and shows them in an expandable list.
 * onCreate reads the extras and calls directoryDetails, which shows a progress dialog, builds the
 * request body on the UI thread, then fetches and parses it on a worker thread. The worker stores
 * the result in dirMap and posts a message to handler, which builds ListAdapter on the main thread
 * and dismisses the dialog. ListAdapter reads dirMap directly, so dirMap must be set before
 * DISPLAY_DIRECTORY is handled. Menu items start other screens, passing the user name, number and
 * semester.
 */
package com.zenvavel.direc;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Directory;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DirectoryActivity extends Activity {

	/**
	 * Stays null if building the request fails, in which case the worker thread does no network
	 * work and sends no message.
	 */
	String xmlBody = null;
	String UserGenNo = new String();
	String userName = new String();
	String Semester = new String();
	HashSet<String> departMentList;
	ArrayList<Directory> allDir = new ArrayList<Directory>();
	/**
	 * Maps each department name to its entries; it is written by the worker thread and read by
	 * ListAdapter on the main thread.
	 */
	HashMap<String, ArrayList<Directory>> dirMap;
	ExpandableListView directorListView;
	/**
	 * DIR_PROGRESS_DIALOG is a dialog id for showDialog and onCreateDialog, while the next two are
	 * msg.what codes sent to handler.
	 */
	private static final int DIR_PROGRESS_DIALOG = 0;
	private static final int DIR_ERROR_MSG = 1;
	protected static final int DISPLAY_DIRECTORY = 2;
	ListAdapter adapter;
	String[] subHeaders;
	String depName;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On failure only the dialog is dismissed; no adapter is set, so the list stays empty.
			case DIR_ERROR_MSG:
				dismissDialog(DIR_PROGRESS_DIALOG);
				break;

			case DISPLAY_DIRECTORY:

				try {

					// If getDirectory returned null because no TelephoneDir element appeared, the
					// ListAdapter constructor throws on dirMap.keySet() and the exception is
					// caught here.
					adapter = new ListAdapter();
					directorListView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A separate try lets the dialog be dismissed even when building the adapter
				// failed.
				try {
					dismissDialog(DIR_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory_deails);

		Intent intent = getIntent();
		// Missing extras come back as null and are passed on unchanged to the menu targets.
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");
		TextView user = (TextView) findViewById(R.id.dic_user_name);
		user.setText(userName);
		directorListView = (ExpandableListView) findViewById(R.id.directoryList);

		// Without an indicator, users cannot tell groups collapse; getGroupView keeps them
		// expanded anyway.
		directorListView.setGroupIndicator(null);
		// The click handler has an empty body, and isChildSelectable returns false for every
		// child.
		directorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		directoryDetails(UserGenNo);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Inflates the home menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * Event Handling for Individual menu item selected Identify single menu
	 * item by it's id
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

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
//Home
	private void homeView(String UserName, String userGenNo, String Semester) {
		// Grid reads the keys "Username" and "Usergenno", which are spelled differently from the
		// keys this screen reads; CLEAR_TOP finishes any activities above an existing Grid in the
		// task.
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	//Share
	private void share() {
		// The mailto URI has an empty address, so the user picks the recipient in the mail app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
//Help
	private void help(String userName, String userGenNo, String Semester) {
		// Passes the keys "UserName", "userGenNo" and "semester", as noticeBoardView does.
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
///NoticeBoard
	public void noticeBoardView(String UserName, String userGenNo,
			String Semester) {
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	/**
	 * The request body is built from the UserGenNo field, not from the userGenNo parameter.
	 */
	public void directoryDetails(String userGenNo) {
		try {
			// Shown first so it stays visible until handler dismisses it after the worker
			// finishes.
			showDialog(DIR_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createDirectoryTags(UserGenNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread t = new Thread() {

			@Override
			public void run() {
				super.run();
				// xmlBody is assigned before t.start(), so the new thread is guaranteed to see
				// that value.
				if (xmlBody != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
						try {
							// dirMap is assigned before the message is sent, so the handler finds
							// it set.
							dirMap = getDirectory(in);
							handler.sendEmptyMessage(DISPLAY_DIRECTORY);
						} catch (Exception e) {
							handler.sendEmptyMessage(DIR_ERROR_MSG);
						}
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(DIR_ERROR_MSG);

					} catch (IOException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(DIR_ERROR_MSG);

					}
				}

			}

		};
		t.start();

	}

	/** For creating tag in xml as per requirement **/
	public ArrayList<Tag> createDirectoryTags(String UserGenNo) {
		// The tag order is root element with its xmlns attribute, then UserGenNo, then key1 and
		// key2. key2 is computed by Utility.md5WithArray from a random string and only the first
		// two tags. key1 is the MD5 of the certificate followed by key2.
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag = new Tag("Telephone_Directory", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);

		String ran = Utility.randomString(getApplicationContext());

		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);

		String certificate = Utility.getCertificate(getApplicationContext());

		String key1 = Utility.MD5(certificate + key2);

		Tag tag2 = new Tag("key1", key1, null);
		tags.add(tag2);
		Tag tag3 = new Tag("key2", key2, null);
		tags.add(tag3);
		return tags;
	}

	/** For parsing and gathering data **/
	public HashMap<String, ArrayList<Directory>> getDirectory(
			InputStream istream) throws Exception {
		// tagName records which child element the next TEXT event belongs to: 1 DeptName, 3 Name,
		// 4 Mobile, 5 Landline. The method returns null if no TelephoneDir start tag is seen.
		try {
			HashMap<String, ArrayList<Directory>> directory = null;
			int tagName = 0;
			Directory dd = null;
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();
			XmlPullParser myParser = xmlFactoryObject.newPullParser();
			myParser.setInput(istream, "UTF-8");
			int event = myParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for TEXT events, so name is only compared inside the tag cases.
				String name = myParser.getName();

				switch (event) {
				case XmlPullParser.START_TAG:
					// This break exits the switch, skipping the rest of the START_TAG branch.
					if (name.equals("TelephoneDir")) {
						directory = new HashMap<String, ArrayList<Directory>>();
						break;
					}

					else if (name.equals("ITEM")) {
						dd = new Directory();
						// Code 2 matches no TEXT case, so whitespace between ITEM and its first
						// child is ignored.
						tagName = 2;
					} else if (name.equals("DeptName")) {
						tagName = 1;
					} else if (name.equals("Name")) {
						tagName = 3;
					} else if (name.equals("Mobile")) {
						tagName = 4;
					} else if (name.equals("Landline")) {
						tagName = 5;
					}

					break;

				case XmlPullParser.END_TAG:

					// Each finished ITEM is appended under its department; for example, two items
					// with DeptName "Accounts" end up in one list of size 2.
					if (name.equals("ITEM")) {

						// This local shadows the allDir field; the field is never filled.
						ArrayList<Directory> allDir = directory
								.get(dd.getDeptName());

						if (allDir == null) {
							allDir = new ArrayList<Directory>();
							directory.put(dd.getDeptName(), allDir);
						}
						allDir.add(dd);
						dd = null;
					}
					break;

				case XmlPullParser.TEXT:

					switch (tagName) {
					case 1:
						dd.setDeptName(myParser.getText());
						break;
					case 3:
						dd.setName(myParser.getText());
						break;
					case 4:
						dd.setMobile(myParser.getText());
						break;
					case 5:
						dd.setLandline(myParser.getText());
						break;

					}
					// Reset after every text event, so only the first text after a recognised
					// start tag is stored.
					tagName = 0;
					break;
				}
				event = myParser.next();
			}
			return directory;

		} catch (XmlPullParserException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {

		// showDialog calls this only the first time an id is used and reuses the dialog
		// afterwards. CANCEL dismisses it and finishes the activity, while the worker thread keeps
		// running.
		case DIR_PROGRESS_DIALOG:
			ProgressDialog pd = new ProgressDialog(DirectoryActivity.this);
			pd.setTitle("Wait...");
			pd.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(DIR_PROGRESS_DIALOG);
							finish();
						}

					});
			d = pd;
			break;

		}
		return d;

	}

	/**
	 * Groups are a snapshot of dirMap's department names taken at construction; child rows are
	 * looked up in dirMap by group name on each call.
	 */
	class ListAdapter extends BaseExpandableListAdapter {
		ArrayList<String> groupList;

		public ListAdapter() {

			Set<String> keySet = dirMap.keySet();

			try {

				groupList = new ArrayList<String>();

			} catch (Exception e) {

				e.printStackTrace();

			}

			for (String view : keySet) {

				groupList.add(view);

			}

			// Natural String order is case-sensitive: "Admin", "Library", "accounts" sort with
			// uppercase names first.
			Collections.sort(groupList);

		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Returns null; getChildView and getChildrenCount read dirMap themselves instead.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Inflates only when the list offers no recycled row; a recycled row has all three
			// fields overwritten below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dir_cell_view,
						null);

			}

			// Position is resolved as group index, then department name, then that department's
			// list, then child index.
			Directory directory = dirMap.get(groupList.get(groupPosition)).get(
					childPosition);
			TextView dirName = (TextView) convertView
					.findViewById(R.id.dir_name);
			dirName.setText(directory.getName());

			TextView mobNum = (TextView) convertView.findViewById(R.id.mob_num);

			mobNum.setText(directory.getMobile());

			TextView telephoneNum = (TextView) convertView
					.findViewById(R.id.telephone_num);
			telephoneNum.setText(directory.getLandline());

			
			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return dirMap.get(groupList.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every group returns 0, which is consistent with hasStableIds returning false.
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Same recycling as getChildView; the header text is always reset.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dir_header,
						null);
			}

			TextView header = (TextView) convertView.findViewById(R.id.header);
			header.setText(groupList.get(groupPosition));
			
			// keep every department expanded
			directorListView.expandGroup(groupPosition);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}
	
	
	
	
}
