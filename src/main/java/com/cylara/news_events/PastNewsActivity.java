/*
 * Shows one past news item received through intent extras: the date and title go into text views,
 * the description is rendered as HTML in a WebView, and a button passes the item's URL on to
 * WebViewActivityMkt. A menu image returns to AmityMarketingMainActivity. Orientation is locked to
 * portrait once the views are set up.
 */
package com.cylara.news_events;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;

public class PastNewsActivity extends Activity{
	
	/**
	 * Filled once in onCreate from the extras; news_url is read later, when the button is clicked.
	 */
	String news_url,news_date,news_title,news_desc;	
	
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.pastnews_detailscell);
	
	final  ImageView btn=(ImageView)findViewById(R.id.past_deail_menu_btn);
	btn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
			// With CLEAR_TOP, activities above an existing main activity in the task are finished
			// rather than another copy being stacked on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity(i);
			
		}
	});
	
	
	Intent i=getIntent();
	news_url=i.getStringExtra("Past_URL");
	news_date=i.getStringExtra("Past_Date");
	news_title=i.getStringExtra("Past_Title");
	news_desc=i.getStringExtra("Past_Description");
	
	
	TextView tv2=(TextView)findViewById(R.id.pastdatetxt);
	tv2.setText(news_date);
	TextView tv3=(TextView)findViewById(R.id.pasttitletxt);
	tv3.setText(news_title);
	
	WebView wv=(WebView)findViewById(R.id.webviewnews);
	// The description is treated as HTML markup, and with a null base URL its relative links have
	// no base to resolve against.
	wv.loadDataWithBaseURL(null, news_desc, "text/html", "utf-8", null);
			
	Button pastBtn=(Button)findViewById(R.id.pastnewsbtn);
	pastBtn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent web = new Intent(PastNewsActivity.this, WebViewActivityMkt.class);
			// The "URL" key must match the extra that WebViewActivityMkt reads.
			web.putExtra("URL", news_url);
			startActivity(web);
			
		}
	});
	
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
}


}
