/*
 * Reads the stored "Directory" XML from DBHalper and parses each ITEM into a Directory bean
 * grouped by department. It then shows the result in an expandable list with one alphabetically
 * sorted group per department. The parsed map dirMap is shared state: directoryMenu must assign it
 * before it builds ListAdapter, whose constructor and every callback read it. Tapping an entry
 * starts DirectoryActivityDetail with the entry's six fields as extras. The menu button clears
 * back to AmityMarketingMainActivity.
 */
package com.cylara.directory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Directory;
import com.cylara.db.DBHalper;
import com.zenvavel.main.Tag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DirectoryMainActivity extends Activity {
	private static final String TAG = null;
	private static final int DIR_PROGRESS_DIALOG = 0;	
	private static final int DIR_ERROR_MSG = 1;
	String xmlBody = null;
	protected static final int DISPLAY_DIRECTORY = 2;
	HashMap<String, ArrayList<Directory>> dirMap;
	HashSet<String> departMentList;
	ExpandableListView directorListView;
	ListAdapter adapter;
	InputStream istream = null;
	@Override    
	public void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);       
		setContentView(R.layout.directory_deails_a);
		
		 ImageView menu_action = (ImageView)findViewById(R.id.dir_menu_btn1);
		 menu_action.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent menuAcc = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
					menuAcc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menuAcc);
				}
			});
		 
		 
		directorListView = (ExpandableListView) findViewById(R.id.directoryList);
		directorListView.setGroupIndicator(null);
		directoryMenu();
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}	


	public void directoryMenu() {
		DBHalper db=new DBHalper(getApplicationContext());
		
		String xmlBody = db.getXMLData("Directory");
		
		Log.v(TAG, xmlBody);
		try {
			// The string is encoded as UTF-8, and getDirectory tells the parser to decode UTF-8,
			// so the two must stay in step.
			InputStream in = new ByteArrayInputStream(xmlBody.getBytes("UTF-8"));
			try {
				// If parsing throws, the exception is only printed and dirMap keeps its previous
				// value. The adapter below is built from whatever dirMap then holds.
				dirMap = getDirectory(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The adapter copies dirMap's keys once in its constructor, so a later reload needs a new
		// adapter, as done here.
		adapter = new ListAdapter();
		directorListView.setAdapter(adapter);
	}

	/**
	 * Builds a one-element list holding a "Directory" tag with an empty value and only the xmlns
	 * attribute set.
	 */
	public ArrayList<Tag> createDirectoryTags() {
		ArrayList<Tag> dirTagList = new ArrayList<Tag>();
		HashMap<String, String> libAttr = new HashMap<String, String>();
		libAttr.put("xmlns", "http://amity.edu/");
		Tag dirTag = new Tag("Directory", "", libAttr);
		dirTagList.add(dirTag);
		return dirTagList;
	}
	// Groups the ITEM entries of the directory XML by their department
	public HashMap<String, ArrayList<Directory>> getDirectory(InputStream istream) throws Exception {
		// Parser state: 0 means no field is open, 2 means an ITEM has just started, and 3 to 8
		// name the field whose text comes next. For example, for <sName>Ana</sName> the start tag
		// sets 3 and the text calls setsNAME("Ana").
		int tagName = 0;
		Directory directory = null;
		HashMap<String, ArrayList<Directory>> directories = null;
		XmlPullParserFactory factory;
		XmlPullParser parser;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();

			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("Directory")) {
						// The result map is created only on a Directory start tag, so input
						// without that element returns null.
						directories = new HashMap<String, ArrayList<Directory>>();
					} else if(parser.getName().equals("ITEM")) {
						tagName = 2;
						directory = new Directory();
					} else if(parser.getName().equals("sName")) {
						tagName = 3;
					} else if(parser.getName().equals("sDesignation")) {
						tagName = 4;
					} else if(parser.getName().equals("sEmail")) {
						tagName = 5;
					} else if(parser.getName().equals("sMobile")) {
						tagName = 6;
					} else if(parser.getName().equals("sLandLine")) {
						tagName = 7;
					} else if(parser.getName().equals("sDepartment")) {
						tagName = 8;
					}
				}
				if(eventType == XmlPullParser.TEXT) {
					switch(tagName) {
					case 3:
						directory.setsNAME(parser.getText());
						break;
					case 4:
						directory.setsDESIGNATION(parser.getText());
						break;
					case 5:
						directory.setsEMAIL(parser.getText());
						break;
					case 6:
						directory.setsMOBILE(parser.getText());
						break;
					case 7:
						directory.setsLANDLINE(parser.getText());
						break;
					case 8:
						directory.setsDEPARTMENT(parser.getText());
						break;
					}
					// The state is reset after the first text event, so only the first text chunk
					// of a field is stored. Whitespace between elements also finds state 0 and is
					// ignored.
					tagName = 0;
				}
				if(eventType == XmlPullParser.END_TAG) {
					// Closing any tag also resets the state, so text after a field's end tag never
					// lands in that field.
					tagName = 0;
					if(parser.getName().equals("ITEM")) {
						// Items are keyed by their exact department string. Items with equal
						// strings share one list, in document order.
						ArrayList<Directory> list = directories.get(directory.getsDEPARTMENT());
						if(list==null) { 
							list = new ArrayList<Directory>();
							directories.put(directory.getsDEPARTMENT(), list);
						}
						list.add(directory);
						// The finished bean is dropped, so the next ITEM starts from a new object.
						directory = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Both parser and I/O errors are rethrown unchanged to the caller.
			throw e;
		} catch (IOException e) {
			throw e;
		}
		return directories;
	}

	/**
	 * A managed dialog: only DIR_PROGRESS_DIALOG builds one, and any other id returns null. Its
	 * CANCEL button dismisses the dialog and finishes the whole activity.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
			switch (id) {
			case DIR_PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Wait...");
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(
					DialogInterface arg0, int arg1) {
					progressDialog.dismiss();
					finish();
					}
					});
			return progressDialog;
			default:
			return null;
			}
			}
	/**
	 * Groups are department names and children are that department's Directory entries. Children
	 * are looked up through dirMap on each call, not copied.
	 */
	class ListAdapter extends BaseExpandableListAdapter {
		ArrayList<String> groupList;
		
		public ListAdapter() {
			Set<String> keys = dirMap.keySet();
			groupList = new ArrayList<String>();
			for(String key:keys) {
				groupList.add(key);
			}
			// Sorting fixes the group order. For example, keys {"Library", "Admissions"} give
			// groupList ["Admissions", "Library"], so group 0 is Admissions and gp in the child
			// callbacks indexes this list.
			Collections.sort(groupList);
		}
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public View getChildView(final int gp, final int cp, boolean isLastChild, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dir_cell_view_a, null);

			}
			// A recycled row is reused as it is, so the name text and the click listener are set
			// again each time to match the new position.
			final Directory directory = dirMap.get(groupList.get(gp)).get(cp);
			TextView directoryName = (TextView) convertView.findViewById(R.id.dir_name_txtview);
			directoryName.setText(directory.getsNAME());
			// The listener reads gp and cp when the row is clicked and looks the entry up again,
			// then sends all six fields, null ones included.
			convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					Directory directory = dirMap.get(groupList.get(gp)).get(cp);
					Intent directorIntent = new Intent(getApplicationContext(), DirectoryActivityDetail.class);
					directorIntent.putExtra("Direc_Name", directory.getsNAME());
					directorIntent.putExtra("Direc_Designation", directory.getsDESIGNATION());
					directorIntent.putExtra("Direc_Department", directory.getsDEPARTMENT());
					directorIntent.putExtra("Direc_Email", directory.getsEMAIL());
					directorIntent.putExtra("Direc_Mobile", directory.getsMOBILE());
					directorIntent.putExtra("Direc_Landline", directory.getsLANDLINE());
					startActivity(directorIntent);
					}
					});
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return dirMap.get(groupList.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			
			return groupList.get(groupPosition);
		}

		public int getGroupCount() {
			return groupList.size();
		}

		/**
		 * Every id is 0, which fits hasStableIds returning false: the list cannot rely on ids to
		 * keep rows apart.
		 */
		public long getGroupId(int groupPosition) {
			return 0;
		}
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);

		}
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if(convertView==null) {
				convertView = getLayoutInflater().inflate(R.layout.dir_header_a, null);
				
						}
			
			TextView tv = (TextView) convertView.findViewById(R.id.header);
			
			tv.setText(groupList.get(groupPosition));
			// Expanding inside getGroupView keeps every group open whenever it is drawn, so the
			// user cannot keep a department collapsed.
			directorListView.expandGroup(groupPosition);
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Children are not selectable, so taps are handled by the click listener that getChildView
		 * sets on each row.
		 */
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}
	}
}
