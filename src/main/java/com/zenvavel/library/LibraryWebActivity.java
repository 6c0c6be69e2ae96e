/*
 * Loads the URL passed in the intent into a WebView with JavaScript enabled, form and password
 * saving off, and zoom disabled. JavaScript alerts are confirmed without being shown. On API 17
 * and above a bridge object is exposed to the page. The options menu passes on the user extras
 * like the other library screens, but without CLEAR_TOP, so the targets are stacked on top of this
 * screen.
 */
package com.zenvavel.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvivik.R;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;

public class LibraryWebActivity extends Activity {
	String userName;
	Context mContext;

	String URL;
	ProgressDialog progressDialog;
	WebView webView;
	String UserGenNo = new String();
	String Semester = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_web_view_link);
		Intent intent = getIntent();
		userName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		// This is the page address chosen in LibraryActivity and handed through LibSubActivity.
		URL = intent.getStringExtra("URL");

		TextView user_txt = (TextView) findViewById(R.id.news_user_name);
		user_txt.setText(userName);

		webView = (WebView) findViewById(R.id.webview);

		// Get the web view settings instance
		WebSettings settings = webView.getSettings();

		// Don't store passwords or form data, enable java script
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);

		// Set web chrome client
		webView.setWebChromeClient(new MyWebChromeClient());

		// Inject JavaScript interface to enable our web page to JS call to
		// Android really (only where the platform limits the bridge to
		// annotated methods)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge is registered under the name "demo", so page scripts reach it as
			// window.demo.clickOnAndroid().
			webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		}

		// Load the web page from a url
		webView.loadUrl(URL);
		// lock the screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// action bar menu - 3 dots
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home_id:
			homeView(userName, UserGenNo, Semester);
			return true;
		case R.id.notice_board:
			noticeBoardView(userName, UserGenNo, Semester);
			return true;
		case R.id.share:
			share();
			return true;
		case R.id.help:
			help(userName, UserGenNo, Semester);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// from action bar
	private void homeView(String UserName, String userGenNo, String Semester) {
		Intent i = new Intent(this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		// No CLEAR_TOP flag is set here, so a new Grid is placed above this screen instead of
		// returning to an existing one.
		startActivity(i);
	}

	// from action bar
	private void share() {
		Uri uri = Uri.fromParts("mailto", "", null);
		String SUBJECT = "Zenvavel";
		String TEXT = "Zenvavel is really great app with all the information and I thought you'd want to check it out too!";
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, TEXT);
		// Only NEW_TASK is set, unlike the list screens, which also add CLEAR_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// from action bar
	private void help(String userName, String userGenNo, String Semester) {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		startActivity(in);
	}

	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		Intent in = new Intent(this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		startActivity(in);
	}
	  // Sets the Handler
    private Handler mHandler = new Handler();
    
    // Accepts JavaScript alerts without showing them
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // confirm() reports the alert as dismissed so the page script continues, and returning
            // true suppresses the default alert dialog.
            result.confirm();
            return true;
        }
    }
    
    final class DemoJavaScriptInterface {

        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods are called on a WebView background thread, so the call is posted to
            // mHandler, created on the main thread, before touching the WebView.
            mHandler.post(new Runnable() {
                public void run() {
                    // Runs the page's own wave() function in the loaded document.
                    webView.loadUrl("javascript:wave()");
                }
            });
        }
    }
}
