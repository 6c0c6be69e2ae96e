/*
 * Forwards the URL extra to whichever app handles an ACTION_VIEW intent for it and finishes inside
 * onCreate, so the tvc_play layout it sets is not used for playback here.
 */
package com.cylara.media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.elvivik.R;

public class TVCsPlayActivity extends Activity {
	private VideoView videoView;
	String linkURL = new String();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvc_play);
		
		linkURL = getIntent().getStringExtra("URL");
		
		videoView = (VideoView) findViewById(R.id.video_amity_play);
		
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL)));
		this.finish();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
