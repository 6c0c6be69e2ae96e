/*
 * Shows one suggestion-box problem and its action history. onCreate reads user and problem ids
 * from the intent, and suggDetailsView then posts a signed XML request on a worker thread and
 * parses the details reply. From that same thread it calls suggHistoryDetails, which posts a
 * second request on another thread. Both replies are pull-parsed into the suggDetails and
 * suggHistories fields, which the worker threads write and the handler reads on the UI thread.
 * When the history reply arrives, DISPLAY_SUGG fills the detail views from the first parsed item
 * and attaches ListAdapter1 to the list. Failures send SUGG_ERROR_MSG, which closes the progress
 * dialog.
 */
package com.zenvavel.suggestion;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.SuggDetail;
import com.zenvavel.bo.SuggHistory;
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

public class SuggDetailsActivity extends Activity{
	/**
	 * Message codes for the handler; SUGG_PROGRESS_DIALOG is also the dialog id given to
	 * showDialog, dismissDialog and onCreateDialog.
	 */
	private static final int SUGG_ERROR_MSG = 0;
	private static final int SUGG_PROGRESS_DIALOG=1;
	protected static final int DISPLAY_SUGG=2;
	String UserName=new String();
	String UserGenNo=new String();
	String Semester=new String();
	String ProblemId=new String();
	String SuggAction = new String();
	String NeedToClosed = new String();
	/**
	 * Request body shared by both fetches. The first worker reads it before calling
	 * suggHistoryDetails, which then overwrites it for the second worker.
	 */
	String xmlBody=null;
	Button suggActButton;
	/**
	 * Written by worker threads and read on the UI thread when DISPLAY_SUGG arrives; ListAdapter
	 * reads suggDetails and ListAdapter1 reads suggHistories.
	 */
	ArrayList<SuggDetail> suggDetails;
	ArrayList<SuggHistory> suggHistories;
	ListView suggDetailsViewList;
	ListAdapter adapter;
	ListAdapter1 adapter1;
	
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so its
	 * messages run on the UI thread where views may be touched. The worker threads report through
	 * it instead of updating views themselves.
	 */
	Handler handler = new Handler ()
	{
	        public void handleMessage(Message msg)
	        {
	                switch(msg.what)
	                {
	                
	                case SUGG_ERROR_MSG:
	                	dismissDialog(SUGG_PROGRESS_DIALOG);
	                	break;
	                case DISPLAY_SUGG:
	                	// Details are shown only when at least one ITEM was parsed. The history
	                	// list is not checked here because ListAdapter1 counts zero when
	                	// suggHistories is null.
	                	if(suggDetails != null && suggDetails.size() > 0)
	                	{
	                	    displayStudentSugg(suggDetails);
	                	    adapter1 = new ListAdapter1();
	            			suggDetailsViewList.setAdapter(adapter1);
	                	    try
	                	    {
	                	    	// Dismissed only after the views are filled; the try makes an
	                	    	// exception from dismissDialog get printed rather than escape
	                	    	// handleMessage.
	                	    	dismissDialog(SUGG_PROGRESS_DIALOG);
	                	    }
	                	    catch(Exception e)
	                	    {
	                	    	e.printStackTrace();
	                	    }
	                	}
	                	break;  
	                
	                }
	        }
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.sugg_details);
	 Intent intent = getIntent();
	 // getStringExtra returns null for a missing key. NeedToClosed and Action must be present
	 // because equals is called on them below.
	 UserName 		= intent.getStringExtra("UserName");
	 UserGenNo 		= intent.getStringExtra("UserGenNo");
	 Semester  		= intent.getStringExtra("Semester");
	 ProblemId 		= intent.getStringExtra("ProblemId");
	 SuggAction     = intent.getStringExtra("Action");
	 NeedToClosed 	= intent.getStringExtra("NeedToClosed");
	 TextView user = (TextView)findViewById(R.id.sugg_details_user_name);
	 user.setText(UserName);
	 suggDetailsViewList = (ListView)findViewById(R.id.sugg_details_List);
	 suggActButton = (Button)findViewById(R.id.sugg_action_btn);
	 // Picks the button image: NeedToClosed shows the close drawable, NeedToClarify the clarify
	 // one, and any other value keeps the layout's default.
	 if(NeedToClosed.equals("NeedToClosed"))
	 {
		 suggActButton.setBackgroundResource(R.drawable.close);
	 }
	 else if(NeedToClosed.equals("NeedToClarify"))
	 {
		 suggActButton.setBackgroundResource(R.drawable.clarify);
	 }
	 // Starts the fetch before the button is set up; the network work runs off the UI thread, so
	 // onCreate returns while the progress dialog is showing.
	 suggDetailsView(UserGenNo,ProblemId);
	 

