/*
 * Builds a list of map and direction entries from an XML string stored under the key
 * "MapsAndDirectoriesMenu" and read through DBHalper. The XML is pull-parsed into MapsMenu
 * objects, and each entry is shown as a row with a remotely loaded, rounded image and its text.
 * Tapping a row opens NoidaMapActivity with that entry's "ID" and "Text" extras. The adapter and
 * the click listener both index the shared mapDirDetails list. For that reason, onCreate makes
 * sure the list is non-null before the adapter is attached.
 */
package com.cylara.maps_directions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.MapsMenu;
import com.cylara.db.DBHalper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapDirectionMainActivity extends Activity {
	private static final String TAG = null;
	private ListView mapDirList;
	private InputStream in = null;
	/**
	 * Starts empty; it is replaced by the parse result and reset to an empty list if parsing
	 * yields null.
	 */
	private ArrayList<MapsMenu> mapDirDetails = new ArrayList<MapsMenu>();
	private ListAdapter adapter_mapdir;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected static final int DISPLAY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapdir_main);
		// The images are cached in memory and on disc so scrolled-back rows load without
		// refetching, and RoundedBitmapDisplayer(10) rounds their corners with a radius of 10.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		ImageView iv = (ImageView) findViewById(R.id.apps_form_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		mapDirList = (ListView) findViewById(R.id.mapsdir_list);
		DBHalper xmlDataObject = new DBHalper(getApplicationContext());
		String data = xmlDataObject.getXMLData("MapsAndDirectoriesMenu");
		Log.v(TAG, String.valueOf(data));
		try {
			if (data != null) {
				in = new ByteArrayInputStream(data.getBytes("UTF-8"));
				mapDirDetails = getMapDirDetails(in);
			}
			// getMapDirDetails returns null when no MapsAndDirectoriesMenu start tag was reached,
			// for example on empty XML.
			if (mapDirDetails == null) {
				mapDirDetails = new ArrayList<MapsMenu>();
			}
			adapter_mapdir = new ListAdapter();
			mapDirList.setAdapter(adapter_mapdir);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mapDirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The row position indexes the list directly, because the adapter renders rows in
				// list order and its getItem returns null.
				MapsMenu mapDirMenu = mapDirDetails.get(pos);
				Intent i = new Intent(getApplicationContext(), NoidaMapActivity.class);
				i.putExtra("ID", mapDirMenu.getId());
				i.putExtra("Text", mapDirMenu.getText());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	/**
	 * Walks the parser events as a small state machine. The root start tag creates the result
	 * list, an ITEM start tag creates a MapsMenu, and the Id, Text and CampusIconImageURL tags set
	 * a marker so the next TEXT event fills that field. Each ITEM end tag appends the finished
	 * object. On a parse or IO error it prints the trace and returns whatever was collected so
	 * far.
	 */
	private ArrayList<MapsMenu> getMapDirDetails(InputStream in) {
		XmlPullParserFactory pullParserFactory;
		int eventType;
		MapsMenu mapsMenuDetails = null;
		ArrayList<MapsMenu> mapDirDetails = null;
		// tracks which element's text is expected next: 3 = Id, 4 = Text, 5 = image URL
		int tagName = 0;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("MapsAndDirectoriesMenu")) {
						mapDirDetails = new ArrayList<MapsMenu>();
						tagName = 1;
					} else if (parser.getName().equals("ITEM")) {
						tagName = 2;
						mapsMenuDetails = new MapsMenu();
					} else if (parser.getName().equals("Id")) {
						tagName = 3;
					} else if (parser.getName().equals("Text")) {
						tagName = 4;
					} else if (parser.getName().equals("CampusIconImageURL")) {
						tagName = 5;
					}
				}
				if (eventType == XmlPullParser.TEXT) {
					switch (tagName) {
					case 3:
						mapsMenuDetails.setId(parser.getText());
						break;
					case 4:
						mapsMenuDetails.setText(parser.getText());
						break;
					case 5:
						mapsMenuDetails.setImgUrl(parser.getText());
						break;
					}
					// The marker is reset after every TEXT event, so whitespace text between
					// elements, as in <Id>7</Id> followed by a newline, cannot overwrite the field
					// just set.
					tagName = 0;
				}
				if (eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM")) {
					mapDirDetails.add(mapsMenuDetails);
					// The reference is cleared after appending so the next ITEM starts with a
					// fresh object.
					mapsMenuDetails = null;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapDirDetails;
	}

	/**
	 * Rows come from the outer mapDirDetails list; getItem and getItemId are placeholders because
	 * callers read the list themselves.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount() {
			return mapDirDetails != null ? mapDirDetails.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered; recycled rows keep
				// their old content, so every field is set again below.
				convertView = getLayoutInflater().inflate(R.layout.mapsdir_cell_view, null);
			}
			MapsMenu mapDirMenu = mapDirDetails.get(position);
			mapDirMenu.getId();
			final ImageView campusImg = (ImageView) convertView.findViewById(R.id.mapdir_details_img);
			// The image loads asynchronously from the entry's URL. The listener puts the bitmap on
			// this row's view, then calls the parent listener to run the first-display fade.
			imageLoader.displayImage(mapDirDetails.get(position).getImgUrl(), campusImg, options,
					new AnimateFirstDisplayListener() {
						@Override
						public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
							campusImg.setImageBitmap(loadedImage);
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
					});
			TextView name = (TextView) convertView.findViewById(R.id.mapdir_details_txt);
			name.setText(mapDirDetails.get(position).getText());
			ImageView right_arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
			right_arrow.setBackgroundResource(R.drawable.arrow_img);
			// Padding is set on every call because recycled views are reused.
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
	}

	/**
	 * The static list is shared by all rows and listener instances. Because of it, a URI fades in
	 * over 500 ms only the first time it is shown while the class stays loaded, and scrolling back
	 * to a row shows the image without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Wrapped as a synchronized list so that the contains and add calls made from different
		 * listeners are serialized.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the fade and the record of the URI, so a later successful
			// load can still animate.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
