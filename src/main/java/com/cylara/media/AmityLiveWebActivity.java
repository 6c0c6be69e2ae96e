/*
 * Shows the page whose address arrives in the "URL" intent extra, in a WebView with JavaScript,
 * zoom controls and wide-viewport overview scaling turned on. A cancelable progress dialog opens
 * before loading, and the WebViewClient closes it when a page finishes. Since the client's super
 * call leaves link handling to the WebView, followed links load in place.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvivik.R;

public class AmityLiveWebActivity extends Activity {

		private WebView wv;
		ProgressDialog _dialog;
		/**
		 * Replaced from the intent in onCreate; it becomes null if the extra is absent.
		 */
		String	linkURL=new String();	
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.amity_live_web);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
	        linkURL=getIntent().getStringExtra("URL");
	        
	        	wv=(WebView)findViewById(R.id.amity_live_web);
				wv.getSettings().setJavaScriptEnabled(true);
		        wv.getSettings().setBuiltInZoomControls(true);
		        wv.setPadding(0,0,0,0);
		        // Starts the page at 50 percent scale.
		        wv.setInitialScale(50);
		        wv.getSettings().setLoadWithOverviewMode(true);
		        wv.getSettings().setUseWideViewPort(true);
		        // The cancelable flag lets the back key close the dialog while loading continues.
		        _dialog = ProgressDialog.show(AmityLiveWebActivity.this, "", "Loading...", true, true);
		        _dialog.setCancelable(true);
		        _dialog.show();
		        wv.loadUrl(linkURL);
		        wv.setWebViewClient(new WebViewClient(){
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url){
		                return super.shouldOverrideUrlLoading(wv, url);
		                
		            }
		            
		            public void onPageStarted(WebView view, String url, Bitmap favicon){
		                super.onPageStarted(wv, url, favicon);
		                
		            }
		            
		            public void onPageFinished(WebView view, String url){
		            	// Runs for every finished page, including later link navigations, not only
		            	// the first load.
		            	_dialog.dismiss();
		            }         
		         });
		         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			   }
}
