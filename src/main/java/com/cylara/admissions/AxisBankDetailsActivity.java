/*
 * Shows one branch's details from the intent that opened it: city and state joined by a dash in
 * one view, then place and address. The City, State, Place and Address extras are the ones put by
 * the branch list's click handler. The home button returns to the main activity and clears the
 * activities above it.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;

public class AxisBankDetailsActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.axis_bank_address);
		
		ImageView goHome = (ImageView)findViewById(R.id.admission5_btn);
		goHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		Intent intent = getIntent();
		
		TextView cityState = (TextView)findViewById(R.id.city_state_name_txt);
		// For example, City Pune and State Maharashtra show as "Pune - Maharashtra".
		cityState.setText(intent.getStringExtra("City")+" - "+intent.getStringExtra("State"));
		
		TextView place = (TextView)findViewById(R.id.place_txt);
		place.setText(intent.getStringExtra("Place"));
		
		TextView address = (TextView)findViewById(R.id.address_txt);
		address.setText(intent.getStringExtra("Address"));
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
}
