/*
 * Runs the admission login screen: it checks that a form number and password were typed, builds a
 * signed XML login request on the main thread, then sends it and parses the reply on a worker
 * thread. The worker and the UI share state through the fields xmlBody, in and studentDetails. The
 * worker fills these first and then posts DISPLAY or ERROR to the Handler, which runs on the main
 * thread. The Handler then either opens MyAdmissionDetailActivity with the returned UserString or
 * shows the server's DisplayMessage. The progress dialog is shown before the request and must be
 * dismissed on every outcome path.
 */
package com.cylara.my_admission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.admissions.DownLoadFormActivity;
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

public class MyAdmissionMainActivity extends Activity {
	
	private static final int PROGRESS_DIALOG = 0;
	/**
	 * DISPLAY and ERROR are Handler message codes, while PROGRESS_DIALOG is the managed-dialog id
	 * passed to showDialog and onCreateDialog.
	 */
	protected static final int DISPLAY=1;
	private static final int ERROR=2;
	private static final int SELECTION = 3;
	EditText form_txt,pwd_txt; 
	
	String formno,pwd,user_id,reg_stat,eligibility;
	/**
	 * Written on the main thread before the worker starts and read by the worker; if building
	 * fails it stays null, and the worker then posts no message.
	 */
	String xmlBody=null;
	InputStream in=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.myadm_main);
		ImageView btn = (ImageView)findViewById(R.id.sub_menu_btn);
	   	btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MyAdmissionMainActivity.this.getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyAdmissionMainActivity.this.startActivity(i);	
			}
		});
	   	form_txt=(EditText)findViewById(R.id.myadm_form_txt);
	   	pwd_txt=(EditText)findViewById(R.id.myadm_pwd_txt);
	   	Button loginBtn = (Button) findViewById(R.id.myadm_login_btn);
	   	loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				formno=form_txt.getText().toString();
				pwd=pwd_txt.getText().toString();
				// The device id is the "RegID" value saved in the private "PushPref" preferences,
				// or an empty string if it was never stored.
				SharedPreferences settings = getSharedPreferences("PushPref",android.content.Context.MODE_PRIVATE);
				textValidate(formno,pwd,settings.getString("RegID", ""));
			}
		});
	   	Button forgotBtn = (Button) findViewById(R.id.myadm_forgot_btn);
	   	forgotBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MyAdmissionMainActivity.this.getApplicationContext(),MyAdmissionForgotActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyAdmissionMainActivity.this.startActivity(i);
			}
		});
	   	Button downLoadBtn = (Button) findViewById(R.id.myadm_download_btn);
	   	downLoadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MyAdmissionMainActivity.this.getApplicationContext(),DownLoadFormActivity.class);
				i.putExtra("Text", "Download Form");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyAdmissionMainActivity.this.startActivity(i);
			}
		});
	}
	/**
	 * Checks run in order, so a missing form number is reported before a missing password. A
	 * string of only spaces is not empty here and passes. When offline, ERROR gives the same
	 * network toast used for request failures.
	 */
	public void textValidate(String formno,String pwd,String tid)
	{
  		if(formno.equalsIgnoreCase(""))
		{
  	    	Toast.makeText(this, "Please Enter Form Number !!", Toast.LENGTH_SHORT).show();
		}
		else if(pwd.equalsIgnoreCase(""))
		{
			Toast.makeText(this, "Please Enter Password !!", Toast.LENGTH_SHORT).show();
		}
  		
		else if(Utility.isOnline(getApplicationContext()))
		{
			getMyAdmissionDetails(formno,pwd,tid);
		}
        else
		{
        	handler.sendEmptyMessage(ERROR);
        }
	}
	
	//*****************************************For connection *****************************************//
	
	 private void getMyAdmissionDetails(String formno,String pwd,String tid) {          	 
	       	  try
	       	  {
	       		 // Shown before any work so the Handler's DISPLAY, ERROR and alert paths have a
	       		 // dialog to dismiss.
	       		 showDialog(PROGRESS_DIALOG); 
	       		 xmlBody = XMLBuilder.buildXMLBody(createMyAdmissionLoginTags(formno,pwd,tid));
	       	  }
	       	  catch (Exception e) {
				e.printStackTrace();
			   }
	       	  // Network and parsing run off the main thread, and results reach the UI only through
	       	  // the fields and a Handler message.
	       	  Thread thread = new Thread()
				{
					public void run() {
						super.run();
						if (xmlBody != null) 
						{
							try {
								in=Utility.connect1(xmlBody);
								// The map is replaced before DISPLAY is posted so the Handler
								// reads this reply rather than an earlier one.
								studentDetails=getStudentDetails(in);
								handler.sendEmptyMessage(DISPLAY);
							} catch (ClientProtocolException e) 
							{
								e.printStackTrace();
								handler.sendEmptyMessage(ERROR);
							} catch (IOException e) 
							{
								e.printStackTrace();
								handler.sendEmptyMessage(ERROR);
							}	
						}
					}
				};
				thread.start();
    }
	

	//******************************************For XML Tags Creation ************************************//
			
	private ArrayList<Tag> createMyAdmissionLoginTags(String formno,String pwd,String tid) {
        ArrayList<Tag> tags = new ArrayList<Tag>();
        HashMap<String,String> attr = new HashMap<String, String>();
        attr.put("xmlns","http://amity.edu/");
        Tag tag = new Tag("MicroSite_Credential_secure","",attr);
       
        tags.add(tag);

        Tag tag1 = new Tag("FormNo",formno,null);
        tags.add(tag1);
        
        Tag tag2 = new Tag("PWD",pwd,null);
        tags.add(tag2);
        
        Tag tag3 = new Tag("DeviceName","Android",null);
        tags.add(tag3);
        
        Tag tag4 = new Tag("DeviceID",tid,null);
        tags.add(tag4);
        
        String ran = Utility.randomString(getApplicationContext());
        String key2 = Utility.md5WithArray(ran,getApplicationContext(),tags);
        String certificate=Utility.getCertificate(getApplicationContext());
        String key1 =Utility.MD5(certificate+key2);
        
        Tag tag5 = new Tag("key1",key1,null);
        tags.add(tag5);
        
        Tag tag6 = new Tag("key2",key2,null);
        tags.add(tag6);
        return tags;
    }
	
	//***************************************XML data parsing *******************************************//
	
	
	HashMap<String,String> studentDetails=new HashMap<String, String>();
	
	/**
	 * Works as a small state machine. A start tag named Status, DisplayMessage or UserString sets
	 * state to 1, 2 or 3, and the next TEXT event is stored under that name. Other start tags
	 * leave state alone, so in <Status><X>ok</X></Status> the value "ok" is stored as Status.
	 * Whitespace between tags is also a TEXT event. On a parse or read error the method returns
	 * whatever was collected so far, which is an empty map if nothing was.
	 */
	public static HashMap<String,String> getStudentDetails(InputStream in){
		XmlPullParserFactory factory;
		HashMap<String,String> studentDetails = new HashMap<String, String>();
		int eventType;
		int state=0;
		try{
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
	        eventType=parser.getEventType();
	        while(eventType != XmlPullParser.END_DOCUMENT)
	        {
	            if(eventType==XmlPullParser.START_TAG)
	            {
	            	if(parser.getName().equals("Status"))
	            	{
	            		state=1;
	            	}
	            	else if(parser.getName().equals("DisplayMessage"))
	            	{
	            		state=2;
	            	}
	            	else if(parser.getName().equals("UserString"))
	            	{
	            		state=3;
	            	}
	            	
	            }
	            if(eventType==XmlPullParser.TEXT)
	            {
	            	switch(state)
	            	{
	            	case 1: 
	            		studentDetails.put("Status", parser.getText());
	            		break;
	            	case 2:
	            		studentDetails.put("DisplayMessage", parser.getText());
	            		break;
	            	case 3:
	            		studentDetails.put("UserString", parser.getText());
	            		break;
	            	}
	            	
	            	// Reset after any text so later text is not filed under the last matched tag;
	            	// only the first text chunk after a matched tag is kept.
	            	state=0;
	            }
	            eventType=parser.next();
	        }
		} catch (XmlPullParserException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		return studentDetails;
	}
	
	//*********************** For alert **********************************************//
	protected void showAlertOKCancel()
	{
		 AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		 myAlertDialog.setTitle("My Admission");
		 // Shows the server's DisplayMessage; the message is null if the reply had none.
		 myAlertDialog.setMessage(studentDetails.get("DisplayMessage"));
		 myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
            {
                 public void onClick(DialogInterface arg0, int arg1)
                 {
                	 // The progress dialog stays behind the alert until OK is pressed, and both
                	 // are closed here.
                	 arg0.dismiss();
         			 try
         			 {
         				dismissDialog(PROGRESS_DIALOG);
         			}
         			catch (Exception e) {
         				e.printStackTrace();
         			}
                 }
            });
		 myAlertDialog.show();
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than PROGRESS_DIALOG yields null.
		ProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		return dialog;
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and dialogs.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			
				case DISPLAY:
				
				if((studentDetails.size())>0 && (studentDetails!=null) )
				{
					// Status is compared ignoring case and with the literal first, so "SUCCESS"
					// also matches and a missing Status falls through to the alert.
					if("Success".equalsIgnoreCase(studentDetails.get("Status")))
					{
						Intent i = new Intent(MyAdmissionMainActivity.this.getApplicationContext(),MyAdmissionDetailActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The detail screen receives only the raw UserString, as parsed from the
						// reply.
						i.putExtra("UserString", studentDetails.get("UserString"));
						MyAdmissionMainActivity.this.startActivity(i);
						try
						{
							dismissDialog(PROGRESS_DIALOG);
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}	
					else
					{
						showAlertOKCancel();
					}
					
				}
				else
				{
					showAlertOKCancel();
				}
			    break;
		
			    case ERROR:
				{ 
					try
					{
						// In the offline path no progress dialog was ever shown, so this call is
						// wrapped to catch the resulting exception.
						dismissDialog(PROGRESS_DIALOG);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					Toast.makeText(MyAdmissionMainActivity.this.getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
				}
				break;
				
	        }
	    }
    };

	
}
