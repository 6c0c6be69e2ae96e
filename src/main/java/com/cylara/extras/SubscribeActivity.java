/*
 * Collects a mobile number, email, program and campus details and sends them as an XML
 * subscription request on a background thread. Tapping the program field saves the typed mobile
 * and email under "SubData" and opens ProgramLevelActivity. When this activity is started with an
 * "SA" extra, onCreate restores those values, plus the program, campus detail and course code from
 * "GPPref". The subscribe button reads the fields and calls textValidate, then getSubscribeDetails
 * shows a progress dialog, builds the XML and posts DISPLAY or ERROR to the handler. The handler
 * swaps the progress dialog for a thank-you alert or a failure toast.
 */
package com.cylara.extras;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.admissions.ProgramLevelActivity;
import com.cylara.beans.ExtrasMenu;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class SubscribeActivity extends Activity {
	private static final int ERROR = 2;
	private static final int PROGRESS_DIALOG = 0;
	private static final int SHOWALERT = 3;
	String xmlBody = null;
	InputStream in = null;
	ListView extrasList;
	ArrayList<ExtrasMenu> extrasDetails = new ArrayList<ExtrasMenu>();
	protected static final int DISPLAY = 1;
	ListAdapter adapter_extra;
	ImageView img_arr;
	EditText subLevel=null;
	/**
	 * Non-null only when the launching intent carries the "SA" extra; it decides whether saved
	 * form values are restored.
	 */
	String SubFlag=null;
	EditText mob_txt;
	EditText email_txt;
	EditText subCamDetails=null;
	/**
	 * Set only when the form is restored from GPPref; otherwise it stays null and is passed as
	 * null to the CourseCD tag.
	 */
	String CourseCD=null;
	String email;
	String mobile;
	String camDetStr=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.subscribe);
		// Keeps the soft keyboard shown, since the screen opens on text entry fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

      
		ImageView btn=(ImageView)findViewById(R.id.sub_menu_btn);
		btn.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View arg0) {
				Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			
		});
		
		
		
	      Intent it=getIntent();
	      SubFlag=it.getStringExtra("SA");
	      
	      mob_txt=(EditText)findViewById(R.id.txtMob);
	     
	      
	       
	      email_txt=(EditText)findViewById(R.id.txtEmail);
	      
	      subLevel=(EditText)findViewById(R.id.sub_program);
	      subCamDetails=(EditText)findViewById(R.id.sub_camp_details);
	            
	      Button subBtn=(Button)findViewById(R.id.subscrive_sub_btn);
	      subBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			    // The values are copied into fields here; camDetStr is read later by textValidate
			    // when it builds the request.
			    mobile=mob_txt.getText().toString();
				
				 email=email_txt.getText().toString();
				
				 camDetStr=subCamDetails.getText().toString();
				
				
				textValidate(mobile, email);
				
		}
		});
	      
	     Button canBtn=(Button)findViewById(R.id.cancel_btn); 
	     canBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),ExtraActivity.class);
				startActivity(i);
			}
		});
	     
	     subLevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode 0 is private. commit writes synchronously, so the mobile and email are
				// stored before ProgramLevelActivity starts and can be restored when the form is
				// reopened with "SA".
				SharedPreferences prefs = getSharedPreferences("SubData", 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("Mob", mob_txt.getText().toString());
				editor.putString("Email", email_txt.getText().toString());
				editor.putString("FlagSA", "SA");
				editor.commit();
				
				Intent i=new Intent(getApplicationContext(),ProgramLevelActivity.class);
				 i.putExtra("Caption", "Subscribe");
                 i.putExtra("SAID", "SAID");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	   
	     // Restores the form after a return from program selection: mobile and email come from
	     // SubData, and program, campus detail and course code come from GPPref.
	     if(SubFlag!=null)
	     {
	    	 SharedPreferences prefs = getSharedPreferences("SubData", 0);
	    	  mob_txt.setText(prefs.getString("Mob", null));
	    	  email_txt.setText(prefs.getString("Email", null));
	    	  
	    	  SharedPreferences settings = getSharedPreferences("GPPref", 0);
		       
		      subLevel.setText(settings.getString("Program", null));
		      subCamDetails.setText(settings.getString("Campus_Detail", null));
		      
	    	  CourseCD=settings.getString("CourseCD", null);
	     }
	}

	
	/**
	 * Empty mobile is checked first and empty email second, so when both are empty the mobile
	 * message is shown; the request is sent only when both are non-empty.
	 */
	public void textValidate(String mobile,String email)
	{
	

		if (mobile.equalsIgnoreCase("")) {
			Toast.makeText(this, "Please Enter Mobile Number !!", Toast.LENGTH_SHORT).show();
		}else if (email.equalsIgnoreCase("")) {
			Toast.makeText(this, "Please Enter Email !!", Toast.LENGTH_SHORT).show();			
		}else if ((mobile.equalsIgnoreCase("")) && (email.equalsIgnoreCase(""))) {
			Toast.makeText(this, "Please Enter Details !!", Toast.LENGTH_SHORT).show();
		}else{
			
		getSubscribeDetails(email,mobile,CourseCD,camDetStr);
		
		}	
		
		
	}

	
	/**
	 * The progress dialog is shown before the XML is built. The thread sends only when xmlBody is
	 * non-null.
	 */
	private void getSubscribeDetails(String email,String mobile,String CourseCD,String campus) {

		
		try {
			
			showDialog(PROGRESS_DIALOG);
			xmlBody = XMLBuilder.buildXMLBody(createSubscribeTags(email,mobile,CourseCD,campus));
			Log.d("", " Login xml body:              " + xmlBody);
		} catch (Exception e) {

			e.printStackTrace();

		}

		// The network call runs off the main thread; its outcome goes back through handler so that
		// dialogs and toasts are touched on the UI thread.
		new Thread() {

			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						in = Utility.connect1(xmlBody);
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
						Log.i("", "Subscribe response  xml file:"
								+ sb.toString());
						// Success means the response was read without an exception; the response
						// text is only logged and is not otherwise inspected.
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

		}.start();

	}
	
	
	/**
	 * The list order is the root "Subscribe" tag with its xmlns attribute first, then email,
	 * mobile, CourseCD and Campus; XMLBuilder.buildXMLBody turns this list into the request body.
	 */
	private ArrayList<Tag> createSubscribeTags(String email,String mobile,String CourseCD,String campus) {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus.example/");
		Tag tag = new Tag("Subscribe", "", attr);
		tags.add(tag);

			Tag childTag = new Tag("email", email, null);
			tags.add(childTag);
			
			childTag = new Tag("mobile", mobile, null);
			tags.add(childTag);
			
			childTag = new Tag("CourseCD", CourseCD, null);
			tags.add(childTag);
			
			childTag = new Tag("Campus", campus, null);
			tags.add(childTag);
			
			
			return tags;
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread's
	 * looper.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			
			case DISPLAY:
				
				// The thank-you alert is shown before the progress dialog is dismissed, so the
				// screen is never left without a dialog in between.
				showDialog(SHOWALERT);
				dismissDialog(PROGRESS_DIALOG);
				break;

			case ERROR:
				dismissDialog(PROGRESS_DIALOG);
				Toast.makeText(SubscribeActivity.this, "Subscription failed. Please try again.", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
	
	
	/**
	 * showDialog caches the dialog for each id, so each case here is built once per activity
	 * instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog base_dialog = null;
		AlertDialog alert = null;
		switch (id) {
		case PROGRESS_DIALOG: {
			base_dialog = new ProgressDialog(this);

			base_dialog.setMessage("Loading. Please wait...");
			return base_dialog;
		}
		case SHOWALERT: {
			  // setCancelable(false) means Back does not close the alert; only the button does,
			  // and it finishes the activity.
			  AlertDialog.Builder alt_bld = new AlertDialog.Builder(this); 
	            alt_bld.setMessage("Thank you for subscribing!")
	                  .setCancelable(false)
	                  .setPositiveButton("THANK YOU",
	                       new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) { 
	                   	SubscribeActivity.this.finish();
	                            }
	                       });
	           alert = alt_bld.create();
	            // Title for AlertDialog
	           alert.setTitle("SUBSCRIPTION");
	           alert.show();

	      	base_dialog = null;

			return alert;
		
		}

		}
		return base_dialog;
	}

	/**
	 * Rows come from extrasDetails: IDs "1" to "4" select the images extr_1 to extr_4, and any
	 * other ID leaves the image background as it was.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (extrasDetails != null)

				return extrasDetails.size();
			return 0;

		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused; the text and the arrow image are set again on every call.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.extras_cell_view, null);
			String ID = extrasDetails.get(position).getId();
			if (ID.equals("1")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_1);
			}
			if (ID.equals("2")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_2);
			}
			if (ID.equals("3")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_3);
			}
			if (ID.equals("4")) {
				((ImageView) convertView.findViewById(R.id.extr_details_img))
						.setBackgroundResource(R.drawable.extr_4);
			}

			((TextView) convertView.findViewById(R.id.extras_details_txt))
					.setText(extrasDetails.get(position).getText());

			((ImageView) convertView.findViewById(R.id.right_arrow))
					.setBackgroundResource(R.drawable.arrow_img);

			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}

	}

}
