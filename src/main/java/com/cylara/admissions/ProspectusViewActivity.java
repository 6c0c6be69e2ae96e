/*
 * Renders a prospectus page in a WebView from XML kept in the local database, and turns taps on
 * its internal links into screen launches. onCreate parses the XML stored under
 * MenuHeadersWithDetails22Other into AboutAmityDetail rows. displayProspectusView turns those rows
 * into one HTML string and keeps it in tempStr. Internal links have no real target; their onClick
 * calls testJavaScript on the object registered as jsinterface, passing a numeric code.
 * testJavaScript then reloads tempStr and starts the matching activity. The header image returns
 * to AmityMarketingMainActivity.
 */
package com.cylara.admissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.about_amity.AboutAmityDetailActivity;
import com.cylara.beans.AboutAmityDetail;
import com.cylara.beans.AboutAmityImage;
import com.cylara.career.CareerTestActivity;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;
import com.cylara.programs.ProgramActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ProspectusViewActivity extends Activity
{
	private static final String TAG ="ProspectusViewActivity";
	ArrayList<AboutAmityDetail> prospectusViewDetails=new ArrayList<AboutAmityDetail>();
	ArrayList<AboutAmityImage> prosImageDetails=new  ArrayList<AboutAmityImage>();
	WebView prosWV=null;
	/**
	 * Holds the last page built by displayProspectusView; testJavaScript reloads it after each
	 * link tap.
	 */
	String tempStr=null;
	/**
	 * Sent as MenuName when an encoded menu link opens AboutAmityDetailActivity.
	 */
	String caption="Prosoectus";
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prospectus_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		prosWV=(WebView) findViewById(R.id.prospectus_wv);
		ImageView btn = (ImageView) findViewById(R.id.prospectue_view_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		WebSettings settings = prosWV.getSettings();
		// JavaScript must be enabled for the onClick handlers in the generated links to reach the
		// bridge object.
		settings.setJavaScriptEnabled(true);
		prosWV.setWebChromeClient(new WebChromeClient(){
			
		    @Override
		    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		        return super.onJsAlert(view, url, message, result);
		    }
		});
		// The name jsinterface must match the window.jsinterface calls that displayProspectusView
		// writes into the HTML.
		prosWV.addJavascriptInterface(new JSInterface(), "jsinterface");
		
		
		
		DBHalper db = new DBHalper(getApplicationContext());
		String xml=db.getXMLData("MenuHeadersWithDetails22Other");
		Log.v(TAG, "database xml"+xml);
		InputStream in;
			try
			{
				in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
				prospectusViewDetails= AboutAmityDetailActivity.getAboutAmityDetails(in);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		
		// Parsing runs before rendering; if the byte conversion fails, the empty list from the
		// field initialiser is rendered.
		displayProspectusView(prospectusViewDetails,prosImageDetails);
		
		
	}
	
	
	/**
	 * Builds the page row by row: an optional bold header, then an external anchor, an internal
	 * link that calls the bridge, or plain or bold text when the link field is NA. A row whose
	 * link field is neither NA nor one of the recognised internal forms adds no body text. Marker
	 * sequences are expanded only after all rows are appended, and the result is both stored in
	 * tempStr and loaded.
	 */
	private void displayProspectusView(ArrayList<AboutAmityDetail> prospectusViewDetails,ArrayList<AboutAmityImage> prosImageDetails)
	{
		String strHTML ="<html><body><font size='2' color='black'>";
		Log.i("Size of array", prospectusViewDetails.size()+"");
		for(int i=0;i<prospectusViewDetails.size();i++)
		{
			AboutAmityDetail currentDetail = prospectusViewDetails.get(i);
			
			if (currentDetail.getbHeaderVisible().equals("Yes"))
			{
				strHTML += "<b><font size='3'>" + htmlText(currentDetail.getsSiteHeader()) + "</font></b><br/>";
			}	
			
			if (currentDetail.getbExternalLink().equals("Yes"))
			{
				 // The target passes through htmlLink and the label through htmlText, so quotes in
				 // either cannot end the attribute or the tag early.
				 strHTML += "<a href=" + "'" + htmlLink(currentDetail.getsSiteHeaderLinkDetails()) + "'"
				+ ">" + htmlText(currentDetail.getsSiteHeaderDetails()) + "  " + "</a>" +
				"<br/>&nbsp;<br/><br/>";
			}
			else
			{
				if(!currentDetail.getsSiteHeaderLinkDetails().equals("NA"))
				{
					if(currentDetail.getsSiteHeaderLinkDetails().startsWith("Internal Link Page, MenuId"))
					{
						Log.v(TAG, currentDetail.getsSiteHeaderLinkDetails());
						String strTemp=currentDetail.getsSiteHeaderLinkDetails();
						strTemp=Utility.replace(strTemp, " MenuId", "");
						strTemp=Utility.replace(strTemp, " ", "");
						// After the two replacements the fields are name, number and type. For
						// example, Internal Link Page, MenuId 12, Other becomes
						// InternalLinkPage,12,Other, so value[1] is 12, value[2] is Other, and the
						// code is 1012.
						String[] value= strTemp.split(",");
						String strOther=value[2];
						int strInt=Integer.parseInt(value[1]);
						// menu type is encoded in the link code: +1000 for "Other", +2000 for "Main"
						if(strOther.equals("Other"))
							strInt=strInt+1000;
						else
							strInt=strInt+2000;
						
							// The empty href keeps the anchor clickable, while the onClick handler
							// hands the code to testJavaScript.
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript("+strInt+");\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of download form"))
					{
							
							// The fixed codes 101 to 107 each name a dedicated screen, and
							// testJavaScript checks them before the offset ranges.
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(101);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
							
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of axis bank list"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(102);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of Government Recognised"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(103);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of Scholarship Scheme"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(104);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of Education Loan"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(105);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of Career Test"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(106);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					else if(currentDetail.getsSiteHeaderLinkDetails().equals("Internal Link of Programs"))
					{
							
							strHTML +="<a href=" + "\"" + "\"" + " onClick=\"window.jsinterface.testJavaScript(107);\""+ ">"
							+ htmlText(currentDetail.getsSiteHeaderDetails()) + "</a>" +
							"<br/><br/>" ;	
					}
					
				}
				else if (currentDetail.getbHighlighted().equals("Yes")) 
			     {
					strHTML += "<b>" + htmlText(currentDetail.getsSiteHeaderDetails()) +
					"</b> <br/><br/>";
			     }
			     else
			     {
					strHTML += htmlText(currentDetail.getsSiteHeaderDetails())+ " <br/><br/>";
				 }
			}
		}
		
		// Markers are expanded only after every row has been HTML-encoded, because htmlEncode
		// leaves #, ^ and ~ alone but would escape the tags added here. ## becomes one line break,
		// ^^ two, and ~~ a break plus a bullet.
		strHTML = Utility.replace(strHTML, "##", "<br/>");
		strHTML = Utility.replace(strHTML, "^^", "<br/><br/>");
		strHTML = Utility.replace(strHTML, "~~", "<br/>&#8226;&nbsp;");
		strHTML += "</font></body></html>";	
		tempStr=strHTML;
		Log.v(TAG, tempStr);
		// The same call with tempStr in testJavaScript restores this page after a link tap.
		prosWV.loadDataWithBaseURL(" " , strHTML, "text/html", "utf-8", null);
		
	}

	/**
	 * String.valueOf turns a null field into the text null before encoding, so the page shows that
	 * word instead of failing.
	 */
	private static String htmlText(String value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * A target whose scheme, after trimming, is javascript in any letter case yields an empty
	 * href; any other value is HTML-encoded like text.
	 */
	private static String htmlLink(String link)
	{
		String value = String.valueOf(link);
		if ("javascript".equalsIgnoreCase(Uri.parse(value.trim()).getScheme()))
		{
			return "";
		}
		return TextUtils.htmlEncode(value);
	}


	class JSInterface
	{
	    /**
	     * Bridge methods are called off the UI thread, so the WebView reload is posted with
	     * runOnUiThread while the intents below are started directly.
	     */
	    @JavascriptInterface
	    public void testJavaScript(int x)
	    {
	    	    runOnUiThread(new Runnable() {
	    	    	public void run() {
	    	    		prosWV.loadDataWithBaseURL(" " , tempStr, "text/html", "utf-8", null);
	    	    	}
	    	    });
			// Codes 101 to 107 each open one fixed screen; 103 opens detail menu 2 with type Main.
			if(x==101)
			{
				Intent i = new Intent(getApplicationContext(),DownLoadFormActivity.class);
				i.putExtra("ID", x+"");
				i.putExtra("Text", "Download Form");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(x==102)
			{
				Intent i = new Intent(getApplicationContext(), AppsFormAxisBankActivity.class);
				i.putExtra("ID", x+"");
				i.putExtra("Text", "Axis Bank Branches");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(x==103)
			{
				Intent i = new Intent(getApplicationContext(), AboutAmityDetailActivity.class);
				i.putExtra("MenuId", "2");
				i.putExtra("MenuName", "Government Recognozed");
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(x==104)
			{
				Intent i = new Intent(getApplicationContext(), ScholarShipActivity.class);
				i.putExtra("Text", "Scholarship Scheme");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(x==105)
			{
				Intent i = new Intent(getApplicationContext(), LoansActivity.class);
				i.putExtra("Text", "Loans");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(x==106)
			{
				Intent ic=new Intent(getApplicationContext(), CareerTestActivity.class);
				ic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ic);
			}
			
			else if(x==107)
			{
				Intent ip=new Intent(getApplicationContext(), ProgramActivity.class);
				ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ip);
			}
			else if (x > 1000 && x < 1999)
			{
				x = x - 1000;
				Intent i = new Intent(getApplicationContext(), AboutAmityDetailActivity.class);
				i.putExtra("MenuId",x+"");
				i.putExtra("MenuName",caption);
				i.putExtra("Type", "Other");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i,0);
			}
			else if (x > 2000 && x < 2999)
			{
				x = x - 2000;
				Intent i = new Intent(getApplicationContext(), AboutAmityDetailActivity.class);
				i.putExtra("MenuId",x+"");
				i.putExtra("MenuName",caption);
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i,0);
			}
		
			
			
			// Logs the code after any offset has been subtracted, so a tap on code 1012 logs 12.
			Log.v(TAG, "fdfdgeg"+x);
	        
	    }
	}

}
