/*
 * Lets a student send a comment on the suggestion-box problem named by the ProblemId extra and
 * shows the server's result. Tapping submit reads the text field and builds a signed XML request.
 * A background thread then sends it and parses the reply into Action objects stored in the actions
 * field. The thread posts DISPLAY_SUGG only when that list has at least one element, so the
 * handler can read its first entry, show it in a toast and close the screen. Any failure posts
 * SUGG_ERROR_MSG, which only closes the progress dialog.
 */
package com.zenvavel.suggestion;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Action;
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

public class ActionActivity extends Activity
{
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	String ProblemId = new String();
	EditText ActionMsg;
	String Comment = new String();
	String xmlBody = null;
	/**
	 * Set by the worker thread before it posts a message, and read by the handler only after
	 * DISPLAY_SUGG.
	 */
	ArrayList<Action> actions;
	
	private final static int SUGG_PROGRESS_DIALOG = 1;
	private final static int SUGG_ERROR_MSG = 0;
	protected final static int DISPLAY_SUGG = 2;
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_SUGG:
				
				// Index 0 exists here because the worker posts DISPLAY_SUGG only for a non-empty
				// list.
				Action action = actions.get(0);
				String str = action.getSuggestionBox_StudentActionResult();
				tostShow(str);
				try
				{
					dismissDialog(SUGG_PROGRESS_DIALOG);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			
			case SUGG_ERROR_MSG:
				dismissDialog(SUGG_PROGRESS_DIALOG);
				break;

			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugg_action);
		
		Intent intent = getIntent();
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		ProblemId = intent.getStringExtra("ProblemId");
		
		TextView user = (TextView)findViewById(R.id.user_name_action);
		user.setText(UserName);
		
		ActionMsg = (EditText)findViewById(R.id.action_txt);
		
		Button ActionBtn = (Button)findViewById(R.id.sub_action);
		
		ActionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The comment text is read when the button is tapped, and an empty field is sent
				// as an empty Comment tag.
				Comment = ActionMsg.getText().toString();
				
				ActionSubmit(UserGenNo,ProblemId,Comment);
				
			}
		});
	}
	
	private void tostShow(String str) 
	{
		Toast.makeText(this, "Student Action is " + str, Toast.LENGTH_LONG)
				.show();
		// finishFromChild by default calls finish(), so the screen closes while the long toast
		// stays visible.
		finishFromChild(ActionActivity.this);
	}
	
	public void ActionSubmit(String userGenNo,String problemId,String comment)
	{
			
		try
		{
			showDialog(SUGG_PROGRESS_DIALOG);

			// Builds the body from the UserGenNo and ProblemId fields set in onCreate, together
			// with the typed comment.
			xmlBody = XMLBuilder.buildXMLBody(createSuggDetailTags(UserGenNo,ProblemId,comment));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		Thread t = new Thread() {

			@Override
			public void run() {
				super.run();
				

				if (xmlBody != null) 
				{

					try 
					{
						InputStream in = Utility.connectZenvavel(xmlBody);
						try 
						{
							actions = getActionDetails(in);
							
							// A reply without a response element gives null, and one without items
							// gives an empty list; both count as errors.
							if (actions == null || actions.isEmpty())
								handler.sendEmptyMessage(SUGG_ERROR_MSG);
							else
								handler.sendEmptyMessage(DISPLAY_SUGG);

						} 
						catch (Exception e) 
						{
							handler.sendEmptyMessage(SUGG_ERROR_MSG);
						}

					} 
					catch (ClientProtocolException e) 
					{
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						handler.sendEmptyMessage(SUGG_ERROR_MSG);
					}
				}
			}
		};
		t.start();
		
	}

	/**
	 * The request root is SuggestionBox_StudentAction with the namespace attribute, followed by
	 * iUserGenNo, ProblemId and Comment. key2 covers these four tags, and key1 is the MD5 of the
	 * certificate followed by key2; both keys are appended last.
	 */
	public ArrayList<Tag> createSuggDetailTags(String UserGenNo,String ProblemId,String comment) 
	{
		ArrayList<Tag> tags = new ArrayList<Tag>();

		HashMap<String, String> attr = new HashMap<String, String>();

		attr.put("xmlns", "http://campus.example/service");

		Tag tag = new Tag("SuggestionBox_StudentAction", "", attr);
		tags.add(tag);

		Tag tag1 = new Tag("iUserGenNo", UserGenNo, null);
		tags.add(tag1);
		
		Tag tag2 = new Tag("ProblemId", ProblemId, null);
		tags.add(tag2);
		
		Tag tag3 = new Tag("Comment", comment, null);
		tags.add(tag3);

		// key2 is derived from the request tags, key1 from the app certificate and key2
		String ran = Utility.randomString(getApplicationContext());

		String key2 = Utility.md5WithArray(ran, getApplicationContext(), tags);

		String certificate = Utility
				.getCertificate(getApplicationContext());

		String key1 = Utility.MD5(certificate + key2);

		Tag tag4 = new Tag("key1", key1, null);
		tags.add(tag4);

		Tag tag5 = new Tag("key2", key2, null);
		tags.add(tag5);



		return tags;
	}
	
	/**
	 * For example, a Response element wrapping a Result element whose text is OK yields a
	 * one-element list whose Action holds "OK".
	 */
	public static ArrayList<Action> getActionDetails(InputStream istream) throws Exception 
	{
		Action action  = null;
		ArrayList<Action> actions = null;
		int tagName = 0;

		try 
		{
			XmlPullParserFactory pullParserFactory = null;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(istream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("SuggestionBox_StudentActionResponse")) {
						// Each Response start tag begins a new list, which replaces any earlier
						// one.
						actions = new ArrayList<Action>();
					} else if (parser.getName().equals("SuggestionBox_StudentActionResult")) {
						tagName = 1;
						action = new Action();
					} 
				}

				if (eventType == XmlPullParser.TEXT) 
				{
					switch (tagName) 
					{
					case 1:
						// Only the first text event after a Result start tag is stored, because
						// tagName is cleared right after it.
						action.setSuggestionBox_StudentActionResult(parser.getText());
						break;
					}
					tagName = 0;
				}

				if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("SuggestionBox_StudentActionResponse")) {
						// Appends the Action built inside this response; if no Result element
						// appeared, the appended entry is null.
						actions.add(action);
						action = null;
					}
				}
				eventType = parser.next();
			}
		} 
		catch (XmlPullParserException e) 
		{
			throw e;
		} 
		catch (IOException e) 
		{
			throw e;
		}
		return actions;
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog = null;
    	switch (id) {  
        case SUGG_PROGRESS_DIALOG:  
                ProgressDialog dialog1 = new ProgressDialog(this);  
                dialog1.setTitle("Please wait...");  
                dialog = dialog1;  
                dialog1.setButton(ProgressDialog.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	            		dismissDialog(SUGG_PROGRESS_DIALOG);
	            		// Cancel closes the dialog and the screen; the worker thread keeps running
	            		// and still posts its message later.
	            		finish();
	        	}
	    	});
            break;  
        }  
        return dialog;  
    }  
}
