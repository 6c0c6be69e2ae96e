/*
 * Shows a list of prospectus menu entries read from an XML string in the local database, and opens
 * a follow-up screen for the entry tapped. onCreate fetches the XML stored under the key
 * ProspectusMenu and parses it with getProspectusDetails into prospectusMenuDetails. It then
 * attaches ListAdapter, which reads that same field for its row count and row text. The item click
 * listener also indexes that field by position, so the adapter and the listener must see the same
 * list. The header image returns to AmityMarketingMainActivity and clears the activities above it.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.ProspectusMenu;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProspectusMainActivity extends Activity
{
	private static final String TAG = "ProspectusMainActivity";
	/**
	 * Replaced by the parser's result in onCreate, and null if the XML has no ProspectusMenu
	 * element, a case getCount handles.
	 */
	ArrayList<ProspectusMenu> prospectusMenuDetails=new ArrayList<ProspectusMenu>()  ;
	ListView prospectusList=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prospectus_main);
		ImageView btn = (ImageView) findViewById(R.id.prospectus_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		prospectusList=(ListView) findViewById(R.id.prospect_list);

		DBHalper db = new DBHalper(getApplicationContext());
		String xml=db.getXMLData("ProspectusMenu");
		Log.v(TAG, xml);
		ByteArrayInputStream in;
			try
			{
				in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
				prospectusMenuDetails= getProspectusDetails(in);
				ListAdapter mAda=new ListAdapter();
				// The adapter is attached only after parsing has replaced the list, so its first
				// getCount sees the parsed entries.
				prospectusList.setAdapter(mAda);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		
		prospectusList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The clicked position indexes prospectusMenuDetails directly, because getItem
				// returns null and rows are shown in list order.
				ProspectusMenu pros=prospectusMenuDetails.get(arg2);
				// Only an entry whose Id text is exactly 1 opens the prospectus view; any other id
				// goes to the email screen.
				if(pros.getId().equals("1"))
				{
					Intent i=new Intent(getApplicationContext(), ProspectusViewActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else
				{
					Intent i=new Intent(getApplicationContext(), ProsPectusEmailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});
		
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	/**
	 * Walks the pull-parser events and uses fiedVal to remember whose text comes next: 3 for Id, 4
	 * for Text, 5 for Message, while 1 and 2 mark the list and item openers. For
	 * <ITEM><Id>1</Id></ITEM>, START_TAG Id sets 3, the TEXT event 1 calls setId and resets
	 * fiedVal to 0, and END_TAG ITEM appends the item. The method returns null when no
	 * ProspectusMenu element appears. On a parse or read error it returns whatever was built
	 * before the error.
	 */
	private ArrayList<ProspectusMenu> getProspectusDetails(InputStream in)
	{
		XmlPullParserFactory pullParserFactory;
		ArrayList<ProspectusMenu> mAboutAmityDetails = null;
		ProspectusMenu mAboutAmities=null;
		int fiedVal = 0;
		try
		{
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in,"UTF-8"); //in is inputstream here.
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
                if(eventType == XmlPullParser.START_TAG)
                {
                    if(parser.getName().equals("ProspectusMenu"))
                    {
                        mAboutAmityDetails = new ArrayList<ProspectusMenu>();
                        fiedVal = 1;
                    }
                    else if(parser.getName().equals("ITEM"))
                    {
                    	mAboutAmities=new ProspectusMenu();
                        fiedVal = 2;
                    }
                    else if(parser.getName().equals("Id"))
                    {
                        fiedVal = 3;
                    }
                    else if(parser.getName().equals("Text"))
                    {
                        fiedVal = 4;
                    }
                    else if(parser.getName().equals("Message"))
                    {
                        fiedVal = 5;
                    }
                }

                // Resetting fiedVal to 0 after each text event means that whitespace between tags,
                // and text after ProspectusMenu or ITEM opens (fiedVal 1 or 2), stores nothing.
                if(eventType == XmlPullParser.TEXT && fiedVal != 0)
                {
                    switch (fiedVal)
                    {
                        case 3:
                        	mAboutAmities.setId(parser.getText());
                            break;

                        case 4:
                        	mAboutAmities.setText(parser.getText());
                            break;
                            
                        case 5:
                        	mAboutAmities.setMessage(parser.getText());
                            break;
                    }
                    fiedVal =0;
                }

                // Clearing the current item after adding it ties each ProspectusMenu object to one
                // ITEM element.
                if(eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM"))
                {
                	mAboutAmityDetails.add(mAboutAmities);
                	mAboutAmities=null;
                }
			    eventType = parser.next();
			}
			
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return mAboutAmityDetails;
	}
	
	class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			
			// A null list counts as zero rows, so the ListView shows nothing instead of failing.
			return prospectusMenuDetails!=null?prospectusMenuDetails.size():0;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2)
		{
			// Cells are recycled: a new one is inflated only when the ListView offers none, and
			// both texts are set on every call so a reused cell shows the current entry.
			if(view==null)
			{
				view=getLayoutInflater().inflate(R.layout.prospectus_main_cell_view, null);
			}
			TextView txtView=(TextView) view.findViewById(R.id.pros_txt);
			txtView.setText(prospectusMenuDetails.get(index).getText());
			
			TextView messageView=(TextView) view.findViewById(R.id.pros_message);
			messageView.setText(prospectusMenuDetails.get(index).getMessage());
			ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
			rightArrow.setBackgroundResource(R.drawable.arrow_img);
			view.setPadding(1, 1, 1, 0);
			
			return view;
		}
		
	}
	
}