	 // Compares with the four-letter text "null", not a null reference, so the button hides only
	 // when the sender put that literal string in the Action extra.
	 if(SuggAction.equals ("null"))
		{
			suggActButton.setVisibility(View.GONE);
		}
	 suggActButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActionView();
		}
	});
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the four handled items and defers anything else to the superclass.
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.home_id:
				homeView(UserName, UserGenNo,Semester);
			
			break;
		case R.id.notice_board:
			noticeBoardView(UserName, UserGenNo,Semester);
			break;

		case R.id.share:
			share();
			break;
		case R.id.help:
			help(UserName, UserGenNo,Semester);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	private void homeView(String UserName, String userGenNo, String Semester) {
		  Intent i=new Intent(this,Grid.class);
		  // These extra names (Username, Usergenno, semester) differ in case from those onCreate
		  // reads. FLAG_ACTIVITY_CLEAR_TOP brings an existing Grid instance in the task forward
		  // and closes the activities above it.
		  i.putExtra("Username", UserName);
		  i.putExtra("Usergenno", userGenNo);
		  i.putExtra("semester", Semester);
		  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(i);
		}
	private void share() {

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// A mailto URI with an empty address limits ACTION_SENDTO to email apps and leaves the
		// recipient for the user to fill in.
		intent.setData(Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}
	private void help(String userName, String userGenNo, String Semester) {
		  Intent in=new Intent(this,HelpActivity.class);
		  // Passes the UserName field rather than the userName parameter; the only caller passes
		  // that same field, so the values match.
		  in.putExtra("UserName", UserName);
		  in.putExtra("userGenNo", userGenNo);
		  in.putExtra("semester", Semester);
		  in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(in);

		}
	public void noticeBoardView(String UserName, String userGenNo, String Semester) {
		  Intent in=new Intent(this,NoticeActivity.class);
		  in.putExtra("UserName", UserName);
		  in.putExtra("userGenNo", userGenNo);
		  in.putExtra("semester", Semester);
		  in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(in);
		}
	private void displayStudentSugg(ArrayList<SuggDetail> suggDetails) 
	{
		// Only the first parsed item fills the header views; the handler calls this only with a
		// non-empty list.
		SuggDetail suggDetail = suggDetails.get(0);
		TextView Batch=(TextView)findViewById(R.id.Batch);
		Batch.setText(suggDetail.getBatch());
		
		TextView SubmissionDate=(TextView)findViewById(R.id.SubmissionDate);
		SubmissionDate.setText(suggDetail.getSubmissionDate());

		TextView sproblemarea=(TextView)findViewById(R.id.sproblemarea);
		sproblemarea.setText(suggDetail.getSproblemarea());
		TextView sproblemdesc=(TextView)findViewById(R.id.sproblemdesc);
		sproblemdesc.setText(suggDetail.getSproblemdesc());
		TextView Status=(TextView)findViewById(R.id.Status);
		Status.setText(suggDetail.getStatus());
		TextView StudentComments=(TextView)findViewById(R.id.StudentComments);
		StudentComments.setText(suggDetail.getStudentComments());
		
	}
	public void suggDetailsView(final String UserGenNo,final String ProblemId)
	{
		try
		{
			// If building the body throws, xmlBody keeps its previous value. On the first call
			// that value is null, so the worker below skips the network call.
			showDialog(SUGG_PROGRESS_DIALOG);
		  xmlBody= XMLBuilder.buildXMLBody(createSuggDetailTags(UserGenNo, ProblemId));	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The worker does the blocking connection and parsing, then starts the history request
		// from this same background thread. The history fetch therefore begins only after the
		// details reply parsed without an exception.
		new Thread()
		{
			public void run()
			{
				super.run();
				if(xmlBody != null){
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
						try
						{
							// getSuggDetails catches its own parser and stream errors, so this
							// catch receives any other exception, such as one from a null item or
							// list, or from suggHistoryDetails.
							suggDetails = getSuggDetails(in);
							suggHistoryDetails(UserGenNo, ProblemId);
						}
						catch(Exception ex)
						{
							handler.sendEmptyMessage(SUGG_ERROR_MSG);
						}
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					}
				}
			}
			
		}.start();
	}
	public ArrayList<Tag> createSuggDetailTags(String UserGenNo,
			String ProblemId) {

		// Request tags in order: the SuggestionBox_ProblemDetails root with its namespace
		// attribute, then UserGenNo and ProblemId, then the two keys.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		Tag tag = new Tag("SuggestionBox_ProblemDetails", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("UserGenNo", UserGenNo , null);
		tags.add(tag1);

		Tag tag2 = new Tag("ProblemId", ProblemId ,null);
		tags.add(tag2);

		// key2 is computed over the three tags present at this point together with a random
		// string, and key1 hashes the certificate text joined with key2. The key tags are appended
		// only after hashing, so they are not part of their own input.
		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag tag3 = new Tag("key1", key1, null);
		tags.add(tag3);
		Tag tag4 = new Tag("key2", key2, null);
		tags.add(tag4);

		return tags;
	}
	public static ArrayList<SuggDetail> getSuggDetails(InputStream istream)
			throws Exception {
		ArrayList<SuggDetail> suggDetails = null;
		SuggDetail suggDetail = null;
		// tagName records which element was last opened, so the next TEXT event knows which setter
		// to call; 2 marks ITEM and 0 means no field is pending.
		int tagName=0;
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Trace for <ITEM><Batch>A1</Batch></ITEM>: START ITEM makes a new SuggDetail with
				// tagName 2, and START Batch sets 3. TEXT "A1" then calls setBatch and resets
				// tagName to 0, END Batch does nothing, and END ITEM appends the item to the list.
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("ProblemDetails"))
					{
						// Each ProblemDetails start tag begins a fresh list; items need to appear
						// inside it, since END ITEM adds to this list.
						suggDetails = new ArrayList<SuggDetail>();
						tagName=0;
					}
					
					else if (parser.getName().equals("ITEM"))
					{
						suggDetail = new SuggDetail();
						tagName=2;
					}

					else if (parser.getName().equals("StudentName"))
					{
						tagName=1;
					}
					else if (parser.getName().equals("Batch"))
					{
						tagName=3;
					}
					else if (parser.getName().equals("SubmissionDate"))
					{
						tagName=4;
					}
					else if (parser.getName().equals("sproblemarea"))
					{
						tagName=5;
					}
					else if (parser.getName().equals("sproblemdesc"))
					{
						tagName=6;
					}
					else if (parser.getName().equals("ActionSought"))
					{
						tagName=7;
					}
					else if (parser.getName().equals("StudentComments"))
					{
						tagName=8;
					}
					else if (parser.getName().equals("Status"))
					{
						tagName=9;
					}
			        
					
				} else if (eventType == XmlPullParser.TEXT) {

						// tagName is reset after every text event, so only the text right after a
						// field's start tag is stored; whitespace between elements falls into the
						// default case.
						switch (tagName) {
			                
						case 1:
							suggDetail.setStudentName(parser.getText());
							break;
						case 3:
							suggDetail.setBatch(parser.getText());
							break;
						case 4:
							suggDetail.setSubmissionDate(parser.getText());
							break;
						case 5:
							suggDetail.setSproblemarea(parser.getText());
							break;
						case 6:
							suggDetail.setSproblemdesc(parser.getText());
							break;
						case 7:
							suggDetail.setActionSought(parser.getText());
							break;
						case 8:
							suggDetail.setStudentComments(parser.getText());
							break;
						case 9:
							suggDetail.setStatus(parser.getText());
							break;
							
						default:
							break;

						}
						tagName=0;

				}
				// Checked outside the START/TEXT chain because END_TAG is neither. It hands the
				// finished item to the list and clears the reference for the next ITEM.
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						suggDetails.add(suggDetail);
						suggDetail = null;

					}
				}
				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return suggDetails;

	}
	
	/**
	 * Adapter over suggDetails with the detail cell layout. getItem and getItemId return
	 * placeholders, so rows read items by position from the field directly.
	 */
	class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return suggDetails!=null?suggDetails.size():0;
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
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			if(convertView == null)
			{
			  // A recycled row is reused as is and only its text is replaced; a new row is
			  // inflated without a parent.
			  convertView = getLayoutInflater().inflate(R.layout.sugg_detail_cell_view, null);
			}
		    TextView Batch = (TextView)convertView.findViewById(R.id.Batch);
		    Batch.setText(suggDetails.get(arg0).getBatch());
		    TextView SubmissionDate = (TextView)convertView.findViewById(R.id.SubmissionDate);
		    SubmissionDate.setText(suggDetails.get(arg0).getSubmissionDate());
		    TextView sproblemarea = (TextView)convertView.findViewById(R.id.sproblemarea);
		    sproblemarea.setText(suggDetails.get(arg0).getSproblemarea());
		    TextView sproblemdesc = (TextView)convertView.findViewById(R.id.sproblemdesc);
		    sproblemdesc.setText(suggDetails.get(arg0).getSproblemdesc());
		    TextView Status = (TextView)convertView.findViewById(R.id.Status);
		    Status.setText(suggDetails.get(arg0).getStatus());
		    TextView StudentComments = (TextView)convertView.findViewById(R.id.StudentComments);
		    StudentComments.setText(suggDetails.get(arg0).getStudentComments());
		    
		    convertView.setPadding(5, 5, 5, 5);
			return convertView;
		}
	}
	public void suggHistoryDetails(final String userGenNo, final String problemId)
	{
		try
		{
		  // Builds the body from the activity's UserGenNo and ProblemId fields rather than the
		  // parameters; the only caller passes those same fields, so the values match.
		  xmlBody= XMLBuilder.buildXMLBody(createSuggHistoryDetailTags(UserGenNo, ProblemId));	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Runs on a second worker started from the first one. DISPLAY_SUGG is sent only after the
		// history reply parses, so the details view waits for both requests.
		new Thread()
		{
			public void run()
			{
				super.run();
				if(xmlBody != null){
					try {
						InputStream in = Utility.connectZenvavel(xmlBody);
						try
						{
							suggHistories = getSuggHistoryDetails(in);
							handler.sendEmptyMessage(DISPLAY_SUGG);
						}
						catch(Exception e)
						{
							handler.sendEmptyMessage(SUGG_ERROR_MSG);
						}
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					}
				}
			}
			
		}.start();
	}
public ArrayList<Tag> createSuggHistoryDetailTags(String UserGenNo,
			String ProblemId) {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://zenvavel.net/zenvavel");
		// Same tag layout and key derivation as createSuggDetailTags, with
		// SuggestionBoxProblemHistory as the root element.
		Tag tag = new Tag("SuggestionBoxProblemHistory", "", attr);
		tags.add(tag);
		Tag tag1 = new Tag("UserGenNo", UserGenNo , null);
		tags.add(tag1);

		Tag tag2 = new Tag("ProblemId", ProblemId ,null);
		tags.add(tag2);

		String ran = Utility.randomString(getApplicationContext());
		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate = Utility.getCertificate(getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag tag3 = new Tag("key1", key1, null);
		tags.add(tag3);
		Tag tag4 = new Tag("key2", key2, null);
		tags.add(tag4);

		return tags;
	}
	public static ArrayList<SuggHistory> getSuggHistoryDetails(InputStream istream)
			throws Exception {
		ArrayList<SuggHistory> suggHistories = null;
		SuggHistory suggHistory = null;
		// Same pull-parsing scheme as getSuggDetails: tagName selects the setter for the next text
		// event, Suggestion opens the list and ITEM bounds each history entry. Codes 1 and 2 store
		// nothing.
		int tagName=0;
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Suggestion"))
					{
						suggHistories = new ArrayList<SuggHistory>();
						tagName=1;
					}
					
					else if (parser.getName().equals("ITEM"))
					{
						suggHistory = new SuggHistory();
						tagName=2;
					}

					else if (parser.getName().equals("FromName"))
					{
						tagName=3;
					}
					else if (parser.getName().equals("ToName"))
					{
						tagName=4;
					}
					else if (parser.getName().equals("sAction"))
					{
						tagName=5;
					}
					else if (parser.getName().equals("sActionDesc"))
					{
						tagName=6;
					}
					else if (parser.getName().equals("dAttendedDate"))
					{
						tagName=7;
					}
					else if (parser.getName().equals("dReporteddate"))
					{
						tagName=8;
					}
					
					
				} else if (eventType == XmlPullParser.TEXT) {

						switch (tagName) {
			                
						case 3:
							suggHistory.setFromName(parser.getText());
							break;
						case 4:
							suggHistory.setToName(parser.getText());
							break;
						case 5:
							suggHistory.setsAction(parser.getText());
							break;
						case 6:
							suggHistory.setsActionDesc(parser.getText());
							break;
						case 7:
							suggHistory.setdAttendedDate(parser.getText());
							break;
						case 8:
							suggHistory.setdReporteddate(parser.getText());
							break;
						default:
							break;

						}
						tagName=0;

				}
				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("ITEM")) {
						suggHistories.add(suggHistory);
						suggHistory = null;

					}
				}
				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when no Suggestion element was seen, which ListAdapter1 shows as an empty list.
		return suggHistories;

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// showDialog calls this the first time SUGG_PROGRESS_DIALOG is requested, and the activity
		// then reuses the same dialog.
		switch (id) {
		case SUGG_PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setTitle("Please wait...");
			((ProgressDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Cancelling dismisses the dialog and finishes the activity; background
					// requests already started keep running.
					dismissDialog(SUGG_PROGRESS_DIALOG);
					finish();
				}
			});
			break;
		default:
			break;
		}
		return dialog;
	}
	public void ActionView() {
		  // Passes the user identity, semester and problem id to ActionActivity; the Action and
		  // NeedToClosed extras are not forwarded.
		  Intent i=new Intent(this,ActionActivity.class);
		  i.putExtra("UserName", UserName);
		  i.putExtra("UserGenNo", UserGenNo);
		  i.putExtra("semester", Semester);
		  i.putExtra("ProblemId", ProblemId);
		  startActivity(i);
		
	}
	/**
	 * Adapter over suggHistories with the history cell layout, attached by the handler once both
	 * replies are parsed; getCount is zero while the list is null.
	 */
	class ListAdapter1 extends BaseAdapter
	{

		@Override
		public int getCount() {
			return suggHistories!=null?suggHistories.size():0;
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
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			if(convertView == null)
			{
			  // Reuses a recycled row when given one and overwrites each of its six text views
			  // from the entry at this position.
			  convertView = getLayoutInflater().inflate(R.layout.sugg_history_cell_view, null);
			}
		    TextView FromName = (TextView)convertView.findViewById(R.id.FromName);
		    FromName.setText(suggHistories.get(arg0).getFromName());
		    TextView ToName = (TextView)convertView.findViewById(R.id.ToName);
		    ToName.setText(suggHistories.get(arg0).getToName());
		    TextView dAttendedDate = (TextView)convertView.findViewById(R.id.dAttendedDate);
		    dAttendedDate.setText(suggHistories.get(arg0).getdAttendedDate());
		    TextView dReporteddate = (TextView)convertView.findViewById(R.id.dReporteddate);
		    dReporteddate.setText(suggHistories.get(arg0).getdReporteddate());
		    TextView sAction = (TextView)convertView.findViewById(R.id.sAction);
		    sAction.setText(suggHistories.get(arg0).getsAction());
		    TextView sActionDesc = (TextView)convertView.findViewById(R.id.sActionDesc);
		    sActionDesc.setText(suggHistories.get(arg0).getsActionDesc());
		    
		    convertView.setPadding(5, 5, 5, 5);
			return convertView;
		}
	}
}
