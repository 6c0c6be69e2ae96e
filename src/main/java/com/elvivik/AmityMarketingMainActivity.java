package com.elvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylara.about_amity.AboutAmityMainActivity;
import com.cylara.admissions.AdmissionActivity;
import com.cylara.amity_onFB.AmityFBMainActivity;
import com.cylara.career.CareerTestActivity;
import com.cylara.db.DBAdapter;
import com.cylara.db.DbUpdateActivity;
import com.cylara.directory.DirectoryMainActivity;
import com.cylara.extras.ExtraActivity;
import com.cylara.maps_directions.MapDirectionMainActivity;
import com.cylara.media.MediaMainActivity;
import com.cylara.media.PhotosMainActivity;
import com.cylara.my_admission.MyAdmissionMainActivity;
import com.cylara.news_events.NewsActivity;
import com.cylara.programs.ProgramActivity;
import com.cylara.seminars.SeminarMainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvavel.main.Zenvavel;

/**
 * Marketing home: a grid of the fourteen sections, each opening its own screen. On start it sets up
 * the image loader the maps screens use and refreshes the cached web-service XML in the background.
 */
public class AmityMarketingMainActivity extends Activity {

	GridView gridview;

	//Onscreen Text
	private int[] Text1 = { R.string.admissions, R.string.programs,
			R.string.career_test, R.string.mar_directory, R.string.mar_news_events,
			R.string.maps_dir, R.string.about_amity, R.string.extras,
			R.string.zenvavel, R.string.my_admission, R.string.photo_tour,
			R.string.media, R.string.seminars, R.string.amity_on_fb };

	//Onscreen Image
	private int[] mThumbIds = { R.drawable.admissions, R.drawable.programs,
			R.drawable.career_test, R.drawable.directory_img, R.drawable.news_events_img,
			R.drawable.maps_directions, R.drawable.about_amity, R.drawable.extras,
			R.drawable.zenvavel, R.drawable.my_admission, R.drawable.photo_tour,
			R.drawable.media, R.drawable.seminar, R.drawable.amity_on_fb };

	//Screen opened by each grid position, in the order of Text1 and mThumbIds
	private Class<?>[] sections = { AdmissionActivity.class, ProgramActivity.class,
			CareerTestActivity.class, DirectoryMainActivity.class, NewsActivity.class,
			MapDirectionMainActivity.class, AboutAmityMainActivity.class, ExtraActivity.class,
			Zenvavel.class, MyAdmissionMainActivity.class, PhotosMainActivity.class,
			MediaMainActivity.class, SeminarMainActivity.class, AmityFBMainActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_marketing);

		// MapDirectionMainActivity displays its campus icons through the shared loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// The update asks the server what changed since the time saved under MKTAppUpdates_NewScheme.
		String lastUpdateTime = DBAdapter.getDBAdapterInstance(getApplicationContext()).getXMLData("MKTAppUpdates_NewScheme");
		new DbUpdateActivity(lastUpdateTime, getApplicationContext()).execute(getApplicationContext());

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent i = new Intent(getApplicationContext(), sections[position]);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// code for creating the structure of grid view
	public class ImageAdapter extends BaseAdapter {

		Context MyContext;

		public ImageAdapter(Context _MyContext) {
			MyContext = _MyContext;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView = convertView;
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			// Set on every call, so a recycled cell shows the label and image of its position.
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			tv.setText(Text1[position]);
			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			iv.setImageResource(mThumbIds[position]);
			return MyView;
		}
	}
}
