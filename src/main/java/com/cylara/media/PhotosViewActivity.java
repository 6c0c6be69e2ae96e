/*
 * Shows one photo with a caption. onCreate reads the "TEXT" and "sPhotoURL" extras, and
 * getPhotosImage downloads the image on a background thread while a progress dialog is shown.
 * Horizontal flings on the ViewFlipper step to its next or previous child. The menu button returns
 * to AmityMarketingMainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.marketing.utility.Utility;

public class PhotosViewActivity extends Activity {
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private static final int PROGRESS_DIALOG = 0;
	ImageView iv1=null;
	String picText=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_view);
		ImageView iv = (ImageView) findViewById(R.id.extra_menu_btn);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		viewFlipper = (ViewFlipper) findViewById(R.id.image_flipper);
		Intent i = getIntent();
		picText=i.getStringExtra("TEXT");
		TextView tv=(TextView)findViewById(R.id.pic_detail2);
		tv.setText(picText);
		iv1=(ImageView)findViewById(R.id.imageView_photos);
	    getPhotosImage(i.getStringExtra("sPhotoURL"));
		// Every touch on the flipper goes through gestureListener to this detector, and onFling
		// decides whether to flip.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		viewFlipper.setOnTouchListener(gestureListener);

	}

	View.OnTouchListener gestureListener;

	/**
	 * Distances are in pixels and velocity in pixels per second, as MotionEvent and
	 * GestureDetector report them.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	class MyGestureDetector extends SimpleOnGestureListener {
		// Taking the down event lets the flipper receive the rest of the gesture.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			try {
				// Example: a fling from x=400 to x=250 with vertical drift 40 and velocityX -900
				// passes all checks (150 > 120, 900 > 200) and calls showNext. A vertical drift
				// over 250 is ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.showNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.showPrevious();
				}
			} catch (Exception e) {
			}
			// Returns false even after a flip, so the fling is not reported as consumed.
			return false;
		}
	}

/**
 * The download runs on a worker thread; the photo is shown and the dialog dismissed on the UI
 * thread when it ends.
 */
private void getPhotosImage(final String stringExtra) {
	  
		showDialog(PROGRESS_DIALOG);
		new Thread() {
			public void run() {
				// Views must not be touched from this worker thread, so the bitmap is handed to
				// the UI thread. A null result clears the image.
				final Bitmap bitmap=Utility.DownloadImage(stringExtra);
				runOnUiThread(new Runnable() {
					public void run() {
						iv1.setImageBitmap(bitmap);
						// Throws once the screen is gone, if it was left during the download.
						try {
							dismissDialog(PROGRESS_DIALOG);
						} catch (Exception e) {
						}
					}
				});
			}
		}.start();

	}
  @Override
  protected Dialog onCreateDialog(int id) {
   Dialog dialog = null;
   // Only PROGRESS_DIALOG is supported; other ids get null.
   switch(id) {
   case PROGRESS_DIALOG:

     ProgressDialog progressDialog = new ProgressDialog(
    		 PhotosViewActivity.this);
     progressDialog.setMessage("Loading. Please wait...");
     dialog = progressDialog;
     break;
   default:
     break;
   }
   return dialog;
   }
}
