/*
 * Shows the signed-in user's current poll and lets them answer it, with menu shortcuts to other
 * screens and a button to the quiz screen. onCreate calls pollDetails, which builds a signed XML
 * request on the UI thread and sends it on a worker thread; getPoll parses the reply into Poll
 * objects, and the worker posts a message code to the Handler, which builds the screen on the main
 * thread. Choosing an option and pressing submit runs pollSubmit the same way: the reply text is
 * posted as DISPLAY_POLL_SUB and shown as a toast. The worker threads and the Handler share the
 * fields xmlBody, polls and responseBuilder, and each request shows the progress dialog that the
 * Handler later dismisses.
 */
package com.zenvavel.poll;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Poll;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PollQuizActivity extends Activity{
	/**
	 * Request body for whichever call runs next; it is written on the UI thread just before a
	 * worker thread starts and is read by that thread, so the fetch and the submit both use this
	 * field.
	 */
	String xmlBody=null;
	/**
	 * Parsed reply from the worker thread, read by the Handler after DISPLAY_POLL arrives; it
	 * stays null when the reply had no Poll element.
	 */
	ArrayList<Poll> polls;
	String UserGenNo = new String();
    String userName = new String();
	String Semester = new String();
	TextView iPollId,sPollName,sPollQuestion,sAnswer,ur_ans_id,AnsText; 
	/**
	 * Message codes sent to the Handler; POLL_PROGRESS_DIALOG is the id used with showDialog,
	 * dismissDialog and onCreateDialog.
	 */
	private final static int POLL_ERROR_MSG=0; 
	private static final int POLL_PROGRESS_DIALOG = 1;
	protected static final int DISPLAY_POLL = 2;
	protected static final int DISPLAY_POLL_SUB = 3;
	final int BTN=0x00;
	Button submitButton;
	LinearLayout ll_btn;
	String PollID;
	/**
	 * 1 when the first poll has no stored answer, so choices and a submit button are shown; 0 when
	 * the stored answer is displayed instead.
	 */
	int answerMode=0;
	RadioGroup radioGroup;
	String radioText;
    /**
     * Id of the checked radio button, which pollDisplay sets to the option's answer id; it stays 0
     * until a choice is checked, and the submit handler treats 0 as no selection.
     */
    int radioBtnId;
    ListAdapter adapter;
	ListView pollListView;
	/**
	 * Full text of the submit reply, filled by the worker thread and then read by displaySubMsg on
	 * the main thread.
	 */
	StringBuilder responseBuilder;
	
	
	/**
	 * ACTION_SENDTO with a bare mailto URI opens an email composer with no recipient, already
	 * filled with the subject and body text.
	 */
	private void share(){
		 Intent iq = new Intent(android.content.Intent.ACTION_SENDTO,Uri.fromParts(
		            "mailto","", null));
		      iq.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		      iq.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		      iq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      iq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      startActivity(iq);
	 }
	
	/**
	 * Starts the help screen with the user's details; CLEAR_TOP reuses an existing instance from
	 * the back stack rather than stacking a second one.
	 */
	private void help(String userName, String userGenNo, String Semester){
		   Intent in = new Intent(PollQuizActivity.this,HelpActivity.class);
		   in.putExtra("UserName", userName);
		   in.putExtra("userGenNo", userGenNo);
		   in.putExtra("semester", Semester);
		   in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(in);
	    }
	
	public boolean onCreateOptionsMenu(Menu menu) {
	      MenuInflater mi = getMenuInflater();
	      mi.inflate(R.menu.home_menu, menu);
	      
	      return true;
	   }
	
	 /**
	  * Returns true for the four handled items; any other id goes to the superclass so default
	  * menu handling still applies.
	  */
	 public boolean onOptionsItemSelected(MenuItem item) {
	      boolean result = true;
	      
	      switch(item.getItemId()) {
	         case R.id.home_id: 
	            homeView(userName, UserGenNo, Semester);
	            break;
	         case R.id.help:
	        	 help(userName, UserGenNo, Semester);
	             break;
	         case R.id.share:
	        	 share();
	             break;
	         case R.id.notice_board:
	        	 noticeBoardView(userName, UserGenNo, Semester);
	             break;
	         default:
	            result = super.onOptionsItemSelected(item);    
	         }
	      return result;
	   }
	 
	 /**
	  * The extra keys here are "Username" and "Usergenno", spelled differently from those sent to
	  * the help and notice screens; the receiving screen must read these exact strings.
	  */
	 private void homeView(String UserName, String userGenNo, String Semester){
		   Intent intent = new Intent(PollQuizActivity.this, Grid.class);
		  
		   intent.putExtra("Username", UserName);
		   intent.putExtra("Usergenno", userGenNo);
		   intent.putExtra("semester", Semester);
		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
	    }
	
	 public void noticeBoardView(String UserName, String userGenNo, String Semester){
	 	   Intent i = new Intent(PollQuizActivity.this, NoticeActivity.class);
	 	   i.putExtra("UserName", UserName);
	 	   i.putExtra("userGenNo", userGenNo);
	 	   i.putExtra("semester", Semester);
	 	   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	   startActivity(i);
	    }

	/**
	 * The caller must supply the extras "UserGenNo", "UserName" and "semester"; a missing one
	 * becomes null and is sent as-is in the request tags.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poll);
		
		Intent intent = getIntent();
        UserGenNo = intent.getStringExtra("UserGenNo");
        userName = intent.getStringExtra("UserName");
        Semester = intent.getStringExtra("semester");
     
        TextView user = (TextView) findViewById(R.id.poll_user_name);
        user.setText(userName);
        
        iPollId=(TextView)findViewById(R.id.iPollId);
        sPollName=(TextView)findViewById(R.id.sPollName);
        sPollQuestion=(TextView)findViewById(R.id.sPollQuestion);
        AnsText=(TextView)findViewById(R.id.ans_text);
        sAnswer=(TextView)findViewById(R.id.sAnswer);
        ur_ans_id=(TextView)findViewById(R.id.ur_ans_id);
        
        radioGroup = (RadioGroup)findViewById(R.id.radio_display);
        
        
        Button pollBtn=(Button)findViewById(R.id.poll_btn);
        Button quizBtn=(Button)findViewById(R.id.quiz_btn);
        ll_btn = (LinearLayout)findViewById(R.id.poll_sub);
       
       
       
        // Both buttons call finish() first; finish only marks the activity to close, so the call
        // after it still runs.
        pollBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PollQuizActivity.this.finish();
				pollDetails(UserGenNo);
			}
       });
        quizBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PollQuizActivity.this.finish();
				quizDetails(UserGenNo,userName,Semester);
			}
		});
        
        
        // Walks the group's children to find the one with the checked id and records its text and
        // id; the cast assumes every child is a RadioButton, as pollDisplay adds.
        RadioGroup.OnCheckedChangeListener changedCheck = new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        radioText = (String) btn.getText();
                        radioBtnId=btn.getId();
                        break;
                    }
                }
			}
        };
        radioGroup.setOnCheckedChangeListener(changedCheck);
      
	
       
       // Starts the first fetch as soon as the views are bound, since pollDisplay writes into
       // these views.
       pollDetails(UserGenNo);
		
       // Portrait lock: rotating would otherwise recreate the activity and run onCreate again,
       // which starts another fetch.
       this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	/**
	 * finishFromChild with this activity closes it by calling finish(), so the toast appears while
	 * the screen goes away.
	 */
	private void toastShow(){
        Toast.makeText(this, "Only registered student can answer poll !!", Toast.LENGTH_LONG).show();
        this.finishFromChild(PollQuizActivity.this);
      }
	private void toastFShow(){
        Toast.makeText(this, "poll submit successfully  !!", Toast.LENGTH_LONG).show();
        this.finishFromChild(PollQuizActivity.this);
      }
	
	/**
	 * The body is built on the UI thread because the signing calls need the application context;
	 * the network call and the parsing run on the worker thread.
	 */
	public void  pollDetails(String userGenNo){
		try{
			showDialog(POLL_PROGRESS_DIALOG);
			
			xmlBody=XMLBuilder.buildXMLBody(createPollTags(UserGenNo));
		}catch (Exception e1){
			e1.printStackTrace();
		}
		
		Thread thread = new Thread()
		{
			@Override
		    public void run() {
		       super.run();
		       // The request is sent only when a body exists; otherwise the thread ends without
		       // posting any message.
		       if(xmlBody!=null){
		    	   try {
						InputStream in=Utility.connectZenvavel(xmlBody);
						try {
							polls=getPoll(in);
							// Any parse failure, including a malformed reply, is reported as
							// POLL_ERROR_MSG, which only closes the progress dialog.
							handler.sendEmptyMessage(DISPLAY_POLL);
						}
						catch (Exception e) {
							handler.sendEmptyMessage(POLL_ERROR_MSG);
							
						}
					} 
		    	   catch (ClientProtocolException e) {			
						e.printStackTrace();
						handler.sendEmptyMessage(POLL_ERROR_MSG);
						
					} 
		    	   catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(POLL_ERROR_MSG);
						
					} 
				}
		     }
		};
		thread.start();
	}
	
	/**
	 * Created as a field on the main thread, so it is bound to the main looper and handleMessage
	 * can safely touch the views the worker threads must not.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_POLL:
				if(polls!=null){
					pollDisplay(polls);
				}
				// dismissDialog throws IllegalArgumentException if the dialog was never shown, so
				// the call is wrapped.
				try{dismissDialog(POLL_PROGRESS_DIALOG);}
		   		catch(Exception e1){e1.printStackTrace();}
				break;
			case POLL_ERROR_MSG:
				dismissDialog(POLL_PROGRESS_DIALOG);
				break;
			case DISPLAY_POLL_SUB:
				displaySubMsg();
				try{dismissDialog(POLL_PROGRESS_DIALOG);}
		   		catch(Exception e1){e1.printStackTrace();}
				dismissDialog(POLL_PROGRESS_DIALOG);
				break;
			default:
				break;
			}
		}

		// Matches the reply by substring against the server's refusal text; any other reply, error
		// text included, counts as success. Both paths close the activity.
		private void displaySubMsg() {
			if(responseBuilder.toString().contains("Only registered student can answer poll!"))
			{
				toastShow();
			}
			else
			{
				toastFShow();
			}
			
		}
	};
	
	
	/**
	 * Builds the fetch request: a root Poll tag with the service namespace, the UserGenNo child,
	 * then two signature tags.
	 */
	public ArrayList<Tag> createPollTags(String UserGenNo){
		ArrayList<Tag> tags=new ArrayList<Tag>();
		
		HashMap<String,String> attr=new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/service");
		Tag tag=new Tag("Poll", "",attr);
		tags.add(tag);
		
		Tag tag1=new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);
		
		String ran=Utility.randomString(getApplicationContext());
		// Called before key1 and key2 are appended, so the list it hashes holds only the root and
		// UserGenNo tags; key1 then hashes the app certificate joined with key2.
		String key2=Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate=Utility.getCertificate(getApplicationContext());
		String key1=Utility.MD5(certificate+key2);
		
		Tag tag2=new Tag("key1", key1, null);
		tags.add(tag2);
		Tag tag3=new Tag("key2", key2, null);
		tags.add(tag3);
		
		return tags;
	}
	
	/**
	 * Streaming parse: tagName remembers which known element last opened, and the next TEXT event
	 * is stored into the matching Poll field.
	 */
	public static ArrayList<Poll> getPoll(InputStream istream) throws Exception{
		ArrayList<Poll> polls=null; 
	    Poll poll=null; 
	    int tagName=0;
	    final int NO_TAG = 0;
        final int POLL_TAG = 1;
        final int ITEM_TAG = 2;
        final int POLL_ID = 3;
        final int POLL_NAME = 4;
        final int POLL_QUESTION = 5;
        final int POLL_ANSWER_ID = 6;
        final int POLL_ANSWER = 7;
        final int POLL_STUDENT_ANSWER = 8;
        
        try{
	    XmlPullParserFactory factory=XmlPullParserFactory.newInstance(); 
	    XmlPullParser parser= factory.newPullParser(); 
	    parser.setInput(istream,"UTF-8"); 
	    
	    int event=parser.getEventType(); 
	    while(event!=XmlPullParser.END_DOCUMENT){ 
	    	switch(event){
                case XmlPullParser.START_TAG:
                    if(parser.getName().equals("Poll")){
                    	tagName=POLL_TAG;
                    	// A Poll start tag starts a new list, so a second Poll element would drop
                    	// the items collected before it.
                    	polls = new ArrayList<Poll>();
                    }
                    
                    else if(parser.getName().equals("ITEM")){                 	
                    	tagName=ITEM_TAG;
                    	// Each ITEM start makes a new Poll, which is appended to the list when
                    	// ITEM closes.
                    	poll=new Poll();
                    }
                    else if(parser.getName().equals("iPollId")){
                    	tagName=POLL_ID;
                    }
                    else if(parser.getName().equals("sPollName")){
                    	tagName=POLL_NAME;
                    }
                    
                    else if(parser.getName().equals("sPollQuestion")){
                    	tagName=POLL_QUESTION;
                    }
                     else if(parser.getName().equals("iAnswerId")){
                    	 tagName=POLL_ANSWER_ID;
                    }
                     else if(parser.getName().equals("sAnswer")){
                    	 tagName=POLL_ANSWER;
                    }
                     else if(parser.getName().equals("StudentAnswer")){
                    	 tagName=POLL_STUDENT_ANSWER;
                    }
                                       
                    break;
                    case XmlPullParser.TEXT:
                    	switch(tagName)
                    	{
                    	case POLL_ID:
                    		poll.setiPollId(parser.getText());
                    		break;
                    	case POLL_NAME:
                    		poll.setsPollName(parser.getText());
                    		break;
                    	case POLL_QUESTION:
                    		poll.setsPollQuestion(parser.getText());
                    		break;
                    	case POLL_ANSWER_ID:
                    		poll.setiAnswerId(parser.getText());
                    		break;
                    	case POLL_ANSWER:
                    		poll.setsAnswer(parser.getText());
                    		break;
                    	case POLL_STUDENT_ANSWER:
                    		poll.setStudentAnswer(parser.getText());
                    		break;
                    	default:
                    		
                    	}
                    	// Resetting after every TEXT event makes only the first text after a known
                    	// start tag count; whitespace between elements then hits the default case.
                    	// Example: <iPollId>7</iPollId> stores "7", and the newline after it is
                    	// ignored.
                    	tagName=NO_TAG;
                    	break;
                     case XmlPullParser.END_TAG:
                                   
                    	if(parser.getName().equals("ITEM")){
                    		polls.add(poll); 
                    		poll=null;
                    	}
                    	break;
	    	}
                    event=parser.next(); 
	    }
        }
        catch (XmlPullParserException e) {
			// Parse and read errors are rethrown unchanged, so the caller's catch posts the error
			// message.
			throw e;
		}
        catch (IOException e) {
			throw e;
		}
	
		return polls;
	}
	
	/**
	 * The first poll decides the mode: its StudentAnswer, trimmed, is parsed as an int, so " 3 "
	 * gives 3. A value above 0 shows the stored answer; 0 or less shows the choices. A non-numeric
	 * value throws NumberFormatException here.
	 */
	public void pollDisplay(final ArrayList<Poll> polls)
	{
		int count=polls.size();
		
		
		for(int i=0;i<count;i++)
		{
			
			Poll poll=polls.get(i); 
			String ans=poll.getStudentAnswer();
			if(i==0)
			{
				int ans1=Integer.parseInt(ans.trim());
				if(ans1>0)
				{
					PollID=poll.getiPollId();
					iPollId.setText(PollID);
					sPollName.setText(poll.getsPollName());
					sPollQuestion.setText(poll.getsPollQuestion());
					AnsText.setText("Answer :");
					ur_ans_id.setText("Your answer is - ");
					sAnswer.setText(poll.getsAnswer());
					answerMode=0;
				}
				else
				{
					PollID=poll.getiPollId();
					iPollId.setText(PollID);
					sPollName.setText(poll.getsPollName());
					sPollQuestion.setText(poll.getsPollQuestion());
					AnsText.setText("Answer :");
					answerMode=1;
				}
				
				
				
			}
			// In choice mode every item becomes one option, and its id is the parsed answer id:
			// iAnswerId "12" gives id 12, which a check copies into radioBtnId and submit sends as
			// AnswerId "12".
			if(i>=0&&answerMode==1){
				
				
				RadioButton rb1 = new RadioButton(this);  
				rb1.setText(poll.getsAnswer());
				rb1.setTextColor(getResources().getColor(R.color.black));
				rb1.setId(Integer.parseInt(poll.getiAnswerId()));
		        radioGroup.addView(rb1);  
			}
		}
		
		// The submit button is added only in choice mode; it checks for a selection before
		// sending.
		if(answerMode==1){
			submitButton=new Button(this);
			submitButton.setBackgroundResource(R.drawable.submit_button);
			submitButton.setClickable(true);
			ll_btn.addView(submitButton);
			
			
			submitButton.setOnClickListener(new View.OnClickListener() {
				    
					public void onClick(View v) {
						if(radioBtnId==0){
							ToastDisplay();
						}
						else{
							pollSubmit(UserGenNo,PollID,radioBtnId);
						}
				}
				
				
			});
		}
		
	}
	private void ToastDisplay() {
		 Toast.makeText(this, "Please select one option !!", Toast.LENGTH_LONG).show();
	}
	/**
	 * Follows the same pattern as pollDetails, but the reply is read as text instead of being
	 * parsed as XML.
	 */
	private void pollSubmit(String userGenNo, String PollID, int radioBtnId) {
		
		try{
			showDialog(POLL_PROGRESS_DIALOG);
			
			xmlBody=XMLBuilder.buildXMLBody(createPollSubTags(UserGenNo,PollID,radioBtnId));
		}catch (Exception e1){
			e1.printStackTrace();
		}
		Thread thread = new Thread()
		{
			@Override
		    public void run() {
		       super.run();
		       if(xmlBody!=null){
		    	   try{
		    		   InputStream in=Utility.connectZenvavel(xmlBody);
		    		   try {
		    			   BufferedReader br = new BufferedReader(new InputStreamReader(in));
							responseBuilder = new StringBuilder();
							String line;
							// readLine drops line breaks, so a reply of "a\nb" is stored as "ab";
							// the reader uses the platform default charset.
							while ((line = br.readLine()) != null)
							{
								responseBuilder.append(line);
							}
							
							handler.sendEmptyMessage(DISPLAY_POLL_SUB);
		    		   }
		    		   catch(Exception e){
		    			   handler.sendEmptyMessage(POLL_ERROR_MSG);
		    		   }
		    	   }
		    	   catch (ClientProtocolException e) {			
						e.printStackTrace();
						handler.sendEmptyMessage(POLL_ERROR_MSG);
						
					} 
		    	   catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(POLL_ERROR_MSG);
						
					} 
		       }
		     }
		};
		thread.start();
	}
	
