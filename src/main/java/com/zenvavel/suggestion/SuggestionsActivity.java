/*
 * Shows the signed-in user's suggestions in three tabs: an inbox, items under process, and closed
 * items. onCreate reads the user's identity from the launching intent, builds the tabs and calls
 * inbox. inbox shows a progress dialog, builds a signed XML request and sends it on a worker
 * thread. The reply is parsed into suggs, and the handler then sorts that list on the main thread
 * into suggs1, suggs2 and suggs3 and attaches one adapter per tab. Tapping a row opens the details
 * screen for that suggestion, and the options menu leads to other screens.
 */
package com.zenvavel.suggestion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Suggestion;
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

public class SuggestionsActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	TextView inboxText, closeText, underText;
	ListView inboxList, underPList, closedList;
	Button newSuggBtn;
	/**
	 * Full parsed reply, written by the worker thread in inbox and read by the handler only after
	 * DISPLAY_SUGG has been sent.
	 */
	ArrayList<Suggestion> suggs;
	InboxAdapter inboxAdapter;
	UnderProcessAdapter underProcessAdapter;
	ClosedAdapter closedAdapter;
	/**
	 * Identity values from the launching intent, forwarded as extras to every screen this activity
	 * opens; xmlBody stays null unless building the request succeeds.
	 */
	String xmlBody = null, UserGenNo = new String(), userName = new String(),
			Semester = new String();
	/**
	 * Per-tab lists filled by filterList; each adapter and click listener indexes its list
	 * directly, so row positions match list positions.
	 */
	ArrayList<Suggestion> suggs1 = new ArrayList<Suggestion>();
	ArrayList<Suggestion> suggs2 = new ArrayList<Suggestion>();
	ArrayList<Suggestion> suggs3 = new ArrayList<Suggestion>();

	/**
	 * Message codes for handler, and the id of the managed progress dialog.
	 */
	protected static final int DISPLAY_SUGG = 2;
	private static final int SUGG_PROGRESS_DIALOG = 1;
	private static final int SUGG_ERROR_MSG = 0;

	/**
	 * Sent as the Action extra only for inbox rows; the other two tabs send the literal string
	 * "null".
	 */
	String suggAction = "Action";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.suggestion);

		final Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName = intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");

		inboxList = (ListView) findViewById(R.id.inbox_list);
		underPList = (ListView) findViewById(R.id.under_process_list);
		closedList = (ListView) findViewById(R.id.closed_list);

		inboxText = (TextView) findViewById(R.id.inbox_text);
		underText = (TextView) findViewById(R.id.under_text);
		closeText = (TextView) findViewById(R.id.close_text);

		newSuggBtn = (Button) findViewById(R.id.new_sugg_btn);

		TextView user = (TextView) findViewById(R.id.sugg_user_name);
		user.setText(userName);

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab

		spec = tabHost.newTabSpec("inbox");
		spec.setContent(R.id.inbox_details);
		// Starts the fetch before any tab exists; this is safe because the result arrives later
		// through the handler.
		inbox(UserGenNo);
		spec.setIndicator("", res.getDrawable(R.layout.tab_inbox));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("underProcess");
		spec.setContent(R.id.under_progress_details);
		spec.setIndicator("", res.getDrawable(R.layout.tab_under_progreess));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("closed");
		spec.setContent(R.id.closed);
		spec.setIndicator("", res.getDrawable(R.layout.tab_closed));
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);

		newSuggBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newSugg(userName, UserGenNo, Semester);

			}

		});

		inboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Intent i = new Intent(SuggestionsActivity.this,
						SuggDetailsActivity.class);
				// The inbox row opens details with the stored status, so the details screen sees
				// NeedToClarify or NeedToClosed.
				Suggestion sugg = suggs1.get(index);
				i.putExtra("ProblemId", sugg.getiProblemId());
				i.putExtra("UserName", userName);
				i.putExtra("UserGenNo", UserGenNo);
				i.putExtra("Semester", Semester);
				i.putExtra("Action", suggAction);
				i.putExtra("NeedToClosed", sugg.getNeedToClosed());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});
		underPList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Intent i = new Intent(SuggestionsActivity.this,
						SuggDetailsActivity.class);
				i.putExtra("ProblemId", suggs2.get(index).getiProblemId());
				i.putExtra("UserName", userName);
				i.putExtra("UserGenNo", UserGenNo);
				i.putExtra("Semester", Semester);
				i.putExtra("Action", "null");
				i.putExtra("NeedToClosed", "null");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});

		closedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Intent i = new Intent(SuggestionsActivity.this,
						SuggDetailsActivity.class);
				i.putExtra("ProblemId", suggs3.get(index).getiProblemId());
				i.putExtra("UserName", userName);
				i.putExtra("UserGenNo", UserGenNo);
				i.putExtra("Semester", Semester);
				i.putExtra("Action", "null");
				i.putExtra("NeedToClosed", "null");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});

		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	/**
	 * Extra key casing differs between targets (userName here, UserName or Username elsewhere);
	 * each key must match what the receiving activity reads.
	 */
	private void newSugg(String userName, String UserGenNo, String Semester) {
		Intent i = new Intent(SuggestionsActivity.this, SuggNewActivity.class);
		i.putExtra("userName", userName);
		i.putExtra("UserGenNo", UserGenNo);
		i.putExtra("Semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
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

	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(SuggestionsActivity.this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void share() {
		// ACTION_SENDTO with a mailto URI and an empty address lets only email apps answer, and
		// the user fills in the recipient.
		Intent intent = new Intent(
				android.content.Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "", null));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information"
						+ " and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(SuggestionsActivity.this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);

	}

	public void noticeBoardView(String UserName, String userGenNo,
			String Semester) {
		Intent in = new Intent(SuggestionsActivity.this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);

	}

	// Load Inbox

	class InboxAdapter extends BaseAdapter {

		/**
		 * A null list reports zero rows rather than failing.
		 */
		@Override
		public int getCount() {
			if (suggs1 != null)
				return suggs1.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0; row clicks read suggs1 by position instead of going
			// through the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one; all three adapters inflate the
			// same row layout.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.inbox_need_to_clarify, null);

			((TextView) convertView.findViewById(R.id.sProblemDesc))
					.setText(suggs1.get(position).getsProblemDesc());

			((TextView) convertView.findViewById(R.id.ProblemDate))
					.setText(suggs1.get(position).getProblemDate());

			((TextView) convertView.findViewById(R.id.NeedToClosed))
					.setText(suggs1.get(position).getNeedToClosed());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.more);

			convertView.setPadding(1, 0, 1, 0);

			return convertView;
		}

	}

	// load Under Process

	class UnderProcessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (suggs2 != null)
				return suggs2.size();
			return 0;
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
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.inbox_need_to_clarify, null);

			((TextView) convertView.findViewById(R.id.sProblemDesc))
					.setText(suggs2.get(position).getsProblemDesc());

			((TextView) convertView.findViewById(R.id.ProblemDate))
					.setText(suggs2.get(position).getProblemDate());

			((TextView) convertView.findViewById(R.id.NeedToClosed))
					.setText(suggs2.get(position).getNeedToClosed());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.more);

			convertView.setPadding(1, 0, 1, 0);

			return convertView;
		}

	}

	// close adapter

	class ClosedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (suggs3 != null)
				return suggs3.size();
			return 0;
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
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.inbox_need_to_clarify, null);

			((TextView) convertView.findViewById(R.id.sProblemDesc))
					.setText(suggs3.get(position).getsProblemDesc());

			((TextView) convertView.findViewById(R.id.ProblemDate))
					.setText(suggs3.get(position).getProblemDate());

			((TextView) convertView.findViewById(R.id.NeedToClosed))
					.setText(suggs3.get(position).getNeedToClosed());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1, 0, 1, 0);

			return convertView;
		}
	}

	// Make it ready to display total List in separate section

	public void filterList(ArrayList<Suggestion> suggs) {
		// Sorts each entry by its status text. For example, statuses NeedToClarify, Closed,
		// OnProcess and Pending put one entry into each of suggs1, suggs3 and suggs2, and the
		// Pending entry goes nowhere. Entries are appended, never cleared.
		Suggestion sugg = new Suggestion();
		try {
			for (int i = 0; i < suggs.size(); i++) {
				sugg = suggs.get(i);
				String s1 = sugg.getNeedToClosed();
				// A null status matches none of the values, so that entry is dropped.
				if ("NeedToClarify".equals(s1) || "NeedToClosed".equals(s1)) {
					suggs1.add(sugg);
				} else if ("OnProcess".equals(s1)) {
					suggs2.add(sugg);
				} else if ("Closed".equals(s1)) {
					suggs3.add(sugg);
				}
				s1 = null;
			}
		}

		catch (Exception e) {
			inboxText.setText("No Suggestion found !!");
			underText.setText("No Suggestion found !!");
			closeText.setText("No Suggestion found !!");
		}
		sugg = null;
	}

	private void inboxDisplay(ArrayList<Suggestion> suggs1) {
		// An empty list shows the message and attaches no adapter. Otherwise the new adapter reads
		// the field suggs1, which is the same list the handler passes in.
		if (suggs1.size() == 0) {
			inboxText.setText("No Suggestion found !!");
		} else {
			inboxAdapter = new InboxAdapter();
			inboxList.setAdapter(inboxAdapter);
		}
	}

	public void underProcess(ArrayList<Suggestion> suggs2) {
		if (suggs2.size() == 0) {
			underText.setText("No Suggestion found !!");
		} else {
			underProcessAdapter = new UnderProcessAdapter();
			underPList.setAdapter(underProcessAdapter);
		}
	}

	private void close(ArrayList<Suggestion> suggs3) {
		if (suggs3.size() == 0) {
			closeText.setText("No Suggestion found !!");
		} else {
			closedAdapter = new ClosedAdapter();
			closedList.setAdapter(closedAdapter);
		}
	}

	// Send to server and get reponse

	public void inbox(String userGenNo) {
		try {
			// The dialog is shown first so that the error message sent from the catch below has a
			// dialog to dismiss; xmlBody then stays null and the worker thread does nothing.
			showDialog(SUGG_PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createInboxTags(UserGenNo));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(SUGG_ERROR_MSG);
		}
		Thread thread = new Thread() {

			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						// Runs off the main thread, so network I/O does not block the UI. Results
						// return only through handler messages, never by touching views here.
						InputStream in = Utility.connectZenvavel(xmlBody);
						try {
							// suggs is assigned before DISPLAY_SUGG is sent, so the handler sees
							// the finished list.
							suggs = getInboxDetails(in);
							handler.sendEmptyMessage(DISPLAY_SUGG);
						} catch (Exception e) {
							handler.sendEmptyMessage(SUGG_ERROR_MSG);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					}
				}
			}
		};
		thread.start();

	}

	public ArrayList<Tag> createInboxTags(String UserGenNo) {
		// The two content tags are added first. key2 is computed over the list as it stands then,
		// before either key tag is appended.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag suggestionBoxTag = new Tag("SuggestionBoxDetails", "", attr);
		tags.add(suggestionBoxTag);

		Tag userGenNoTag = new Tag("UserGenNo", UserGenNo, null);
		tags.add(userGenNoTag);

		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		// key1 hashes the certificate string joined with key2, so it changes whenever key2
		// changes.
		String key1 = Utility.MD5(certificate + key2);

		attr = null;
		Tag key1Tag = new Tag("key1", key1, null);
		tags.add(key1Tag);

		Tag key2Tag = new Tag("key2", key2, null);
		tags.add(key2Tag);
		return tags;
	}

	public static ArrayList<Suggestion> getInboxDetails(InputStream istream)
			throws Exception {

		// Stays null unless a LOGIN element starts, because only LOGIN creates the list.
		ArrayList<Suggestion> suggs = null;
		Suggestion sugg = null;

		// state records which child element's text comes next. It returns to 0 after every TEXT
		// event, so whitespace between tags never overwrites a field.
		int state = 0;
		final int PROBLEMDATE = 3, IPROBLEMID = 4, SPROBLEMDESC = 5, SREMEDIALACTION = 6, NEEDTOCLOSED = 7, SUGGESTION = 2;
		XmlPullParserFactory factory;
		XmlPullParser parser;

		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("LOGIN")) {
						state = 1;
						suggs = new ArrayList<Suggestion>();
					} else if (parser.getName().equals("Suggestion")) {
						state = SUGGESTION;
						sugg = new Suggestion();
					} else if (parser.getName().equals("ProblemDate")) {
						state = PROBLEMDATE;
					} else if (parser.getName().equals("iProblemId")) {
						state = IPROBLEMID;
					} else if (parser.getName().equals("sProblemDesc")) {
						state = SPROBLEMDESC;
					} else if (parser.getName().equals("sRemedialAction")) {
						state = SREMEDIALACTION;
					} else if (parser.getName().equals("NeedToClosed")) {
						state = NEEDTOCLOSED;
					}
				}
				// Example: in <Suggestion><iProblemId>12</iProblemId></Suggestion>, the Suggestion
				// start tag makes a new sugg, iProblemId sets state 4, TEXT "12" goes to
				// setiProblemId and resets state to 0, and the Suggestion end tag adds sugg to the
				// list.
				if (eventType == XmlPullParser.TEXT) {
					switch (state) {
					case PROBLEMDATE:
						sugg.setProblemDate(parser.getText());
						break;
					case IPROBLEMID:
						sugg.setiProblemId(parser.getText());
						break;
					case SPROBLEMDESC:
						sugg.setsProblemDesc(parser.getText());
						break;
					case SREMEDIALACTION:
						sugg.setsRemedialAction(parser.getText());
						break;
					case NEEDTOCLOSED:
						sugg.setNeedToClosed(parser.getText());
						break;
					}
					state = 0;
				}
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("Suggestion")) {
						suggs.add(sugg);
						sugg = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
		return suggs;

	}

	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and
	 * handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUGG_ERROR_MSG:
				// The error path only removes the dialog; the tabs keep their empty lists and
				// text.
				dismissDialog(SUGG_PROGRESS_DIALOG);
				break;
			case DISPLAY_SUGG:
				// The order matters: filterList must fill the three lists before each display
				// method checks its size.
				filterList(suggs);
				inboxDisplay(suggs1);
				underProcess(suggs2);
				close(suggs3);
				// By this point the lists are already shown, so an exception while dismissing does
				// not undo the displayed data.
				try {
					dismissDialog(SUGG_PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog;
		switch (id) {
		case SUGG_PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setTitle("Please wait...");
			// CANCEL closes the dialog and finishes the activity. The worker thread is not stopped
			// and may still post a message afterwards.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							dismissDialog(SUGG_PROGRESS_DIALOG);
							finish();
						}
					});

			return dialog;
		default:
			// Only SUGG_PROGRESS_DIALOG is created; any other id gives no dialog.
			return null;
		}
	}

}
