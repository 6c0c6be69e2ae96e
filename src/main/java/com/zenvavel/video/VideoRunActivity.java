/*
 * Plays one recording in a VideoView. The caller passes the viewer's name and the recording URI
 * string as the "UserName" and "RecordingPath" extras. onCreate shows the name, loads the URI,
 * starts playback and locks the screen to portrait.
 */
package com.zenvavel.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvivik.R;

public class VideoRunActivity extends Activity {
   
	private VideoView videoView;
	
	String UserName = new String();
	String recordingPath = new String();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_run);
		
		Intent intent = getIntent();
		UserName = intent.getStringExtra("UserName");
		recordingPath = intent.getStringExtra("RecordingPath");
		
		TextView user = (TextView) findViewById(R.id.video_user_name);
		user.setText(UserName);
		
		videoView = (VideoView) findViewById(R.id.video);
		// Uri.parse does no validation, so a malformed path only fails when the player opens it.
		Uri uri = Uri.parse(recordingPath);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();   
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
	}

}