/**
 * Signs the answer the same way as createPollTags, but the hash covers four tags: root, UserGenNo,
 * PollID and AnswerId.
 */
public ArrayList<Tag> createPollSubTags(String UserGenNo,String PollID, int radioBtnId){
		
	String AnswerId=Integer.toString(radioBtnId);
	
		ArrayList<Tag> tags=new ArrayList<Tag>();
		
		HashMap<String,String> attr=new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/service");
		Tag tag=new Tag("SavePollAnswerAndResult", "",attr);
		tags.add(tag);
		
		Tag tag1=new Tag("UserGenNo", UserGenNo, null);
		tags.add(tag1);
		
		Tag tag2=new Tag("PollID", PollID, null);
		tags.add(tag2);
		
		Tag tag3=new Tag("AnswerId", AnswerId, null);
		tags.add(tag3);
		
		String ran=Utility.randomString(getApplicationContext());
		String key2=Utility.md5WithArray(ran, getApplicationContext(), tags);
		String certificate=Utility.getCertificate(getApplicationContext());
		String key1=Utility.MD5(certificate+key2);
		
		Tag tag4=new Tag("key1", key1, null);
		tags.add(tag4);
		Tag tag5=new Tag("key2", key2, null);
		tags.add(tag5);
		
		return tags;
	}

	/**
	 * Only POLL_PROGRESS_DIALOG builds a dialog; for any other id it returns null. Its CANCEL
	 * button closes the dialog and the activity but does not stop a worker thread that is already
	 * running.
	 */
	protected Dialog onCreateDialog(int id) {
Dialog ambooklet_progressdialog = null;
        
        switch (id) {
        case POLL_PROGRESS_DIALOG:
        	final ProgressDialog pollprogressdialog = new ProgressDialog(this);
        	 pollprogressdialog.setTitle("Wait...");
        	 pollprogressdialog.setButton(Dialog.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface arg0, int arg1) {
 					pollprogressdialog.dismiss();
 					PollQuizActivity.this.finish();
 				}
        	 }); 
        	 ambooklet_progressdialog = pollprogressdialog;
        	 break;
   default:
	   break;
        }
         
        return ambooklet_progressdialog;
	}
	
   /**
    * Unlike the menu screens, this intent sets no CLEAR_TOP flag, so it always adds a new
    * QuizActivity to the stack.
    */
   public void quizDetails(String userGenNo, String userName, String Semester){
		
		final Intent iq = new Intent(this, QuizActivity.class);
		iq.putExtra("UserGenNo", userGenNo);
		iq.putExtra("UserName", userName);
		iq.putExtra("semester", Semester);
		startActivity(iq);
	}
}
