/*
 * Shows a list of media entries of type Video fetched from the server and opens the chosen one for
 * playback. onCreate wires the header button and the list, then getVideoDetails shows a progress
 * dialog, builds the request XML on the UI thread and sends it from a worker thread. The worker
 * parses the reply into videosDetails and signals the handler, which attaches a ListAdapter and
 * dismisses the dialog on the UI thread. Tapping a row passes that entry's sURL to
 * VideoPlayActivity.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.VideoMenu;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoAmityActivity extends Activity {

	private static final String TAG = null;

	/**
	 * Handler message codes: DISPLAY means videosDetails was replaced and the list can be drawn,
	 * ERROR means the request threw. PROGRESS_DIALOG is the id shared by showDialog, dismissDialog
	 * and onCreateDialog.
	 */
	protected static final int DISPLAY = 1;
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;

	Button btn;
	ListView videosList;
	ListAdapter adapter_videos;

	String xmlBody = null;
	InputStream in = null;

	/**
	 * Replaced by the worker thread and read on the UI thread by the adapter and the row click; it
	 * starts empty, so the count is 0 before the first DISPLAY.
	 */
	ArrayList<VideoMenu> videosDetails = new ArrayList<VideoMenu>();

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and
	 * handleMessage runs on the UI thread, where the ListView may be touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DISPLAY:
				adapter_videos = new ListAdapter();
				videosList.setAdapter(adapter_videos);
				dismissDialog(PROGRESS_DIALOG);
				break;
			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_amity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ImageView btn = (ImageView) findViewById(R.id.extra_menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		videosList = (ListView) findViewById(R.id.videos_list);
		// The position indexes videosDetails directly, because the adapter's getItem returns null.
		videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				VideoMenu videosMenu = videosDetails.get(index);
				Intent i = new Intent(getApplicationContext(), VideoPlayActivity.class);
				i.putExtra("URL", videosMenu.getsURL());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		// Called after videosList is found, because the DISPLAY case sets the adapter on it.
		getVideoDetails();
	}

	private void getVideoDetails() {

		try {
			showDialog(PROGRESS_DIALOG);
			// If building throws, xmlBody stays null and the worker below skips the request and
			// posts no message.
			xmlBody = XMLBuilder.buildXMLBody(createVideoTags());
			Log.d("", " Login xml body:              " + xmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						in = Utility.connect1(xmlBody);
						// Assigned before DISPLAY is sent, so the adapter created in the handler
						// reads the parsed list.
						videosDetails = getVideoDetails(in);
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Returns two tags in order: Media with empty text and an xmlns attribute, then Type with the
	 * text Video, which is the only request value that differs from TVCsActivity.
	 */
	private ArrayList<Tag> createVideoTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");

		Tag tag = new Tag("Media", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("Type", "Video", null);
		tags.add(tag1);
		return tags;
	}
	
	/**
	 * Walks the pull events once, with TAG_FLAG holding the last recognised start tag: Media
	 * creates the result list, ITEM a new VideoMenu, and the five field tags pick the setter for
	 * the next text. An ITEM end tag appends the entry. For
	 * <Media><ITEM><sLength>2:10</sLength></ITEM></Media> the result is one entry whose length is
	 * 2:10. With no Media tag it returns null; on a parse or I/O error it returns the entries
	 * gathered so far.
	 */
	private ArrayList<VideoMenu> getVideoDetails(InputStream in) {

		int TAG_FLAG = 0;
		
		XmlPullParserFactory pullParserFactory;
		
		ArrayList<VideoMenu> videos = null;
		VideoMenu detail = null;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("Media")) {

						TAG_FLAG = 1;

						videos = new ArrayList<VideoMenu>();

					} else if (parser.getName().equals("ITEM")) {
						TAG_FLAG = 2;

						detail = new VideoMenu();

					} else if (parser.getName().equals("sType")) {
						TAG_FLAG = 3;

					} else if (parser.getName().equals("sURL")) {
						TAG_FLAG = 4;

					} else if (parser.getName().equals("sLength")) {
						TAG_FLAG = 5;

					} else if (parser.getName().equals("bYoutube")) {
						TAG_FLAG = 6;

					} else if (parser.getName().equals("sTitle")) {
						TAG_FLAG = 7;

					}
				}

				if (eventType == XmlPullParser.TEXT) {

					switch (TAG_FLAG) {

					case 3:
						detail.setsType(parser.getText());
						break;
					case 4:
						detail.setsURL(parser.getText());
						break;
					case 5:
						detail.setsLength(parser.getText());
						break;
					case 6:
						detail.setbYoutube(parser.getText());
						break;
					case 7:
						detail.setsTitle(parser.getText());
						break;
					}
					// Reset after every text event so whitespace between a closing and the next
					// opening tag does not overwrite the field just set.
					TAG_FLAG = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {

					if (parser.getName().equals("ITEM")) {

						videos.add(detail);
						detail = null;
					}
				}
				eventType = parser.next();

			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		}
		return videos;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setMessage("Loading. Please wait...");
			break;
		}
		return dialog;
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list, as the parser returns when no Media tag appears, is shown as an empty
			// list.
			return videosDetails != null ? videosDetails.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v = arg1;
			if (v == null) {
				// Reuses the recycled row when one is passed and inflates only when arg1 is null.
				v = getLayoutInflater().inflate(R.layout.videos_cell_view, null);
			}
			TextView nameTxt = (TextView) v.findViewById(R.id.video_title_txt);
			nameTxt.setText(videosDetails.get(arg0).getsTitle());
			TextView durationTxt = (TextView) v.findViewById(R.id.video_duration_txt);
			durationTxt.setText("Duration : " + videosDetails.get(arg0).getsLength());
			ImageView arrowImage = (ImageView) v.findViewById(R.id.right_arrow);
			arrowImage.setBackgroundResource(R.drawable.arrow_img);
			v.setPadding(1, 1, 1, 0);
			return v;
		}
	}

}
