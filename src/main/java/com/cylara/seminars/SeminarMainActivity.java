/*
 * Shows a two-tab seminar screen, Upcoming and Archive, whose rows and page header come from XML
 * web-service responses. Each request is built from a list of Tag objects by XMLBuilder, sent
 * through Utility on a worker thread, and parsed by one of the static pull-parser methods. The
 * worker thread then posts a message to the handler, which updates views and builds adapters on
 * the UI thread. Both adapters read the shared upcoming_archiveList and the index-aligned
 * bitmaplist. Archive rows open an HTML details page built from two further requests; upcoming
 * rows open a registration screen.
 */
package com.cylara.seminars;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Past;
import com.cylara.beans.Seminar;
import com.cylara.beans.SeminarViewDetails;
import com.cylara.beans.SeminarViewDetailsService2;
import com.cylara.beans.UpcomingArchive;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SeminarMainActivity extends TabActivity {

	/**
	 * Message codes for the handler: 0 carries the parsed page header, and 1 and 2 carry the
	 * archive or upcoming rows with their images in msg.obj.
	 */
	protected static final int DISPLAY_TODAY = 0;
	protected static final int DISPLAY_Archive = 1;
	protected static final int DISPLAY_UPCOMING =2 ;
	protected static final int DISPLAY_Archive_Detail = 3;
	
	private static final String TAG = "NewsActivity";
	/**
	 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds a progress dialog
	 * only for this id.
	 */
	private static final int PROGRESS_DIALOG = 7;
	/**
	 * Posted after the write-up request succeeds; it has the value 3, which no case in the handler
	 * matches, so it changes nothing on screen.
	 */
	private static final int PAST_ERROR_MSG = 3;
	/**
	 * Posted by a worker thread whose request fails with an I/O or protocol error; the handler
	 * then closes the progress dialog and shows a toast.
	 */
	private static final int ERROR = 9;
	
	static ArrayList<Seminar> semniars = new ArrayList<Seminar>();
	
	TextView txt_seminarHeading1,txt_seminarHeading2;
	
	
	ListAdapter adapter;
	ListAdapter1 adapter1;
	ListView upcominglist,archivelist;
	
	/**
	 * Rows of whichever tab loaded last. The worker thread in getUpcomingArchiveData replaces the
	 * whole list, and both adapters read it by position.
	 */
	private ArrayList<UpcomingArchive> upcoming_archiveList = new ArrayList<UpcomingArchive>();

	
	/**
	 * Request body for the list and detail requests; the calling thread sets it just before each
	 * request is sent.
	 */
	String xmlBody = null;
	/**
	 * Kept apart from xmlBody, so the header thread started in onCreate reads its own body even
	 * though getUpcomingArchiveData sets xmlBody right after.
	 */
	String xmlBody2 = null;
	private Seminar seminar = null;
	
	/**
	 * Filled by getViewDetailsData; createHTML reads only its first entry.
	 */
	ArrayList<SeminarViewDetails> ViewDetailsData=new ArrayList<SeminarViewDetails>();
	/**
	 * Filled by getViewDetailsDataService2; each entry becomes one section of the details HTML.
	 */
	ArrayList<SeminarViewDetailsService2> ViewDetailsDataListService2 = new ArrayList<SeminarViewDetailsService2>();
	
	ArrayList<Past> todaysValues = new ArrayList<Past>();
	ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.seminar);
		
		txt_seminarHeading1 = (TextView) findViewById(R.id.header_text1);
		txt_seminarHeading2 = (TextView) findViewById(R.id.header_text2);
		
		seminar = new Seminar();
		
		// HeaderEvent returns at once with an empty Seminar. The parsed header replaces the
		// seminar field later on the worker thread and is shown when DISPLAY_TODAY arrives.
		seminar = HeaderEvent();
		
		// Logs the Seminar returned by HeaderEvent, read before the worker thread has replaced it.
		System.out.println("Seminar Header Response2====> "+seminar.getHeaderContent());
		
		
		
		ImageView btn = (ImageView) findViewById(R.id.news_menu_btn);
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With CLEAR_TOP, if the main activity is already in the task, the activities
				// above it are closed instead of a new copy being stacked.
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		
        upcominglist = (ListView) findViewById(R.id.upcoming_list);
        archivelist = (ListView) findViewById(R.id.archive_list);
		
		
		 // Tab tags set here must match the strings tested in onTabChanged. Each tab's content is
		 // a view that already exists in the seminar layout.
		 TabSpec spec = getTabHost().newTabSpec("TabUpcoming");
	        // Setting the tab-spec parameters:
	        spec.setContent(R.id.upcoming_detail_list);
	        spec.setIndicator("",
	                getResources().getDrawable(R.drawable.tab_upcoming_seminar));
	        // Adding the specifications to the tab-host
	        getTabHost().addTab(spec);
	        
	        spec = getTabHost().newTabSpec("TabArchive");
	        spec.setContent(R.id.archive_detail_list);
	        spec.setIndicator("",
	                getResources().getDrawable(R.drawable.tab_archive));
	        getTabHost().addTab(spec);

	        // The listener is attached after this, so selecting the first tab starts no load; the
	        // default load is started at the end of onCreate.
	        getTabHost().setCurrentTab(0);
	        
	        getTabHost().setOnTabChangedListener(new OnTabChangeListener() {

	            @Override
	            public void onTabChanged(String tabId) {
	               
	            	// The tab tag picks the paramMode value sent to the service, Upcoming or
	            	// Archives. Every switch starts a fresh request, even for a tab that was
	            	// loaded before.
	            	if(tabId.equals("TabUpcoming")){
	            		getUpcomingArchiveData("Upcoming");
	            	}else if(tabId.equals("TabArchive")){
	            		getUpcomingArchiveData("Archives");
	            	}
	                
	            }
	        });
			
		getUpcomingArchiveData("Upcoming"); //By default tab
	}
	
	/**
	 * Downloads the whole body at url one byte at a time into a buffer that starts at 128 bytes
	 * and grows as needed. The loop ends when read returns -1 at end of stream. A read error is
	 * printed, and the bytes received so far are returned.
	 */
	public ByteArrayBuffer getImageInBlob(URL url) {
		URLConnection ucon = null;
        InputStream is = null;
		
        try {
            ucon = url.openConnection();
        } catch (IOException e) {
			e.printStackTrace();
        }
        
        try {
            is = ucon.getInputStream();
        } catch (IOException e) {
			e.printStackTrace();
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayBuffer barb = new ByteArrayBuffer(128);
        int  current = 0;

        try {
        while ((current=bis.read()) != -1) {
                barb.append((byte)current);
        }

        } catch (IOException e) {
				e.printStackTrace();
        }
		return barb;
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * every case below runs on the UI thread; the worker threads only post messages to it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case DISPLAY_TODAY:
					try {
						// Header text is expected as heading^^text##lastText. For
						// Seminars^^Monthly talks##Register, the first view shows Seminars and the
						// second shows Monthly talks Register:. If either marker is missing,
						// substring throws and the catch leaves the views as they were.
						if(seminar.getHeaderContent()!=null){
							String content = seminar.getHeaderContent();
							int i = content.indexOf("^^");
							int j = content.indexOf("##");
							
							String heading = content.substring(0, i);
							String text = content.substring(i + 2, j);
							String lastText = content.substring(j + 2, content.length());

							System.out.println("Seminar heading====> "+heading);
							System.out.println("Seminar text====> "+text);
							System.out.println("Seminar lastText====> "+lastText);
							
							txt_seminarHeading1.setText(heading);
							txt_seminarHeading2.setText(text + " " + lastText + ":");
							dismissDialog(PROGRESS_DIALOG);
						}
						
					} catch (Exception e) {
						
					}
					break;
				case ERROR:
					dismissDialog(PROGRESS_DIALOG);
					Toast.makeText(getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
					break;
				case DISPLAY_Archive:
					
					// An empty result only sets the empty-state text; no adapter is built and
					// bitmaplist is not replaced.
					if(upcoming_archiveList.size()==0){
						TextView tv = (TextView) findViewById(R.id.archive_list_empty);
						tv.setText("No Records Found.!");
					}else{
				    		// images are kept at the same index as the rows of the current list
				    		bitmaplist = (ArrayList<Bitmap>) msg.obj;
				    		
				    		TextView tv = (TextView) findViewById(R.id.archive_list_empty);
				    		tv.setVisibility(ListView.GONE);
				    		
				    		// A new adapter is built on each load. It reads upcoming_archiveList
				    		// and bitmaplist directly, so both must already hold this load's data.
				    		adapter = new ListAdapter();
						    archivelist.setAdapter(adapter);
						    adapter.notifyDataSetChanged();
				    }
					
					// dismissDialog throws if no dialog with this id has been shown through
					// showDialog, hence the catch.
					try {
						dismissDialog(PROGRESS_DIALOG);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case DISPLAY_UPCOMING:
					
				    // Upcoming rows use ListAdapter1, whose button leads to registration instead
				    // of the details page.
				    if(upcoming_archiveList.size()!=0){
				    	TextView tv = (TextView) findViewById(R.id.upcoming_list_empty);	
				    		tv.setVisibility(ListView.GONE);

				    		// images are kept at the same index as the rows of the current list
				    		bitmaplist = (ArrayList<Bitmap>) msg.obj;
				    		
				    		adapter1 = new ListAdapter1();
						    upcominglist.setAdapter(adapter1);
				    }else{
				    	TextView tv = (TextView) findViewById(R.id.upcoming_list_empty);
				    	tv.setText("No Records Found.!");
				    }					
					
				    try {
						dismissDialog(PROGRESS_DIALOG);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				}
		}
	};

	/**
	 * Runs on the caller's thread, which here is the worker started by a View Details click. It
	 * sends a GLSId request and replaces ViewDetailsDataListService2 with the parsed sections. On
	 * a failed request ERROR is posted, and the list keeps the contents the click handler just
	 * cleared.
	 */
	public void getViewDetailsDataService2(final String param) {
		try {
			xmlBody = XMLBuilder.buildXMLBody(createViewDetailsService2Tags(param));
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		if (xmlBody != null) 
			{
			try {
				InputStream in = Utility.connect("http://webservice.example/Service/service.asmx", xmlBody);
				
				ViewDetailsDataListService2 = getViewDetailsSertive2(in);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			}
		}
	}
	
	/**
	 * Same flow as getViewDetailsDataService2, but for the main write-up. It must finish before
	 * createHTML runs, because createHTML reads entry 0 of ViewDetailsData.
	 */
	public void getViewDetailsData(final String param) {
		try {
			xmlBody = XMLBuilder.buildXMLBody(createViewDetailsTags(param));
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		if (xmlBody != null) 
			{
			try {
				InputStream in = Utility.connect("http://webservice.example/Service/service.asmx", xmlBody);
				
				ViewDetailsData = getViewDetails(in);
				
				handler.sendEmptyMessage(PAST_ERROR_MSG);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ERROR);
			}
		}
	}
	
	/**
	 * Shows the progress dialog and builds the body on the calling UI thread, then does all
	 * network work on a new thread; the handler closes the dialog when the list message or ERROR
	 * arrives. param is sent as paramMode and also picks the message: exactly Upcoming gives
	 * DISPLAY_UPCOMING, and any other value gives DISPLAY_Archive.
	 */
	public void getUpcomingArchiveData(final String param) {

		try {
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSeminarUpcomingTags(param));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	
			new Thread() {
				public void run() {
					super.run();
					// If no body was built, the thread ends without posting anything.
					if (xmlBody != null) 
						{
						try {
							InputStream in = Utility.connect("http://webservice.example/Service/service.asmx", xmlBody);
							
							ArrayList<UpcomingArchive> list = getUpcomingArchiveDetails(in);
							// The images are fetched here, off the UI thread, at the same index as
							// the rows, and handed to the handler with the message.
							ArrayList<Bitmap> images = new ArrayList<Bitmap>();
							for(int i=0;i<list.size();i++){
								// Each row adds exactly one entry. It is null when the row has no
								// URL, has a malformed URL, or has bytes BitmapFactory can't
								// decode, so images.get(i) always belongs to list.get(i). For rows
								// with URL, none, URL, images is bitmap, null, bitmap.
								if (list.get(i).getGLSImageURL() != null) {
									URL url = null;
									try {
										url = new URL(list.get(i).getGLSImageURL());
									} catch (MalformedURLException e) {
										e.printStackTrace();
										images.add(null);
										continue;
									}
									ByteArrayBuffer barb = getImageInBlob(url);
									images.add(BitmapFactory.decodeByteArray(barb.toByteArray(), 0, barb.length()));
								} else {
									images.add(null);
								}
							}
							// The shared row list is replaced only after every image is fetched,
							// and the images travel in the message, so the handler builds the
							// adapter from rows and images of the same response.
							upcoming_archiveList = list;
							
							if(param.equals("Upcoming")){
								handler.obtainMessage(DISPLAY_UPCOMING, images).sendToTarget();
							}else{
								handler.obtainMessage(DISPLAY_Archive, images).sendToTarget();
							}
							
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
	
	// Create Tags List
	public ArrayList<Tag> createPastTags() {
		// Builds a NewsEvents request: the first Tag carries the xmlns attribute and empty text,
		// followed by a type tag with the text Past.
		ArrayList<Tag> tagsList = new ArrayList<Tag>();

		HashMap<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("xmlns", "http://webservice.example/");
		Tag paramsTag = new Tag("NewsEvents", "", paramsList);
		tagsList.add(paramsTag);

		Tag type = new Tag("type", "Past", null);
		tagsList.add(type);
		return tagsList;
	}

	/**
	 * Pull-parses a Past response with the same flag scheme as the other parsers. The list is
	 * created when an Events element starts, so null is returned when none appears, including when
	 * parsing fails before one.
	 */
	public static ArrayList<Seminar> getPastDetails(InputStream in) {

		ArrayList<Seminar> semniars = null;
		Past past = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType();
			int flag = 0;

			while (event != XmlPullParser.END_DOCUMENT) {

				// A START_TAG of a known element sets flag; the next TEXT event stores its text in
				// the matching field and resets flag to 0, so whitespace after an end tag is
				// ignored. An element with no text leaves flag set, so the next text, even
				// whitespace before the following tag, lands in that field.
				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Events")) {
						flag = 1;
						semniars = new ArrayList<Seminar>();
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						past = new Past();
					} else if (parser.getName().equals("EventTitle")) {
						flag = 3;
					} else if (parser.getName().equals("EventDesc")) {
						flag = 4;
					} else if (parser.getName().equals("EventDate")) {
						flag = 5;
					} else if (parser.getName().equals("URL")) {
						flag = 6;
					}
				}

				if (event == XmlPullParser.TEXT) {
					switch (flag) {
					case 0:
						// do nothing
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						past.setEventTitle(parser.getText());
						break;
					case 4:
						past.setEventDesc(parser.getText());
						break;
					case 5:
						past.setEventDate(parser.getText());
						break;
					case 6:
						past.setURL(parser.getText());
						break;
					}

					flag = 0;
				}

				if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						past = null;
					}
				}
				event = parser.next();
			}

			return semniars;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return semniars;
	}

	
	/**
	 * Starts the header request on a new thread and returns the Seminar created here before any
	 * response is read. The thread uses Utility.connect1 rather than the list endpoint, and posts
	 * DISPLAY_TODAY after parsing, or ERROR on an I/O or protocol failure.
	 */
	public Seminar HeaderEvent() {
		seminar = new Seminar();

		showDialog(0);
		try {
			xmlBody2 = XMLBuilder.buildXMLBody(createHeaderTags("Home Page Header"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				super.run();
				if (xmlBody2 != null) {
					try {
						InputStream in = Utility.connect1(xmlBody2);
						
						// The field is assigned before DISPLAY_TODAY is posted, so the handler
						// reads the parsed value. If no ITEM was parsed it is null, and the
						// handler's catch absorbs the exception that follows.
						seminar = getHomeHeaderDetails(in);

						handler.sendEmptyMessage(DISPLAY_TODAY);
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
		return seminar;
	}
	
	/**
	 * Header request: an Amity_GLS_HomePageHeader tag with the xmlns attribute, then paramMode.
	 */
	public ArrayList<Tag> createHeaderTags(String paramMode) {
		ArrayList<Tag> tagsList = new ArrayList<Tag>();

		HashMap<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("xmlns", "http://webservice.example/");
		Tag paramsTag = new Tag("Amity_GLS_HomePageHeader", "", paramsList);
		tagsList.add(paramsTag);
		// add tags to tagsList

		Tag paramModeTag = new Tag("paramMode", paramMode, null);
		tagsList.add(paramModeTag);
		return tagsList;
	}
	
	/**
	 * Parses the section list. Each ITEM becomes one SeminarViewDetailsService2, appended when its
	 * end tag is read, holding the caption, image URL, link name, link URL and the Header value
	 * that createHTML tests. A parse or read error returns the items finished so far; the result
	 * is never null.
	 */
	public static ArrayList<SeminarViewDetailsService2> getViewDetailsSertive2(InputStream in) {

		SeminarViewDetailsService2 archiveViewDetailsService2 = null;
		ArrayList<SeminarViewDetailsService2> upcoming_archiveViewDetailsDataService2 = new ArrayList<SeminarViewDetailsService2>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType();
			int flag = 0;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Amity_GLS_ViewWriteUpDetails")) {
						flag = 1;
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						archiveViewDetailsService2 = new SeminarViewDetailsService2();
					} else if (parser.getName().equals("sCaption")){
						flag = 3;
					} else if (parser.getName().equals("sImageURL")){
						flag = 4;
					} else if (parser.getName().equals("sLinkName")){
						flag = 5;
					} else if (parser.getName().equals("sLinkURL")){
						flag = 6;
					} else if (parser.getName().equals("Header")){
						flag = 7;
					} 
				}

				if (event == XmlPullParser.TEXT) {
					switch (flag) {
					case 0:
						// do nothing
						break;
					case 1:
						break;
					case 2:
						break;
					case 3:
						archiveViewDetailsService2.setsCaption(parser.getText());
						break;
					case 4:
						archiveViewDetailsService2.setsImageURL(parser.getText());
						break;
					case 5:
						archiveViewDetailsService2.setsLinkName(parser.getText());
						break;
					case 6:
						archiveViewDetailsService2.setsLinkURL(parser.getText());
						break;
					case 7:
						archiveViewDetailsService2.setHeader(parser.getText());
						break;
					}

						flag = 0;
					}

					if (event == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")) {
						upcoming_archiveViewDetailsDataService2.add(archiveViewDetailsService2);
						archiveViewDetailsService2 = null;
					}
				}
					event = parser.next();
			}

				return upcoming_archiveViewDetailsDataService2;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return upcoming_archiveViewDetailsDataService2;
	}
	
	/**
	 * Same scheme for the write-up response. The flag numbers don't follow the order of the tests;
	 * they only have to match between the START_TAG chain and the switch.
	 */
	public static ArrayList<SeminarViewDetails> getViewDetails(InputStream in) {

		SeminarViewDetails archiveViewDetails = null;
		ArrayList<SeminarViewDetails> upcoming_archiveViewDetailsData = new ArrayList<SeminarViewDetails>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType();
			int flag = 0;
			
			// getName is called before any tag has been read, so this logs the value at the
			// document start, not an element name.
			System.out.println("Parser value--> "+parser.getName());

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("GLSWriteUpDetails")) {
						flag = 1;
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						archiveViewDetails = new SeminarViewDetails();
					} else if (parser.getName().equals("GLSSpeaker")){
						flag = 5;
					} else if (parser.getName().equals("GLSSpeakerCalledAs")){
						flag = 7;
					} else if (parser.getName().equals("GLSDate")){
						flag = 3;
					} else if (parser.getName().equals("GLSTopic")){
						flag = 6;
					} else if (parser.getName().equals("GLSImageURL")){	
						flag = 4;
					} else if (parser.getName().equals("WriteUp")){	
						flag = 8;
					}  else if (parser.getName().equals("RefText")){	
						flag = 9;
					}  else if (parser.getName().equals("RefURL")){	
						flag = 10;
					}
				}

				if (event == XmlPullParser.TEXT) {
					switch (flag) {
					case 0:
						// do nothing
						break;
					case 1:
						break;
					case 2:
						break;
					case 7:
						archiveViewDetails.setGLSSpeakerCalledAs(parser.getText());
						break;
					case 3:
						archiveViewDetails.setGLSDate(parser.getText());
						break;
					case 4:
						archiveViewDetails.setGLSImageURL(parser.getText());
						break;
					case 5:
						archiveViewDetails.setGLSSpeaker(parser.getText());
						break;
					case 6:
						archiveViewDetails.setGLSTopic(parser.getText());
						break;
					case 8:
						archiveViewDetails.setWriteUp(parser.getText());
						break;
					case 9:
						archiveViewDetails.setRefText(parser.getText());
						break;
					case 10:
						archiveViewDetails.setRefURL(parser.getText());
						break;
					}

						flag = 0;
					}

					if (event == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")) {
						upcoming_archiveViewDetailsData.add(archiveViewDetails);
						archiveViewDetails = null;
					}
				}
					event = parser.next();
			}

				return upcoming_archiveViewDetailsData;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return upcoming_archiveViewDetailsData;
	}
	
	/**
	 * List request: an Amity_GLS_HomePage tag with the xmlns attribute, then paramMode with the
	 * tab value.
	 */
	private ArrayList<Tag> createSeminarUpcomingTags(String paramMode) {
		ArrayList<Tag> tagsList = new ArrayList<Tag>();

		HashMap<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("xmlns", "http://webservice.example/");
		Tag paramsTag = new Tag("Amity_GLS_HomePage", "", paramsList);
		tagsList.add(paramsTag);
		// add tags to tagsList
		Tag paramModeTag = new Tag("paramMode", paramMode, null);
		tagsList.add(paramModeTag);
		return tagsList;
	}
	
	/**
	 * Both detail requests send the row's GLSId. They differ only in the first tag:
	 * Amity_GLS_ViewWriteUpDetails here for the sections, and Amity_GLS_ViewWriteUp for the main
	 * write-up.
	 */
	private ArrayList<Tag> createViewDetailsService2Tags(String paramMode) {
		ArrayList<Tag> tagsList = new ArrayList<Tag>();

		HashMap<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("xmlns", "http://webservice.example/");
		Tag paramsTag = new Tag("Amity_GLS_ViewWriteUpDetails", "", paramsList);
		tagsList.add(paramsTag);
		
		Tag paramModeTag = new Tag("GLSId", paramMode, null);
		tagsList.add(paramModeTag);
		return tagsList;
	}
	
	private ArrayList<Tag> createViewDetailsTags(String paramMode) {
		ArrayList<Tag> tagsList = new ArrayList<Tag>();

		HashMap<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("xmlns", "http://webservice.example/");
		Tag paramsTag = new Tag("Amity_GLS_ViewWriteUp", "", paramsList);
		tagsList.add(paramsTag);
		// add tags to tagsList
		Tag paramModeTag = new Tag("GLSId", paramMode, null);
		tagsList.add(paramModeTag);
		return tagsList;
	}
	
	/**
	 * Parses the list response into one UpcomingArchive per ITEM, in document order, which becomes
	 * the order of rows and of images. GLSRegView carries the action text the adapters compare,
	 * and GLSRefId carries the id sent to the details and registration screens.
	 */
	public static ArrayList<UpcomingArchive> getUpcomingArchiveDetails(InputStream in) {

		UpcomingArchive upcomingarchive = null;
		ArrayList<UpcomingArchive> upcoming_archiveData = new ArrayList<UpcomingArchive>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType();
			int flag = 0;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Amity_GLS_HomePage")) {
						flag = 1;
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						upcomingarchive = new UpcomingArchive();
					} else if (parser.getName().equals("GLSDate")){
						flag =  3;
					} else if (parser.getName().equals("GLSImageURL")){
						flag = 4;
					} else if (parser.getName().equals("GLSSpeaker")){
						flag = 5;
					} else if (parser.getName().equals("GLSSpeakerCalledAs")){
						flag = 6;
					} else if (parser.getName().equals("GLSDesc")){
						flag = 7;
					} else if (parser.getName().equals("GLSTopic")){
						flag = 8; 
					} else if (parser.getName().equals("GLSVenue")){
						flag = 9;
					} else if (parser.getName().equals("GLSRefId")){		
						flag = 10;
					} else if (parser.getName().equals("GLSRegView")){
						flag = 11;
					}
				}

				if (event == XmlPullParser.TEXT) {
					switch (flag) {
					case 0:
						// do nothing
						break;
					case 1:
						break;
					case 6:
						upcomingarchive.setGLSSpeakerCalledAs(parser.getText());
						break;
					case 2:
						break;
					case 3:
						upcomingarchive.setGLSDate(parser.getText());
						break;
					case 4:
						upcomingarchive.setGLSImageURL(parser.getText());
						break;
					case 5:
						upcomingarchive.setGLSSpeaker(parser.getText());
						break;
					case 7:
						upcomingarchive.setGLSDesc(parser.getText());
						break;
					case 8:
						upcomingarchive.setGLSTopic(parser.getText());
						break;
					case 9:
						upcomingarchive.setGLSVenue(parser.getText());
						break;
					case 10:
						upcomingarchive.setGLSRefId(parser.getText());
						break;
					case 11:
						upcomingarchive.setGLSRegView(parser.getText());
						break;
					}

						flag = 0;
					}

					if (event == XmlPullParser.END_TAG) {
						if (parser.getName().equals("ITEM")) {
						upcoming_archiveData.add(upcomingarchive);
						upcomingarchive = null;
					}
				}
					event = parser.next();
			}

				return upcoming_archiveData;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return upcoming_archiveData;
	}

	/**
	 * A new Seminar is made at each ITEM, so with several ITEMs the last one's HomeHeader is
	 * returned. With no ITEM null is returned, and a parse error returns whatever was read until
	 * then.
	 */
	public static Seminar getHomeHeaderDetails(InputStream in) {

		Seminar seminar = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int event = parser.getEventType();
			int flag = 0;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals("GLSHomePageHeader")) {
						flag = 1;
					} else if (parser.getName().equals("ITEM")) {
						flag = 2;
						seminar = new Seminar();
					} else if (parser.getName().equals("HomeHeader")) {
						flag = 3;
					}
				}

				if (event == XmlPullParser.TEXT) {
					switch (flag) {
					case 0:
						// do nothing
						break;
					case 1:
						break;
					case 2:
						break;

					case 3:
						seminar.setHeaderContent(parser.getText());
						break;
					}

					flag = 0;
				}

				if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("Seminar Header Response====> "+(seminar != null ? seminar.getHeaderContent() : null));
		return seminar;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity calls this the first time showDialog uses an id, then keeps the dialog for
		// later calls with that id. Any id other than PROGRESS_DIALOG gets null.
		ProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG: {
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		}
		return dialog;
	}

	/**
	 * Archive-tab adapter: one row per entry of upcoming_archiveList, with a View Details button
	 * that opens the HTML details page. getItem and getItemId return fixed values, so rows are
	 * identified only by position.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {

			return upcoming_archiveList != null ? upcoming_archiveList.size() : 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View row, ViewGroup arg2) {
			// Rows are recycled, so every view below is set on both branches; otherwise a reused
			// row would keep the previous row's text, image or button.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.seminarlist, null);
			}
			
			TextView tv2 = (TextView) row.findViewById(R.id.glstopic);
			// Ids and fields are paired as written: the date goes into glstopic, the speaker into
			// glsdate, and the topic into glsspeaker.
			tv2.setText(upcoming_archiveList.get(position).getGLSDate());
			
			Button btn_viewDetail = (Button)row.findViewById(R.id.btn_GLSRegView);
			// The listener is replaced on each bind so that it captures this row's position.
			btn_viewDetail.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The two requests run off the UI thread; the page is built and opened on it.
					final String refId = upcoming_archiveList.get(position).getGLSRefId();
					new Thread() {
						public void run() {
							// Both lists are cleared first, so a failed request can't leave data
							// from an earlier click. The two requests then run one after the other
							// on this thread.
							ViewDetailsData.clear();
							ViewDetailsDataListService2.clear();
							getViewDetailsData(refId);
							getViewDetailsDataService2(refId);
							runOnUiThread(new Runnable() {
								public void run() {
									// An empty write-up list, from a failed or empty response,
									// opens nothing, because createHTML needs entry 0.
									if (ViewDetailsData.isEmpty())
										return;
									String html = createHTML();

									Intent i = new Intent(getApplicationContext(),seminarViewDetailScreenActivity.class);
									i.putExtra("Htmldata", html);
									startActivity(i);
								}
							});
						}
					}.start();
				}				
			});
			
			System.out.println("View details---> "+upcoming_archiveList.get(position).getGLSRegView());
			// Rows with an image URL show the bitmap at the same position, which is null if the
			// download didn't decode.
			if (upcoming_archiveList.get(position).getGLSImageURL() != null) {
				ImageView imageview = (ImageView) row.findViewById(R.id.seminarimage);
				imageview.setVisibility(ImageView.VISIBLE); 

				//SET IMAGE HERE
				imageview.setImageBitmap(bitmaplist.get(position));
			} else {
				ImageView imageview = (ImageView) row.findViewById(R.id.seminarimage);
				imageview.setVisibility(ImageView.GONE); 
			}
			
			if(upcoming_archiveList.get(position).getGLSSpeaker()!=null){
				TextView tv = (TextView) row.findViewById(R.id.glsdate);
				tv.setText(upcoming_archiveList.get(position).getGLSSpeaker());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsdate);
				tv.setText("");
			}
			
			// The service can send the words Null or NULL for a missing topic; both are shown as
			// empty. The test is case-sensitive, so null in lower case is displayed as it is.
			if(upcoming_archiveList.get(position).getGLSTopic()!=null && !upcoming_archiveList.get(position).getGLSTopic().equals("Null") && 
					!upcoming_archiveList.get(position).getGLSTopic().equals("NULL")){
				TextView tv = (TextView) row.findViewById(R.id.glsspeaker);
				tv.setText(upcoming_archiveList.get(position).getGLSTopic());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsspeaker);
				tv.setText("");
			}
			
			if(upcoming_archiveList.get(position).getGLSVenue()!=null){
				TextView tv = (TextView) row.findViewById(R.id.glsvenue);
				tv.setText(upcoming_archiveList.get(position).getGLSVenue());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsvenue);
				tv.setText("");
			}
			
			// The button is shown only when GLSRegView equals View Details, ignoring case, and it
			// shows the text as sent; any other value, or null, hides it.
			if(upcoming_archiveList.get(position).getGLSRegView()!=null){
				if(upcoming_archiveList.get(position).getGLSRegView().equalsIgnoreCase("View Details")){
					Button btn = (Button) row.findViewById(R.id.btn_GLSRegView);
					btn.setVisibility(Button.VISIBLE);
					
					btn.setText(upcoming_archiveList.get(position).getGLSRegView());
				}
				else{
					Button btn = (Button) row.findViewById(R.id.btn_GLSRegView);
					btn.setVisibility(Button.GONE);
					
				}
			}else{
				Button btn = (Button) row.findViewById(R.id.btn_GLSRegView);
				btn.setVisibility(Button.GONE);
			}
			
			row.setPadding(1, 1, 1, 0);
			
			return row;
		}

		/**
		 * Builds the page from entry 0 of ViewDetailsData, then adds one block per entry of
		 * ViewDetailsDataListService2, so callers must make sure ViewDetailsData is not empty.
		 * String concatenation turns a null field into the text null.
		 */
		public String createHTML() {
			String html = "";
			html += "<b>"+ViewDetailsData.get(0).getGLSSpeaker()+" ("+ViewDetailsData.get(0).getGLSSpeakerCalledAs()+")"+"</b>"+"<br>"+
					"<b>"+ViewDetailsData.get(0).getGLSDate()+ "</b>"+"</br>__________________________________"+
					"<img src=" + ViewDetailsData.get(0).getGLSImageURL() + " />"+
					"</br>__________________________________</br>"+ViewDetailsData.get(0).getWriteUp();
			if (!ViewDetailsDataListService2.isEmpty())
				System.out.println("Html data---> "+ViewDetailsDataListService2.get(0).getsImageURL());
			
			// The reference link is added only when RefText is present; RefURL is inserted as it
			// is.
			if(ViewDetailsData.get(0).getRefText()!=null){
				html += "</br></br><a href="+ViewDetailsData.get(0).getRefURL()+">"+ViewDetailsData.get(0).getRefText()+"</a>";
			}
			
			for(int i=0;i<ViewDetailsDataListService2.size();i++){
				// A section whose Header equals Yes, ignoring case, gets a bold caption with its
				// image right after it; any other section gets a plain caption with the image on
				// its own line. For caption A, image u and Header yes, the block is two line
				// breaks, A in bold, then an image of u sized 300 by 200.
				if (ViewDetailsDataListService2.get(i).getHeader().equalsIgnoreCase("Yes")){
					if(ViewDetailsDataListService2.get(i).getsImageURL()!=null){
						html += "<br/><br/><b>"+ViewDetailsDataListService2.get(i).getsCaption() + "</b>"+"<img src="+ViewDetailsDataListService2.get(i).getsImageURL() + " width=300 height=200 />";
					}else{
						html += "<br/><br/><b>"+ViewDetailsDataListService2.get(i).getsCaption() + "</b>";
					}
				}else{
					if(ViewDetailsDataListService2.get(i).getsImageURL()!=null){
						html += "<br/><br/>"+ViewDetailsDataListService2.get(i).getsCaption()+"<br/><img src="+ViewDetailsDataListService2.get(i).getsImageURL() + " width=300 height=200 /><br/>";
					}else{
						html += "<br/><br/>"+ViewDetailsDataListService2.get(i).getsCaption()+"<br/><br/>";
					}
				}
				
					// A link follows any section that has a link name, whatever its Header value.
					if(ViewDetailsDataListService2.get(i).getsLinkName()!=null){
						html += "<br/><a href="+ViewDetailsDataListService2.get(i).getsLinkURL()+">"+ViewDetailsDataListService2.get(i).getsLinkName()+"</a>";
					}
			}
			System.out.println("Html content---> "+html);
			return html;
		}

		/**
		 * Same byte-by-byte download as the outer method; inside this adapter, calls by this name
		 * go to this copy.
		 */
		public ByteArrayBuffer getImageInBlob(URL url) {
			URLConnection ucon = null;
	        InputStream is = null;
			
	        try {
	            ucon = url.openConnection();
	        } catch (IOException e) {
				e.printStackTrace();
	        }
	        
	        try {
	            is = ucon.getInputStream();
	        } catch (IOException e) {
				e.printStackTrace();
	        }
	        BufferedInputStream bis = new BufferedInputStream(is);
	        ByteArrayBuffer barb = new ByteArrayBuffer(128);
	        int  current = 0;

	        try {
	        while ((current=bis.read()) != -1) {
	                barb.append((byte)current);
	        }

	        } catch (IOException e) {
					e.printStackTrace();
	        }
			return barb;
		}
	}
	
	/**
	 * Upcoming-tab adapter: binds rows the same way as ListAdapter, but its button opens the
	 * registration screen, and its action area depends on whether GLSRegView is Register or
	 * Registration Closed.
	 */
	class  ListAdapter1 extends BaseAdapter {

		public int getCount() {

			return upcoming_archiveList != null ? upcoming_archiveList.size() : 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View row, ViewGroup arg2) {
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.seminarlist, null);
			}
			
			TextView tv2 = (TextView) row.findViewById(R.id.glstopic);
			tv2.setText(upcoming_archiveList.get(position).getGLSDate());
			
			Button btn_viewDetail = (Button)row.findViewById(R.id.btn_GLSRegView);
			// Reset on each bind to capture this row's position. The extras carry the row's id,
			// topic, date, venue and speaker, read from the list at click time.
			btn_viewDetail.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent i = new Intent(getApplicationContext(), SeminarRegistration.class);
					i.putExtra("GLSRefId", upcoming_archiveList.get(position).getGLSRefId());
					i.putExtra("GLSTopic", upcoming_archiveList.get(position).getGLSTopic());
					i.putExtra("date", upcoming_archiveList.get(position).getGLSDate());
					i.putExtra("GLSVenue", upcoming_archiveList.get(position).getGLSVenue());
					i.putExtra("speaker", upcoming_archiveList.get(position).getGLSSpeaker());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}				
			});
			
			System.out.println("View details upcoming---> "+upcoming_archiveList.get(position).getGLSRegView());
			if (upcoming_archiveList.get(position).getGLSImageURL() != null) {
				ImageView imageview = (ImageView) row.findViewById(R.id.seminarimage);
				imageview.setVisibility(ImageView.VISIBLE); 

				//SET IMAGE HERE
				imageview.setImageBitmap(bitmaplist.get(position));
			} else {
				ImageView imageview = (ImageView) row.findViewById(R.id.seminarimage);
				imageview.setVisibility(ImageView.GONE); 
			}
			
			if(upcoming_archiveList.get(position).getGLSSpeaker()!=null){
				TextView tv = (TextView) row.findViewById(R.id.glsdate);
				tv.setText(upcoming_archiveList.get(position).getGLSSpeaker());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsdate);
				tv.setText("");
			}
			
			if(upcoming_archiveList.get(position).getGLSTopic()!=null && !upcoming_archiveList.get(position).getGLSTopic().equals("Null") && 
					!upcoming_archiveList.get(position).getGLSTopic().equals("NULL")){
				TextView tv = (TextView) row.findViewById(R.id.glsspeaker);
				tv.setText(upcoming_archiveList.get(position).getGLSTopic());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsspeaker);
				tv.setText("");
			}
			
			if(upcoming_archiveList.get(position).getGLSVenue()!=null){
				TextView tv = (TextView) row.findViewById(R.id.glsvenue);
				tv.setText(upcoming_archiveList.get(position).getGLSVenue());
			}else{
				TextView tv = (TextView) row.findViewById(R.id.glsvenue);
				tv.setText("");
			}
			// Both action views are hidden first so a recycled row starts clean; a value other
			// than the two tested below, or null, leaves both hidden.
			row.findViewById(R.id.btn_GLSRegView).setVisibility(View.GONE);
			row.findViewById(R.id.txt_GLSRegView).setVisibility(View.GONE);
			if(upcoming_archiveList.get(position).getGLSRegView()!=null){
				// Register shows the button with the fixed label Registration; Registration
				// Closed, ignoring case, shows the text view with the value as sent.
				if(upcoming_archiveList.get(position).getGLSRegView().equalsIgnoreCase("Register")){
					Button btn = (Button) row.findViewById(R.id.btn_GLSRegView);
					btn.setVisibility(Button.VISIBLE);
					
					btn.setText("Registration");
				}
				else if(upcoming_archiveList.get(position).getGLSRegView().equalsIgnoreCase("Registration Closed")){
					TextView tv = (TextView) row.findViewById(R.id.txt_GLSRegView);
					tv.setVisibility(TextView.VISIBLE);
					
					tv.setText(upcoming_archiveList.get(position).getGLSRegView());
				}
			}
			
			row.setPadding(1, 1, 1, 0);
			return row;
		}
	}
}
