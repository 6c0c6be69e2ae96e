/*
 * Shows one applicant's admission details in a WebView and turns the special entries into links
 * that start follow-up steps. onCreate posts DISPLAY to the handler, which shows a progress dialog
 * and starts a thread. The thread sends an XML request built from UserString, parses the reply
 * with MyXMLHandler and copies its static headerDetails into applicantDetails, then posts 1
 * (render through showUI) or ERROR (toast). Page links call JSInterface.testJavaScript with codes
 * 101 to 104, which open other activities or the accept/deny dialog. That dialog runs
 * ALternatePAsync, which posts the choice, shows the reply's DisplayMessage, and on OK restarts
 * this activity.
 */
package com.cylara.my_admission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Element;
import com.cylara.beans.Header;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyAdmissionDetailActivity extends Activity {

	/**
	 * Handler code sent only when connecting to the server throws; XML parse errors never produce
	 * it.
	 */
	private static final int ERROR=2;
	/**
	 * Managed dialog id; onCreateDialog builds a dialog only for this value.
	 */
	private static final int PROGRESS_DIALOG=0;
	protected static final int DISPLAY=5;
	/**
	 * Taken from the launching intent. It is sent as UID in both requests and passed to the
	 * follow-up activities under the extra name "UID".
	 */
	private String UserString;
	/**
	 * Written on the UI thread before the worker thread starts, and read by that thread.
	 */
	private String xmlBody=null;
	private InputStream in=null;
	/**
	 * Replaced by the worker thread before it posts message 1, so the handler reads the fresh
	 * list.
	 */
	private ArrayList<Header> applicantDetails=new ArrayList<Header>();
	
	private WebView wevView=null;
	/**
	 * Kept after rendering so JSInterface can reload exactly the same page.
	 */
	private String webContent=null;
	
	/**
	 * Held in a field so the OK button of the result dialog can also close it.
	 */
	private AlertDialog alertDialog=null;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.my_admissio_details);
		
		//-------- Retriving Data from Intent ------------------------------//
		Intent intentObj=getIntent();
		UserString  = intentObj.getStringExtra("UserString");
		
		((ImageView)findViewById(R.id.my_admis_home)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP finishes this and any other activities above the main screen if it is
				// already in the task.
				Intent i=new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
		});
		wevView=(WebView)findViewById(R.id.my_add_details_wv);
		/////Java Scripte Enable//////
		WebSettings setting = wevView.getSettings();
		// Needed for the onClick handlers in the generated links.
		setting.setJavaScriptEnabled(true);
		wevView.setWebChromeClient(new WebChromeClient(){
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) 
		    {
		        return super.onJsAlert(view, url, message, result);
		    }
		});
		// The name "jsinterface" must match the window.jsinterface calls that showUI writes into
		// the page.
		wevView.addJavascriptInterface(new JSInterface(),"jsinterface");
		
		// The fetch is queued on the main looper rather than called directly, so it runs after
		// onCreate has returned.
		handler.sendEmptyMessage(DISPLAY);
			
	}
	
	
	
	private void getMyAdmissionDetails(String UserString2) {
		try{
			showDialog(PROGRESS_DIALOG);
		// If building throws, xmlBody keeps its old value; on the first call that is null and the
		// thread below sends nothing.
		xmlBody=XMLBuilder.buildXMLBody(createMyAdmissionDetailTags(UserString2));
			Log.d("", " Login xml body:              "+xmlBody);
		}catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				if(xmlBody!=null){
					try {
						// Connection failures throw the exceptions caught below and post ERROR.
						// Parse failures inside are only printed, so message 1 is still sent with
						// whatever the parser collected.
						in=Utility.connect1(xmlBody);
						try {
							SAXParserFactory spf =SAXParserFactory.newInstance(); 
							SAXParser sp=spf.newSAXParser();
							XMLReader xr=sp.getXMLReader();
							MyXMLHandler myXMLHandler=new MyXMLHandler(); 
							xr.setContentHandler(myXMLHandler);
							InputSource instr=new InputSource(in); 
							
							xr.parse(instr);
				   }
					catch(Exception e)
					{System.out.println("XML Pasing Excpetion = " + e); }
				// Reads a static field of the handler class, not the myXMLHandler instance.
				applicantDetails = MyXMLHandler.headerDetails;
						handler.sendEmptyMessage(1);
					}catch (ClientProtocolException e) {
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
	 * Created during construction on the main thread, so every case runs on the UI thread where
	 * the WebView and dialogs may be touched.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				showUI(applicantDetails);
				
				try{
					// dismissDialog throws if the dialog was never shown; the exception is
					// deliberately ignored.
					dismissDialog(PROGRESS_DIALOG);
				}catch (Exception e) {
				}
				break;
			case DISPLAY:
				getMyAdmissionDetails(UserString);
				break;
			case ERROR:
				try{
					dismissDialog(PROGRESS_DIALOG);
				}catch (Exception e) {
				}
				Toast.makeText(getApplicationContext(), "Network connection is unavailable. Please check your network settings!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}; 

	/**
	 * Builds the whole page as one string and loads it. Each header adds a bold caption heading,
	 * and each element adds a line whose form depends on its value, caption and URL.
	 */
	protected void showUI(ArrayList<Header> applicantDetails2) {
		
		
		webContent="<html><body>" +
		"<script type =\"text/javascript\"></script>"+
							"<font size='2' color='black'>";
		for(int i=0; i<applicantDetails2.size(); i++){
			
			// These two headers get no heading because their elements already print that text as
			// link text.
			if(!applicantDetails2.get(i).getCaption().equalsIgnoreCase("Choose Alternate Program")
					&& !applicantDetails2.get(i).getCaption().equalsIgnoreCase("Select Interview Date")){
				webContent=webContent+"<br/>"+
				"<font face='arial' size='3'><b>"+TextUtils.htmlEncode(applicantDetails2.get(i).getCaption())+":&nbsp;</b><br/>"+
				"<br/></font>";
			}
			ArrayList<Element> element=new ArrayList<Element>();
			element=applicantDetails2.get(i).getElement();
			if(element!=null){
			for(int j=0; j<element.size(); j++){
				// A non-empty caption gets a "caption: " label. Otherwise the caption is written
				// as it stands with no colon.
				if(element.get(j).getCaption().length()>0){
					// Special values become links that call back into JSInterface.testJavaScript
					if(element.get(j).getValue().equalsIgnoreCase("CaptureASAP")){
						webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+":&nbsp;</b>"
						+"<a href=\"\" onClick=\"window.jsinterface.testJavaScript("+101+");\"" +
								">"
								+"<font face='arial' size='2'>" +
									"<font color='#0000FF'>"+" Please enter ASAP code."
										+"</a><br/><br/></font>";
					}else if(element.get(j).getValue().equalsIgnoreCase("LoadInterviewDate")){
						webContent=webContent+"<font face='arial' size='2'><b></b>"
						+"<a href=\"\" onClick=\"window.jsinterface.testJavaScript("+102+");\"" +
								">"
								+"<font face='arial' size='2'>" +
									"<font color='#0000FF'>"+"Select Interview Date"
										+"</a><br/><br/></font>";
					}else if(element.get(j).getValue().equalsIgnoreCase("Choose_AcceptDeny")){
						webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+":&nbsp;</b>"
						+"<a href=\"\" onClick=\"window.jsinterface.testJavaScript("+103+");\"" +
								">"
								+"<font face='arial' size='2'>" +
									"<font color='#0000FF'>"+" Mark Your Acceptance or Denial "
										+"</a><br/><br/></font>";
					}else if(element.get(j).getValue().equalsIgnoreCase("Choose_AlternatePrograms")){
						webContent=webContent+"<br/><font face='arial' size='2'><b></b>"
						+"<a href=\"\" onClick=\"window.jsinterface.testJavaScript("+104+");\"" +
								">"
								+"<font face='arial' size='2'>" +
									"<font color='#0000FF'>"+"Choose Alternate Program"
										+"</a><br/><br/></font>";
					}else{
						// The value is escaped twice: once for a single-quoted JavaScript string
						// by jsString, then for the HTML attribute by htmlEncode.
						if(element.get(j).getURL().length()>0){
							webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+":&nbsp;</b>"
							+"<a href='"+linkUrl(element.get(j).getURL())+"'" +
									" onclick=\"javascript:getValue('"+TextUtils.htmlEncode(jsString(element.get(j).getValue()))+"');\">"
									+"<font face='arial' size='2'>" +
										"<font color='#0000FF'>"+TextUtils.htmlEncode(element.get(j).getValue())
											+"</a><br/><br/></font>";
						}else{
							webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+":&nbsp;</b>"+TextUtils.htmlEncode(element.get(j).getValue())+"</br></font>";
						}
					}
				}else{
					if(element.get(j).getURL().length()>0){
						webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+"</b>"
						+"<a href='"+linkUrl(element.get(j).getURL())+"'" +
								" onclick=\"javascript:getValue('"+TextUtils.htmlEncode(jsString(element.get(j).getValue()))+"');\">"
								+"<font face='arial' size='2'>" +
									"<font color='#0000FF'>"+TextUtils.htmlEncode(element.get(j).getValue())
											+"</a><br/><br/></font>";
					}else{
						webContent=webContent+"<font face='arial' size='2'><b>"+TextUtils.htmlEncode(element.get(j).getCaption())+"</b>"+TextUtils.htmlEncode(element.get(j).getValue())+"</br></font>";
					}
				}
			}
			}
		}
		// These run after encoding, which leaves '#', '^' and '~' untouched, so server text such
		// as "A##B" becomes "A<br/>B". They apply to captions and values alike.
		webContent = Utility.replace(webContent, "##", "<br/>");
		webContent = Utility.replace(webContent, "^^", "<br/><br/>");
		// "~~" starts a new line with a bullet and a space.
		webContent = Utility.replace(webContent, "~~", "<br/>&#8226;&nbsp;");
		webContent=webContent+"</font>"+
		"</body></html>";
		
		//////////////////////////////// Set HTML data into the wevView
				try{
					wevView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", "");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		return;
	}
	
	/**
	 * The backslash is doubled first so the backslashes added for quotes and newlines are not
	 * doubled again. For example, it's becomes it\'s.
	 */
	private static String jsString(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String linkUrl(String url) {
		// Removes spaces and control characters 0x00 to 0x20 and lowercases, only for the check.
		// This way " JavaScript:x" or "java\tscript:x" is still caught and becomes "#".
		String compact = url.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.US);
		if (compact.startsWith("javascript:")) {
			return "#";
		}
		// Other URLs are returned in their original form, only HTML-encoded.
		return TextUtils.htmlEncode(url);
	}

	/**
	 * Request for the detail list: a MicroSite_Process element with the namespace attribute, then
	 * UID and sType "APP".
	 */
	private ArrayList<Tag> createMyAdmissionDetailTags(String UID) {
		
		ArrayList<Tag> tags=new ArrayList<Tag>();
		HashMap<String, String> attr=new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag=new Tag("MicroSite_Process", "", attr);
		tags.add(tag);
		Tag uidTag=new Tag("UID", UID ,null);
		tags.add(uidTag);
		Tag sTypeTag=new Tag("sType","APP" ,null);
		tags.add(sTypeTag);
		return tags;
	}

	/**
	 * YES sends "1", NO sends "0", and Cancel only closes the dialog. It must run on the UI
	 * thread, which is why case 103 posts it with runOnUiThread.
	 */
	public void AlternateDialog(){
		alertDialog=new AlertDialog.Builder(this).create();
		alertDialog.setTitle("My Admission");
		alertDialog.setMessage("Another program offered to you.");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				new ALternatePAsync().execute("1");
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				new ALternatePAsync().execute("0");
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	
	/**
	 * Request that saves the accept or deny choice; accepted is "1" or "0" as sent by
	 * AlternateDialog.
	 */
	public ArrayList<Tag> createAlterPTags(String accepted) {
		
		ArrayList<Tag> tags=new ArrayList<Tag>();
		HashMap<String, String> attr=new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag=new Tag("MicroSite_Program_Change_Save", "", attr);
		
		
		tags.add(tag);
		Tag acceptedTag=new Tag("accepted",accepted,null);
		tags.add(acceptedTag);
		Tag uidTag=new Tag("UID",UserString,null);
		tags.add(uidTag);
		return tags;
	}
	/**
	 * Walks pull-parser events, remembering the last start tag it recognised. Only the first text
	 * event after a DisplayMessage start tag is kept, because tagState resets after any text. If
	 * several appear, the last wins; if none appear or parsing fails, it returns null.
	 */
	public String getChangeResponseDetails(InputStream in2) {
		int tagState=0;
		String changeResp=null;
		try{
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser parser=factory.newPullParser();
			
		parser.setInput(in2,  "UTF-8");
		
		int eventType=parser.getEventType();
		
		while(eventType!=XmlPullParser.END_DOCUMENT){
			if(eventType==XmlPullParser.START_TAG){
				if(parser.getName().equals("MicroSite_Program_Change_Save")){
					tagState=1;
				}else if(parser.getName().equals("ITEM")){
					tagState=2;
				}else if(parser.getName().equals("DisplayMessage")){
					tagState=3;
				}
			}
			if(eventType==XmlPullParser.TEXT){
				switch (tagState) {
				case 3:
					changeResp=parser.getText();
					break;
				default:
					break;
				}
				tagState=0;
			}
			eventType=parser.next();
		}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return changeResp;
	}
	
	/**
	 * The message may be null when the save request failed. OK closes both dialogs, then starts a
	 * fresh copy of this activity with the same UserString and finishes this one, so the details
	 * are fetched again.
	 */
	protected void showAlertOKCancel(String response) {
		
		AlertDialog.Builder myAlertDialog=new AlertDialog.Builder(this);
		myAlertDialog.setTitle("My Admission");
		myAlertDialog.setMessage(response);
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// alertDialog is set here because this dialog is only reached through
				// AlternateDialog's buttons.
				alertDialog.dismiss();
				Intent intent=new Intent(getApplicationContext(), MyAdmissionDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("UserString", UserString);
				startActivity(intent);
				finish();
				
			}
		});
		myAlertDialog.show();
	}
	
	//Show Progress Dialog
	protected Dialog onCreateDialog(int id){
		ProgressDialog dialog=null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog=new ProgressDialog(this);
			dialog.setMessage("Loading. Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			break;

		default:
			dialog=null;
			break;
		}
		return dialog;
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker.
	 * res is written in the background and read after completion, which AsyncTask makes visible.
	 */
	class ALternatePAsync extends AsyncTask<String, Void, Void>{

		private String res=null;
		@Override
		protected void onPreExecute() {
			try{
				showDialog(PROGRESS_DIALOG);
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			InputStream in=null;
			try{
			String xmlBody=XMLBuilder.buildXMLBody(createAlterPTags(params[0]));
				if(xmlBody!=null){
					in=Utility.connect1(xmlBody);
					// Any exception while connecting or parsing is caught below, leaving res null.
					res=getChangeResponseDetails(in);
				}else{
					Utility.showToast(getApplicationContext(), "Network connection is unavailable. Please check your network settings!");
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try{
				dismissDialog(PROGRESS_DIALOG);
			}catch (Exception e) {
				e.printStackTrace();
			}
			showAlertOKCancel(res);
			super.onPostExecute(result);
		}
		
	}
	
	
	class JSInterface{
		@JavascriptInterface
		public void testJavaScript(int x){
			try{
				// The links have an empty href, so the page is redrawn from webContent before
				// acting on the code. Page script calls this off the UI thread, so the WebView
				// and the dialog below are handled on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						wevView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", "");
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Intent intent =null;
			switch (x) {
			// 101 opens ASAP code entry, 102 interview date selection, and 104 alternate programs.
			// Each gets UserString as "UID" and CLEAR_TOP.
			case 101:
				intent =new Intent(getApplicationContext(), MyAdmissionASAPActivity.class);
				intent.putExtra("UID", UserString);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 102:
				intent=new Intent(getApplicationContext(), MyAdmissionLoadIWActivity.class);
				intent.putExtra("UID", UserString);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 103:
				// 103 builds the accept/deny dialog, which has to be created on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						AlternateDialog();
					}
				});
				break;
			case 104:
				intent=new Intent(getApplicationContext(), MyAdmissionAlterProgActivity.class);
				intent.putExtra("UID", UserString);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
}
