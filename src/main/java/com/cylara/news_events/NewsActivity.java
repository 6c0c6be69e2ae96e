/*
 * Shows news and events in three tabs (past, today and upcoming), each backed by its own list
 * view. For each tab, a ...DBEvent method first parses the XML cached in the database under that
 * tab's key and shows it. It then calls the matching ...Event method, which builds a request body
 * from Tag lists and starts a worker thread. That thread posts the request, stores the raw reply
 * under the same key and sends the parsed list to the handler, which sets a new adapter on the
 * main thread. The adapters hold no data of their own and read the activity's list fields on every
 * call, so a field is always replaced before its adapter is set.
 */
package com.cylara.news_events;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Past;
import com.cylara.db.DBAdapter;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsActivity extends TabActivity {

	ListView pastList, todayList, upcomingList;
	/**
	 * Request bodies are built on the main thread and read by the worker threads. A body stays
	 * null until a build succeeds, and while it is null its thread sends nothing.
	 */
	String pastXmlBody = null,todayXmlBody = null,upcomingXmlBody = null;
	/**
	 * These backing lists are read directly by the adapters and the item-click listeners. Each is
	 * replaced wholesale, from the cache or from a handler message, rather than edited in place.
	 */
	ArrayList<Past> pasts = new ArrayList<Past>();
	ArrayList<Past> todaysValues = new ArrayList<Past>();
	ArrayList<Past> upcomingValues = new ArrayList<Past>();
	TodayListAdapter todayAdapter;
	PastListAdapter pastAdapter;
	UpcomingListAdapter upcomingAdapter;
	/**
	 * These are message ids for the handler switch, not tab indices: the past tab is index 0,
	 * today is 1 and upcoming is 2.
	 */
	protected static final int DISPLAY_PAST = 1;
	protected static final int DISPLAY_TODAY = 0;
	protected static final int DISPLAY_UPCOMING = 2;
	/**
	 * The worker threads of all three tabs send this when the connection or the read throws.
	 */
	private static final int PAST_ERROR_MSG = 3;
	private static final String TAG = "NewsActivity";
	
	/**
	 * Only the past-events request uses this endpoint; the today and upcoming threads post to the
	 * portal address written inline.
	 */
	public static final String URL = "http://campus.example/Marketing/wsmarketing.asmx";
	/**
	 * The handler is created while the activity is constructed on the main thread, so it binds to
	 * the main looper and handleMessage runs there. The worker threads reach the views only by
	 * sending messages to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what)

			{
			case DISPLAY_TODAY:
				try{
					// Shows the list parsed from the fresh response, which the worker thread also
					// wrote to the database.
					todaysValues = (ArrayList<Past>) msg.obj;
					// A null list throws here, and the catch then shows the empty text. A list
					// with zero items leaves the empty view as it was.
					if (todaysValues.size() != 0) {

						TextView emptyView = (TextView) findViewById(R.id.today_list_empty);
						emptyView.setVisibility(View.GONE);
						// The new adapter reads todaysValues on each call, so it sees the list
						// assigned just above.
						todayAdapter = new TodayListAdapter();
						todayList.setAdapter(todayAdapter);
						todayAdapter.notifyDataSetChanged();
					}}
				catch(Exception e)
				{
					TextView emptyView = (TextView) findViewById(R.id.today_list_empty);
					emptyView.setText("No Records Found.!");
				}
				break;

			case DISPLAY_PAST:

				// Unlike the today and upcoming cases, this case checks for null explicitly
				// instead of relying on a caught exception.
				pasts = (ArrayList<Past>) msg.obj;
				if (pasts == null || pasts.size() == 0) {

					TextView emptyView = (TextView) findViewById(R.id.past_list_empty);
					emptyView.setText("No Records Found.!");
					
				} 
				else {
					TextView emptyView = (TextView) findViewById(R.id.past_list_empty);
					emptyView.setVisibility(View.GONE);
					pastAdapter = new PastListAdapter();
					pastList.setAdapter(pastAdapter);
					pastAdapter.notifyDataSetChanged();
				}
				break;

			case DISPLAY_UPCOMING:
				try {
					// A null list throws on size() and falls to the catch below, which shows the
					// empty text.
					upcomingValues = (ArrayList<Past>) msg.obj;
					if (upcomingValues.size() != 0) {

						TextView emptyView = (TextView) findViewById(R.id.upcoming_list_empty);
						emptyView.setVisibility(View.GONE);
						upcomingAdapter = new UpcomingListAdapter();
						upcomingList.setAdapter(upcomingAdapter);
					}
				}
				catch (Exception e) {

					TextView emptyView = (TextView) findViewById(R.id.upcoming_list_empty);
					emptyView.setText("No Records Found.!");
				}
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		// The menu button returns to the main activity. FLAG_ACTIVITY_CLEAR_TOP finishes any
		// activities above an existing instance of it instead of stacking a new copy.
		ImageView btn = (ImageView) findViewById(R.id.news_menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// These list views live inside the tab content containers that the tab specs below point
		// at.
		pastList = (ListView) findViewById(R.id.past_list);
		todayList = (ListView) findViewById(R.id.today_list);
		upcomingList = (ListView) findViewById(R.id.upcoming_list);

		// ============Setting Tabs================
		TabHost.TabSpec ts1 = getTabHost().newTabSpec("TabPast");
		// Tabs are added in the order past, today, upcoming, which gives indices 0, 1 and 2. The
		// tag strings used here are the ones matched in onTabChanged.
		ts1.setContent(R.id.past_detail_list);
		ts1.setIndicator("", getResources().getDrawable(R.drawable.tab_past));
		getTabHost().addTab(ts1);
		ts1 = getTabHost().newTabSpec("TabToday");
		ts1.setContent(R.id.today_detail_list);
		ts1.setIndicator("", getResources().getDrawable(R.drawable.tab_today));
		getTabHost().addTab(ts1);
		ts1 = getTabHost().newTabSpec("TabUpcoming");
		ts1.setContent(R.id.upcoming_detail_list);
		ts1.setIndicator("",
				getResources().getDrawable(R.drawable.tab_upcoming));

		getTabHost().addTab(ts1);
		// Today is selected before the change listener is attached, so no callback fires for it.
		// That is why todayDBEvent is called directly at the end of onCreate.
		getTabHost().setCurrentTab(1);

		// =====Setting Tab Change listener=======
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Each selection of past or upcoming reloads its cache and starts a new network
				// request. Returning to the today tab does not reload today's list.
				if (tabId.equals("TabPast")) {

					pastDBEvent();
				} else if (tabId.equals("TabUpcoming")) {

					upcomingDBEvent();
				}

			}
		});
		// =====Setting Item Click Lister for Past News=========
		pastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(NewsActivity.this, PastNewsActivity.class);
				// The position indexes the same pasts field that the adapter reads, so the row and
				// the item match. The detail screen receives the four fields as string extras.
				Past past = pasts.get(position);
				i.putExtra("Past_URL", past.getURL());
				i.putExtra("Past_Date", past.getEventDate());
				i.putExtra("Past_Title", past.getEventTitle());
				i.putExtra("Past_Description", past.getEventDesc());

				startActivity(i);
			}
		});
		// ============Setting Item Click Listener For Today News=========
		todayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Today and upcoming items open the same detail activity, with the same extra
				// keys, as past items.
				Intent i = new Intent(NewsActivity.this,
						PastNewsActivity.class);
				Past past = todaysValues.get(position);
				i.putExtra("Past_URL", past.getURL());
				i.putExtra("Past_Date", past.getEventDate());
				i.putExtra("Past_Title", past.getEventTitle());
				i.putExtra("Past_Description", past.getEventDesc());

				startActivity(i);
			}
		});
		// ===============Setting Item Click Listener For Upcoming News==========
		upcomingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(NewsActivity.this,PastNewsActivity.class);
				Past past = upcomingValues.get(position);
				i.putExtra("Past_URL", past.getURL());
				i.putExtra("Past_Date", past.getEventDate());
				i.putExtra("Past_Title", past.getEventTitle());
				i.putExtra("Past_Description", past.getEventDesc());

				startActivity(i);
			}
		});
		// This runs after all listeners are set, so a row tapped once the list loads already has
		// its handler.
		todayDBEvent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	// ========for Past=========
	public void pastDBEvent() 
	{
		DBHalper db = new DBHalper(getApplicationContext());
		// Shows the cached copy from the database at once. pastEvent() then fetches a fresh copy
		// and stores and shows it.
		String xml = db.getXMLData("NewsEventsPast");
		Log.v(TAG, xml);
		
		try {
			// The cached string is encoded as UTF-8 to match the encoding that getPastDetails
			// gives the parser.
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			pasts = getPastDetails(is);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// If the cached XML has no Events element, pasts is null, this call throws and the
			// catch shows the empty text. A list with zero items leaves the views untouched.
			if (pasts.size() != 0) {
				TextView emptyView = (TextView) findViewById(R.id.past_list_empty);
				emptyView.setVisibility(View.GONE);
				pastAdapter = new PastListAdapter();
				pastList.setAdapter(pastAdapter);
			}
		} 
		catch (Exception e) {
			TextView emptyView = (TextView) findViewById(R.id.past_list_empty);
			emptyView.setText("No Records Found.!");
		}
		// This is reached in every case, so the network fetch always follows the cached display,
		// even when the cache held nothing.
		pastEvent();
	}

	/**
	 * Builds the request body on the calling thread, then fetches on a new thread. The fetched
	 * result reaches the screen only through the handler.
	 */
	public void pastEvent() {

		try {
			// If building throws, pastXmlBody keeps its previous value. That value is null until a
			// first build succeeds, and in that case the thread below skips the request.
			pastXmlBody = XMLBuilder.buildXMLBody(createPastTags());
			Log.d(TAG, "request xml body:              " + pastXmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread pastNews = new Thread() {

			@Override
			public void run() {
				super.run();
				if (pastXmlBody != null) {
					
					try {
						InputStream is = Utility.connect(URL,pastXmlBody);

						StringBuilder sb = new StringBuilder();
						// Lines are appended without separators, so line breaks in the reply are
						// dropped before it is stored and parsed. Text that spans two lines is
						// joined with nothing between the parts.
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));

						String line = null;

						while ((line = reader.readLine()) != null) 
						{
							sb.append(line);
						}
						
						// The raw reply is written to the cache before the parsed list is posted.
						// The next pastDBEvent therefore parses this same reply.
						long s = DBAdapter.updateQuery(sb.toString(),"NewsEventsPast", getApplicationContext());
						Log.i(TAG, "Past update db:"+s);
				
						// Posted through the handler so the list views are only touched on the
						// main thread; the message carries the list parsed from this reply.
						NewsActivity.this.handler.obtainMessage(DISPLAY_PAST, getPastDetails(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")))).sendToTarget();
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					}
				}
			}
		};
		pastNews.start();
	}

	/**
	 * The past request is a NewsEvents root carrying a namespace attribute, followed by a type tag
	 * whose value is Past. Unlike the other two requests, it carries no key tags.
	 */
	public ArrayList<Tag> createPastTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		// for NewsEvents tag=======================
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/");
		Tag tag = new Tag("NewsEvents", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("type", "Past", null);
		tags.add(tag1);

		return tags;
	}

	/**
	 * Walks the pull-parser events while keeping one state value that records which element was
	 * opened last. Text is copied into the current Past only when that state names a field. For
	 * example, <Events><ITEM><EventTitle>A</EventTitle><EventDate>B</EventDate></ITEM></Events>
	 * yields one Past with title A and date B. The method returns null if no Events element
	 * starts, and on a parse or read error it returns whatever was collected up to that point.
	 */
	public static ArrayList<Past> getPastDetails(InputStream in) {

		final int CHILD_CHECK = 1;
		final int ITEM_CHECK = 2;
		final int EVENT_TITLE = 3;
		final int EVENT_DESC = 4;
		final int EVENT_DATE = 5;
		final int EVENT_URL = 6;
		int EVENT_TYPE = 0;

		ArrayList<Past> pastList = null;
		Past past = null;

		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("Events")) {

						// A new list is created on every Events start tag, so items gathered under
						// an earlier Events element are dropped.
						pastList = new ArrayList<Past>();
						EVENT_TYPE = CHILD_CHECK;

					} else if (parser.getName().equals("ITEM")) {

						EVENT_TYPE = ITEM_CHECK;
						past = new Past();
					} else if (parser.getName().equals("EventTitle")) {

						EVENT_TYPE = EVENT_TITLE;

					} else if (parser.getName().equals("EventDesc")) {

						EVENT_TYPE = EVENT_DESC;

					} else if (parser.getName().equals("EventDate")) {

						EVENT_TYPE = EVENT_DATE;

					} else if (parser.getName().equals("URL")) {

						EVENT_TYPE = EVENT_URL;

					}
				}
				// Whitespace between tags also arrives as TEXT. After an ITEM or Events start tag
				// the state is 2 or 1, which matches no case, so that text is ignored and the
				// state is cleared.
				if (eventType == XmlPullParser.TEXT) 
				{
					switch (EVENT_TYPE) 
					{
					case EVENT_TITLE:
						past.setEventTitle(parser.getText());
						break;
					case EVENT_DESC:
						past.setEventDesc(parser.getText());
						break;
					case EVENT_DATE:
						past.setEventDate(parser.getText());
						break;
					case EVENT_URL:
						past.setURL(parser.getText());
						break;

					}
					// Clearing the state here means only the first TEXT event after a field's
					// start tag is stored. Any later text chunks inside the same element are
					// ignored.
					EVENT_TYPE = 0;
				}
				if (eventType == XmlPullParser.END_TAG) {

					if (parser.getName().equals("ITEM")) {
						// An item is added only when its ITEM element closes, so an item still
						// open when a parse error occurs is not returned.
						pastList.add(past);
						past = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This local pastList shadows the field of the same name, and the method is static, so
		// callers assign the result to a field themselves.
		return pastList;
	}

	// ========for Today=========
	
	public void todayDBEvent()
	{
		// Follows the same cache-then-fetch order as pastDBEvent, using the NewsEventsCurrent key.
		// This is called once from onCreate.
		DBHalper db = new DBHalper(getApplicationContext());
		String xml = db.getXMLData("NewsEventsCurrent");
		Log.v(TAG, xml);
		try {
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			// If the cached XML has no Events element, todaysValues becomes null, and the size()
			// call below lands in the catch.
			todaysValues = getTodayDetails(is);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			if (todaysValues.size() != 0) {
				TextView emptyView = (TextView) findViewById(R.id.today_list_empty);
				emptyView.setVisibility(View.GONE);
				todayAdapter = new TodayListAdapter();
				todayList.setAdapter(todayAdapter);

			}
		} catch (Exception e) {
			TextView emptyView = (TextView) findViewById(R.id.today_list_empty);
			emptyView.setText("No Records Found.!");

		}
		// The network fetch runs after the cached list is shown, whatever the cache held.
		todayEvent();
	}
	
	public void todayEvent() {

		try {
			// A failed build leaves todayXmlBody at its earlier value, which is null on the first
			// call, so the thread then does nothing.
			todayXmlBody = XMLBuilder.buildXMLBody(createTodayTags());
			Log.d(TAG, "request xml body:              " + todayXmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread todayNews = new Thread() {

			@Override
			public void run() {
				super.run();
				if (todayXmlBody != null) {
					try {
						// Today's request goes to the portal service instead of URL, with a body
						// that carries the computed keys from createTodayTags.
						InputStream is = Utility.connect("https://portal.example/Portal/WebForms/MService/apkPortalServices_roid.asmx", todayXmlBody);
						
						StringBuilder sb = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));

						String line = null;

						while ((line = reader.readLine()) != null) 
						{
							sb.append(line);
						}
						
						// The reply is stored under NewsEventsCurrent, the key that todayDBEvent
						// reads, before the parsed list is posted as DISPLAY_TODAY.
						long s = DBAdapter.updateQuery(sb.toString(), "NewsEventsCurrent", getApplicationContext());
						Log.i(TAG, "Update today news:"+s);
						NewsActivity.this.handler.obtainMessage(DISPLAY_TODAY, getTodayDetails(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")))).sendToTarget();

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					}

				}
			}
		};
		todayNews.start();
	}

	/**
	 * The order of steps matters here. md5WithArray receives the list while it still holds only
	 * the root tag, and key1 is the MD5 of the certificate string followed by key2, so key2 must
	 * be computed first.
	 */
	public ArrayList<Tag> createTodayTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		// for tag TodayEventWebServiceAmityMarketing ================
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/portal");
		Tag tag = new Tag("TodayEventWebServiceAmityMarketing", "", attr);
		tags.add(tag);

		String randomText = Utility.randomString(getApplicationContext());
		String md5WithKey2 = Utility.md5WithArray(randomText,getApplicationContext(), tags);

		String md5Certificate = Utility.getCertificate(getApplicationContext());
		String md5Key = Utility.MD5(md5Certificate + md5WithKey2);

		Tag tag1 = new Tag("key1", md5Key, null);
		tags.add(tag1);

		Tag tag2 = new Tag("key2", md5WithKey2, null);
		tags.add(tag2);

		return tags;
	}

	/**
	 * Parses element for element like getPastDetails, including returning null when no Events
	 * element is present. The caller assigns the result to todaysValues.
	 */
	public static ArrayList<Past> getTodayDetails(InputStream in) {

		final int CHILD_CHECK = 1;
		final int ITEM_CHECK = 2;
		final int EVENT_TITLE = 3;
		final int EVENT_DESC = 4;
		final int EVENT_DATE = 5;
		final int EVENT_URL = 6;
		int EVENT_TYPE = 0;

		ArrayList<Past> pastList = null;
		Past past = null;

		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("Events")) {

						pastList = new ArrayList<Past>();
						EVENT_TYPE = CHILD_CHECK;

					} else if (parser.getName().equals("ITEM")) {

						EVENT_TYPE = ITEM_CHECK;
						past = new Past();
					} else if (parser.getName().equals("EventTitle")) {

						EVENT_TYPE = EVENT_TITLE;

					} else if (parser.getName().equals("EventDesc")) {

						EVENT_TYPE = EVENT_DESC;

					} else if (parser.getName().equals("EventDate")) {

						EVENT_TYPE = EVENT_DATE;

					} else if (parser.getName().equals("URL")) {

						EVENT_TYPE = EVENT_URL;

					}
				}
				if (eventType == XmlPullParser.TEXT) 
				{
					switch (EVENT_TYPE) 
					{
					case EVENT_TITLE:
						past.setEventTitle(parser.getText());
						break;
					case EVENT_DESC:
						past.setEventDesc(parser.getText());
						break;
					case EVENT_DATE:
						past.setEventDate(parser.getText());
						break;
					case EVENT_URL:
						past.setURL(parser.getText());
						break;
					}
					EVENT_TYPE = 0;
				}
				if (eventType == XmlPullParser.END_TAG) 
				{
					if (parser.getName().equals("ITEM")) 
					{
						pastList.add(past);
						past = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pastList;
	}
	
	
	/**
	 * Follows the same cache-then-fetch order as pastDBEvent, using the NewsEventsUpcoming key. It
	 * runs each time the upcoming tab is selected.
	 */
	public void upcomingDBEvent()
	{
		DBHalper db = new DBHalper(getApplicationContext());
		String xml = db.getXMLData("NewsEventsUpcoming");
		Log.v(TAG, xml);
		
		try {
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			// A null result from the parser makes the size() call below throw, and the catch then
			// shows the empty text.
			upcomingValues = getUpcomingDetails(is);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			if (upcomingValues.size() != 0) {
				TextView emptyView = (TextView) findViewById(R.id.upcoming_list_empty);
				emptyView.setVisibility(View.GONE);
				upcomingAdapter = new UpcomingListAdapter();
				upcomingList.setAdapter(upcomingAdapter);

			}
		} catch (Exception e) {
			TextView emptyView = (TextView) findViewById(R.id.upcoming_list_empty);
			emptyView.setText("No Records Found.!");

		}
		upcomingEvent();
	}

	public void upcomingEvent() {

		try {
			// A failed build leaves upcomingXmlBody at its earlier value, which is null on the
			// first call, so the thread skips the request.
			upcomingXmlBody = XMLBuilder.buildXMLBody(createUpcomingTags());
			Log.d(TAG, "request xml body:              " + upcomingXmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread upcomingNews = new Thread() {

			@Override
			public void run() {
				super.run();
				if (upcomingXmlBody != null) {
					try {
						// Upcoming posts to the same portal service as today, with its own root
						// tag and keys.
						InputStream is = Utility.connect("https://portal.example/Portal/WebForms/MService/apkPortalServices_roid.asmx", upcomingXmlBody);
						
						StringBuilder sb = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));

						String line = null;

						while ((line = reader.readLine()) != null) 
						{
							sb.append(line);
						}
						
						// The reply is stored under NewsEventsUpcoming, the key that
						// upcomingDBEvent reads, before the parsed list is posted as
						// DISPLAY_UPCOMING.
						long s = DBAdapter.updateQuery(sb.toString(), "NewsEventsUpcoming", getApplicationContext());
						Log.i(TAG, "Upcoming db status:"+s);
						NewsActivity.this.handler.obtainMessage(DISPLAY_UPCOMING, getUpcomingDetails(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")))).sendToTarget();
					
					} catch (ClientProtocolException e) {
						handler.sendEmptyMessage(PAST_ERROR_MSG);

					} catch (IOException e) {
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					}

				}
			}
		};
		upcomingNews.start();
	}

	/**
	 * Unlike createTodayTags, key1 here is the random string itself, and it is added before
	 * md5WithArray runs. The list passed to md5WithArray therefore holds both the root tag and
	 * key1, and no certificate is involved.
	 */
	public ArrayList<Tag> createUpcomingTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		// for tag UpcommingEventWebServiceAmityMarketing==================
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/portal");
		Tag tag = new Tag("UpcommingEventWebServiceAmityMarketing", "", attr);
		tags.add(tag);

		String randomText = Utility.randomString(getApplicationContext());
		Tag tag1 = new Tag("key1", randomText, null);
		tags.add(tag1);

		String md5WithKey2 = Utility.md5WithArray(randomText,getApplicationContext(), tags);

		Tag tag2 = new Tag("key2", md5WithKey2, null);
		tags.add(tag2);

		return tags;
	}

	/**
	 * Parses the same structure as getPastDetails, with the same handling of whitespace, first
	 * text chunks and a missing Events element.
	 */
	public static ArrayList<Past> getUpcomingDetails(InputStream in) {

		final int CHILD_CHECK = 1;
		final int ITEM_CHECK = 2;
		final int EVENT_TITLE = 3;
		final int EVENT_DESC = 4;
		final int EVENT_DATE = 5;
		final int EVENT_URL = 6;
		int EVENT_TYPE = 0;

		ArrayList<Past> pastList = null;
		Past past = null;

		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("Events")) {

						pastList = new ArrayList<Past>();
						EVENT_TYPE = CHILD_CHECK;

					} else if (parser.getName().equals("ITEM")) {

						EVENT_TYPE = ITEM_CHECK;
						past = new Past();
					} else if (parser.getName().equals("EventTitle")) {

						EVENT_TYPE = EVENT_TITLE;

					} else if (parser.getName().equals("EventDesc")) {

						EVENT_TYPE = EVENT_DESC;

					} else if (parser.getName().equals("EventDate")) {

						EVENT_TYPE = EVENT_DATE;

					} else if (parser.getName().equals("URL")) {

						EVENT_TYPE = EVENT_URL;

					}
				}
				if (eventType == XmlPullParser.TEXT) 
				{
					switch (EVENT_TYPE) 
					{
					case EVENT_TITLE:
						past.setEventTitle(parser.getText());
						break;
					case EVENT_DESC:
						past.setEventDesc(parser.getText());
						break;
					case EVENT_DATE:
						past.setEventDate(parser.getText());
						break;
					case EVENT_URL:
						past.setURL(parser.getText());
						break;
					}
					EVENT_TYPE = 0;
				}
				if (eventType == XmlPullParser.END_TAG) 
				{
					if (parser.getName().equals("ITEM")) 
					{
						pastList.add(past);
						past = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pastList;
	}

	/**
	 * Reads pasts on each call instead of holding a copy, so getCount and getView always reflect
	 * the field's current list. A null field counts as zero rows.
	 */
	class PastListAdapter extends BaseAdapter {

		public PastListAdapter() {
		}

		@Override
		public int getCount() {
			return (pasts != null) ? pasts.size() : 0;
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

			// Recycled rows are reused as they come. Title, date and arrow are set below on every
			// call, so no text from a previous row is left behind.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.past_news_cell, null);

			}
			TextView title = ((TextView) convertView
					.findViewById(R.id.PastEventTitle));
			title.setText(pasts.get(position).getEventTitle());

			TextView date = ((TextView) convertView
					.findViewById(R.id.PastEventDate));
			date.setText(pasts.get(position).getEventDate());

			ImageView arrow = ((ImageView) convertView.findViewById(R.id.right_arrow));
			arrow.setBackgroundResource(R.drawable.more);
			// Padding is reapplied on each call, so recycled rows end up with the same spacing as
			// newly inflated ones.
			convertView.setPadding(1, 1, 1, 0);
			
			return convertView;
		}
	}

	/**
	 * Reads todaysValues at call time and renders rows with the same cell layout and view ids as
	 * the past list.
	 */
	class TodayListAdapter extends BaseAdapter {

		public TodayListAdapter() {
		}

		@Override
		public int getCount() {
			return (todaysValues != null) ? todaysValues.size() : 0;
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

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.past_news_cell, null);

			}
			TextView title = ((TextView) convertView
					.findViewById(R.id.PastEventTitle));
			title.setText(todaysValues.get(position).getEventTitle());

			TextView date = ((TextView) convertView
					.findViewById(R.id.PastEventDate));
			date.setText(todaysValues.get(position).getEventDate());
			ImageView arrow = ((ImageView) convertView.findViewById(R.id.right_arrow));
			arrow.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1, 1, 1, 0);

			return convertView;
		}
	}

	/**
	 * Reads upcomingValues at call time and renders rows with the same cell layout and view ids as
	 * the past list.
	 */
	class UpcomingListAdapter extends BaseAdapter {

		public UpcomingListAdapter() {
		}

		@Override
		public int getCount() {
			return (upcomingValues != null) ? upcomingValues.size() : 0;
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
			// A recycled row keeps its earlier text until the title and date lines below overwrite
			// it.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.past_news_cell, null);

			}

			TextView title = ((TextView) convertView.findViewById(R.id.PastEventTitle));
			title.setText(upcomingValues.get(position).getEventTitle());

			TextView date = ((TextView) convertView.findViewById(R.id.PastEventDate));
			date.setText(upcomingValues.get(position).getEventDate());
			ImageView arrow = ((ImageView) convertView.findViewById(R.id.right_arrow));
			arrow.setBackgroundResource(R.drawable.more);
			convertView.setPadding(1, 1, 1, 0);

			return convertView;
		}
	}
}
