/*
 * Runs a four-step either/or career test in two tabs: tab A lists the option A descriptions and
 * tab B the option B descriptions. For each step, getQuestion posts an XML request holding the
 * step number, the answers so far and the registration number on a worker thread. It then parses
 * the sHeader text, and the handler's DISPLAY case chains getAnswerOptions, which fetches the ITEM
 * list and hands it back as ANS_DISPLAY. Each button press appends "0" or "1" to ans. When counter
 * reaches 5 the four-character string goes to CareerTestActivity3. The progress dialog shown by
 * getQuestion is dismissed in the ANS_DISPLAY or ERROR case.
 */
package com.cylara.career;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.CareerTestAns;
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

public class CareerTestActivity2 extends TabActivity{
	protected static final String TAG = "CareerTestActivity2";
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	/**
	 * Request body for the header call, written on the main thread by getQuestion and read by its
	 * worker thread through this field.
	 */
	String xmlBody=null;
	String xmlBody1=null;
	InputStream in=null;
	/**
	 * Current step, starting at 1 and incremented before each follow-up request; the value 5 ends
	 * the test.
	 */
	int counter=1;
	/**
	 * Accumulated choices, null until the first press; after presses A, B, A, B it reads "0101".
	 */
	String ans=null;
	int indexA=0;
	int indexB=0;
	
	protected static final int DISPLAY = 1;
	protected static final int ANS_DISPLAY = 3;
	protected static final int RESULT_DISPLAY = 4;
	protected static final int DISCIPLINE_DISPLAY = 5;

	/**
	 * Replaced by the worker thread before it sends DISPLAY, and read on the main thread in the
	 * ANS_DISPLAY case for the sHeader text.
	 */
	HashMap<String, String> headers=new HashMap<String, String>();
	/**
	 * Option list for the current step, read by both adapters; replaced on each ANS_DISPLAY.
	 */
	ArrayList<CareerTestAns> ansAB=new ArrayList<CareerTestAns>();
	TextView tv=null;
	ListAdapter adapter=null;
	/**
	 * Created anew every time tab2 is selected, so it stays null until the user first opens that
	 * tab.
	 */
	BListAdapter bAdapter=null;
	ListView aList=null;
	ListView bList=null;
	Button selectABtn=null;
	Button selectBBtn=null;
	String selectA=null;
	String selectB=null;
	
