/*
 * Shows a payment web page chosen by the launching intent's "Flag" extra. It builds an XML request
 * from the UID and a payment tag, sends it on a background thread, parses the reply for a URLMode
 * value and loads that URL into the WebView. A progress dialog opens before the request and is
 * closed by the Handler, which also shows a toast on network failure. The worker thread assigns
 * webUrlCCDetails before posting DISPLAY, so the handler reads the map only after parsing has
 * finished.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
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

public class DFWebActivity extends Activity {
	protected static final String TAG = "DFWebActivity";	
	String xmlBody = null;
	String UID = null;
	HashMap<String,String> webUrlCCDetails = new HashMap<String, String>();
	String tagStr = null;
	WebView wv = null;
	private static final int PROGRESS_DIALOG = 0;
	protected static final int DISPLAY = 1;
	private static final int ERROR = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_web);
		wv = (WebView)findViewById(R.id.cc_web);
		Intent i = getIntent();
		
		ImageView iv = (ImageView)findViewById(R.id.df_web_btn);
		iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DFWebActivity.this.getApplicationContext(),AmityMarketingMainActivity.class);
				// CLEAR_TOP returns to an existing main activity instance and finishes the
				// activities above it, this one included.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			
		});

		UID=i.getStringExtra("UID");

		// The Flag extra is dereferenced directly, so it must be present; values other than CC or
		// DD leave tagStr null.
		if(i.getStringExtra("Flag").equals("CC"))
			tagStr = "Pay_through_online";
		else if(i.getStringExtra("Flag").equals("DD"))
			tagStr = "Pay_Through_Demand_Draft";
		getDFWebUrl(UID,tagStr);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	private void getDFWebUrl(String UID,String tagStr) {
		try
		{
			// The dialog is shown first so it covers the whole request; the Handler dismisses it
			// on either outcome.
			showDialog(PROGRESS_DIALOG);
			xmlBody =  XMLBuilder.buildXMLBody(createDFWebTags(UID,tagStr));
			Log.d(TAG,"request xml body:              "+xmlBody);
		}catch(Exception e)
		{
			e.printStackTrace();	
		}
	
		new Thread(){
			
			@Override
			public void run()
			{
				super.run();
				// The request is sent only if building the XML body succeeded; otherwise no
				// message is posted.
				if(xmlBody != null)
				{
					try {
						InputStream in = Utility.connect1(xmlBody);
						webUrlCCDetails = getCCDetails(in);
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			
			}
	
		}.start();
	}
	/**
	 * Tracks the most recent start tag in tagName and stores the first text event after a URLMode
	 * tag, so an element containing some address yields the entry URLMode mapped to that address.
	 * Payment text is not stored, and the counter resets after each text event. A parse or read
	 * error returns whatever was collected so far.
	 */
	protected HashMap<String, String> getCCDetails(InputStream in) 
	{
		int tagName = 0;
		HashMap<String,String> ccDetails = new HashMap<String,String>();
		
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in,"UTF-8");
			
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					if(parser.getName().equals("Payment"))
						tagName=1;
					else if(parser.getName().equals("URLMode"))
						tagName=2;
					
				}
				if(eventType == XmlPullParser.TEXT)
				{
					switch(tagName)
					{
					case 2:
						ccDetails.put("URLMode", parser.getText());
						break;
					}
					
					tagName=0;
				}
				eventType = parser.next();
			}
			return ccDetails;
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ccDetails;
	}					
	
	/**
	 * Builds a request of two elements: an empty element named by tagStr carrying the xmlns
	 * attribute, followed by a UID element holding the user id.
	 */
	private ArrayList<Tag> createDFWebTags(String UID,String tagStr) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String,String>();
		attr.put("xmlns","http://amity.edu/");
		Tag tag = new Tag(tagStr,"",attr);
		tags.add(tag);
		Tag uidTag = new Tag("UID",UID,null);
		tags.add(uidTag);
		return tags;
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * thread are handled where the WebView and dialogs can be touched.
	 */
	Handler handler =  new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case DISPLAY:
	
					// If the reply had no URLMode element, get returns null here.
					wv.loadUrl(webUrlCCDetails.get("URLMode"));					
					dismissDialog(PROGRESS_DIALOG);
				break;
				
				case ERROR:
					Toast.makeText(DFWebActivity.this.getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
					dismissDialog(PROGRESS_DIALOG);
				break;
				default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id)
		{
				case PROGRESS_DIALOG:
					dialog = new ProgressDialog(this);
					((ProgressDialog) dialog).setMessage("Loading. Please wait...");
				break;
				
				default:
				break;
		}
		return dialog;
	}
}
