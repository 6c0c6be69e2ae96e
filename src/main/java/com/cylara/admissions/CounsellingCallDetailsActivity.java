/*
 * Shows the counselling phone numbers for one campus. The stored XML is looked up under
 * "CounselingCall" followed by the CampusId extra, parsed by getCouncellingCallDetails into
 * CounselingCall items, and then rendered by displayCounselingDetails. The campus name and caption
 * of the first item fill the header, and each item adds one caption and number row to
 * campus_no_layout. If there are no items to show, or rendering throws, the header reads "Record
 * Not Available ..!!".
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.CounselingCall;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CounsellingCallDetailsActivity extends Activity {
	private static final String TAG = "CounsellingCallDetailsActivity";
	ArrayList<CounselingCall> counselingCallDetails = new ArrayList<CounselingCall>();
	TextView campusNameView = null;
	TextView captionView = null;
	LinearLayout callLayout=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coun_call_campus);
		campusNameView = (TextView) findViewById(R.id.sCampusName);
		captionView = (TextView) findViewById(R.id.sCaption);
		callLayout = (LinearLayout)findViewById(R.id.campus_no_layout);
		
		Intent i = getIntent();
		ImageView btn=(ImageView)findViewById(R.id.coun_call_detail_btn);	
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		// The key is built by string concatenation; for example, a campus id of "5" gives
		// "CounselingCall5". If the extra is missing, getStringExtra returns null and the key
		// becomes "CounselingCallnull".
		String xmlData =dbHalper.getXMLData("CounselingCall"+i.getStringExtra("CampusId"));
		
		Log.v(TAG, xmlData);
		try {
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			// Parsing and display run in the same try block, so an encoding failure skips both,
			// and the orientation lock set at the end of displayCounselingDetails is then not
			// applied.
			counselingCallDetails = getCouncellingCallDetails(in);
			displayCounselingDetails(counselingCallDetails);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * A null list from the parser makes details.size() throw a NullPointerException, which the
	 * catch turns into the "Record Not Available" header. An empty list adds no rows and leaves
	 * the header text from the layout.
	 */
	private void displayCounselingDetails(ArrayList<CounselingCall> details) {
		try{
			for (int i = 0; i < details.size(); i++) {
				CounselingCall cc = details.get(i);
				
				// Only the first item sets the header, because every item is expected to carry the
				// same campus name and caption.
				if(i == 0){
					campusNameView.setText(cc.getsCampusName());
					captionView.setText(cc.getsCaption());
				}
				
				// Each item gets a new row appended to callLayout in parse order, so three ITEM
				// elements produce three call rows.
				View call = getLayoutInflater().inflate(R.layout.call_inflate, null);
				TextView callCaption = (TextView) call.findViewById(R.id.call_caption);
				callCaption.setText(cc.getsPhoneCaption());
				TextView callNo = (TextView) call.findViewById(R.id.call_no);
				callNo.setText(cc.getsPhone());
				callLayout.addView(call);
			}
			
		}catch(Exception e){
			campusNameView.setText("Record Not Available ..!!");	
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	/**
	 * Uses a pull parser. The "CounselingCall" start tag creates the result list, each "ITEM"
	 * start tag creates a new item, and each field tag records which field the next TEXT event
	 * should fill. For example, for <ITEM><sPhone>123</sPhone></ITEM>, the START ITEM event
	 * creates the item, START sPhone sets tagName to 6, the TEXT "123" sets the phone, and END
	 * ITEM adds the item to the list. Without the root tag the method returns null, and on a parse
	 * error it returns whatever was collected so far.
	 */
	private ArrayList<CounselingCall> getCouncellingCallDetails(InputStream in){
		ArrayList<CounselingCall> values = null;
		// tag currently open, so the next text event knows which field to fill
		int tagName=0;
		CounselingCall value=null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if(parser.getName().equals("CounselingCall")){
						values=new ArrayList<CounselingCall>();
						tagName=1;
					}else if(parser.getName().equals("ITEM")){
						value=new CounselingCall();
						tagName=2;
					}else if(parser.getName().equals("sCampusName")){
						tagName=3;
					}else if(parser.getName().equals("sCaption")){
						tagName=4;
					}else if(parser.getName().equals("sPhoneCaption")){
						tagName=5;
					}else if(parser.getName().equals("sPhone")){
						tagName=6;
					}
				}
				// tagName is reset after every text event, so whitespace between tags (tagName 0)
				// never overwrites a field that has already been set.
				if (eventType == XmlPullParser.TEXT) {
						switch (tagName) {
						case 3:
							value.setsCampusName(parser.getText());
							break;
						case 4:
							value.setsCaption(parser.getText());
							break;
						case 5:
							value.setsPhoneCaption(parser.getText());
							break;
						case 6:
							value.setsPhone(parser.getText());
							break;
						}
						tagName=0;
				}
				// An item joins the list only when its ITEM element closes, after all of its field
				// texts have been applied.
				if (eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM")) {
					values.add(value);
					value=null;
				}
				eventType=parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}
}
