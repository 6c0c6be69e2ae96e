/*
 * Lists the recorded classes of one category for a user and opens a chosen recording in whatever
 * app handles its URI. onCreate reads the user and category from intent extras, then
 * videoSubActivity shows a progress dialog, builds a signed XML request from createVideoSubTags,
 * and starts a worker thread that sends it through Utility.connectZenvavel and parses the reply
 * with getVideoSubDetails. The worker stores the parsed list in videoSubModules before posting a
 * message, and handler, running on the main thread, then attaches ListAdapter and closes the
 * dialog. The options menu opens home, notices, help or an email share.
 */
package com.zenvavel.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.VideoSubModule;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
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

public class VideoSubActivity extends Activity{
	
	/**
	 * Written by the worker thread and read afterwards by ListAdapter and the item click listener;
	 * it stays null until a reply is parsed.
	 */
	ArrayList<VideoSubModule> videoSubModules;
	/**
	 * Request body built on the main thread; the worker sends nothing while it is null.
	 */
	String xmlBody = null;
	ListView videoSubListView;
	
	String UserName = new String();
	String UserGenNo = new String();
	String categoryName = new String();
	String Semester = new String();
	String categoryId = new String();
	
	ListAdapter adapter;
	
	/**
	 * Id shared by showDialog, onCreateDialog and dismissDialog for the loading dialog.
	 */
	private static final int VIDEO_SUB_PROGRESS_DIALOG = 0;
	
	/**
	 * Message codes posted from the worker to handler; they only need to differ from each other.
	 */
	private static final int VIDEO_SUB_ERROR_MSG = 1;
	
