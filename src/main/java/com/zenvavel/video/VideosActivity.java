/*
 * Shows the user's recorded-class categories as a list and opens VideoSubActivity for the one
 * tapped. onCreate reads the user extras and calls videoActivity, which shows a progress dialog,
 * builds a signed request on the UI thread, then fetches and parses the reply on a worker thread.
 * The worker stores the parsed list in videoModules and posts a code to handler, which attaches a
 * fresh ListAdapter or just closes the dialog. The options menu opens the home grid, notice board,
 * help screen or an email share, passing the same user extras along.
 */
package com.zenvavel.video;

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
import com.zenvavel.bo.VideoModule;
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

public class VideosActivity extends Activity {

	/**
	 * Built on the UI thread before the worker starts; if it stays null, the worker thread does
	 * nothing and sends no message.
	 */
	String xmlBody = null;
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();

	/**
	 * Written by the worker thread and read by the adapter and click listener after DISPLAY_VIDEO
	 * arrives; it may be null if the reply had no RecordedClassesCategoriesResult element.
	 */
	ArrayList<VideoModule> videoModules;

	ListView videoListView;
	ListAdapter adapter;
	/**
	 * Message codes for handler; VIDEO_PROGRESS_DIALOG is the dialog id used by showDialog and
	 * onCreateDialog.
	 */
	protected static final int DISPLAY_VIDEO = 2;

	private static final int VIDEO_ERROR_MSG = 1;
	private static final int VIDEO_PROGRESS_DIALOG = 0;

	/**
	 * Created while the activity is constructed, so its messages run on the main thread, where
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case VIDEO_ERROR_MSG:
				try {
					// dismissDialog throws if the dialog is not showing, for example after the
					// user pressed CANCEL, so the exception is caught.
					dismissDialog(VIDEO_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DISPLAY_VIDEO:
				// A new adapter is set, not notified, so the list reads videoModules as it stands
				// after parsing.
				adapter = new ListAdapter();
				videoListView.setAdapter(adapter);
				try {
					dismissDialog(VIDEO_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);

		Intent intent = getIntent();
		// Extras may be absent, in which case these fields become null and are passed on as null
		// to later screens.
		UserGenNo = intent.getStringExtra("UserGenNo");
		UserName = intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");
		TextView user = (TextView) findViewById(R.id.video_user_name);
		user.setText(UserName);
		videoListView = (ListView) findViewById(R.id.videoList);
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(VideosActivity.this,
						VideoSubActivity.class);
				// The clicked row position indexes videoModules directly, because
				// ListAdapter.getItem returns null.
				VideoModule videoModule = videoModules.get(arg2);
				i.putExtra("categoryId", videoModule.getCategoryId());
				i.putExtra("categoryName", videoModule.getCategoryName());
				i.putExtra("UserName", UserName);
				i.putExtra("UserGenNo", UserGenNo);
				i.putExtra("semester", Semester);
				startActivity(i);
			}
		});
		// Starts the load before the orientation is fixed; a recreation would start it again from
		// onCreate.
		videoActivity(UserGenNo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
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
			break;

		}

		return result;
	}

	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		// These keys differ in case from the ones this activity reads, so Grid must read
		// "Username" and "Usergenno".
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);

		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void share() {
		// An empty mailto address lets the user choose the recipient; only the subject and body
		// are filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		// The help and notice screens receive the number under "userGenNo", with a lowercase first
		// letter.
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);

		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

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
	 * Runs on the UI thread: the dialog appears first, then request building; any failure there is
	 * only printed.
	 */
	public void videoActivity(String UserGenNo) {
		try {
			showDialog(VIDEO_PROGRESS_DIALOG);
			ArrayList<Tag> tags = createVideoTags(UserGenNo);
			xmlBody = XMLBuilder.buildXMLBody(tags);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread thread = new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					InputStream in = null;
					try {
						in = Utility.connectZenvavel(xmlBody);
						try {
							// Every failure ends in VIDEO_ERROR_MSG, including unchecked
							// exceptions thrown while parsing, so the dialog is always closed once
							// a request is sent.
							videoModules = getVideoDetails(in);
							handler.sendEmptyMessage(DISPLAY_VIDEO);
						} catch (Exception e) {
							handler.sendEmptyMessage(VIDEO_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(VIDEO_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(VIDEO_ERROR_MSG);
					}
				}
			};
		};
		thread.start();
	}

	/**
	 * Builds the request as a root tag with an xmlns attribute, the user number, and two keys.
	 * Order matters: key2 is computed over the list holding only the first two tags, and key1 and
	 * key2 are appended afterwards.
	 */
	public ArrayList<Tag> createVideoTags(String UserGenNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.example/zenvavel");
		Tag tag = new Tag("RecordedClassesCategories", "", attr);

		tags.add(tag);
		tag = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag);

		String ran = Utility.randomString(getApplicationContext());

		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		// key1 hashes the app certificate string joined with key2, so it changes whenever key2
		// does.
		String key1 = Utility.MD5(certificate + key2);

		tag = new Tag("key1", key1, null);
		tags.add(tag);
		tag = new Tag("key2", key2, null);
		tags.add(tag);

		return tags;
	}

