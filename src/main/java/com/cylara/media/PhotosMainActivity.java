/*
 * Shows a photo index built from cached XML. PhotMenu reads the "Media" XML stored in the
 * database, getPhotosDetails parses it into VideoMenu items, and displayPhoto lays them out as
 * header text and rows of two tappable thumbnails. When no XML is cached, PhotoAsync requests it
 * from the server, stores it and calls PhotMenu again. While the "UpdateFlag" preference is true,
 * PhotoSubImage first downloads each thumbnail to the SD card as "Media" plus the item index, and
 * displayPhoto later loads those same names. That index links the parsed list, the image files,
 * the view ids and the "Index" extra sent to MyPhotoGalleryActivity.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.PhotoList;
import com.cylara.beans.VideoMenu;
import com.cylara.db.DBAdapter;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhotosMainActivity extends Activity {	
	protected static final int DISPLAY = 1;
	private static final int ERROR = 2;
	private static final int SHOWDIAG = 3;
	private static final int PROGRESS_DIALOG = 0;
	/**
	 * Static, so it outlives this activity; displayPhoto refills it, and each entry keeps the
	 * item's index in pictureDetails as pathId.
	 */
	static ArrayList<PhotoList> PhotoList = new ArrayList<PhotoList>();
	Button btn;
	ArrayList<VideoMenu> pictureDetails=new ArrayList<VideoMenu>();
	/**
	 * Set by the thumbnail click listeners in displayPhoto to the index of the tapped item.
	 */
	static int id,id1;
	
	ProgressBar pd=null;
	String bigURL1=null;
	String bigURL2=null;
	LinearLayout inside_layout=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		ImageView btn = (ImageView) findViewById(R.id.extra_menu_btn);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		// Posted rather than called, so PhotMenu runs on the main thread after onCreate has
		// returned and the layout is in place.
		handler.sendEmptyMessage(DISPLAY);
	
	}

	/**
	 * Created on the main thread, so ERROR messages sent from PhotoAsync's worker thread are
	 * handled on the main thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DISPLAY:
				PhotMenu();
				break;
			case ERROR:
				try {
					// dismissDialog throws if that dialog was never shown, which is why the
					// exception is ignored.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					
				}
				break;
			}
		}
	};

	/**
	 * The XML is parsed first whenever it is cached. With UpdateFlag true, which is also the
	 * default when the key is unset, PhotoSubImage downloads thumbnails and then shows the grid.
	 * Otherwise the grid is shown at once. With no cached XML, PhotoAsync fetches it.
	 */
	public void PhotMenu() {
		// Thumbnails are saved to and read from this folder; mkdir creates only this last level.
		File data_directory = new File("/sdcard/.Amity/");
		if (!data_directory.exists()) {
			data_directory.mkdir();
		}
		String xmlData=new DBHalper(getApplicationContext()).getXMLData("Media");
		try {
			if(xmlData!=null && xmlData.length()>0){
				InputStream in=new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
				pictureDetails=null;
				// getPhotosDetails returns null when the XML has no "Media" element, and the
				// empty-list fallback then gives an empty page.
				pictureDetails = getPhotosDetails(in);
				if (pictureDetails == null) {
					pictureDetails = new ArrayList<VideoMenu>();
				}
				SharedPreferences pref = getSharedPreferences("PhotoPref", MODE_PRIVATE);
				boolean update = pref.getBoolean("UpdateFlag", true);
				if (update) {
					new PhotoSubImage().execute();
				}else{
					displayPhoto(pictureDetails);
				}
			}else{
				new PhotoAsync().execute();
			}
        } catch (UnsupportedEncodingException e) {
	       e.printStackTrace();
        } 
	}

	// Builds the photo grid: header rows as text, other items two thumbnails per row.
	public void displayPhoto(ArrayList<VideoMenu> pictureDetails) {

		inside_layout = (LinearLayout) findViewById(R.id.inside_layout);
		PhotoList.clear();

		for (int i = 0; i < pictureDetails.size(); i++) {
			// getsHeader must be non-null for every item. "1" marks a text header, and any other
			// value starts a thumbnail row.
			if (pictureDetails.get(i).getsHeader().equalsIgnoreCase("1")) {
				
				TextView tv = new TextView(getApplicationContext());
				tv.setText(pictureDetails.get(i).getsTitle());
				tv.setTextSize(16);
				tv.setTextAppearance(getApplicationContext(), R.style.boldText);
				inside_layout.addView(tv);

			} else {
				// Pairing example with header flags [1,0,0,0]: item 0 is text, and items 1 and 2
				// share a row, so i jumps to 2. Item 3 gets a row alone because j=4 is past the
				// end. If item j is a header ("1"), the right slot is made invisible and i is left
				// unchanged, so the header is handled next.
				int j = i + 1;
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.pop_image_view, null);
				LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.gallery_first_view);
				ll1.setVisibility(View.VISIBLE);
				ImageView iv1 = (ImageView) view.findViewById(R.id.gallery_img1);
				ImageView iv2 = (ImageView) view.findViewById(R.id.gallery_img2);
				TextView tv1 = (TextView) view.findViewById(R.id.gallery_title1);
				TextView tv2 = (TextView) view.findViewById(R.id.gallery_title2);

				// The view id is the item's index, which the listener reads back and sends as the
				// "Index" extra.
				iv1.setId(i);
				iv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 id=v.getId();
						Intent i = new Intent(getApplicationContext(), MyPhotoGalleryActivity.class);
						i.putExtra("Index", id);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});
				// Loads the file PhotoSubImage saved for this index; if none is returned, no
				// bitmap is set.
				Bitmap bitmap=Utility.FetchImage("Media" + i);
				if(bitmap!=null)
					  iv1.setImageBitmap(bitmap);
				PhotoList pl = new PhotoList();
				pl.setsHeader(pictureDetails.get(i).getsTitle());
				pl.setPathId(i);
				pl.setUrl(pictureDetails.get(i).getsURL());
				PhotoList.add(pl);
				tv1.setText(pictureDetails.get(i).getsTitle());
				if (j < pictureDetails.size()) {
					if (pictureDetails.get(j).getsHeader().equalsIgnoreCase("0")) {
						LinearLayout ll = (LinearLayout) view.findViewById(R.id.gallery_sec_view);
						ll.setVisibility(View.VISIBLE);
						tv2.setText(pictureDetails.get(j).getsTitle());
						// Advancing i here makes the loop's i++ skip the item just placed in the
						// right slot.
						i = j;
						iv2.setId(i);
						
						iv2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								id1=v.getId();
								Intent i = new Intent(getApplicationContext(), MyPhotoGalleryActivity.class);
								i.putExtra("Index", id1);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
						});
						
						Bitmap bitmap1=Utility.FetchImage("Media" + i);
						if(bitmap1!=null)
							  iv2.setImageBitmap(bitmap1);
						PhotoList pl1 = new PhotoList();
						pl1.setsHeader(pictureDetails.get(i).getsTitle());
						pl1.setPathId(i);
						pl1.setUrl(pictureDetails.get(i).getsURL());
						PhotoList.add(pl1);
					} else {

						LinearLayout ll = (LinearLayout) view.findViewById(R.id.gallery_sec_view);
						ll.setVisibility(View.INVISIBLE);

					}
				}

				inside_layout.addView(view);
			}
		}
	}

	// This is used for thumb images
	public String AddUrl_t(String Url, String param) {
		// Inserts param before a .jpg, .png or .gif ending, so "x/a.jpg" with "_t" gives
		// "x/a_t.jpg". The match is case-sensitive, and any other URL is returned unchanged.
		String temp = Url;
		if (Url.endsWith(".jpg")) {
			temp = Url.substring(0, Url.indexOf(".jpg"));
			temp = temp + param + ".jpg";
		} else if (Url.endsWith(".png")) {
			temp = Url.substring(0, Url.indexOf(".png"));
			temp = temp + param + ".png";
		} else if (Url.endsWith(".gif")) {
			temp = Url.substring(0, Url.indexOf(".gif"));
			temp = temp + param + ".gif";
		}

		return temp;
	}

	/**
	 * Fetches the photo XML and stores it under "Media". onPostExecute calls PhotMenu again only
	 * once a non-empty response is stored.
	 */
	class PhotoAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Both are written in doInBackground and read in onPostExecute, which AsyncTask runs
		 * afterwards on the main thread.
		 */
		String response = null;
		boolean stored = false;

		protected void onPostExecute(Void result) {
			if (stored) {
				PhotMenu();
			} else {
				handler.sendEmptyMessage(ERROR);
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			// Dismissed by the ERROR message or by PhotoSubImage's onPostExecute.
			showDialog(PROGRESS_DIALOG);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
			
			String xml=XMLBuilder.buildXMLBody(createPhotosTags());
			if (xml != null) {
				InputStream in = Utility.connect1(xml);
				response = Utility.getString(in);
				// The result is taken as the count of rows changed. 0 means no "Media" row exists
				// yet, so one is inserted.
				long l = DBAdapter.updateQuery(response,"Media", PhotosMainActivity.this.getApplicationContext());
				if (l == 0) {
					DBAdapter.insertQuery(response, "Media", PhotosMainActivity.this.getApplicationContext());
				}
				// Only a non-empty response counts as stored. A null request body also leaves
				// stored false, so onPostExecute reports ERROR.
				stored = response != null && response.length() > 0;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			}catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			}
			return null;
		}
	}

	class PhotoSubImage extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays true only if every item with a URL was fetched while online, with no IOException
		 * or OutOfMemoryError. Only then is UpdateFlag cleared, so later visits skip the download.
		 */
		boolean photoFlag=true;
		protected void onPostExecute(Void result) {
			if(photoFlag){
				SharedPreferences pref1 = getSharedPreferences("PhotoPref", MODE_PRIVATE);
				Editor edit=pref1.edit();
				edit.putBoolean("UpdateFlag", false);
				edit.commit();
			}
			// The grid is shown whether or not every thumbnail arrived; missing ones get no
			// bitmap.
			displayPhoto(pictureDetails);
			try {
				dismissDialog(PROGRESS_DIALOG);
			} catch (Exception e) {
				
			}
			super.onPostExecute(result);
		}
		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			// Runs on a worker thread and reads pictureDetails, which PhotMenu assigned before
			// execute.
			for (int i = 0; i < pictureDetails.size(); i++) {
				try {
					if (pictureDetails.get(i).getsURL() != null && (pictureDetails.get(i).getsURL().length() > 0)) {
						// Spaces are encoded and "_t" is inserted, so "a b.jpg" is fetched as
						// "a%20b_t.jpg".
						String rep1 = Utility.replace(pictureDetails.get(i).getsURL(), " ", "%20");
						String rep2 = PhotosMainActivity.this.AddUrl_t(rep1, "_t");
						url = new URL(rep2);
						try {
							if(Utility.isOnline(PhotosMainActivity.this.getApplicationContext())){
								URLConnection connection = url.openConnection();
								connection.connect();
								InputStream is = connection.getInputStream();
								if (is != null) {
									// The index in the name matches the view id and pathId that
									// displayPhoto uses for this item.
									String filename = "Media" + i;
									 Utility.SaveImageGPathSDCard("/sdcard/.Amity/", is,filename);
								}else{
									photoFlag=false;
								}
							}else{
								photoFlag=false;
							}

						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							photoFlag=false;
						} catch (IOException e) {
							e.printStackTrace();
							photoFlag=false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

	/**
	 * Builds the request body tags: a "Media" tag carrying the namespace attribute, then a "Type"
	 * tag whose text is "Photo".
	 */
	private ArrayList<Tag> createPhotosTags() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("Media", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("Type", "Photo", null);
		tags.add(tag1);
		return tags;
	}

 /**
  * A flat state machine: a start tag chooses which field the next text event fills, and text is
  * stored only in that state. Tag names are case-sensitive, and unknown tags leave the state
  * unchanged. Each ITEM end tag appends the finished item. Parse errors are printed, and the items
  * collected so far are returned, or null if no "Media" start tag was seen.
  */
 private ArrayList<VideoMenu> getPhotosDetails(InputStream in){
		
		XmlPullParserFactory factory;
		ArrayList<VideoMenu> details = null;
		VideoMenu detail = null;
		final int ITEMS = 1;
		final int ITEM = 2;
		final int TITLE = 3;
		final int URL = 4;
		final int LENGTH = 5;
		final int YOUTUBE = 6;
		final int HEADER_FLAG = 7;

		final int END = 0;

		int state = END;

		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType=parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType==XmlPullParser.START_TAG)
				{
					// A second "Media" start tag would replace the list and drop the items already
					// collected.
					if(parser.getName().equals("Media"))
					{
						state=ITEMS;
						details=new ArrayList<VideoMenu>();
					}
					else if(parser.getName().equals("ITEM"))
					{
						state=ITEM;
						detail=new VideoMenu();
					}
					
					else if(parser.getName().equals("sTitle"))
					{
						state=TITLE;
					}
					else if(parser.getName().equals("sURL"))
					{
						state=URL;
					}
					else if(parser.getName().equals("sLength"))
					{
						state=LENGTH;
					}
					else if(parser.getName().equals("bYoutube"))
					{
						state=YOUTUBE;
					}
					else if(parser.getName().equals("Header"))
					{
						state=HEADER_FLAG;
					}
					
				}
				if(eventType==XmlPullParser.TEXT)
				{
					switch(state)
					{

					case TITLE:
						detail.setsTitle(parser.getText());
						break;
					case URL:
						detail.setsURL(parser.getText());
						break;
					case LENGTH:
						detail.setsLength(parser.getText());
						break;
					case YOUTUBE:
						detail.setbYoutube(parser.getText());
						break;
					case HEADER_FLAG:
						detail.setsHeader(parser.getText());
						break;
					}
					// Reset after every text event, so whitespace between tags is not stored. An
					// empty field element's state is cleared at its end tag.
					state=END;
				}
				if(eventType==XmlPullParser.END_TAG)
				{
					state=END;
					if(parser.getName().equals("ITEM"))
					{
						// Requires each ITEM to appear after the "Media" start tag, because
						// details is null before it.
						details.add(detail);
						detail=null;
					}
				}
				eventType=parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return details;
	}

 @Override
 protected Dialog onCreateDialog(int id) {
  Dialog dialog = null;
  // Only PROGRESS_DIALOG is built; any other id returns null.
  switch(id) {
  case PROGRESS_DIALOG:

    ProgressDialog progressDialog = new ProgressDialog(
        PhotosMainActivity.this);
    progressDialog.setMessage("Loading. Please wait...");
    progressDialog.setCanceledOnTouchOutside(false);
    dialog = progressDialog;
    break;
  default:
    break;
  }
  return dialog;
  }
}
