/*
 * Shows a list of menu entries read from XML stored in the local database under "MenuDisplay",
 * keeping only entries whose type is "Main". onCreate fetches the XML through DBHalper, wraps it
 * as a UTF-8 byte stream in the in field, parses it with a pull parser into aboutAmityDetails and
 * hands that list to the inner ListAdapter. The adapter and the item-click listener both read
 * aboutAmityDetails by row position, so rows appear in the order of the kept ITEM elements.
 * Tapping a row opens AboutAmityDetailActivity with that entry's id, name and type, and the header
 * image returns to AmityMarketingMainActivity.
 */
package com.cylara.about_amity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.AboutAmity;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AboutAmityMainActivity extends Activity{
	private static final String TAG = "AbouAmityMainActivity";
	/**
	 * Rows shown by the adapter; onCreate replaces this with the parse result, which is null when
	 * the XML has no Menues element, hence the null check in getCount.
	 */
	ArrayList<AboutAmity> aboutAmityDetails = new ArrayList<AboutAmity>();
	/**
	 * Must be assigned before getAboutAmityDetails is called, since the parser takes its input
	 * from here.
	 */
	InputStream in = null;
	ListAdapter adapter = null;

	ListView aboutMainList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_amity_main);

		aboutMainList = (ListView) findViewById(R.id.about_amity_list);
		ImageView btn = (ImageView) findViewById(R.id.about_amity_btn);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				// If AmityMarketingMainActivity is already in the task, the activities above it
				// are closed instead of a new copy being stacked on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		DBHalper hlp = new DBHalper(getApplicationContext());
		String xmlData = hlp.getXMLData("MenuDisplay");

		Log.v(TAG, xmlData);

		// UTF-8 here matches the encoding the parser is given in setInput, so non-ASCII menu names
		// survive the round trip.
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		aboutAmityDetails = getAboutAmityDetails(in);

		adapter = new ListAdapter();
		aboutMainList.setAdapter(adapter);

		aboutMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int index, long arg3) {
				// The row index maps straight onto aboutAmityDetails because the adapter shows
				// that list in order without filtering.
				AboutAmity aboutValue = aboutAmityDetails.get(index);
					Intent i = new Intent(getApplicationContext(),AboutAmityDetailActivity.class);
					i.putExtra("MenuId", aboutValue.getiSiteMenuId());
					i.putExtra("MenuName", aboutValue.getsSiteMenuName());
					i.putExtra("Type", aboutValue.getsType());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
			}
		});

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// Parses the menu XML held in the "in" field; only items of type "Main" are kept.
	private ArrayList<AboutAmity> getAboutAmityDetails(InputStream is1) {


		AboutAmity aboutAmityObj = null;
		// Records the last opened tag (1 Menues, 2 ITEM, 3 id, 4 name, 5 type); a TEXT event is
		// stored only while it is 3, 4 or 5.
		int flag = 0;
		XmlPullParserFactory pullParserFactory;
		ArrayList<AboutAmity> rssItems = null;

		try {
			pullParserFactory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("Menues")) {

						// Created only when a Menues tag is seen, so a document without one
						// returns null.
						rssItems = new ArrayList<AboutAmity>();

						flag = 1;
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						aboutAmityObj = new AboutAmity();
					} else if (parser.getName().equals("iSiteMenuId")) {
						flag = 3;
					} else if (parser.getName().equals("sSiteMenuName")) {
						flag = 4;
					} else if (parser.getName().equals("sType")) {
						flag = 5;
					}
				} else if (eventType == XmlPullParser.TEXT) {

					switch (flag) {
					case 3:
						aboutAmityObj.setiSiteMenuId(parser.getText());
						break;
					case 4:
						aboutAmityObj.setsSiteMenuName(parser.getText());
						break;
					case 5:
						aboutAmityObj.setsType(parser.getText());

					}

					// Resetting means only the first text after a field tag is kept; for example,
					// after <sType>Main</sType> the whitespace text that follows arrives with flag
					// 0 and is ignored.
					flag = 0;
				}

				// check for end of an item
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {

						// Calling equals on the literal means an ITEM with no sType has a null
						// type and is simply dropped instead of throwing.
						if("Main".equals(aboutAmityObj.getsType())){
							// add the item in list
							rssItems.add(aboutAmityObj);
						}
						aboutAmityObj = null;
					}
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rssItems;
	}

	class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(aboutAmityDetails!=null)
				return aboutAmityDetails.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View ConView, ViewGroup parent) {

			// A recycled row already has its layout, so inflation happens only for new rows and
			// the text and arrow are overwritten each time.
			if (ConView == null) {
				LayoutInflater mInflater = getLayoutInflater();
				ConView = mInflater.inflate(R.layout.about_amity_cell_view,	null);
			}

			TextView tc_textView = (TextView) ConView.findViewById(R.id.about_amity_txt);
			tc_textView.setText(aboutAmityDetails.get(index).getsSiteMenuName());

			ImageView img = (ImageView) ConView.findViewById(R.id.right_arrow);// Right arrow image
			img.setBackgroundResource(R.drawable.arrow_img);


			ConView.setPadding(1,1,1,0);

			return ConView;
		}

	}
}