	/**
	 * Pull-parses the reply into modules, tracking in currentData which element's text comes next.
	 * For <ITEM><CategoryName>Maths</CategoryName><CategoryId>7</CategoryId></ITEM>, the ITEM
	 * start makes a module, each text sets one field, and the ITEM end adds it to the list.
	 */
	public static ArrayList<VideoModule> getVideoDetails(InputStream in)
			throws Exception {
		int currentData = 0;
		ArrayList<VideoModule> videoModules = null;
		try {

			VideoModule videoModule = null;

			// START_TAG and END_TAG equal the parser's own event values; CategoryName and ITEM
			// reuse 3 and 2 only as currentData markers.
			final int START_TAG = 2;
			final int END_TAG = 3;
			final int RecordedClassesCategoriesResult = 1;
			final int CategoryId = 4;
			final int CategoryName = 3;
			final int ITEM = 2;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(in, "UTF-8");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == START_TAG) {

					if (xpp.getName().equals("RecordedClassesCategoriesResult")) {

						// A second result element would replace the list and drop items gathered
						// so far.
						videoModules = new ArrayList<VideoModule>();
						currentData = RecordedClassesCategoriesResult;

					} else if (xpp.getName().equals("ITEM")) {
						currentData = ITEM;
						videoModule = new VideoModule();

					} else if (xpp.getName().equals("CategoryName")) {
						currentData = CategoryName;

					} else if (xpp.getName().equals("CategoryId")) {
						currentData = CategoryId;

					}

				}
				if (eventType == XmlPullParser.TEXT) {
					switch (currentData) {
					case CategoryName:
						videoModule.setCategoryName(xpp.getText());
						break;
					case CategoryId:
						videoModule.setCategoryId(xpp.getText());
						break;
					}
					// Cleared after any text, including whitespace between tags, so only the first
					// text right after a CategoryName or CategoryId start tag is stored.
					currentData = 0;
				}
				if (eventType == END_TAG) {

					if (xpp.getName().equals("ITEM")) {
						videoModules.add(videoModule);
						videoModule = null;
					}
				}
				eventType = xpp.next();

			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Parser and I/O errors are only printed, so the result may be partial, or null when no
		// result element was read.
		return videoModules;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only the progress dialog id is handled; any other id yields null.
		switch (id) {
		case VIDEO_PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Wait...");
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					"CANCEL", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(VIDEO_PROGRESS_DIALOG);
							// Closing the activity does not stop the worker thread, which may
							// still post a message later.
							finish();
						}
					});
			dialog = progressDialog;

			break;
		}

		return dialog;
	}

	/**
	 * Renders one row per module with its category name and an arrow image.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {
			// Returns 0 while videoModules is null, so an adapter set early shows an empty list.
			return videoModules != null ? videoModules.size() : 0;
		}

		/**
		 * Rows are looked up through videoModules by position, so no item or id is provided.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and inflates only when none is given, resetting text, image and
			// padding every time.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.video_cell_view, null);
			}
			TextView categoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			categoryName.setText(videoModules.get(position).getCategoryName());
			ImageView rightArrow = (ImageView) convertView
					.findViewById(R.id.right_arrow);
			rightArrow.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1, 2, 1, 0);

			return convertView;
		}

	}
}
