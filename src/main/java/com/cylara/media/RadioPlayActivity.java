/*
 * Reads the "URL" string extra from the launching intent, opens it with an ACTION_VIEW intent so
 * another app plays it, then finishes at once.
 */
package com.cylara.media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.elvivik.R;

public class RadioPlayActivity extends Activity{

	private VideoView videoView;
	String linkURL=new String();

	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.radio_play);     
		
		linkURL=this.getIntent().getStringExtra("URL");
		
		videoView=(VideoView)findViewById(R.id.video_amity_play);
		
		Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(linkURL));
		startActivity(intent);
		finish();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

}
