/*
 * Shows a web page whose address is fetched from a server. onCreate sets up the WebView and starts
 * FbSyncTask, whose background step checks the network, posts an XML request built by
 * createFBTags, reads the URL element out of the reply with getFBDetails(InputStream) and hands
 * that URL to the UI thread to load. Progress dialog 0 opens before the request and closes when a
 * page finishes loading or when the network or request fails; request failures go through message
 * 2 of handler. The fields xmlBody, in and fbUrl carry the latest request and reply between these
 * steps.
 */
package com.cylara.amity_onFB;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AmityFBMainActivity extends Activity {

	private WebView webView;

	/**
	 * Results of the latest request; if building a new body throws, xmlBody keeps whatever it held
	 * before, which is null on the first call.
	 */
	private String xmlBody = null;
	private InputStream in = null;
	private String fbUrl = null;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_fb);

		ImageView btn = (ImageView)findViewById(R.id.fb_web_menu_btn);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				// CLEAR_TOP returns to an existing instance of the menu activity and closes the
				// activities above it, rather than stacking a second copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	
				startActivity(i);
			}
		});

		webView = (WebView) findViewById(R.id.webviewfb);

		// Fully transparent background with no padding; the page is laid out at its full width,
		// first shown at 50 percent scale, and can be zoomed with the built-in controls.
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		webView.setPadding(0, 0, 0, 0);
		webView.setInitialScale(50);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		new FbSyncTask().execute();
	}
	/**
	 * Runs the request off the UI thread; the dialog opened in onPreExecute stays up until a page
	 * finishes loading or a failure path dismisses it.
	 */
	class FbSyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Every page start reopens dialog 0 and every finish closes it; the base
			// shouldOverrideUrlLoading returns false, so followed links load inside this WebView.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(webView, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					showDialog(0);
					super.onPageStarted(webView, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// dismissDialog throws when dialog 0 was never shown, for example when a
					// finish arrives without a matching start, so the exception is ignored.
					try {
						dismissDialog(0);
					} catch (Exception ex) {
					}
					super.onPageFinished(webView, url);
				}

			});

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// When offline, the dialog and the toast must be handled on the UI thread, hence
			// runOnUiThread.
			if (Utility.isOnline(getApplicationContext())) {
				getFBDetails();
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							dismissDialog(0);
						} catch (Exception ex) {
						}
						Toast.makeText(getApplicationContext(),
								"Network Not Available..Please Try Later.",
								Toast.LENGTH_LONG).show();						
					}
				});
			}
			return null;
		}

	}

	/**
	 * Created with the activity on the UI thread, so its messages run there. Message 0 installs
	 * the same page-load client as onPostExecute and 2 reports a network failure. Message 1 shows
	 * the dialog, fetches the URL (or queues 2 when offline) and then queues 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return super.shouldOverrideUrlLoading(webView, url);
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						showDialog(0);
						super.onPageStarted(webView, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						try {
							dismissDialog(0);
						} catch (Exception ex) {
						}
						super.onPageFinished(webView, url);
					}

				});
				break;

			case 2:
				try {
					dismissDialog(0);
				} catch(Exception ex) {}
				Toast.makeText(getApplicationContext(), "Network Not Available..Please Try Later.", Toast.LENGTH_LONG).show();
				break;			

			case 1:
				showDialog(0);
				if (Utility.isOnline(getApplicationContext())) {
					getFBDetails();
				} else {
					handler.sendEmptyMessage(2);
				}
				handler.sendEmptyMessage(0);
				break;
			}
		}
	};
	/**
	 * Builds the request, sends it and loads the URL found in the reply. FbSyncTask calls it on a
	 * background thread, so the WebView is touched only through runOnUiThread. If building the
	 * body throws on a first call, xmlBody stays null and no request is sent.
	 */
	private void getFBDetails() {

		try {
			xmlBody = XMLBuilder.buildXMLBody(this.createFBTags());
			Log.d("", " Login xml body:              " + xmlBody);
		}catch(Exception e) {
		}
		if (xmlBody != null) {
			try {

				in = Utility.connect1(xmlBody);
				fbUrl = getFBDetails(in);				
				// The Runnable can capture only a final local, so the URL is copied here.
				final String url = fbUrl;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(url);
					}
				});
			} catch (ClientProtocolException e) {
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			} 
		} 

	}
	/**
	 * The request is a single empty AmityOnFacebook element that carries a namespace attribute.
	 */
	private ArrayList<Tag> createFBTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns","http://amity.edu/");
		Tag tag = new Tag("AmityOnFacebook", "", attr);
		tags.add(tag);	

		return tags;
	}
	/**
	 * Returns the text of the last URL element, or null if there is none; Text elements are
	 * recognised but their text is skipped. tagID records the latest known start tag and resets to
	 * 0 after the first text that follows it, so whitespace between tags is dropped; a start tag
	 * with any other name leaves tagID unchanged. Example: an AmityOnFacebook element holding Text
	 * "a" and then URL "b" gives "b". After a parse or read error, whatever was read up to that
	 * point is returned.
	 */
	public String getFBDetails(final InputStream in) {
		String fburl = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp;
			xpp = factory.newPullParser();
			xpp.setInput(in, "UTF-8");
			int eventType;

			eventType = xpp.getEventType();
			int tagID = 0;

			while (eventType != XmlPullParser.END_DOCUMENT) {     
				if(eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("AmityOnFacebook")) {
						tagID = 1;
					} else if (xpp.getName().equals("Text")) {
						tagID = 2;
					} else if (xpp.getName().equals("URL")) {
						tagID = 3;
					}

				} else if (eventType == XmlPullParser.TEXT) { 
					switch (tagID) {

					case 3:
						fburl = xpp.getText();
						break;
					}
					tagID = 0;
				}

				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();		
		} catch(IOException e) {
			e.printStackTrace();
		}
		return fburl;
	}
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog progDialog = null;
		switch (id) {
		case 0:

			progDialog = new ProgressDialog(this);
			progDialog.setMessage("Loading. Please wait...");
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setCancelable(true);
			break;

		default:
			return null;

		}
		return progDialog;
	}

}
