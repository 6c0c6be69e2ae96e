/*
 * Shows the top program menu, built from an XML document that DBHalper returns for the key
 * "ProgramHome". getPrograms parses it into ProgramMenu beans with a caption and a value. The
 * value picks both the row icon and the screen a tap opens. "G" and "PG" open
 * GraduateProgActivity, and "G" first sets the "DFFLag" preference to false. "FIND" opens
 * FindAProgramActivity.
 */
package com.cylara.programs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cylara.beans.ProgramMenu;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramActivity extends Activity {
	private static final String TAG = "ProgramActivity";
	/**
	 * Replaced by the parser result, which is null if no ProgramLevel tag is found; getCount
	 * guards against that.
	 */
	ArrayList<ProgramMenu> programDetails = new ArrayList<ProgramMenu>();
	ListView programList;
	ListAdapter adapter;
	InputStream in = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView btn = (ImageView) findViewById(R.id.prog_menu_btn1);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		programList = (ListView) findViewById(R.id.program_list);
		programList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ProgramMenu programDetail;
						programDetail = (ProgramMenu) programDetails
								.get(position);
						// Branches on the row's value string; a value other than G, PG or FIND
						// makes the tap do nothing.
						if (programDetail.getValue().equals("G")) {
							SharedPreferences dfPref = getSharedPreferences(
									"DFPref", 0);
							SharedPreferences.Editor dfEdit = dfPref.edit();

							dfEdit.putBoolean("DFFLag", false);
							// commit writes synchronously, so the flag is stored before
							// GraduateProgActivity reads it to choose its query. The PG branch
							// leaves whatever value is stored.
							dfEdit.commit();

							Intent i = new Intent(getApplicationContext(),
									GraduateProgActivity.class);
							i.putExtra("Caption", programDetail.getCaption());
							i.putExtra("Value", programDetail.getValue());
							// Displayed by GraduateProgActivity as its subtitle text.
							i.putExtra("Caption1", "Full Time Courses");
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						} else if (programDetail.getValue().equals("PG")) {
							Intent i = new Intent(getApplicationContext(),
									GraduateProgActivity.class);
							i.putExtra("Caption", programDetail.getCaption());
							i.putExtra("Value", programDetail.getValue());
							i.putExtra("Caption1", "Full Time Courses");
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						} else if (programDetail.getValue().equals("FIND")) {
							Intent i = new Intent(getApplicationContext(),
									FindAProgramActivity.class);
							i.putExtra("Caption", programDetail.getCaption());
							i.putExtra("Value", programDetail.getValue());
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}
				});
		String xmlData = new DBHalper(getApplicationContext())
				.getXMLData("ProgramHome");
		Log.v(TAG, xmlData);

		// Encoded as UTF-8 to match the encoding given to the parser in getPrograms.
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Assigned before the adapter is created, so the list shows the parsed items straight
		// away.
		programDetails = getPrograms(in);
		adapter = new ListAdapter();
		programList.setAdapter(adapter);
	}

	class ListAdapter extends BaseAdapter {
		public int getCount() {
			if (null != programDetails) {
				return programDetails.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v1 = convertView;

			if (v1 == null) {
				LayoutInflater li = getLayoutInflater();
				v1 = li.inflate(R.layout.admission_cell_view, null);
			}
			String val = programDetails.get(position).getValue();
			((ImageView) v1.findViewById(R.id.adm_details_img))
					.setBackgroundResource(0);
			if (val.equals("G")) {
				ImageView imgview = (ImageView) v1
						.findViewById(R.id.adm_details_img);
				imgview.setBackgroundResource(R.drawable.prog_1);
			}
			if (val.equals("PG")) {
				ImageView imgview = (ImageView) v1
						.findViewById(R.id.adm_details_img);
				imgview.setBackgroundResource(R.drawable.prog_2);
			}

			if (val.equals("FIND")) {
				ImageView imgview = (ImageView) v1
						.findViewById(R.id.adm_details_img);
				imgview.setBackgroundResource(R.drawable.prog_3);
			}

			TextView tv = (TextView) v1
					.findViewById(R.id.admission_details_txt);
			tv.setText(programDetails.get(position).getCaption());
			ImageView iv = (ImageView) v1.findViewById(R.id.right_arrow);
			iv.setBackgroundResource(R.drawable.arrow_img);

			v1.setPadding(1, 1, 1, 0);

			return v1;
		}
	}

	/**
	 * Uses the same pull-parser state machine as the graduate list. ProgramLevel starts a new
	 * list, ITEM starts a new bean, and Caption and Value mark which field the next text fills.
	 * For example, <ITEM><Caption>Find</Caption><Value>FIND</Value></ITEM> gives one bean with
	 * caption "Find" and value "FIND", added at the ITEM end tag. On a parse or read error, the
	 * items gathered so far are returned.
	 */
	private ArrayList<ProgramMenu> getPrograms(InputStream in) {
		XmlPullParserFactory factory;
		XmlPullParser parser;
		ProgramMenu programDetail = null;
		ArrayList<ProgramMenu> programDetails = null;

		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			int docState = -1;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("ProgramLevel")) {
						programDetails = new ArrayList<ProgramMenu>();
						docState = 1;
					} else if (parser.getName().equals("ITEM")) {
						docState = 2;
						programDetail = new ProgramMenu();
					} else if (parser.getName().equals("Caption")) {
						docState = 3;
					} else if (parser.getName().equals("Value")) {
						docState = 4;
					}
				}

				// get the value of element
				if (eventType == XmlPullParser.TEXT) {
					switch (docState) {
					case 3:
						programDetail.setCaption(parser.getText());
						break;

					case 4:
						programDetail.setValue(parser.getText());
						break;

					default:
						break;
					}
					// Reset after each text event, so whitespace between tags is ignored instead
					// of replacing a field.
					docState = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						programDetails.add(programDetail);
						programDetail = null;
					}
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return programDetails;
	}
}
