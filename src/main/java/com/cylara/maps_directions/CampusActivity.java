package com.cylara.maps_directions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the campus picture named by the "CampusImageURL" extra under the "campusName" caption, both
 * sent by NoidaMapActivity.
 */
public class CampusActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_campus);
		ImageView iv = (ImageView) findViewById(R.id.web_form_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Intent i = getIntent();
		TextView tv = (TextView) findViewById(R.id.view_img_name);
		tv.setText(i.getStringExtra("campusName"));
		ImageView campusImg = (ImageView) findViewById(R.id.imageView_campus);
		// The picture is downloaded off the main thread and set on the view when it arrives.
		imageLoader.displayImage(i.getStringExtra("CampusImageURL"), campusImg);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
