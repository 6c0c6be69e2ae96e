/*
 * Shows the career test home screen. onCreate reads cached XML for the CareerTestHome key from
 * DBHalper, extracts the CareerHome text with getCareerData, turns its markers into HTML and loads
 * it into a WebView. One button returns to AmityMarketingMainActivity; the other opens
 * CareerTestActivity1 only when Utility.isOnline reports a connection.
 */
package com.cylara.career;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CareerTestActivity extends Activity 
{
	private static final String TAG = "CareerTestActivity";
	
	InputStream in=null;
	HashMap<String,String> careerValues=new HashMap<String, String>();
	String careerText=new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_test);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView iv=(ImageView) findViewById(R.id.career_menu_btn1);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of
				// the target in the task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
		});
		
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("CareerTestHome");
		Log.v(TAG, xmlData);
        try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        
        // If the XML has no CareerHome element the map is empty and careerText becomes null.
        careerValues=getCareerData(in);
        careerText = careerValues.get("CareerHome");
        
		// "^^" marks a paragraph break, "~~" a bullet point
		careerText=Utility.replace(careerText, "^^", "<br><br>");    
		// Runs after the paragraph replacement; for example "A^^B~~C" becomes
		// "A<br><br>B<br/>&#8226;&ensp;C".
		careerText=Utility.replace(careerText, "~~", "<br/>&#8226;&ensp;");    
		
		WebView wv = (WebView) findViewById(R.id.career_test_txt);
    	wv.loadDataWithBaseURL(null, careerText, "text/html", "utf-8", null);
        
		Button btn=(Button) findViewById(R.id.career_test_btn);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Utility.isOnline(getApplicationContext())){
					Intent i = new Intent(getApplicationContext(),CareerTestActivity1.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);	
				}else{
					Toast.makeText(getApplicationContext(),"Network connection is unavailable. Please check your network settings!",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
			
	// Reads the text of the CareerHome element from the cached XML stream.
	private HashMap<String,String> getCareerData(InputStream input) {

		HashMap<String,String> values =new HashMap<String, String>();
		XmlPullParserFactory factory;
		// Remembers which element opened last so the next TEXT event can be matched to it; 3 means
		// CareerHome, while 1 and 2 are set but store nothing.
		int tagName=0;
				
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// Reads the field in, not the parameter input; in the one call from onCreate they are
			// the same stream, so the field must be set before this method runs.
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if (eventType == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("CareerTestHome"))
					{
						tagName=1;
					}
					else if(parser.getName().equals("ITEM"))
					{
						tagName=2;
					}
					else if(parser.getName().equals("CareerHome"))
					{
						tagName=3;
					}
				}
				if (eventType == XmlPullParser.TEXT) 
				{
					switch(tagName)
					{
						case 3:
								// A later CareerHome element would overwrite this entry.
								values.put("CareerHome", parser.getText());
								break;
					}
					// Resetting here means only the first TEXT event after a start tag is kept, so
					// text split across several events keeps just its first piece.
					tagName=0;
				}				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Parse or read errors are printed and the map built so far is returned, possibly
			// empty.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}
}
