/*
 * Shows a list of radio jingles fetched from a server and hands the chosen item's URL to an
 * external audio player. onCreate wires the menu button and list click, then getVideoDetails shows
 * a progress dialog, builds an XML request body from tags, and starts a worker thread that sends
 * it through Utility.connect1 and parses the reply with getRadioDetails. The worker reports to
 * handler with DISPLAY or ERROR, and handler either installs ListAdapter or only dismisses the
 * dialog. radiosDetails is the shared state: the worker replaces it, and the adapter and click
 * listener read it.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.VideoMenu;
import com.cylara.marketing.utility.Utility;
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

public class RadioActivity extends Activity{

	/**
	 * DISPLAY and ERROR are the message codes the worker thread sends to handler; PROGRESS_DIALOG
	 * is the id used by showDialog, dismissDialog and onCreateDialog.
	 */
	protected final static int DISPLAY = 1;
	private static final int ERROR = 2;
	private static final int PROGRESS_DIALOG = 0;
	private static final String TAG = null;
	ListAdapter adapter_radios;

	Button btn;
	ListView radiosList;

	String value;
	String xmlBody=null;
	InputStream in=null;
	/**
	 * Positions in this list match list rows, so a clicked position indexes straight into it.
	 */
	ArrayList<VideoMenu> radiosDetails = new ArrayList<VideoMenu>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final ImageView  btn=(ImageView) findViewById(R.id.extra_menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
	            // With CLEAR_TOP, if the main activity is already in the back stack, the
	            // activities above it are finished instead of a new copy being stacked.
	            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
			}
		});

		radiosList=(ListView)findViewById(R.id.radio_list);

		radiosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				VideoMenu videosMenu=radiosDetails.get(position);
				
				System.out.println("Video Url is.......::::>>>>"+videosMenu.getsURL());
				
				Uri  myUri = Uri.parse(videosMenu.getsURL());
		        Intent intent =new Intent(Intent.ACTION_VIEW);       
		        intent.setDataAndType(myUri,"audio/*");
		        startActivity(intent);
			}
		});

		getVideoDetails();

	}

	private void getVideoDetails() {

		try {
			// Both handler branches dismiss this dialog once the worker reports back.
			showDialog(PROGRESS_DIALOG);
			ArrayList<Tag> tagList=createRadioTags();
			xmlBody=XMLBuilder.buildXMLBody(tagList);
			Log.d("", " Login xml body:              "+xmlBody);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		Thread thread=new Thread(){

			public void run() 
			{
				super.run();
				// If building the body threw, xmlBody stays null and the thread sends no message.
				if(xmlBody!=null)
				{
					try 
					{
						in=Utility.connect1(xmlBody);
						radiosDetails=getRadioDetails(in);
						// DISPLAY is sent even when the parse fails, because getRadioDetails
						// catches its own parser and IO errors.
						handler.sendEmptyMessage(DISPLAY);
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);

					} 
					catch (IOException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR); 
					}
				}
			}
		};
		thread.start();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Tag> createRadioTags()
	{
		// The request is a Media element carrying an xmlns attribute followed by a Type element
		// whose text selects RadioJingles; XMLBuilder turns this ordered list into the body.
		ArrayList<Tag> al=new ArrayList<Tag>();

		HashMap hm=new HashMap();
		hm.put("xmlns","http://amity.edu/");
		Tag t1=new Tag("Media","",hm);
		al.add(t1);

		Tag t15=new Tag("Type","RadioJingles",null);
		al.add(t15);
		return al;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Tag> createSongTags()
	{
		// Same request shape as createRadioTags, but Type is set to "Amity Songs".
		ArrayList<Tag> al=new ArrayList<Tag>();

		HashMap hm=new HashMap();
		hm.put("xmlns","http://amity.edu/");
		Tag t1=new Tag("Media","",hm);
		al.add(t1);

		Tag t15=new Tag("Type","Amity Songs",null);
		al.add(t15);
		
		return al;
	}
     
	private	ArrayList<VideoMenu> getRadioDetails(InputStream in)
	{

		XmlPullParser parser ;
		ArrayList<VideoMenu> videoMenuList = null ;
		VideoMenu videomenuDetails = null; 

		try 
		{

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			// tag marks which element's text the next TEXT event belongs to
			int tag = 0;
			int eventType = 0;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if (eventType == XmlPullParser.START_TAG) 
				{
					// A Media start creates a fresh list and an ITEM start a new VideoMenu; the
					// child elements set tag to 3 through 7 so the next TEXT event reaches the
					// matching setter.
					if (parser.getName().equals("Media"))
					{
						videoMenuList = new ArrayList<VideoMenu>();
						tag = 1;
					}
					else if (parser.getName().equals("ITEM"))
					{
						tag = 2;
						videomenuDetails = new VideoMenu();

					}
					else if (parser.getName().equals("sType"))
					{
						tag = 3;
					} 
					else if(parser.getName().equals("sURL"))
					{
						tag = 4;
					}
					else if(parser.getName().equals("sLength"))
					{
						tag = 5;
					} 
					else if (parser.getName().equals("bYoutube"))
					{
						tag = 6;
					}
					else if (parser.getName().equals("sTitle"))
					{
						tag = 7;	
					}

				} 
				else if (eventType == XmlPullParser.TEXT) 
				{
					switch (tag) 
					{
					case 3:
						videomenuDetails.setsType(parser.getText());
						// Resetting tag to 0 sends later text, such as whitespace between
						// elements, to default, where it is ignored; for example, after
						// <sURL>x</sURL> only "x" is stored.
						tag = 0;
						break;
					case 4:
						videomenuDetails.setsURL(parser.getText());
						tag = 0;
						break;
					case 5:
						videomenuDetails.setsLength(parser.getText());
						tag = 0;
						break;
					case 6:
						videomenuDetails.setbYoutube(parser.getText());
						tag = 0;
						break;
					case 7:
						videomenuDetails.setsTitle(parser.getText());
						tag = 0;
						break;
					default:
						break;
					}
				}
				// A closing ITEM appends the finished item and clears the reference, so each ITEM
				// yields one entry in document order.
				if (eventType == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals("ITEM"))
					{
						videoMenuList.add(videomenuDetails);
						videomenuDetails = null;
					} 
				}
				eventType = parser.next();
			}
			return videoMenuList;
		}
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// After an exception this returns whatever was built so far, which is null if no Media
		// start tag was read.
		return videoMenuList;
	}



	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any id other than PROGRESS_DIALOG yields null.
		Dialog dialog = null;
		switch (id)
		{
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(RadioActivity.this);
			((ProgressDialog) dialog).setMessage("Loading. Please wait...");
			break;
		default:
			break;
		}
		return dialog;    
	}

	/**
	 * The handler is created while the activity is being constructed, so its messages run on that
	 * thread's looper, where the adapter and dialog can be touched.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what) {
			case DISPLAY:
				// The new adapter reads radiosDetails as it stands when the message is handled.
				adapter_radios=new ListAdapter();
				radiosList.setAdapter(adapter_radios);
				dismissDialog(PROGRESS_DIALOG);
				break;
			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		};
	};
	class ListAdapter extends BaseAdapter
	{
		public int getCount()
		{
			// The null check covers a parse that returned null, showing zero rows.
			return (radiosDetails != null)?radiosDetails.size():0;
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View reuseableImageView, ViewGroup parent)
		{
			if (reuseableImageView == null)
			{                
				// A layout is inflated only when no recycled view is passed in; otherwise the old
				// row is rebound.
				reuseableImageView = getLayoutInflater().inflate(R.layout.radio_cell_view, null);
			}            

			TextView title_txt=(TextView)reuseableImageView.findViewById(R.id.radio_title_txt);
			title_txt.setText(radiosDetails.get(position).getsTitle());

			TextView duration_txt=(TextView)reuseableImageView.findViewById(R.id.radio_duration_txt);
			// sLength is shown exactly as received, after the "Duration : " prefix.
			duration_txt.setText("Duration : "+radiosDetails.get(position).getsLength());

			ImageView right_arrow=(ImageView)reuseableImageView.findViewById(R.id.right_arrow);
			right_arrow.setBackgroundResource(R.drawable.arrow_img);

			reuseableImageView.setPadding(1, 1, 1, 0);
			return reuseableImageView;
		}
	}
}
