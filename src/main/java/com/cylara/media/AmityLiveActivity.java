/*
 * Lists live media streams fetched from the web service and opens a player for the chosen one.
 * onCreate wires the header button and the list, then getVideoDetails shows a progress dialog,
 * builds a Media request, and on a worker thread sends it and parses the XML reply into
 * radiosDetails. The handler, on the UI thread, then attaches a new ListAdapter that reads that
 * field and dismisses the dialog. A tap on a row passes that entry's URL to VideoPlayActivity
 * under the "URL" extra.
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
import android.widget.AdapterView.OnItemClickListener;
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

public class AmityLiveActivity extends Activity{
	
	private static final String TAG = null;
	String xmlBody = null;
	InputStream in = null;
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	protected static final int DISPLAY = 1;
	
	

	TextView header;
	Button btn;
	String value;
	
    ListView radiosList;
    ListAdapter adapterRadios ;
   
   
    /**
     * Starts empty and is replaced wholesale by the parsed list; it becomes null when the reply
     * contains no Media element.
     */
    ArrayList<VideoMenu> radiosDetails = new ArrayList<VideoMenu>();
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amity_live);
		header=(TextView)findViewById(R.id.header_tv);
		header.setText("Amity LIVE");
		
		
		ImageView btn=(ImageView) findViewById(R.id.extra_menu_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP closes any activities above an existing main screen instead of
				// stacking another copy on top.
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
		});
		
		radiosList=(ListView)findViewById(R.id.radio_list);
		radiosList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// The row index maps straight to the list position because the adapter draws rows
				// in list order.
				VideoMenu videosMenu = radiosDetails.get(index);
				System.out.println("LIVE Url is.......::::>>>>"+ videosMenu.getsURL());
				Intent i = new Intent(getApplicationContext(),
						VideoPlayActivity.class);
				i.putExtra("URL", videosMenu.getsURL());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
		});
		
		// Called after the listeners are set, so the list view exists by the time the DISPLAY
		// message arrives.
		getVideoDetails();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	private void getVideoDetails() {
		try {
			// Shown before the request so that the handler's dismissDialog in either outcome has a
			// dialog to close.
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createLIVETags());
			Log.d("", " Login xml body:              " + xmlBody);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread thread = new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						in = Utility.connect1(xmlBody);
						// Assigned on the worker thread; the UI reads it through the adapter only
						// after the DISPLAY message sent next.
						radiosDetails = getRadioDetails(in);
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
		};
		thread.start();
	}

	/**
	 * Uses the same pull-parsing scheme as the admission menu parser: a Media start tag begins a
	 * new list, each ITEM becomes a VideoMenu, and the action code set by sType, sURL, sLength,
	 * bYoutube or sTitle tells the next text event which setter to call. The result is null if no
	 * Media tag was seen.
	 */
	private ArrayList<VideoMenu> getRadioDetails(InputStream _menuDetails) {
	    int action = 0;
		VideoMenu videosDetail = null;
		ArrayList<VideoMenu> videosDetails = null;
		try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(_menuDetails, "UTF-8");
				int eventType = parser.getEventType();
				
			   while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Media")) {
						videosDetails = new ArrayList<VideoMenu>();						
						action = 1;
					} else if (parser.getName().equals("ITEM")) {
						action = 2;
						videosDetail = new VideoMenu();
					}else if (parser.getName().equals("sType")) {
						action = 3;
					}else if (parser.getName().equals("sURL")) {
						action = 4;
					}else if (parser.getName().equals("sLength")) {
						action = 5;
					}else if (parser.getName().equals("bYoutube")) {
						action = 6;
					}else if (parser.getName().equals("sTitle")) {
					  action = 7;
					}
				}
				
				if (eventType == XmlPullParser.TEXT) {					
					switch (action) {
					case 3:
						videosDetail.setsType(parser.getText());
						break;
					case 4:
						videosDetail.setsURL(parser.getText());
						break;
					case 5:
						videosDetail.setsLength(parser.getText());
						break;
					case 6:	
						videosDetail.setbYoutube(parser.getText());
						break;
					case 7:
						videosDetail.setsTitle(parser.getText());
						break;
					default:
						break;
					}
					// Resetting after one text event stops the whitespace between child tags from
					// overwriting a field that was just set.
					action = 0;
				}
				// An ITEM is added on its end tag with whatever fields it received.
				if (eventType == XmlPullParser.END_TAG && parser.getName().equals("ITEM")) {
					videosDetails.add(videosDetail);
					videosDetail = null;
				 }
				 eventType = parser.next();
			  }
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return videosDetails;
	}

	/**
	 * Created with the activity on the UI thread, so the list view and the dialog are only touched
	 * from that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			
			switch (what) {
			case DISPLAY:
				// A fresh adapter over the current radiosDetails; getCount gives 0 if parsing
				// returned null.
				adapterRadios = new ListAdapter();
				radiosList.setAdapter(adapterRadios);
			
				dismissDialog(PROGRESS_DIALOG);
				break;
			
			// On failure the list gets no adapter and only the dialog is closed.
			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				
				break;
			}
		}
	};
	
	/**
	 * The request is a Media tag with the service namespace attribute followed by a Type tag whose
	 * value is AmityLIVE.
	 */
	private ArrayList<Tag> createLIVETags() {
		ArrayList<Tag> tagList = new ArrayList<Tag>();
		HashMap<String, String> attr1 = new HashMap<String, String>();
		attr1.put("xmlns", "http://university.example/");

		Tag tag1 = new Tag("Media", "", attr1);
		tagList.add(tag1);

		Tag tag2 = new Tag("Type", "AmityLIVE", null);
		tagList.add(tag2);
		return tagList;
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("Loading. Please wait...");
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Reads the activity's radiosDetails directly; getItem and getItemId return fixed
	 * placeholders, so the click listener looks entries up by position instead.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount() {
			return radiosDetails != null ? radiosDetails.size() : 0;
		}

		public Object getItem(int index) {
			return null;
		}

		public long getItemId(int index) {
			return 0;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when no recycled view is offered; recycled rows have each
				// field overwritten below.
				convertView = getLayoutInflater().inflate(R.layout.radio_cell_view,null);
			}

			((TextView) convertView.findViewById(R.id.radio_title_txt)).setText(radiosDetails.get(index).getsTitle());
			((TextView) convertView.findViewById(R.id.radio_duration_txt)).setText("Duration : "+radiosDetails.get(index).getsLength());
			((ImageView)convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.arrow_img);
			
			// Leaves the bottom edge unpadded while the other three sides get one pixel.
			convertView.setPadding(1, 1, 1, 0);

			return convertView;

		}	
	}
	

}
