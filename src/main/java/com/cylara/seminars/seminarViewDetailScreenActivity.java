/*
 * Shows seminar details in a WebView from HTML passed in the "Htmldata" intent extra. A menu
 * button returns to AmityMarketingMainActivity using CLEAR_TOP.
 */
package com.cylara.seminars;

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

public class seminarViewDetailScreenActivity extends Activity {

	private WebView webview;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seminardatawebview);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		ImageView btn = (ImageView)findViewById(R.id.news_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		webview=(WebView)findViewById(R.id.seminarwebview);

		final String html = getIntent().getStringExtra("Htmldata"); 

		// With a null base URL, relative links and resources in the HTML are not resolved against
		// any site.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	
	}

}
