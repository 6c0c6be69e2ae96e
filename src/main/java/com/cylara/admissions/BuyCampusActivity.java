/*
 * Lists the campuses where the form can be bought, each with a header, address, telephone and
 * email. onCreate takes the screen heading from the Text extra, loads XML from DBHalper and wraps
 * it in a UTF-8 byte stream. It hands that stream to getBuyCampusDetails, which pull-parses it
 * into BuyCampus objects. ListAdapter then shows buyCampusDetails, one row per campus in document
 * order.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.BuyCampus;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BuyCampusActivity extends Activity 
{
	private static final String TAG = "BuyCampusActivity";
	ListView buyCampusList;
	ListAdapter adapter;
	InputStream in = null;
	/**
	 * Replaced by the parse result in onCreate. That result is null when the XML lacks its
	 * Directory element, and getCount treats null as no rows.
	 */
	ArrayList<BuyCampus> buyCampusDetails = new ArrayList<BuyCampus>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_campus);
		
		ImageView goHome = (ImageView)findViewById(R.id.admission6_btn);
		goHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		Intent instent = getIntent();
		TextView buyCampusName = (TextView)findViewById(R.id.buy_campus_name);
		buyCampusName.setText(instent.getStringExtra("Text"));
		String xml = null;
		
		buyCampusList = (ListView)findViewById(R.id.buyCampusList);
		DBHalper dbHelper = new DBHalper(getApplicationContext());
		xml = dbHelper.getXMLData("Buy_Form_Campus");
		// Logs the whole XML string at verbose level.
		Log.v(TAG,xml);
		try {
			in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Parsing has to finish before the adapter is attached, because the adapter reads this
		// field directly.
		buyCampusDetails = getBuyCampusDetails(in);
		adapter = new ListAdapter();
		buyCampusList.setAdapter(adapter);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
	}
	
	/**
	 * Works in one pass. The list is created at the root element, each ITEM start makes a new
	 * campus, the field tags pick which setter the next text goes to, and the ITEM end appends the
	 * campus. Parser and I/O errors are printed, and the items completed so far are returned.
	 */
	private ArrayList<BuyCampus> getBuyCampusDetails(InputStream in2) 
	{
		XmlPullParserFactory factory;
		XmlPullParser myParser;
		ArrayList<BuyCampus> buyCampusList=null;
		BuyCampus campus = null;
		// After a field tag, check holds a value from 3 to 6 that chooses the setter for the next
		// text event; other values store nothing.
		int eventType,check=0;
		
		try
		{
			factory= XmlPullParserFactory.newInstance();
			myParser=factory.newPullParser();  
			myParser.setInput(in2, "UTF-8");
			eventType = myParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				
				if(eventType==XmlPullParser.START_TAG)
				{
					if(myParser.getName().equals("Directory"))
					{
						buyCampusList = new ArrayList<BuyCampus>();
						check=1;
					}
					else if(myParser.getName().equals("ITEM"))
					{
						check=2;
						campus = new BuyCampus();
					}
					else if(myParser.getName().equals("sHeaderAddress"))
					{
						check=3;
					}
					else if(myParser.getName().equals("sAddress"))
					{
						check=4;
					}
					else if(myParser.getName().equals("sTelephone"))
					{
						check=5;
					}
					else if(myParser.getName().equals("sEmail"))
					{
						check=6;
					}
				}
				if(eventType==XmlPullParser.TEXT)
				{
					if(check==3)
						campus.setsHeaderAddress(myParser.getText());
					else if(check==4)
						campus.setsAddress(myParser.getText());
					else if(check==5)
						campus.setsTelephone(myParser.getText());
					else if(check==6)
						campus.setsEmail(myParser.getText());
					// Cleared after each text event so that later text, such as whitespace before
					// the next tag, is not stored.
					check=0;
				}
				if(eventType==XmlPullParser.END_TAG)
				{
					if(myParser.getName().equals("ITEM"))
					{
						// Each ITEM end appends once, so the list order matches the XML.
						buyCampusList.add(campus);
						campus = null;
					}
					
				}
				eventType = myParser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return buyCampusList;
	}

	class ListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// Zero rows when parsing produced no list.
			return buyCampusDetails!=null? buyCampusDetails.size():0;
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
		public View getView(int position, View cell, ViewGroup parent) {
			
			// Inflates only when no recycled row is passed in. All four fields are rewritten every
			// time so that a reused row shows the right campus.
			if(cell == null)
				cell = (View)getLayoutInflater().inflate(R.layout.buy_campus_cell_view, null);
			
			TextView sHeaderAddress = (TextView)cell.findViewById(R.id.cmpus_name_header);
			sHeaderAddress.setText(buyCampusDetails.get(position).getsHeaderAddress());
			
			TextView sAddress = (TextView)cell.findViewById(R.id.sAddress);
			sAddress.setText(buyCampusDetails.get(position).getsAddress());
			
			TextView sTelephone = (TextView)cell.findViewById(R.id.sTelephone);
			sTelephone.setText(buyCampusDetails.get(position).getsTelephone());
			
			TextView sEmail = (TextView)cell.findViewById(R.id.sEmail);
			sEmail.setText(buyCampusDetails.get(position).getsEmail());
			
			// One pixel of padding on the left, top and right, and none at the bottom.
			cell.setPadding(1, 1, 1, 0);
			
			return cell;
		}
	}
}
