package com.zenvavel.exam;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;

/**
 * Shows the user name and semester it is handed ("UserName", "Sem") over the portal's result page
 * of that semester. ExamRDiscActivity sends no user number, so the page is the semester's, not
 * the student's. The close button returns to the result screen.
 */
public class ExamHtmlActivity extends Activity {

	private static final String HTML_URL = "http://service.example/portal/ExamResult.aspx?Sem=";
	String userName, Sem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_html);

		Intent intent = getIntent();
		userName = intent.getStringExtra("UserName");
		Sem = intent.getStringExtra("Sem");

		TextView user = (TextView) findViewById(R.id.exam_html_name);
		user.setText(userName);
		TextView sem = (TextView) findViewById(R.id.sem_no1);
		sem.setText(Sem);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(Utility.url(HTML_URL + Uri.encode(Sem)));

		Button closeBtn = (Button) findViewById(R.id.close_html);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
