/*
 * Shows a user's fee bills in a list and links to other screens. onCreate reads the user name, gen
 * number and semester from the launching intent, wires the buttons, list and menu, then calls
 * feesActivity. feesActivity opens a progress dialog, builds an XML request from createFeesTags,
 * and on a background thread parses the reply with getFeesDetails into the shared fees field. The
 * handler then runs on the main thread and either attaches a ListAdapter that reads that field or
 * just closes the dialog. Buttons and menu items start other activities, passing the same three
 * values as extras.
 */
package com.zenvavel.fees;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Fees;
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

public class FeesActivity extends Activity{
	/**
	 * Set on the main thread before the worker thread starts, then read by that thread. It stays
	 * null if building the request fails, and the thread then returns without posting a message.
	 */
	String xmlBody = null;
	/**
	 * Written by the worker thread before DISPLAY_FEES is posted, so the adapter only reads a
	 * finished list. It is null when the reply has no FeeBills element.
	 */
	ArrayList<Fees> fees ;
	ListAdapter adapter ;
	/**
	 * Id passed to showDialog, dismissDialog and onCreateDialog; the two constants below are
	 * Message.what values for the handler.
	 */
	private static final int FEE_PROGRESS_DIALOG = 0;
	protected static final int DISPLAY_FEES = 1 ;
	private static final int FEE_ERROR_MSG = 2 ;
	ListView feeListView ;
	
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fees);
		feeListView = (ListView)findViewById(R.id.feesList);
		Intent intent1=getIntent();
    	// The keys "UserName", "UserGenNo" and "semester" match those written by startFeesActivity
    	// and startFeesRecActivity, so a relaunch keeps the same user.
    	UserName = intent1.getStringExtra("UserName");
        UserGenNo = intent1.getStringExtra("UserGenNo");
        Semester = intent1.getStringExtra("semester");
        
		// Display User Namer 
		TextView user = (TextView)findViewById(R.id.fee_user_name);
		user.setText(UserName);
		
		// Fee Pay Button functionality
		Button feePayBtn = (Button)findViewById(R.id.fee_pay_btn);
		feePayBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	// Finishes this screen and starts a new FeesActivity with the same extras, which
	    	// fetches the bills again.
	    	FeesActivity.this.finish();
       		startFeesActivity(UserName, UserGenNo, Semester);
            }    
 		});
		
		// Fee Receipt Button functionality
		Button feeRecieptBtn = (Button)findViewById(R.id.fee_reciept_btn);
		feeRecieptBtn.setOnClickListener(new View.OnClickListener() {
    
	    	public void onClick(View v) {
	    		// Finishes this screen before the receipt screen opens, so Back from there does
	    		// not return here.
	    		FeesActivity.this.finish();
	    		startFeesRecActivity(UserName, UserGenNo,Semester);
        
	    	}    
	});
				
		feeListView = (ListView)findViewById(R.id.feesList);
		// Tapping a row does nothing.
		feeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}	
		});
		// Runs after feeListView is set, because the handler later attaches the adapter to it.
		feesActivity(UserGenNo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		boolean flag = false ;
	    // Each handled item returns true, and other ids go to the superclass.
	    switch (item.getItemId()) {
	        case R.id.home_id:
	        	homeView(UserName, UserGenNo, Semester);
	            flag=true;
	            break;
	        case R.id.notice_board:
	        	this.noticeBoardView(UserName, UserGenNo, Semester);
	        	flag = true;
	            break;
	        case R.id.share:
	        	this.share();
	        	flag=true;
	            break;
	        case R.id.help:
	        	this.help(UserName, UserGenNo, Semester);
	        	flag=true;
	            break;   
	            default:
	        	flag = super.onOptionsItemSelected(item);
	  	    }
	    return flag;
	}
	
	private void homeView(String UserName, String userGenNo,String Semester)
	{
		// Grid receives the keys "Username" and "Usergenno", which differ in case from the keys
		// this screen reads. With CLEAR_TOP, if Grid is already in the task, the activities above
		// it are closed.
		Intent i = new Intent(this,Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(i);
	}
	
	private void share()
	{
		// A mailto URI with an empty address opens a mail app with no recipient, with the subject
		// and body filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void help(String userName,String userGenNo,String Semester)
	{
		Intent in = new Intent(this,HelpActivity.class);
		in.putExtra("UserName", userName);
		// Here the gen number key is "userGenNo", with a lower-case u.
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	/*
	 * Load Notice Activity 
	 * 
	 */
	public void noticeBoardView(String UserName,String userGenNo,String Semester)
	{
			Intent in = new Intent(this,NoticeActivity.class);
			in.putExtra("UserName", UserName);
			in.putExtra("userGenNo", userGenNo);
			in.putExtra("semester",Semester);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
	}
	
	/*
	 * Fetch the fee bills in the background and show them in the list
	 * 
	 */
	public void feesActivity(String userGenNo)
	{
		try {
			// The dialog is shown before the request is built, so it is up for the whole fetch. On
			// the error path it is closed only by the handler or by the Cancel button.
			showDialog(FEE_PROGRESS_DIALOG);
			// Reads the UserGenNo field, not the userGenNo parameter; from onCreate both hold the
			// same value.
			xmlBody = XMLBuilder.buildXMLBody(createFeesTags(UserGenNo));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Network and parsing run off the main thread, and results go back through the handler
			// because views may only be changed on the main thread.
			new Thread() {
				public void run() {
					super.run();
					if (xmlBody != null) {
						try {
							InputStream in = Utility.connectZenvavel(xmlBody);
							try {
								// fees is assigned before the message is sent, so handleMessage
								// sees the parsed list.
								fees = getFeesDetails(in);
								handler.sendEmptyMessage(DISPLAY_FEES);
							}
							catch (Exception e) {
								// Any exception from parsing, including runtime ones, ends in
								// FEE_ERROR_MSG.
								handler.sendEmptyMessage(FEE_ERROR_MSG);
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(FEE_ERROR_MSG);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(FEE_ERROR_MSG);
						}
					}
					
				}
			}.start();
		}
	
	public ArrayList<Tag> createFeesTags(String UserGenNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/campus");
		// The request tags are a root My_FeeBills tag with a namespace attribute, then UserGenNo,
		// key1 and key2, in that order.
		Tag tag = new Tag("My_FeeBills", "", attr);
		tags.add(tag);
		tag = new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag);
		String ran = Utility.randomString(getApplicationContext());
		// key2 is computed from the random string and the two tags added so far, so it must be
		// computed before key1 and key2 are appended.
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		// key1 is the MD5 of the certificate string joined with key2.
		String key1 = Utility.MD5(certificate + key2);
		tag = new Tag("key1", key1, null);
		tags.add(tag);
		tag = new Tag("key2", key2, null);
		// Adding at index tags.size() appends, the same as add(tag).
		tags.add(tags.size(), tag);
		return tags;
	}
	/**
	 * Walks the pull-parser events and builds one Fees per ITEM element. The list exists only once
	 * a FeeBills start tag has been seen, so a reply without one returns null. Parse and read
	 * errors are printed and rethrown.
	 */
	public static ArrayList<Fees> getFeesDetails(InputStream in)throws Exception {
		ArrayList<Fees> fees = null;
		Fees f = null;
		XmlPullParserFactory factory;
		XmlPullParser parser;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			// Records which element's text comes next: 1 FeeBillNo, 2 ITEM, 3 Semester, 4
			// FeeBillLastDate, 5 Amount, 0 none. For <ITEM><Amount>500</Amount></ITEM>, ITEM sets
			// 2 and creates f, Amount sets 5, and "500" goes to setAmount.
			int tagType=0;
			while( eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG){
					// A second FeeBills start tag would replace the list and drop the items
					// collected before it.
					if(parser.getName().equals("FeeBills")){
						fees = new ArrayList<Fees>();
					}
					else if(parser.getName().equals("ITEM")){
						tagType=2;
						f =new Fees();
					}
					else if(parser.getName().equals("FeeBillNo")){
						tagType=1;
					}
					else if(parser.getName().equals("Semester")){
						tagType=3;
					}
					else if(parser.getName().equals("FeeBillLastDate")){
						tagType=4;
					}
					else if(parser.getName().equals("Amount")){
						tagType=5;
					}
				}
				else if(eventType == XmlPullParser.TEXT){
					switch(tagType) { 
						// Relies on an ITEM start tag having created f before this child element.
						case 1 :{ f.setFeeBillNo(parser.getText());
								break;
								}
						// Text right after an ITEM start tag, such as whitespace, is ignored.
						case 2 : break;
						case 3 : {f.setSemester(parser.getText());
								break;
								}
						case 4 : {  f.setFeeBillLastDate(parser.getText());
									break;
								}
						case 5 : {f.setAmount(parser.getText());
									break;
								} 
					
					}
					// Reset after every text event, so only the first text after a start tag is
					// stored.
					tagType=0;
				}
				else if(eventType == XmlPullParser.END_TAG)
				{
					if(parser.getName().equals("ITEM")){
						// Each item is added only when its ITEM element closes; f is then cleared
						// for the next one.
						fees.add(f);
						f = null;
					}
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Rethrown so the worker thread catches it and posts FEE_ERROR_MSG.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return fees;
	}
	/**
	 * Built during field initialisation on the main thread, so it binds to the main looper and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	        	case DISPLAY_FEES:{
     								// A new adapter is made each time, and it reads the fees field
     								// directly.
     								adapter = new ListAdapter();
     								feeListView.setAdapter(adapter);
     								try {
     									// dismissDialog can throw when no dialog with this id has
     									// been shown, for example after Cancel.
     									dismissDialog(FEE_PROGRESS_DIALOG);
     								} catch (Exception e) {
     									e.printStackTrace();
     								}
	        						break;
	        					}
	        	// The error path shows no message, and the list stays empty.
	        	case FEE_ERROR_MSG:{ 
	        						try {
	        							dismissDialog(FEE_PROGRESS_DIALOG);
	        						} catch (Exception e) {
	        							e.printStackTrace();
	        						}
	        						break;
	        					}
			}
		}

	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than FEE_PROGRESS_DIALOG get null.
		ProgressDialog dialog = null;
		switch (id) {
		   	case FEE_PROGRESS_DIALOG:{
		   								// The Activity caches the dialog it is given, so this runs
		   								// only the first time showDialog is called with this id.
		   								dialog=new ProgressDialog(this);
		   								dialog.setTitle("Wait...");
		   								dialog.setButton(ProgressDialog.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
												// Cancelling also closes this screen.
												dismissDialog(FEE_PROGRESS_DIALOG);
												finish();
											}
		   								});
		   								break;  	
		   							}
		}
		return dialog;
	}
	
	public  void startFeesRecActivity(String username,String usergenno,String Semester)
	{
		// Started with no flags, so a new receipt screen is pushed with the same three extras.
		Intent ifr = new Intent(this,FeesRecieptActivity.class);
		ifr.putExtra("UserName", username);
		ifr.putExtra("UserGenNo", usergenno);
		ifr.putExtra("semester",Semester);
        FeesActivity.this.startActivity(ifr);
	}
	public  void startFeesActivity(String username,String usergenno,String Semester)
	{
		// Starts a fresh instance; the pay button finishes this one first.
		Intent ifees = new Intent(this,FeesActivity.class);
		ifees.putExtra("UserName", username);
		ifees.putExtra("UserGenNo", usergenno);
		ifees.putExtra("semester", Semester);
		FeesActivity.this.startActivity(ifees);
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Gives 0 rows while fees is null, before data arrives or when the reply had no
			// FeeBills element.
			return fees != null ? fees.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are not looked up through getItem or getItemId; getView reads fees by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is given.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.fees_cell_view, null);
			}
			TextView semester = (TextView) convertView.findViewById(R.id.semester_no);
			// Fills the four text views from the Fees at this position, which lies between 0 and
			// getCount() - 1.
			semester.setText(fees.get(position).getSemester());
			// Feebillno
			TextView feeBillNo = (TextView) convertView.findViewById(R.id.fee_bill_no);
			feeBillNo.setText(fees.get(position).getFeeBillNo());
			// FeeBillLast Date
			TextView feeBillLastDate = (TextView) convertView.findViewById(R.id.fee_bill_last_date);
			feeBillLastDate.setText(fees.get(position).getFeeBillLastDate());
			// Amount
			TextView amount = (TextView) convertView.findViewById(R.id.fee_amount);
			amount.setText(fees.get(position).getAmount());
			// Padding is set on every call, whether the row is new or recycled.
			convertView.setPadding(3, 1, 0, 0);
			return convertView;
		}

	}

	
}
