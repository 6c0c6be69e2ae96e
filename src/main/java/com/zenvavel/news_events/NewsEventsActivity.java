/*
 * Activity that fetches a list of events from the server and shows them in a list, where each row
 * opens its event URL in a web view. onCreate reads the user's name, number and semester from the
 * intent, wires the buttons and the list, then calls pEvent. pEvent builds a signed XML request on
 * the UI thread, shows a progress dialog and starts a worker thread that sends the request, parses
 * the reply with getPEventDetails and messages the handler. The handler runs on the main thread,
 * attaches ListAdapter and dismisses the dialog. The shared pastEvents list is written by the
 * worker thread and read by the adapter and the row click listener.
 */
package com.zenvavel.news_events;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Past;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.Tag;
import com.zenvavel.main.WebViewActivity;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsEventsActivity extends Activity {

	/**
	 * Set in onCreate from the intent extras, then forwarded as extras to every screen this
	 * activity opens.
	 */
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	ListAdapter adapter;
	/**
	 * Null until the worker thread finishes parsing, and still null if the reply has no
	 * UpcomingEvents element; ListAdapter treats null as an empty list.
	 */
	ArrayList<Past> pastEvents;
	ListView pEventListView;
	/**
	 * DISPLAY_PEVENTS and PEVENTS_ERROR_MSG are handler message codes; PEVENTS_PROGRESS_DIALOG is
	 * the managed dialog id used by showDialog, dismissDialog and onCreateDialog.
	 */
	protected static final int DISPLAY_PEVENTS = 1;
	private static final int PEVENTS_PROGRESS_DIALOG = 0;
	private static final int PEVENTS_ERROR_MSG = 2;
	/**
	 * Assigned in pEvent before the worker thread starts; if building the body throws, it stays
	 * null and the thread sends nothing and sends no message.
	 */
	String xmlBody = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_event);
		
		Intent in1 = getIntent();
		UserName = in1.getStringExtra("UserName");
		UserGenNo = in1.getStringExtra("UserGenNo");
		Semester = in1.getStringExtra("semester");
		
		TextView user = (TextView) findViewById(R.id.pevent_user_name);
		user.setText(UserName);
		
		Button pastBtn = (Button) findViewById(R.id.p_event_btn);
		pastBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// finish() runs first, so this screen is not left on the back stack under the next
				// one.
				finish();
				startpastBtnActivity(UserName, UserGenNo, Semester);
			}
		});
		
		Button upcomingBtn = (Button) findViewById(R.id.current_btn);
		upcomingBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starts this same activity class again, which repeats the fetch in its onCreate.
				finish();
				upcomingBtnActivity(UserName, UserGenNo, Semester);
			}
		});
		
		pEventListView = (ListView) findViewById(R.id.pEventList);
		pEventListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewsEventsActivity.this, WebViewActivity.class);
				// position indexes pastEvents directly; rows only exist once the adapter is set,
				// which happens after the list is assigned.
				intent.putExtra("URL", pastEvents.get(position).getURL());
				intent.putExtra("UserName", UserName);
				intent.putExtra("UserGenNo", UserGenNo);
				intent.putExtra("semester", Semester);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		// The fetch runs on every onCreate, so each new instance of this screen loads the list
		// again.
		pEvent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there; the worker thread
	 * cannot touch views itself and only posts codes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case DISPLAY_PEVENTS:
				adapter = new ListAdapter();
				pEventListView.setAdapter(adapter);
				// dismissDialog throws if no dialog with this id was shown; that exception is
				// caught and printed here.
				try {
					dismissDialog(PEVENTS_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case PEVENTS_ERROR_MSG:
				dismissDialog(PEVENTS_PROGRESS_DIALOG);
				
				break;
			}
		};
	};
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuinfo = getMenuInflater();
		menuinfo.inflate(R.menu.home_menu, menu);
		return true;

	}

	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result = true;
	        switch (item.getItemId()) {
	            // homeView sends the keys "Username" and "Usergenno", while help and notice board
	            // send "UserName" and "userGenNo"; each receiving screen reads its own spelling.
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
	        i.putExtra("Username", UserName);
	        i.putExtra("Usergenno", userGenNo);
	        i.putExtra("semester", Semester);
	        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);

	    }

	    private void share() {
	        // A mailto URI with an empty address opens a mail composer with no recipient, so the
	        // user picks one; subject and body are fixed.
	        Intent i = new Intent(android.content.Intent.ACTION_SENDTO,
	                Uri.fromParts("mailto", "", null));
	        i.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
	        i.putExtra(
	                android.content.Intent.EXTRA_TEXT,
	                "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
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
	
	public void pEvent() {
		try {
			// The dialog is shown before the thread starts, so it exists by the time the handler
			// dismisses it.
			showDialog(PEVENTS_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createPEventTags());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Thread tread = new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						// Network work stays on the worker thread; protocol and IO failures from
						// the connection post the error code.
						InputStream in = Utility.connectZenvavel(xmlBody);
						
						try {
							pastEvents = getPEventDetails(in);
							// The message is sent only after pastEvents is assigned, so the
							// handler builds the adapter over the parsed list; any parse exception
							// posts the error code instead.
							handler.sendEmptyMessage(DISPLAY_PEVENTS);
						} catch (Exception e) {
							handler.sendEmptyMessage(PEVENTS_ERROR_MSG);
						}
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PEVENTS_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PEVENTS_ERROR_MSG);
					}
				}
			}
		};
		tread.start();
	}
	
	
	public ArrayList<Tag> createPEventTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();

				attr.put("xmlns", "http://zenvavel.net/zenvavel");
				// The request element carries the namespace attribute and empty text.
				Tag tag = new Tag("UpComingEventsUpdated", "", attr);
				tags.add(tag);
				
				// key2 signs the request tags, key1 binds it to the app certificate
				String ran = Utility.randomString(getApplicationContext());
				// md5WithArray runs while tags holds only the request tag, so key1 and key2 are
				// not part of their own input; adding them earlier would change key2.
				String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
				String certificate = Utility.getCertificate(getApplicationContext());
				// key1 hashes the certificate string followed by key2, so it depends on the same
				// random string as key2.
				String key1 = Utility.MD5(certificate + key2);
				Tag tag1 = new Tag("key1", key1, null);
				tags.add(tag1);
				Tag tag2 = new Tag("key2", key2, null);
				tags.add(tag2);
		// Three tags in order: the request element, key1, key2.
		return tags;
	}
	
	
	/**
	 * Parses the response into Past items. Returns null when no UpcomingEvents element appears.
	 * Parser and IO errors are printed and rethrown to the caller. Any other exception, such as a
	 * null list or item, also reaches the caller.
	 */
	public static ArrayList<Past> getPEventDetails(InputStream in)
			throws Exception {
		ArrayList<Past> pastEvents = null;
		XmlPullParserFactory pullParserFactory;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			Past pastEvent = null;
			// remembers which element the next text node belongs to
			int tagName = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					// Codes: 1 list, 2 item, 3 date, 4 title, 5 description, 6 URL; the TEXT
					// switch ignores 1 and 2, and unknown elements leave the code unchanged.
					if (parser.getName().equals("UpcomingEvents")) {
						pastEvents = new ArrayList<Past>();
						tagName = 1;
					} else if (parser.getName().equals("ITEM")) {
						pastEvent = new Past();
						tagName = 2;
					} else if (parser.getName().equals("EventDate")) {
						tagName = 3;
					} else if (parser.getName().equals("EventTitle")) {
						tagName = 4;
					} else if (parser.getName().equals("EventDesc")) {
						tagName = 5;
					} else if (parser.getName().equals("URL")) {
						tagName = 6;
					}
				}
				// Example: "<ITEM><EventTitle>Fest</EventTitle></ITEM>": ITEM sets 2, EventTitle
				// sets 4, the text "Fest" becomes the title, the code resets to 0 and the ITEM end
				// tag appends the item.
				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {
					
					case 3:
						pastEvent.setEventDate(parser.getText());
						break;
					case 4:
						pastEvent.setEventTitle(parser.getText());
						break;
					case 5:
						pastEvent.setEventDesc(parser.getText());
						break;
					case 6:
						pastEvent.setURL(parser.getText());
						break;
					}
					// Cleared after every text event, so only the first text chunk after a field's
					// start tag is stored; whitespace between elements also arrives as TEXT and
					// clears it.
					tagName = 0;
				}
				if (eventType == XmlPullParser.END_TAG
						&& parser.getName().equals("ITEM")) {
					// Items are appended only at their ITEM end tag, so the list keeps the reply's
					// order.
					pastEvents.add(pastEvent);
					pastEvent = null;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return pastEvents;
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Created on the first showDialog for this id and reused by later calls.
            case PEVENTS_PROGRESS_DIALOG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Wait...");
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // CANCEL dismisses the dialog and closes the screen.
                        dismissDialog(PEVENTS_PROGRESS_DIALOG);
                        finish();
                    }
                });
                dialog = progressDialog;
                break;
        }
        return dialog;
    }
	
	public void startpastBtnActivity(String username, String UserGenNo, String Semester) {
		// Unlike the row and menu intents, this one sets no CLEAR_TOP flag.
		Intent ifr = new Intent(this, PastActivity.class);
		ifr.putExtra("UserName", username);
		ifr.putExtra("UserGenNo", UserGenNo);
		ifr.putExtra("semester", Semester);
		startActivity(ifr);

	}
	
	public void upcomingBtnActivity(String username, String UserGenNo, String Semester) {
		Intent ifr = new Intent(this, NewsEventsActivity.class);
		ifr.putExtra("UserName", username);
		ifr.putExtra("UserGenNo", UserGenNo);
		ifr.putExtra("semester", Semester);
		startActivity(ifr);

	}
	
	
	/**
	 * Builds rows straight from pastEvents; getItem returns null and getItemId returns 0, so click
	 * handling relies on position alone.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 while the list is null, so the ListView stays empty until data arrives.
			return pastEvents != null ? pastEvents.size() : 0;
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
			// Inflates a row only when no recycled view is offered; recycled rows are refilled
			// below for the new position.
			if (convertView == null) {
				LayoutInflater inflator = getLayoutInflater();
				convertView = inflator.inflate(R.layout.past_cell_view, null);
			}

			TextView heading = (TextView) convertView.findViewById(R.id.EventTitle);
			heading.setText(pastEvents.get(position).getEventTitle());

			TextView msg = (TextView) convertView.findViewById(R.id.EventDesc);
			msg.setText(pastEvents.get(position).getEventDesc());
			
			TextView dt = (TextView) convertView.findViewById(R.id.EventDate);
			dt.setText(pastEvents.get(position).getEventDate());

			ImageView arrow = (ImageView) convertView
					.findViewById(R.id.right_arrow);
			// Every row shows the same arrow image.
			arrow.setBackgroundResource(R.drawable.more);

			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}

	}
	
}
