/*
 * Shows the notice board for the user named in the launching intent. onCreate reads the user
 * extras and calls NoticeViewDetails. That method opens a progress dialog, builds a signed SOAP
 * request with createNoticeTags and XMLBuilder, and posts it from a worker thread through
 * Utility.connectZenvavel. The worker parses the reply with getNotice into the shared notices
 * field, then signals the main-thread handler, which attaches ListAdapter and closes the dialog.
 * Tapping a row opens NoticeSubActivity with that notice's details. The options menu opens home,
 * this board again, an email share or help.
 */
package com.zenvavel.main;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Notice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoticeActivity extends Activity {

	ListAdapter adapter;
	ListView noticeList;
	
	/**
	 * Built on the main thread and read by the worker. It stays null when building fails, and then
	 * the worker returns without contacting the server.
	 */
	String xmlBody = null;
	
	String UserName = new String();
	String userGenNo = new String();
	String Semester = new String();
	
	/**
	 * PROGRESS_NOTICE is a dialog id for showDialog and onCreateDialog, while NOTICE_ERROR_MSG and
	 * DISPLAY_NOTICE are message codes for handler, so DISPLAY_NOTICE sharing the value 0 does not
	 * clash.
	 */
	private static final int PROGRESS_NOTICE = 0;
	private static final int NOTICE_ERROR_MSG = 1;
	protected static final int DISPLAY_NOTICE = 0;
	/**
	 * Written by the worker thread and read on the main thread by ListAdapter and the row click
	 * listener. It is null until a reply has been parsed.
	 */
	ArrayList<Notice> notices;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		
		Intent intent = getIntent();
		UserName = intent.getStringExtra("UserName");
		userGenNo =intent.getStringExtra("userGenNo");
		Semester = intent.getStringExtra("semester");
		
		TextView user = (TextView)findViewById(R.id.notice_user_name);
		user.setText(UserName);
		
		noticeList = (ListView) findViewById(R.id.noticeList);
		noticeList.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				Intent i = new Intent(NoticeActivity.this, NoticeSubActivity.class);
				// Row n is drawn from notices.get(n), so the clicked position indexes the same
				// notice. NoticeSubActivity reads the semester back under "Semester".
				i.putExtra("Details", notices.get(index).getDetails());
				i.putExtra("UserName", UserName);
				i.putExtra("userGenNo", userGenNo);
				i.putExtra("Semester", Semester);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		// Runs on every creation of this activity, including new instances started from its own
		// menu.
		NoticeViewDetails(userGenNo);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.home_id:
				homeView(UserName, userGenNo, Semester);
				break;
				
			case R.id.notice_board:
				noticeBoardView(UserName, userGenNo, Semester);
				break;
				
			case R.id.share:
				share();
				break;
				
			case R.id.help:
				help(UserName, userGenNo, Semester);
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Grid receives its extras under the keys Username, Usergenno and semester, spelled
	 * differently from the keys the notice screens use.
	 */
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		startActivity(i);
	}
	
	private void share() {
		// A mailto URI with an empty address lets the user choose the recipient in the email app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this,HelpActivity.class);
		
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		
		startActivity(in);
	}
	
	/**
	 * Starts a new instance with no intent flags, so a fresh fetch runs and the current screen
	 * stays on the back stack.
	 */
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this,NoticeActivity.class);
		
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		
		startActivity(in);
	}
	
	public void NoticeViewDetails(final String UserGenNo) {
		try {
			showDialog(PROGRESS_NOTICE);
			xmlBody = XMLBuilder.buildXMLBody((createNoticeTags(UserGenNo)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Network and parsing run off the main thread. Results come back only as messages to
		// handler, because the worker must not touch views.
		Thread thread = new Thread()
		{
			public void run() {
				super.run();
				if(xmlBody == null){
					return ;
				} else {
					try {
						
						InputStream istream = Utility.connectZenvavel(xmlBody);
						try {
							// getNotice handles its own XmlPullParserException and IOException and
							// returns whatever it built, possibly null. Any other exception it
							// raises lands in this catch and reports an error.
							NoticeActivity.this.notices = getNotice(istream);
							handler.sendEmptyMessage(DISPLAY_NOTICE);
						} catch(Exception e){
							handler.sendEmptyMessage(NOTICE_ERROR_MSG);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NOTICE_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NOTICE_ERROR_MSG);
					}					
				}
			}
		};
		thread.start();
	}
    
    /**
     * Builds the tags in order: the Notices wrapper with its xmlns attribute, then UserGenNo, key1
     * and key2. XMLBuilder writes the first tag as the wrapper for the rest.
     */
    private ArrayList<Tag> createNoticeTags(String UserGenNo){
    	
    	ArrayList<Tag> tags = new ArrayList<Tag>();
    	
    	HashMap<String, String> attr = new HashMap<String, String>();
    	attr.put("xmlns", "http://zenvavel.net/zenvavel");
    	Tag tag = new Tag("Notices", "", attr);
    	tags.add(tag);
    	
    	tag = new Tag("UserGenNo", UserGenNo , null);
    	tags.add(tag);
    	
    	String ran = Utility.randomString(getApplicationContext());
    	// key2 is computed over a random string and the tag list as it stands here, holding only
    	// Notices and UserGenNo. It must therefore run before key1 and key2 are appended.
    	String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
    	String certificate = Utility.getCertificate(getApplicationContext());
    	// key1 hashes the certificate string followed by key2, so key2 must exist first.
    	String key1 = Utility.MD5(certificate + key2);
    	
    	tag = new Tag("key1", key1, null);
    	tags.add(tag);
    	tag = new Tag("key2", key2, null);
    	tags.add(tag);
    	
		return tags;   	
    }
    
    /**
     * Walks the parser events as a small state machine. A start tag sets state to the field it
     * names, the next text event writes that field and resets state to 0, and each ITEM end
     * appends the current notice. For example, <Notice><ITEM><NDate>x</NDate></ITEM></Notice>
     * gives one notice dated x. The method returns null if no Notice element appears.
     */
    public static ArrayList<Notice> getNotice(InputStream istream) throws Exception {
		
		ArrayList<Notice> notices = null;
		Notice notice = null;

		XmlPullParserFactory pullParserFactory;
		int state = 0;

		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(istream, "UTF-8");

			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				
				if(eventType == XmlPullParser.START_TAG){
					if(parser.getName().equals("Notice")){
						// Each Notice start tag begins a new list, dropping items collected before
						// it.
						notices = new ArrayList<Notice>();
						state = 1;
					}
					else if(parser.getName().equals("ITEM")){
						state = 2;
						notice = new Notice();
					}
					else if(parser.getName().equals("iNoticeId")){
						state = 3;
					}
					else if(parser.getName().equals("NDate")){
						state = 4;
					}
					else if(parser.getName().equals("Message")){
						state = 5;
					}
					else if(parser.getName().equals("Details")){
						state = 6;
					}
					else if(parser.getName().equals("PopUp")){
						state = 7;
					}
					else if(parser.getName().equals("New")){
						state = 8;
					}
				}
				// Only the first text event after a recognised start tag is stored, since any text
				// event resets state to 0.
				if(eventType == XmlPullParser.TEXT){
					switch(state){
					case 3:
						notice.setiNoticeId(parser.getText());
						break;
					case 4:
						notice.setNDate(parser.getText());
						break;
					case 5:
						notice.setMessage(parser.getText());
						break;
					case 6:
						notice.setDetails(parser.getText());
						break;
					case 7:
						notice.setPopUp(parser.getText());
						break;
					case 8:
						notice.setNew(parser.getText());
						break;
					}
					state = 0;
				}
				if(eventType == XmlPullParser.END_TAG){
					if(parser.getName().equals("ITEM")){
						notices.add(notice);
						notice = null;
					}
				}
				eventType = parser.next();
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return notices;
	}
    
    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on the main thread where views may change.
     */
    Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
			
    		switch(msg.what){
    			// On error only the dialog closes; the list gets no adapter and stays empty.
    			case NOTICE_ERROR_MSG:
    				dismissDialog(PROGRESS_NOTICE);
    				break;
    			case DISPLAY_NOTICE:
    			
    				// The adapter reads notices directly. The worker sends DISPLAY_NOTICE only
    				// after storing the parsed list, so the list is in place by this point.
    				adapter = new NoticeActivity.ListAdapter();
    				noticeList.setAdapter(adapter);
    				
    				try {
    					dismissDialog(PROGRESS_NOTICE);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				break;
    		}
    	};
    };
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	ProgressDialog pd = null;
    	switch(id) {
    		case PROGRESS_NOTICE:
    			pd = new ProgressDialog(this);
    			pd.setTitle("Wait...");
    			pd.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int whichButton) {
    					// The CANCEL button closes the dialog and finishes this screen.
    					dismissDialog(PROGRESS_NOTICE);
    					NoticeActivity.this.finish();
    				}
    			});
    		}
    		return pd;
    	}
	
	/**
	 * Rows come straight from the notices field. getItem and getItemId return placeholders, so
	 * only positions are meaningful.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount() {
		
			// Shows zero rows while notices is null, for example when the reply had no Notice
			// element.
			return notices!=null ? notices.size() : 0;
		}
	
		public Object getItem(int position) {
			return null;
		}
	
		public long getItemId(int position) {
			return 0;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and inflates notice_cell_view only when none is supplied.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.notice_cell_view, null);
			}
	
			TextView textView = (TextView) convertView.findViewById(R.id.NDate);
			textView.setText(notices.get(position).getNDate());
	
			textView = (TextView) convertView.findViewById(R.id.Message);
			textView.setText(notices.get(position).getMessage());
	
			ImageView image = (ImageView) convertView.findViewById(R.id.right_arrow);
			image.setBackgroundResource(R.drawable.more);
	
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
	}
}