	String careerType = null;
	Intent i=null;
	String RegNo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_test2);
		// The menu image returns to the main activity, clearing the activities above it on the
		// back stack.
		ImageView iv=(ImageView)findViewById(R.id.career_menu_btn3);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		
		i=getIntent();
		careerType=i.getStringExtra("careerType");
		// The extra is read as "RegId" but forwarded to the next screen as "RegNo".
		RegNo=i.getStringExtra("RegId");
		Log.v(TAG, careerType+i.getStringExtra("RegId"));
		
		tv=(TextView)findViewById(R.id.qus_header);
		aList=(ListView)findViewById(R.id.aList);
		bList=(ListView)findViewById(R.id.bList);
		selectABtn=(Button)findViewById(R.id.sel_a_btn);
		selectBBtn=(Button)findViewById(R.id.sel_b_btn);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("tab1").setIndicator("", res.getDrawable(R.layout.obt_a)).setContent(R.id.tab1_details);
		tabHost.addTab(spec);
		spec = tabHost.newTabSpec("tab2").setIndicator("", res.getDrawable(R.layout.obt_b)).setContent(R.id.tab2_details);
		tabHost.addTab(spec);
		getTabHost().setCurrentTab(0);
		
		// A fresh B adapter on each switch to tab2 makes the list reflect whatever ansAB holds at
		// that moment.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{   
			public void onTabChanged(String tabId) 
			{
				if(tabId.equals("tab2"))
				{
					bAdapter=new BListAdapter();
					bList.setAdapter(bAdapter);
				}
			}
		});		
		// Loads step 1; ans is still null here, so no choices are sent yet.
		getHeaderWithAns((new StringBuilder(String.valueOf(counter)).toString()), ans, RegNo);//Handler 1
		selectABtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				indexA=0;
				selectA="0";
				// Incremented first, so the fourth press brings counter to 5 and skips the fetch
				// branch below.
				counter++;
				if(counter<5)
				{
					try
					{
						// On the first press ans is null, so equals throws and the catch starts
						// the string with this choice. Later presses append to it.
						if(!ans.equals(""))
						{
							ans=ans+selectA;
						}
					}catch(Exception e)
					{
						ans=selectA;
					}
					getHeaderWithAns((new StringBuilder(String.valueOf(counter)).toString()), ans, RegNo);//Handler 1
				}
				// Fourth choice: append it here, since the branch above did not run, and pass the
				// finished string on.
				if(counter==5)
				{
					ans=ans+selectA;
					Intent i=new Intent(getApplicationContext(), CareerTestActivity3.class);
					i.putExtra("PassVal", ans);
					i.putExtra("RegNo", RegNo);
					i.putExtra("careerType", careerType);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
				
			}
		});

		selectBBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				indexB=0;
				selectB="1";
				counter++;
				if(counter<5)
				{
					try
					{
						// Same null handling as the A button: the first press starts the string
						// with "1" through the catch.
						if(!ans.equals(""))
						{
							ans=ans+selectB;
						}
					}catch(Exception e)
					{
						ans=selectB;
					}
					getHeaderWithAns((new StringBuilder(String.valueOf(counter)).toString()), ans, RegNo);//Handler 1
				}
				// Final step for the B button, mirroring the A button's hand-off with "1" as the
				// last choice.
				if(counter==5)
				{
					ans=ans+selectB;
					
					Intent i=new Intent(getApplicationContext(), CareerTestActivity3.class);
					i.putExtra("PassVal", ans);
					i.putExtra("RegNo", RegNo);
					i.putExtra("careerType", careerType);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
			}
		});

		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	
	private void getHeaderWithAns(String option, String ans, String RegNo)
	{
		Log.v(TAG, "Select Options"+option+":"+ans+":"+RegNo);
		getQuestion(option, ans, RegNo);
	}
	
	
	/**
	 * Builds the request on the main thread and does only the network call and parsing on a new
	 * thread; results come back through handler messages.
	 */
	private void getQuestion(final String option,final String ans,final String RegNo) 
	{
		try {
				showDialog(PROGRESS_DIALOG);
				ArrayList<Tag> tags=createCTHeaders(option, ans, RegNo);
				xmlBody = XMLBuilder.buildXMLBody(tags);
				Log.d(TAG, "request xml body:              "+xmlBody);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		Thread t=new Thread()
		{
			@Override
			public void run() {
				super.run();
				// If building the body failed on the first call, the thread sends nothing and no
				// message reaches the handler.
				if(xmlBody!=null)
				{
					try {
						InputStream in1=Utility.connect1(xmlBody);
						// The field is assigned before the message is sent, so the handler reads
						// the new headers.
						headers=getHeaderDetails(in1);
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
		t.start();
	}
	
	//Create XMLBody
	private ArrayList<Tag> createCTHeaders(String option, String ans, String RegNo) {
		// The root tag comes first, followed by option, PassVal and RegNo as its children, in this
		// order.
		ArrayList<Tag> tags=new ArrayList<Tag>();
		Tag header = null;
		Tag tagOption=null;
		Tag tagAns=null;
		Tag tagReg=null;
		HashMap<String, String> attrib=new HashMap<String, String>();
		attrib.put("xmlns", "http://amity.edu/");
		header=new Tag("CareerTestOptionHeaders ", "", attrib);
		tags.add(header);
		tagOption=new Tag("option", option, null);
		tags.add(tagOption);
		tagAns=new Tag("PassVal", ans, null);
		tags.add(tagAns);
		tagReg=new Tag("RegNo", RegNo, null);
		tags.add(tagReg);
		return tags;
	}
	

    /**
     * Created during construction on the main thread, so every case runs there and may touch
     * views.
     */
    Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case DISPLAY:
    			// Chains the second request using counter, which equals the option just sent by
    			// getQuestion.
    			getAnswerOptions(""+counter);
			break;
    		case ERROR:
    			dismissDialog(PROGRESS_DIALOG);
    			break;
    		case ANS_DISPLAY:
				// msg.obj is the non-null list built by getAnswerDetails.
				ansAB=(ArrayList<CareerTestAns>)msg.obj;
				// Refresh the B list if it exists, show tab A, show the question header, then bind
				// a new A adapter.
				if(bAdapter!=null) bAdapter.notifyDataSetChanged();
				getTabHost().setCurrentTab(0);
				tv.setText(headers.get("sHeader"));
				adapter=new ListAdapter();
				aList.setAdapter(adapter);
				dismissDialog(PROGRESS_DIALOG);
			break;
    		
    		}

    	}

    };

    //Receive response
    private HashMap<String, String> getHeaderDetails(InputStream in)
    {
        // tagflag remembers the most recent start tag of interest; only 3 (sHeader) causes text to
        // be stored.
        int tagflag = 0;
    	HashMap<String, String> headers=new HashMap<String, String>();

        try {  
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
        	XmlPullParser      xpp     = factory.newPullParser();  
  
            xpp.setInput(in, "UTF-8");  
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) 
            {
            	if(event == XmlPullParser.START_TAG)
            	{
            		if(xpp.getName().equals("CareerTestOptionHeaders"))
            		{
            			tagflag=1;
            		}
            		else if(xpp.getName().equals("ITEM"))
            		{
            			tagflag=2;
            		}
            		else if(xpp.getName().equals("sHeader"))
            		{
            			tagflag=3;
            		}
            	}

            	if(event == XmlPullParser.TEXT)
            	{
            		switch (tagflag) {
					case 3:
						headers.put("sHeader", xpp.getText());
						Log.v(TAG, headers.get("sHeader"));
						break;
					default:
						break;
					}
                	// Resetting after every text event means only the first text directly after
                	// sHeader is taken, not later whitespace.
                	tagflag = 0;

            	}
	            
            	event = xpp.next();   //increment to new tag and analyze it on next iteration  
	        }
            
        }catch (XmlPullParserException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  	
		// After a parse or read error, whatever was gathered so far is still returned, possibly an
		// empty map.
		return headers;     
    }
    
    /**
     * Second request of each step: asks only for the option descriptions of this step number.
     */
    private void getAnswerOptions(String option)
	{
		try {
				ArrayList<Tag> tags=createCTAnswers(option);
				xmlBody1 = XMLBuilder.buildXMLBody(tags);
				Log.d(TAG, "request xml body:              "+xmlBody1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		Thread t=new Thread()
		{
			@Override
			public void run() {
				super.run();
				if(xmlBody1!=null)
				{
					try {
						InputStream in1=Utility.connect1(xmlBody1);
						ArrayList<CareerTestAns> list=getAnswerDetails(in1);
						// A null list, from a parse error or a missing root element, is reported
						// as ERROR so the dialog is dismissed.
						if(list!=null)
							handler.obtainMessage(ANS_DISPLAY, list).sendToTarget();
						else
							handler.sendEmptyMessage(ERROR);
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
		t.start();
	}
	
	//Create XMLBody
	private ArrayList<Tag> createCTAnswers(String option) {
		// Root tag CareerTestOptionDescription followed by one option child.
		ArrayList<Tag> tags=new ArrayList<Tag>();
		Tag header = null;
		Tag tagOption=null;
		HashMap<String, String> attrib=new HashMap<String, String>();
		attrib.put("xmlns", "http://amity.edu/");
		header=new Tag("CareerTestOptionDescription", "", attrib);
		tags.add(header);
		tagOption=new Tag("option", option, null);
		tags.add(tagOption);
		return tags;
	}
	

    //Receive response
    private ArrayList<CareerTestAns> getAnswerDetails(InputStream in)
    {
        int tagflag = 0;
    	// Local list that shadows the field; it is created only when the root element
    	// CareerTestOptionDescription is seen.
    	ArrayList<CareerTestAns> ansAB=null;
    	CareerTestAns ITEM=null;
    	
    	
    	try {  
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
        	XmlPullParser      xpp     = factory.newPullParser();  
  
            xpp.setInput(in, "UTF-8");  
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) 
            {
            	if(event == XmlPullParser.START_TAG)
            	{
            		if(xpp.getName().equals("CareerTestOptionDescription"))
            		{
            			tagflag=1;
            			ansAB=new ArrayList<CareerTestAns>();
            		}
            		else if(xpp.getName().equals("ITEM"))
            		{
            			tagflag=2;
            			// Each ITEM start begins a new answer object that collects the A and B
            			// texts until the ITEM end tag.
            			ITEM=new CareerTestAns();
            		}
            		else if(xpp.getName().equals("sOptionADesc"))
            		{
            			tagflag=3;
            		}
            		else if(xpp.getName().equals("sOptionBDesc"))
            		{
            			tagflag=4;
            		}
            	}

            	if(event == XmlPullParser.TEXT)
            	{
            		switch (tagflag) {
					case 3:
						ITEM.setsOptionADesc(xpp.getText());
						break;
					case 4:
						ITEM.setsOptionBDesc(xpp.getText());
						break;

					default:
						break;
					}
                	// Reset so only the first text after sOptionADesc or sOptionBDesc is stored.
                	tagflag = 0;

            	}
	            
	            // A completed ITEM is added only at its end tag, so each list entry has both
	            // descriptions seen within it.
	            if (event == XmlPullParser.END_TAG && xpp.getName().equals("ITEM"))  
                {  
            		ansAB.add(ITEM);
                    ITEM=null;
                } 

            	event = xpp.next();   //increment to new tag and analyze it on next iteration  
	        }
            
        }catch (XmlPullParserException e) {  
            e.printStackTrace();  
            // Errors return null rather than a partial list, which the caller turns into ERROR.
            return null;
        } catch (IOException e) {  
            e.printStackTrace();  
            return null;
        }  	
		return ansAB;     
    }
    
    @Override  
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog;  
        switch(id) {  
        case PROGRESS_DIALOG:  
                ProgressDialog progressDialog = new ProgressDialog(CareerTestActivity2.this);  
                progressDialog.setMessage("Loading. Please wait...");  
                dialog = progressDialog;  
                break;  
        default:  
                dialog = null;  
        }  
        return dialog;  
   }  

	class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// With no list yet, zero rows are shown.
			if(ansAB!=null)
			{
				return ansAB.size();
			}
			return 0;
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Reuses the recycled row when given, inflating cell_view_ct only when none is passed
			// in.
			View view=convertView;
			if(view==null)
			{
				view=(View)getLayoutInflater().inflate(R.layout.cell_view_ct, null);
			}
			TextView text=(TextView)view.findViewById(R.id.option_txt);
			// Tab A rows show option A text; the row count and text both come from ansAB, so they
			// stay in step.
			text.setText(ansAB.get(pos).getsOptionADesc());
			view.setPadding(1, 1, 1, 0);
			return view;
		}

	}
	
	
	class BListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			if(ansAB!=null)
			{
				return ansAB.size();
			}
			return 0;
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view=convertView;
			if(view==null)
			{
				view=(View)getLayoutInflater().inflate(R.layout.cell_view_ct, null);
			}
			TextView text=(TextView)view.findViewById(R.id.option_txt);
			// Same row layout as tab A, but filled with the option B description of the same
			// entry.
			text.setText(ansAB.get(pos).getsOptionBDesc());
			view.setPadding(1, 1, 1, 0);
			return view;
		}

	}
}
