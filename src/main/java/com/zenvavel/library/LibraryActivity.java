/*
 * Fetches the list of online library entries from a server and shows each entry's name and
 * description in a list; tapping a row opens LibSubActivity for that entry. onCreate reads the
 * user extras and sets up the click listener, then calls libActivity. libActivity shows a progress
 * dialog and builds a signed XML request on the UI thread. A worker thread then sends it, parses
 * the reply with getLibraryDetails into the libraries field, and posts DISPLAY_LIB or
 * LIB_ERROR_MSG to handler. The handler, on the main thread, attaches a new ListAdapter that reads
 * libraries and dismisses the dialog, so the list and the click listener read the field only after
 * the worker has written it.
 */
package com.zenvavel.library;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Library;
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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibraryActivity extends Activity {

	ListView libListView;
	ArrayList<Library> libraries;
	ListAdapter adapter;
	/**
	 * Written on the UI thread before the worker starts; it stays null if building the request
	 * throws, and then the worker sends nothing.
	 */
	String xmlBody = null;

	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library);

		libListView = (ListView) findViewById(R.id.libraryList);
		Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		UserName = intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");

		TextView user = (TextView) findViewById(R.id.user_name_library);
		user.setText(UserName);
		libListView = (ListView) findViewById(R.id.libraryList);
		
		// listener for position from libraries
		libListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent i = new Intent(LibraryActivity.this, LibSubActivity.class);
				// The row position indexes libraries directly because ListAdapter draws row n from
				// libraries.get(n).
				Library library = libraries.get(pos);
				i.putExtra("NAME", library.getName());
				i.putExtra("DESCRIPTION", library.getDescription());
				i.putExtra("URL", library.getURL());
				i.putExtra("UserName", UserName);
				i.putExtra("UserGenNo", UserGenNo);
				i.putExtra("semester", Semester);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});
		
		// Called after the click listener is set, so rows are clickable as soon as the adapter is
		// attached.
		libActivity();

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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(UserName, UserGenNo, Semester);
			return true;
		case R.id.notice_board:
			noticeBoardView(UserName, UserGenNo, Semester);
			return true;
		case R.id.share:
			share();
			return true;
		case R.id.help:
			help(UserName, UserGenNo, Semester);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// from action bar
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		// Grid gets the keys "Username" and "Usergenno", while the other screens get "UserName"
		// and "userGenNo".
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	// from action bar
	private void share() {
		Uri uri = Uri.fromParts("mailto", "", null);
		String SUBJECT = "Zenvavel";
		String TEXT = "Zenvavel is really great app with all the information and I thought you'd want to check it out too!";
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, TEXT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// from action bar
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
	 * The dialog is shown first so that it is up before the worker can post a message that
	 * dismisses it. Any exception while building the tags or the body is printed and leaves
	 * xmlBody null.
	 */
	public void libActivity() {
		try {
			showDialog(LIB_PROGRESS_DIALOG);

			ArrayList<Tag> elements = createFeesTags();
			xmlBody = XMLBuilder.buildXMLBody(elements);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread libThread = new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						InputStream in = Utility
								.connectZenvavel(xmlBody);

						try {
							libraries = getLibraryDetails(in);
							// DISPLAY_LIB is sent only after parsing returns. An exception thrown
							// by the parser instead sends LIB_ERROR_MSG, which just closes the
							// dialog.
							handler.sendEmptyMessage(DISPLAY_LIB);
						} catch (Exception e) {
							handler.sendEmptyMessage(LIB_ERROR_MSG);
						}
					} catch (ClientProtocolException e) {
						// Network failures also post LIB_ERROR_MSG, so the handler still dismisses
						// the progress dialog.
						e.printStackTrace();
						handler.sendEmptyMessage(LIB_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(LIB_ERROR_MSG);
					}
				}
			}
		};
		libThread.start();
	}

	/**
	 * The root OnlineLibrary tag, with an xmlns attribute and empty text, is added first. key2 is
	 * computed from a random string plus the list while it holds only that tag. key1 is the MD5 of
	 * the certificate string followed by key2; for example, certificate "abc" and key2 "def" give
	 * MD5("abcdef"). The key1 and key2 tags are appended last, so they are not part of the list
	 * passed to md5WithArray.
	 */
	public ArrayList<Tag> createFeesTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> variableTags = new HashMap<String, String>();
		variableTags.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag = new Tag("OnlineLibrary", "", variableTags);
		tags.add(tag);

		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran,getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag tag1 = new Tag("key1", key1, null);
		tags.add(tag1);
		Tag tag2 = new Tag("key2", key2, null);
		tags.add(tag2);

		return tags;
	}

	/**
	 * Works as a small state machine: result records which element was opened last (3 Name, 4
	 * Description, 5 URL), and the next TEXT event goes to the matching setter. A start ITEM
	 * creates a Library, and an end ITEM appends it to the list. The list exists only once
	 * OnlineLibrary opens, so a reply without it returns null. For example, OnlineLibrary > ITEM >
	 * Name "A", URL "u" yields one entry with name A, URL u and no description.
	 */
	public static ArrayList<Library> getLibraryDetails(InputStream in)
			throws Exception {
		ArrayList<Library> libraries = null;
		Library library = null;
		int result = 0;
		try {
			XmlPullParserFactory pullParserFactory;

			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			// The stream is decoded as UTF-8 whatever the reply declares.
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("OnlineLibrary")) {
						libraries = new ArrayList<Library>();
						result = 1;
					} else if (parser.getName().equals("ITEM")) {
						library = new Library();
						result = 2;
					} else if (parser.getName().equals("Name")) {
						result = 3;
					} else if (parser.getName().equals("Description")) {
						result = 4;
					} else if (parser.getName().equals("URL")) {
						result = 5;
					}
				} else if (eventType == XmlPullParser.TEXT) {
					switch (result) {
					case 3:
						library.setName(parser.getText());
						break;

					case 4:
						library.setDescription(parser.getText());
						break;

					case 5:
						library.setURL(parser.getText());
						break;
					}
					// Resetting after every text event means only the first text after a start tag
					// is stored, so whitespace after a closing tag cannot overwrite the value just
					// set.
					result = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						libraries.add(library);
						library = null;
					}
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException ex) {
			// Parse and read errors are printed rather than thrown, so the caller gets whatever
			// list was built so far, possibly null, and still posts DISPLAY_LIB.
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return libraries;
	}

	/**
	 * Handler for the Download Thread
	 */
	Handler handler = new Handler() {
		// A no-argument Handler binds to the thread that creates it. This field is created with
		// the activity on the main thread, so handleMessage may touch views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_LIB:
				// A new adapter is created for each display, and it reads the libraries field that
				// the worker has just set.
				adapter = new ListAdapter();
				libListView.setAdapter(adapter);

				try {
					// dismissDialog throws if no dialog with this id was shown, so the call is
					// guarded.
					dismissDialog(LIB_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case LIB_ERROR_MSG:
				try {
					dismissDialog(LIB_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	/**
	 * Dialog and message ids
	 */
	private final static int LIB_PROGRESS_DIALOG = 0;
	/**
	 * Message ids for handler; LIB_PROGRESS_DIALOG is a dialog id and is used only with showDialog
	 * and dismissDialog.
	 */
	private final static int LIB_ERROR_MSG = 2;
	protected final static int DISPLAY_LIB = 1;

	/**
	 * Called by showDialog when id 0 is first requested. CANCEL closes the dialog and finishes the
	 * activity, and any other id gets no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog;
		switch (id) {
		case LIB_PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setTitle("Wait...");
			dialog.setButton(
					DialogInterface.BUTTON_POSITIVE,
					"CANCEL",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(LIB_PROGRESS_DIALOG);
							finish();
						}
					});
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	/******************************** LIST ADAPTER ********************************/
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while libraries is null, so an attached adapter then shows an empty list.
			return (libraries != null) ? libraries.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Neither getItem nor getItemId is used by the click listener, which looks entries up
			// by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and every field is set again below so that a
			// reused row shows the current entry.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.lib_cell_view, null);

			}

			((TextView) convertView.findViewById(R.id.book_name))
					.setText(libraries.get(position).getName());
			((TextView) convertView.findViewById(R.id.Description_books))
					.setText(libraries.get(position).getDescription());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
	}

}
