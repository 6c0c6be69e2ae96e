/*
 * Shows Axis Bank branches as a two-level list, with states as groups and the branches of each
 * state as children. onCreate fetches an XML string from DBHalper, and getAxisBankDetails
 * pull-parses it into a map from state name to that state's branches. ListAdapter reads that map
 * through the shared axisBank field. The adapter must be built only after axisBank is set, because
 * its constructor copies and sorts the map's keys once. Tapping a branch opens
 * AxisBankDetailsActivity with its city, state, place and address as extras.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.AxisBank;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppsFormAxisBankActivity extends Activity {
	protected static final String TAG = "AppsFormAxisBankActivity";
	ExpandableListView bankDetailsList;
	ListAdapter adapter;
	/**
	 * Branches grouped by state name. It is set once in onCreate and read by every ListAdapter
	 * method, and it stays null when the XML has no AxisBankBranches element.
	 */
	HashMap<String,ArrayList<AxisBank>> axisBank;
	
	/**
	 * Stream over the UTF-8 bytes of the XML, assigned in getAxisBankDetails just before parsing.
	 */
	InputStream in = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.axis_bank);

		ImageView goHome = (ImageView)findViewById(R.id.admission4_btn);
		// Home button goes back to the main activity; FLAG_ACTIVITY_CLEAR_TOP removes the
		// activities above it when it is already in the task.
		goHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		String axisBankXMLData = null;
		
		bankDetailsList = (ExpandableListView)findViewById(R.id.bankDetailsList);
		DBHalper dbHelper = new DBHalper(getApplicationContext());
		axisBankXMLData = dbHelper.getXMLData("AxisBankBraches");
		try
		{
			// Runtime errors thrown while parsing land in the catch below, and the list is then
			// left without an adapter.
			axisBank = getAxisBankDetails(axisBankXMLData);
			// A null map means the root element was never seen, so the list stays empty instead of
			// getting an adapter over null.
			if(axisBank != null)
			{
				adapter = new ListAdapter();
				bankDetailsList.setAdapter(adapter);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
	
	/**
	 * Pull-parses the XML in one pass into a map keyed by state. For example, items in states
	 * Kerala, Kerala, Assam give {Kerala=[first, second], Assam=[third]}, with document order kept
	 * inside each list. Parser and I/O errors are printed, and whatever was gathered so far is
	 * returned.
	 */
	private HashMap<String,ArrayList<AxisBank>> getAxisBankDetails(String string)  throws Exception
	{
		HashMap<String,ArrayList<AxisBank>> axisbank = null;
		AxisBank bank = null;
		int eventType;
		// Remembers the last start tag seen: values 3 to 6 name the field that the next text event
		// fills, while 0, 1 and 2 fill nothing.
		int check =0;
		try {
			in = new ByteArrayInputStream(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try
		{
		XmlPullParserFactory factory= XmlPullParserFactory.newInstance();
			XmlPullParser myParser=factory.newPullParser();  
			myParser.setInput(in, "UTF-8");
			eventType = myParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				
				if(eventType==XmlPullParser.START_TAG)
				{
					if(myParser.getName().equals("AxisBankBranches"))
					{
						// The map is created only when this root element appears; without it the
						// method returns null.
						axisbank = new HashMap<String,ArrayList<AxisBank>>();
						check =1;
					}
					else if(myParser.getName().equals("ITEM"))
					{
						check =2;
						// Each ITEM starts a fresh branch that the field tags below fill in.
						bank = new AxisBank();
					}
					else if(myParser.getName().equals("State"))
					{
						check =3;	
					}
					else if(myParser.getName().equals("City"))
					{
						check =4;	
					}
					else if(myParser.getName().equals("Place"))
					{
						check =5;	
					}
					else if(myParser.getName().equals("Address"))
					{
						check =6;	
					}
					
				}
				if(eventType==XmlPullParser.TEXT)
				{
					if(check == 3) // state name
						bank.setState(myParser.getText());
					else if(check == 4) // City Name
						bank.setCity(myParser.getText());
					else if(check == 5)// Place
						bank.setPlace(myParser.getText());
					else if(check == 6)// Address
						bank.setAddress(myParser.getText());
					
					// Reset after any text event, so only the first text following a field tag is
					// stored and whitespace between later tags is not written into the branch.
					check = 0;
				}
				if(eventType==XmlPullParser.END_TAG)
				{
					if(myParser.getName().equals("ITEM"))
					{
						// group branches by state
						ArrayList<AxisBank> bankList = axisbank.get(bank.getState());
						// The first branch of a state creates that state's list, and later
						// branches append to it.
						if(bankList==null)
						{
							bankList = new ArrayList<AxisBank>();
							axisbank.put(bank.getState(),bankList);
						}
						bankList.add(bank);
						// Cleared so each branch object is added to only one list.
						bank = null;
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
		
		return axisbank;
		
	}
	
	class ListAdapter extends BaseExpandableListAdapter
	{
		ArrayList<String> groupList;
		
		public ListAdapter()
		{
			// Group order is the state names sorted alphabetically, not document order. A group
			// position indexes this list, and the name found there then indexes the map.
			Set<String> keys = axisBank.keySet();
			
			groupList = new ArrayList<String>();
			
			Iterator<String> i = keys.iterator();
			
			while(i.hasNext())
				groupList.add(i.next());
			
			Collections.sort(groupList);
		}
		
		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View cell,
				ViewGroup parent) {
			final int gp = groupPosition;
			final int cp = childPosition;
			
			// A recycled cell is reused when one is passed in, so the texts and the click listener
			// are set again on every bind.
			if(cell == null)
				cell = (View)getLayoutInflater().inflate(R.layout.axis_city, null);
			// The child position indexes the state's list, which is in document order.
			AxisBank axisBankDetails = axisBank.get(groupList.get(groupPosition)).get(childPosition);
			
			TextView aCityName = (TextView)cell.findViewById(R.id.axis_city_name);
			aCityName.setText(axisBankDetails.getCity());
			TextView aCityPlace = (TextView)cell.findViewById(R.id.axis_city_place);
			aCityPlace.setText(axisBankDetails.getPlace());
			ImageView img = (ImageView)cell.findViewById(R.id.right_arrow);
			img.setBackgroundResource(R.drawable.arrow_img);
			cell.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Looks the branch up again at click time from the captured positions.
					AxisBank axisBankDetails = axisBank.get(groupList.get(gp)).get(cp);
					Intent intent = new Intent(getApplicationContext(), AxisBankDetailsActivity.class);
					// These extra keys are the ones AxisBankDetailsActivity reads.
					intent.putExtra("City", axisBankDetails.getCity());
					intent.putExtra("State", axisBankDetails.getState());
					intent.putExtra("Place", axisBankDetails.getPlace());
					intent.putExtra("Address", axisBankDetails.getAddress());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}
			});
			
			return cell;
		}

		@Override
		public int getChildrenCount(int arg0) {
			// Number of branches stored under this group's state.
			return axisBank.get(groupList.get(arg0)).size();
		}

		@Override
		public Object getGroup(int arg0) {
			return groupList.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int arg0) {
			// Every group gets the same id, and hasStableIds returns false to match.
			return 0;
		}

		@Override
		public View getGroupView(int arg0, boolean arg1, View cell, ViewGroup arg3) {
			
			if(cell == null)
				cell = (View)getLayoutInflater().inflate(R.layout.axis_state, null);
			
			TextView aStateName = (TextView)cell.findViewById(R.id.axis_state_name);
			aStateName.setText(groupList.get(arg0));
			return cell;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}

		@Override
		public void onGroupExpanded(int arg0) {
			super.onGroupExpanded(arg0);
		}
	}
}
