/*
 * Shows the form number, password and link that DownLoadFormActivity passes in its intent after a
 * successful submission, and offers two payment routes. The UID extra is kept in a field so that
 * both payment buttons can forward it to DFWebActivity. The buttons differ only in the Flag extra
 * they send: "CC" or "DD".
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;

/**
 * This class to show Download details for the user to pay with credit card.
 * Download details for the user to pay with demand draft.
 */
public class DownloadFormDetailsActivity extends Activity{

	/**
	 * Set once in onCreate from the intent; if the extra is absent it stays null and is forwarded
	 * as null.
	 */
	String UID 	= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_form_details);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set the click listener for the default header icon

		ImageView iv = (ImageView) findViewById(R.id.df_details_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				// CLEAR_TOP reuses a main activity already on the stack and finishes those above
				// it, rather than stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Intent i	= getIntent();

		TextView tv = (TextView) findViewById(R.id.url_txt);
		// A missing extra gives null, which the TextView shows as empty text.
		tv.setText(i.getStringExtra("URL"));
		TextView tv1 = (TextView) findViewById(R.id.form_no_txt);
		tv1.setText(i.getStringExtra("FormNo"));
		TextView tv2 = (TextView) findViewById(R.id.form_pass_txt);
		tv2.setText(i.getStringExtra("Password"));
		UID = i.getStringExtra("UID");
		Button ccBtn = (Button) findViewById(R.id.pay_cc_btn);
		ccBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DFWebActivity.class);
				i.putExtra("Flag", "CC");
				i.putExtra("UID", UID);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Button ddBtn = (Button) findViewById(R.id.pay_dd_btn);
		ddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DFWebActivity.class);
				i.putExtra("Flag", "DD");
				i.putExtra("UID", UID);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}
}
