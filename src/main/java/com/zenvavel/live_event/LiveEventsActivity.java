/*
 * Shows the live events a server returns for the user named in the launching intent, and opens an
 * event's URL when its row is tapped. lEvent shows a progress dialog and builds a signed XML
 * request on the UI thread. It then starts a worker thread that posts the request, parses the
 * reply with getLEventDetails into the shared lEvents field, and messages the handler. The handler
 * runs on the main thread, installs a ListAdapter over lEvents and dismisses the dialog; on an
 * error it only dismisses the dialog. Menu items open other screens, passing the same user name,
 * number and semester.
 */
package com.zenvavel.live_event;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.LEvent;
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

public class LiveEventsActivity extends Activity {

	/**
	 * Written on the UI thread and read by the worker; if building fails it stays null, and the
	 * worker then sends no request and posts no message.
	 */
	String xmlBody = null;
	/**
	 * Set by the worker before DISPLAY_LEVENTS is posted, then read on the main thread by the
	 * adapter and the click listener; null when the reply had no LiveEvents element.
	 */
	ArrayList<LEvent> lEvents;
	ListView lEventListView;
	ListAdapter adapter;
	private static final int LEVENTS_PROGRESS_DIALOG = 0;
	private static final int LEVENTS_ERROR_MSG = 2;
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	protected static final int DISPLAY_LEVENTS = 1;
	String str = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_LEVENTS:

				adapter = new ListAdapter();
				lEventListView.setAdapter(adapter);
				// dismissDialog throws IllegalArgumentException if this dialog id was never shown,
				// so the call is wrapped.
				try {
					dismissDialog(LEVENTS_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Shows nothing to the user; it falls through to default, which only breaks.
			case LEVENTS_ERROR_MSG:
				try {
					dismissDialog(LEVENTS_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_event);
		Intent intent = getIntent();
		// Incoming extras use the keys "UserName", "UserGenNo" and "semester".
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");

		TextView user = (TextView) findViewById(R.id.levent_user_name);
		user.setText(UserName);

		lEventListView = (ListView) findViewById(R.id.lEventList);
		lEventListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position indexes lEvents directly, because the adapter lists events in
				// the same order.
				LEvent lEvent = lEvents.get(position);
				try {

					// A URL of a single space means "no link". A null URL or a missing viewer app
					// throws, and the catch turns that into the toast.
					if (!lEvent.getURL().equals(" ")) {

						str = lEvent.getURL();
						Intent in = new Intent(Intent.ACTION_VIEW, Uri
								.parse(str));
						startActivity(in);
					}
				} catch (Exception e) {
					Toast.makeText(LiveEventsActivity.this,
							"No Video Found..!!", Toast.LENGTH_LONG).show();
				}
			}
		});

		/* Live Events */
		lEvent(UserGenNo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.home_menu, paramMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for the four handled items; other ids defer to the superclass.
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
		}

