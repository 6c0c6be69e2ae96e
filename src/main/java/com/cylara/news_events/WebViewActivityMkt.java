/*
 * Loads the page named by the "URL" intent extra into a WebView with JavaScript enabled. A menu
 * image returns to AmityMarketingMainActivity, clearing activities above it, and the screen is
 * locked to portrait.
 */
package com.cylara.news_events;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;

public class WebViewActivityMkt extends Activity {
	
	String URL,UserGenNo=new String(),Semester=new String();
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_a);
		
	
		final  ImageView btn=(ImageView)findViewById(R.id.news_web_menu_btn);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(i);
				
			}
		});
		 
		// The value is set by PastNewsActivity's button under the same key.
		URL=getIntent().getStringExtra("URL");
		webView=(WebView)findViewById(R.id.webview);
		// JavaScript is enabled before loadUrl so the page's scripts run on its first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(URL);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


}
