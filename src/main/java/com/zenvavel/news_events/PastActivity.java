/*
 * Shows a list of past events fetched from a server and lets the user open each one or move to
 * related screens. onCreate reads the user's name, number and semester from the launching intent,
 * wires the buttons and list clicks, then calls pastEvent. pastEvent shows a progress dialog,
 * builds an XML request body, and sends it from a background thread through
 * Utility.connectZenvavel. getPastDetails parses the reply into the shared pasts field, and the
 * thread posts a message code to handler, which runs on the main thread, attaches a ListAdapter
 * reading pasts and dismisses the dialog. The user's three strings are passed on as extras to
 * every screen opened from here.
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

public class PastActivity extends Activity {

	/**
	 * Message codes and the dialog id share one int space: handler switches on DISPLAY_PAST and
	 * PAST_ERROR_MSG, and PAST_PROGRESS_DIALOG is the only id onCreateDialog builds.
	 */
	private static final int PAST_PROGRESS_DIALOG =0;
	private static final int PAST_ERROR_MSG   =2; 
	protected static final int DISPLAY_PAST = 1;
	ListView pastListView;
	ListAdapter adapter;
	/**
	 * Written by the background thread in pastEvent and read on the main thread by the adapter and
	 * the click listener; it stays null until a reply has been parsed.
	 */
	ArrayList<Past> pasts;
	String xmlBody=null;
	
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_event);
		
		pastListView = (ListView)findViewById(R.id.pastList);
		
		Intent intent = getIntent();
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		
		TextView pastUser = (TextView) findViewById(R.id.past_user_name);
		pastUser.setText(UserName);
		
		Button upcomingBtn = (Button) findViewById(R.id.current_event_btn1);
		upcomingBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// finish only marks this screen to close, so the startActivity call that follows
				// still runs.
				finish();
				upcomingBtnActivity(UserName, UserGenNo, Semester);
			}
		});
		
		Button pastBtn = (Button) findViewById(R.id.past_btn1);
		pastBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
				// Relaunches this same activity with the same extras, which issues the past-events
				// request again.
				startpastBtnActivity(UserName, UserGenNo, Semester);
			}
		});
		
		pastListView = (ListView)findViewById(R.id.pastList);
		pastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				Intent intent = new Intent(PastActivity.this,WebViewActivity.class);
				// The position indexes pasts directly because ListAdapter.getItem always returns
				// null.
				intent.putExtra("URL",pasts.get(position).getURL());
				intent.putExtra("UserName", UserName);
	            intent.putExtra("UserGenNo", UserGenNo);
	            intent.putExtra("semester", Semester);
				startActivity(intent);
			}
		});
		
		pastEvent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
    {
	  	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the four menu items handled here; other items fall through to the
		// superclass result.
		boolean flag = true;
		switch (item.getItemId())
		{
			case R.id.home_id:
			{
				homeView(UserName, UserGenNo, Semester);
			}
			break;

			case R.id.notice_board:
			{
				noticeBoardView(UserName, UserGenNo, Semester);
			}
			break;

			case R.id.share:
			{
				share();
			}
			break;

			case R.id.help:
			{
				help(UserName, UserGenNo, Semester);
			}
			break;

			default:
			{
				flag = super.onOptionsItemSelected(item);
			}
		}
		return flag;
	}
	
	private void homeView(String UserName,String userGenNo,String Semester)
	{
		Intent i = new Intent(this, Grid.class);
		// These extra keys are spelled Username and Usergenno, unlike the UserName and UserGenNo
		// keys used for the other screens in this class.
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		startActivity(i);
	}
	
	private void share() 
	{
		// A mailto URI with an empty address lets the user pick a mail app and enter the recipient
		// there.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void help(String userName,String userGenNo,String Semester) 
	{
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		// The number is passed under userGenNo with a lower-case u, the same key noticeBoardView
		// uses.
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		startActivity(in);
	}
	
	public void noticeBoardView(String UserName,String userGenNo,String Semester) 
	{
		Intent in = new Intent(this,NoticeActivity.class);
		in.putExtra("UserName", UserName);
        in.putExtra("userGenNo", userGenNo);
        in.putExtra("semester", Semester);		
		startActivity(in);
	}
	
	public void pastEvent()
	{
		try 
		{
			showDialog(PAST_PROGRESS_DIALOG);
			// The body is built on the main thread before the thread starts; if building throws,
			// xmlBody stays null and the thread below does nothing.
			xmlBody=XMLBuilder.buildXMLBody(createPastTags());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		Thread thread = new Thread()
		{
			@Override
			public void run() 
			{
				super.run();
		
				// With a null body no message is sent, so the progress dialog stays open until its
				// CANCEL button is pressed.
				if(xmlBody !=null)
				{
					try
					{
						InputStream is = Utility.connectZenvavel(xmlBody);
						try
						{
							// Any exception from parsing, including one thrown out of
							// getPastDetails, is turned into PAST_ERROR_MSG instead of a list.
							pasts=getPastDetails(is);
							handler.sendEmptyMessage(DISPLAY_PAST);
						}
						catch(Exception e)
						{
							handler.sendEmptyMessage(PAST_ERROR_MSG);
						}
					} 
					catch (ClientProtocolException e) 
					{
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					}
					catch (IOException e) 
					{
						e.printStackTrace();
						handler.sendEmptyMessage(PAST_ERROR_MSG);
					}
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Created as a field when the activity is constructed, so it runs handleMessage on the main
	 * thread, where touching the list view is allowed.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case DISPLAY_PAST:
				adapter = new ListAdapter();
			    pastListView.setAdapter(adapter);
				try
				{
					// dismissDialog throws if the dialog is no longer showing, for example after
					// CANCEL, so the call is wrapped.
					dismissDialog(PAST_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			// On error the dialog is only dismissed; no adapter is set, so the list stays empty.
			case PAST_ERROR_MSG:
				try
				{
					dismissDialog(PAST_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public ArrayList<Tag> createPastTags() 
	{
		ArrayList<Tag> tags=new ArrayList<Tag>();
		HashMap<String, String> attr=new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag=new Tag("HappeningsUpdated","",attr);
		tags.add(tag);

		
		String r=Utility.randomString(getApplicationContext());
		// key2 is computed over tags while it holds only the HappeningsUpdated tag, so the key
		// tags must be appended after this call.
		String key2=Utility.md5WithArray(r, getApplicationContext(), tags);
		String certificate=Utility.getCertificate(getApplicationContext());
		// key1 depends on key2: it is Utility.MD5 applied to the certificate string followed by
		// key2.
		String key1=Utility.MD5(certificate+key2);
		
		Tag tag1=new Tag("key1",key1,null);
		tags.add(tag1);
		
		Tag tag2=new Tag("key2",key2,null);
		tags.add(tag2);
		return tags;
	}
	
	public  static ArrayList<Past> getPastDetails(InputStream is) throws Exception
	{
		Past past = null;
		int eventType;
		// 1 Events, 2 ITEM, 3 EventTitle, 4 EventDesc, 5 EventDate, 6 URL, 0 none
		int tagName = 0;
		ArrayList<Past> itemList = null;
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			eventType = xpp.getEventType();
			// For <ITEM><EventTitle>Fest</EventTitle></ITEM>: START ITEM creates a Past and sets
			// 2, START EventTitle sets 3, TEXT "Fest" sets the title and resets to 0, END ITEM
			// adds the Past to the list.
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (xpp.getName().equals("Events")) 
					{
						itemList = new ArrayList<Past>();
						tagName = 1;
					}
					else if (xpp.getName().equals("ITEM")) 
					{
						past = new Past();
						tagName = 2;
					}
					else if (xpp.getName().equals("EventTitle")) 
					{
						tagName = 3;
					}
					else if (xpp.getName().equals("EventDesc")) 
					{
						tagName = 4;
					}
					else if (xpp.getName().equals("EventDate")) 
					{
						tagName = 5;
					}
					else if (xpp.getName().equals("URL")) 
					{
						tagName = 6;
					}
					
				}
				if (eventType == XmlPullParser.TEXT) 
				{
					switch (tagName) {
					case 3:
						past.setEventTitle(xpp.getText());
						break;
					case 4:
						past.setEventDesc(xpp.getText());
						break;
					case 5:
						past.setEventDate(xpp.getText());
						break;
					case 6:
						past.setURL(xpp.getText());
						break;
					}
					// Resetting after each TEXT event stops whitespace between later tags from
					// overwriting a field that was already set.
					tagName = 0;
				}

				if (eventType == XmlPullParser.END_TAG && xpp.getName().equals("ITEM"))
				{
					itemList.add(past);
					past = null;
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Parser and read errors are swallowed, so the caller gets the items gathered so far,
			// or null if no Events tag was reached.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return itemList;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		ProgressDialog dialog = null;
		switch(id)
		{
		case PAST_PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setTitle("Wait...");
			// Button -1 is DialogInterface.BUTTON_POSITIVE; pressing it closes this screen, though
			// the background request is not stopped.
			dialog.setButton(-1,"CANCEL",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dismissDialog(PAST_PROGRESS_DIALOG);
					finish();
				}
			});
			break;
		}
		return dialog;
	}

	
	
	class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// A null pasts, as when the reply had no Events tag, shows as an empty list.
			return pasts!=null?pasts.size():0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				// A recycled row is reused as is; only a missing one is inflated, and all its
				// fields are set again below.
				convertView = getLayoutInflater().inflate(R.layout.past_cell, null);
			}
			
			TextView txtTitle = (TextView)convertView.findViewById(R.id.EventTitle);
			txtTitle.setText(pasts.get(position).getEventTitle());
			TextView txtDesc = (TextView)convertView.findViewById(R.id.EventDesc);
			txtDesc.setText(pasts.get(position).getEventDesc());
			TextView txtDate = (TextView)convertView.findViewById(R.id.EventDate);
			txtDate.setText(pasts.get(position).getEventDate());
			
		    ImageView arrow = (ImageView)convertView.findViewById(R.id.right_arrow);
			arrow.setBackgroundResource(R.drawable.more);
			
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
		
	}
	
	public void upcomingBtnActivity(String username,String UserGenNo,String Semester)
    {
        // Opens the upcoming-events screen with the same three extras this screen received.
        Intent ifu = new Intent(PastActivity.this,NewsEventsActivity.class);
        ifu.putExtra("UserName",username);
        ifu.putExtra("UserGenNo",UserGenNo);
        ifu.putExtra("semester",Semester);
        startActivity(ifu);
    }
    public void startpastBtnActivity(String username,String UserGenNo,String Semester)
    {
        Intent ifu = new Intent(PastActivity.this,PastActivity.class);
        ifu.putExtra("UserName",username);
    	ifu.putExtra("UserGenNo",UserGenNo);
        ifu.putExtra("semester",Semester);
        startActivity(ifu);
    }
}