		return result;

	}

	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this, Grid.class);
		// Grid is given the keys "Username" and "Usergenno", whereas help and notice use
		// "UserName" and "userGenNo".
		in.putExtra("Username", UserName);
		in.putExtra("Usergenno", userGenNo);
		in.putExtra("semester", Semester);
		// CLEAR_TOP reuses an existing Grid in the task and finishes the activities above it.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	private void share() {
		// ACTION_SENDTO with an empty mailto address limits the chooser to mail apps, and the user
		// fills in the recipient.
		Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "", null));

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");

		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(shareIntent);
	}

	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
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

	public void lEvent(String UserGenNo) {

		try {
			// The dialog is shown before building the request, and the thread is started even if
			// building threw.
			showDialog(LEVENTS_PROGRESS_DIALOG);

			ArrayList<Tag> leventsTags = createLEventTags(UserGenNo);
			xmlBody = XMLBuilder.buildXMLBody(leventsTags);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();

				if (xmlBody != null) {

					try {
						InputStream is = Utility.connectZenvavel(xmlBody);

						// Any parse failure, including a NullPointerException from badly nested
						// tags, becomes LEVENTS_ERROR_MSG.
						try {
							lEvents = getLEventDetails(is);
							handler.sendEmptyMessage(DISPLAY_LEVENTS);
						} catch (Exception e) {
							handler.sendEmptyMessage(LEVENTS_ERROR_MSG);
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(LEVENTS_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(LEVENTS_ERROR_MSG);
					}

				}

			}

		};

		thread.start();

	}

	public ArrayList<Tag> createLEventTags(String UserGenNo) {

		// Tags are added in this order: LiveEvents root, UserGenNo, key1, key2. The two data tags
		// share the xmlns attribute map.
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag = new Tag("LiveEvents", "", attr);
		tags.add(tag);

		Tag usergenno = new Tag("UserGenNo", UserGenNo, attr);
		tags.add(usergenno);

		String ran = Utility.randomString(getApplicationContext());
		// The hash covers only the two tags added so far, so key1 and key2 are not part of their
		// own input.
		String serverkey = Utility.md5WithArray(ran,
				getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		// key1 is the MD5 of the certificate followed by serverkey; key2 carries serverkey itself.
		String xmlkey = Utility.MD5(certificate + serverkey);

		Tag tag__key1 = new Tag("key1", xmlkey, null);
		tags.add(tag__key1);

		Tag tag__key2 = new Tag("key2", serverkey, null);
		// last place
		tags.add(tag__key2);

		// End of key1 key2

		return tags;

	}

	/* ===== Method to get live Events details from the response stream ====== */
	public static ArrayList<LEvent> getLEventDetails(InputStream is)
			throws Exception {
		// Returns null when no LiveEvents element appears, and rethrows XML or I/O errors
		// caught below.
		ArrayList<LEvent> lEvents = null;
		LEvent lEvent = null;
		try {

			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();

			// These codes record which element the next TEXT event belongs to.
			final int root = 0x01;
			final int item = 0x02;
			final int title = 0x03;
			final int location = 0x04;
			final int url = 0x05;
			final int startDate = 0x06;
			final int endDate = 0x07;

			int mapType = 0;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("LiveEvents")) {

						// A second LiveEvents element would start a new list and drop the events
						// gathered so far.
						lEvents = new ArrayList<LEvent>();
						mapType = root;

					} else if (parser.getName().equals("ITEM")) {

						mapType = item;
						lEvent = new LEvent();
					} else if (parser.getName().equals("Title")) {

						mapType = title;
					} else if (parser.getName().equals("Location")) {

						mapType = location;
					} else if (parser.getName().equals("URL")) {

						mapType = url;
					} else if (parser.getName().equals("StartDate")) {

						mapType = startDate;
					} else if (parser.getName().equals("EndDate")) {
						mapType = endDate;
					}

				} else if (eventType == XmlPullParser.TEXT) {

					// Text read while mapType is 0, root or item is ignored. Text under Title
					// before any ITEM leaves lEvent null and throws.
					switch (mapType) {
					case title:
						lEvent.setTitle(parser.getText());
						break;

					case location:
						lEvent.setLocation(parser.getText());
						break;

					case url:
						lEvent.setURL(parser.getText());
						break;

					case startDate:
						lEvent.setStartDate(parser.getText());
						break;

					case endDate:
						lEvent.setEndDate(parser.getText());
						break;
					}

					// Resetting means only the first text after a start tag is used. For example,
					// in <Title>A</Title> followed by a newline, the title is set to "A" and the
					// whitespace text is skipped.
					mapType = 0;
				}

				else if (eventType == XmlPullParser.END_TAG
						&& parser.getName().equals("ITEM")) {
					// An ITEM that closes before any LiveEvents element finds lEvents null and
					// throws.
					lEvents.add(lEvent);
					lEvent = null;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return lEvents;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than LEVENTS_PROGRESS_DIALOG get null.
		ProgressDialog pdia = null;
		switch (id) {

		case LEVENTS_PROGRESS_DIALOG:
			pdia = new ProgressDialog(this);
			pdia.setTitle("Wait...");
			pdia.setButton(ProgressDialog.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {
							// The worker thread keeps running. Its later message may reach a
							// dismissDialog that throws, and the handler catches that.
							dismissDialog(LEVENTS_PROGRESS_DIALOG);
							finish();
						}
					});
			break;

		}
		return pdia;
	}

	/* ======================= Custom List Adapter ======================= */

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before any reply, or when the reply had no LiveEvents element, the list shows zero
			// rows.
			return (lEvents != null) ? lEvents.size() : 0;
		}

		@Override
		public Object getItem(int paramInt) {
			// The click listener reads lEvents directly, so these methods return fixed values.
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup paramViewGroup) {

			// Recycled rows are rebound rather than inflated again.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.l_event_cell_view,
						null);
			}

			TextView title = (TextView) view.findViewById(R.id.levent_title);
			title.setText(lEvents.get(position).getTitle());

			TextView location = (TextView) view
					.findViewById(R.id.levent_location);
			location.setText(lEvents.get(position).getLocation());

			TextView startDate = (TextView) view
					.findViewById(R.id.levent_start_date);
			startDate.setText(lEvents.get(position).getStartDate());

			TextView endDate = (TextView) view
					.findViewById(R.id.levent_end_date);
			endDate.setText(lEvents.get(position).getEndDate());

			ImageView rightArrow = (ImageView) view
					.findViewById(R.id.right_arrow);
			rightArrow.setBackgroundResource(R.drawable.more);

			// Padding is reapplied on every bind, so recycled and new rows look the same.
			view.setPadding(3, 1, 3, 0);

			return view;
		}

	}
}
