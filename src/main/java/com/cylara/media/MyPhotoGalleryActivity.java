/*
 * Shows every photo in PhotosMainActivity's static PhotoList in a horizontal Gallery and keeps the
 * heading in step with the selection. The adapter, both listeners and the opening loop all index
 * that same list by position, so position n here is always PhotoList.get(n). onCreate wires the
 * home button, then sets the adapter and listeners, and last moves the selection to the photo that
 * matches the extra.
 */
package com.cylara.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.PhotoList;
import com.cylara.marketing.utility.Utility;

/**
 * Gallery of the photos PhotosMainActivity listed, opened at the photo whose pathId is the "Index"
 * extra. Each photo shows the thumbnail saved as /sdcard/.Amity/Media<pathId>, the heading shows the
 * selected photo's title, and a tap opens the full photo in PhotosViewActivity.
 */
public class MyPhotoGalleryActivity extends Activity {

	TextView headingTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogallery);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView btn = (ImageView) findViewById(R.id.extra_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings an existing home screen forward and closes the activities above
				// it, this gallery included, instead of stacking a new one.
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		headingTxt = (TextView) findViewById(R.id.gallery_headingtxt);

		// Without the extra, 0 is used and matched against pathId like any other value; if no
		// photo matches, the loop sets nothing and the heading is left to the selection listener.
		int index = getIntent().getIntExtra("Index", 0);
		Gallery gallery = (Gallery) findViewById(R.id.my_gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position is a PhotoList index, because getCount returns the list's size.
				headingTxt.setText(PhotosMainActivity.PhotoList.get(position).getsHeader());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoList photo = PhotosMainActivity.PhotoList.get(position);
				Intent i = new Intent(getApplicationContext(), PhotosViewActivity.class);
				i.putExtra("sPhotoURL", photo.getUrl());
				i.putExtra("TEXT", photo.getsHeader());
				startActivity(i);
			}
		});

		// "Index" is the photo's place in the picture list, kept as pathId, not its place here.
		for (int i = 0; i < PhotosMainActivity.PhotoList.size(); i++) {
			if (PhotosMainActivity.PhotoList.get(i).getPathId() == index) {
				gallery.setSelection(i);
				// Set directly as well as through the listener, so the heading shows the matched
				// photo without waiting for a selection callback.
				headingTxt.setText(PhotosMainActivity.PhotoList.get(i).getsHeader());
				break;
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
			// Reads the Gallery1 style through the outer activity, not mContext; getResourceId
			// returns 0 when the attribute is absent, and then no background is drawn.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = a.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		public int getCount() {
			return PhotosMainActivity.PhotoList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			// Each call builds a new ImageView and reads the file again, since convertView is not
			// reused; a null bitmap leaves the cell blank but still framed.
			Bitmap bitmap = Utility.FetchImage("Media" + PhotosMainActivity.PhotoList.get(position).getPathId());
			if (bitmap != null)
				i.setImageBitmap(bitmap);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			// Gallery.LayoutParams are in pixels, so each cell is 150 by 120 px at any screen
			// density, and FIT_XY stretches the thumbnail to fill it.
			i.setLayoutParams(new Gallery.LayoutParams(150, 120));
			i.setBackgroundResource(mGalleryItemBackground);
			return i;
		}
	}
}
