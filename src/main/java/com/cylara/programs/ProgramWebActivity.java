/*
 * Hands the link in the "URL" extra to whatever app handles ACTION_VIEW for it, then closes
 * itself, so this screen never stays visible.
 */
package com.cylara.programs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.elvivik.R;

public class ProgramWebActivity extends Activity {

    private VideoView videoView;
	String linkURL=new String();
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_web);
        
       linkURL=getIntent().getStringExtra("URL");
        
        videoView = (VideoView) findViewById(R.id.video_amity_play);
        
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
        startActivity(i);
        // Finishing right after the launch keeps this screen off the back stack, so Back returns
        // to the screen that opened it.
        finish();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