	protected static final int DISPLAY_VIDEO_SUB = 2;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_sub);
		
		Intent intent = getIntent();
		// getStringExtra yields null for a missing extra, replacing the empty-string defaults
		// above.
		UserGenNo = intent.getStringExtra("UserGenNo");
		UserName = intent.getStringExtra("UserName");
		categoryId = intent.getStringExtra("categoryId");
		categoryName = intent.getStringExtra("categoryName");
		Semester = intent.getStringExtra("semester");
	
		TextView user = (TextView) findViewById(R.id.user_video_sub);
		user.setText(UserName);
		
		TextView category_name = (TextView) findViewById(R.id.category_name);
		category_name.setText(categoryName);
	
		videoSubListView = (ListView) findViewById(R.id.videoSubList); 
		// The clicked position indexes videoSubModules directly, matching the positions
		// ListAdapter renders.
		videoSubListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				VideoSubModule videoSubModule = videoSubModules.get(index);
				String recordingPath = videoSubModule.getRecordingPath(); 
				// ACTION_VIEW hands the recording URI to whichever installed app handles it, not
				// to VideoRunActivity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingPath));
				startActivity(intent);
				
			}
		
		});
		
		// Starts the asynchronous load; the list stays empty until handler receives
		// DISPLAY_VIDEO_SUB.
		videoSubActivity(UserGenNo, categoryId);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.home_menu, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to consume the selection; any other id falls through to
        // the default handling.
        switch (item.getItemId()) {
        case R.id.home_id:               
        	 homeView(UserName,UserGenNo,Semester);
             return true;

        case R.id.notice_board: 
        	noticeBoardView(UserName,UserGenNo,Semester);
             
               return true;
        case R.id.share: 
        	share();
        	return true;
        	
        case R.id.help:
        	help(UserName,UserGenNo,Semester);
        	return true;
        default:
             return super.onOptionsItemSelected(item);
        }
    }

	
	private void homeView(String UserName, String userGenNo,String Semester) {
			
			
			Intent i = new Intent(VideoSubActivity.this, Grid.class);
			
			i.putExtra("Username", UserName);
			i.putExtra("Usergenno", userGenNo);
			i.putExtra("semester", Semester);
			
			// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing instance of the target
			// instead of stacking a new copy on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
		}
	
	private void share() {
		// ACTION_SENDTO with a mailto URI and an empty address limits the choice to email apps and
		// leaves the recipient blank.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                .fromParts("mailto", "", null));
        intent
                .putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
        intent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
		
	}
	
	private void help(String UserName, String userGenNo, String Semester) {
		Intent in=new Intent(VideoSubActivity.this,HelpActivity.class);
		in.putExtra("UserName",UserName);
		in.putExtra("userGenNo",userGenNo);
		in.putExtra("semester",Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		
	}


	public void noticeBoardView(String UserName, String userGenNo,String Semester) {

		Intent in = new Intent(VideoSubActivity.this, NoticeActivity.class);
		in.putExtra("UserName", UserName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	

	public void videoSubActivity(final String UserGenNo,final String categoryId) {
		
		try {
			// Shown first; it is closed by handler or by its CANCEL button.
			showDialog(VIDEO_SUB_PROGRESS_DIALOG);
			
			xmlBody = XMLBuilder.buildXMLBody(createVideoSubTags(UserGenNo, categoryId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Network and parsing run off the main thread; results come back only through handler
		// messages, and no views are touched here.
		Thread thread = new Thread() {

			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
						try {
							// The list is assigned before the message is sent, so handler sees the
							// parsed data when it builds the adapter; any parse exception becomes
							// VIDEO_SUB_ERROR_MSG.
							videoSubModules = getVideoSubDetails(in);
							handler.sendEmptyMessage(DISPLAY_VIDEO_SUB);
						} catch (Exception e) {
							handler.sendEmptyMessage(VIDEO_SUB_ERROR_MSG);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(VIDEO_SUB_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(VIDEO_SUB_ERROR_MSG);
					}
				}
			}
		};

		thread.start();
		
	}

	public ArrayList<Tag> createVideoSubTags(String UserGenNo, String categoryId) {
		// Tags are emitted in list order: the root RecordedClasses with its namespace attribute,
		// then UserGenNo and CategoryId, then the two keys.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://portal.example/ns");
		Tag tag = new Tag("RecordedClasses", "", attr);
		tags.add(tag);
		

		Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);

		Tag tag2 = new Tag("CategoryId", categoryId, null);
		tags.add(tag2);

		// Request signature: key2 hashes the tags, key1 binds it to the app certificate
		String ran = Utility.randomString(getApplicationContext());

		// Computed over the list before key1 and key2 are appended, so the hash covers only the
		// root, UserGenNo and CategoryId tags.
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag tag3 = new Tag("key1", key1, null);
		tags.add(tag3);

		Tag tag4 = new Tag("key2", key2, null);
		tags.add(tag4);
		
		return tags;
	}
	
	/**
	 * Reads videoSubModules directly; a fresh instance is set on the ListView each time data
	 * arrives.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while nothing has been parsed.
			return (videoSubModules != null) ? videoSubModules.size() : 0;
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
				 // A recycled row is reused when one is given; a new one is inflated only when
				 // arg1 is null.
				 v = getLayoutInflater().inflate(R.layout.video_sub_cell_view, null);
			}
			
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(videoSubModules.get(arg0).getTitle());
			
			TextView speaker = (TextView) v.findViewById(R.id.speakar_name);
			speaker.setText(videoSubModules.get(arg0).getSpeaker());
			
			ImageView view = (ImageView) v.findViewById(R.id.right_arrow);    
			view.setBackgroundResource(R.drawable.more);
			
			v.setPadding(1, 1, 1, 0);
		
			return v;
		}

	}
	
/**
 * Pull-parses the reply with currentTag as a small state machine: a START_TAG picks a code (1
 * list, 2 item, 3 to 7 fields), the next TEXT event writes into the current VideoSubModule, and
 * END_TAG ITEM appends it. For <ITEM><Title>Intro</Title></ITEM>, ITEM sets 2 and creates a
 * module, Title sets 4, TEXT "Intro" calls setTitle and resets to 0, and the closing ITEM adds the
 * module.
 */
public static ArrayList<VideoSubModule> getVideoSubDetails(InputStream in) throws Exception {
		
		XmlPullParserFactory parserFactory = null;
		XmlPullParser parser = null;
		ArrayList<VideoSubModule> videoSubModules = null;
		VideoSubModule videoSubModule = null;
		int currentTag = 0;

		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parser = parserFactory.newPullParser();

			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("RecordedClass")) {
						// Each RecordedClass start creates a new list, so without one the method
						// returns null, and items read before a later RecordedClass are dropped.
						videoSubModules = new ArrayList<VideoSubModule>();
						currentTag = 1;
					}else if (parser.getName().equals("ITEM")) {
						currentTag = 2;
						videoSubModule = new VideoSubModule();
					}else if (parser.getName().equals("CategoryName")) {
						currentTag = 3;
					}else if (parser.getName().equals("Title")) {
						currentTag = 4;
					}else if (parser.getName().equals("Speaker")) {
						currentTag = 5;
					}else if (parser.getName().equals("RecordingPath")) {
						currentTag = 6;
					}else if (parser.getName().equals("Date")) {
						currentTag = 7;
					}
				} else if (event == XmlPullParser.TEXT) {
					if (currentTag == 3) {
						videoSubModule.setCategoryName(parser.getText());
					}
					if (currentTag == 4) {
						videoSubModule.setTitle(parser.getText());
					}
					if (currentTag == 5) {
						videoSubModule.setSpeaker(parser.getText());
					}
					if (currentTag == 6) {
						videoSubModule.setRecordingPath(parser.getText());
					}
					if (currentTag == 7) {
						videoSubModule.setDate(parser.getText());
					}
					
					// Resetting after every text event stops whitespace between elements from
					// overwriting a field already filled; codes 1 and 2 have no text handling and
					// are simply cleared.
					currentTag = 0;

				}
				if (event == XmlPullParser.END_TAG
						&& parser.getName().equals("ITEM")) {
					videoSubModules.add(videoSubModule);
					videoSubModule = null;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Parser and I/O errors are logged and rethrown so the worker's catch posts
			// VIDEO_SUB_ERROR_MSG.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return videoSubModules;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progDialog = null;
		// Only VIDEO_SUB_PROGRESS_DIALOG builds a dialog; any other id returns null.
		switch (id) {
		case VIDEO_SUB_PROGRESS_DIALOG:
			progDialog = new ProgressDialog(this);
			progDialog.setTitle("Wait...");
			progDialog.setButton(
			        DialogInterface.BUTTON_POSITIVE,
			            "CANCEL",
			            new  DialogInterface.OnClickListener(){
			                @Override
			                public void onClick(DialogInterface arg0, int arg1) {
			                	// Cancelling closes the dialog and the whole screen; the worker
			                	// thread keeps running and may still post to handler.
			                	dismissDialog(VIDEO_SUB_PROGRESS_DIALOG);
			                	finish();
			                }           
			        });
			break;
		}

		return progDialog;
	}


	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case DISPLAY_VIDEO_SUB:
				// A new adapter over the already filled videoSubModules makes the ListView render
				// it.
				adapter = new ListAdapter();
				videoSubListView.setAdapter(adapter);
				
				try {
					
					// Guarded so that a dismiss failure, such as when the dialog was never shown,
					// does not escape the handler.
					dismissDialog(VIDEO_SUB_PROGRESS_DIALOG);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case VIDEO_SUB_ERROR_MSG:
					// An error only closes the dialog; the list stays empty.
					dismissDialog(VIDEO_SUB_PROGRESS_DIALOG);
			}
		}
	};
	
}
