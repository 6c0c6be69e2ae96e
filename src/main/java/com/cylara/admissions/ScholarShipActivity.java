/*
 * Shows a scholarship page by reading two stored XML strings through DBHalper, parsing them into
 * text entries and image entries, turning them into one HTML string and loading it into a WebView
 * with JavaScript enabled. Links in that HTML call a Java bridge registered as "jsinterface",
 * which maps a numeric code to the activity it starts. The built HTML is also kept in a field so
 * the bridge can reload the page. onCreate must find and configure the WebView before
 * displayScholarshipView runs, because that method loads straight into it.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ScholarShipActivity extends Activity {
	private static final String TAG = "ScholarShipActivity";

	/**
	 * Replaced in onCreate by the parser results; if the UTF-8 conversion throws, the initial
	 * empty list stays and nothing from that source is shown.
	 */
	ArrayList<AboutAmityDetail> scholarshipDetails = new ArrayList<AboutAmityDetail>();
	ArrayList<AboutAmityImage> scholarshipImageDetails = new ArrayList<AboutAmityImage>();
	WebView scholarWV = null;
	/**
	 * Last HTML built by displayScholarshipView, read again by JSInterface to reload the page.
	 */
	String tempStr = null;
	/**
	 * Comes from the "Text" intent extra; shown as the title and passed on as MenuName for dynamic
	 * internal links.
	 */
	String caption = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		caption=getIntent().getStringExtra("Text");
		TextView tv = (TextView) findViewById(R.id.scholarship_caption_name);
		tv.setText(caption);
		scholarWV = (WebView) findViewById(R.id.scholarship_wv);
		WebSettings settings = scholarWV.getSettings();
		// Required because the generated anchors run window.jsinterface.testJavaScript from their
		// onClick attribute; the name given here must match that script text.
		settings.setJavaScriptEnabled(true);
		scholarWV.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		scholarWV.addJavascriptInterface(new JSInterface(), "jsinterface");

		ImageView btn = (ImageView) findViewById(R.id.scholarship_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = null;
				i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the main activity is already in the task, the
				// activities above it are finished instead of a new copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("MenuHeadersWithDetails18Other");
		Log.v(TAG, xmlData);
		try {
			InputStream in = new ByteArrayInputStream((xmlData.getBytes("UTF-8")));
			scholarshipDetails = AboutAmityDetailActivity.getAboutAmityDetails(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String imageXml = dbHalper.getXMLData("MenuHeadersImages18Other");
		Log.v(TAG, imageXml);
		try {
			InputStream in = new ByteArrayInputStream((imageXml.getBytes("UTF-8")));
			scholarshipImageDetails = AboutAmityDetailActivity.getAmityImageDetails(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		displayScholarshipView(scholarshipDetails, scholarshipImageDetails);
	};

	/**
	 * Walks the detail entries in order and appends, for each one, an optional bold header, then
	 * either a link or plain text, then at most one matching image, before expanding text markers
	 * and loading the page.
	 */
	private void displayScholarshipView(ArrayList<AboutAmityDetail> scholarshipDetails, ArrayList<AboutAmityImage> scholarshipImageDetails) {
		String str = "<html><body><font size='2' color='black'>";

		Log.i("Size of array", scholarshipDetails.size() + "");

		for (int i1 = 0; i1 < scholarshipDetails.size(); i1++) {
			AboutAmityDetail amityText = scholarshipDetails.get(i1);
			// Flags are compared with an exact, case-sensitive "Yes"; any other value counts as
			// off.
			if (amityText.getbHeaderVisible().equals("Yes")) {
				str += "<b><font size='3'>" + amityText.getsSiteHeader()
						+ "</font></b> <br/>";

			}
			if (amityText.getbExternalLink().equals("Yes")) {
				str = str + "<a href=" + "'"
						+ (amityText.getsSiteHeaderLinkDetails()) + "'" + ">"
						+ amityText.getsSiteHeaderDetails() + "  " + "</a>"
						+ "<br/><br/>";
			} else {
				// "NA" means the entry has no link, so it falls through to plain or bold text.
				if(!amityText.getsSiteHeaderLinkDetails().equals("NA")){
					if(amityText.getsSiteHeaderLinkDetails().startsWith("Internal Link Page, MenuId")){
						Log.v(TAG, amityText.getsSiteHeaderLinkDetails());
						// Example: "Internal Link Page, MenuId 12, Other" loses " MenuId", then
						// all spaces, giving "InternalLinkPage,12,Other", which splits into the id
						// 12 at index 1 and the type "Other" at index 2.
						String [] temp = Utility.replace(Utility.replace(amityText.getsSiteHeaderLinkDetails()," MenuId", ""), " ", "").split(",");
						String strOther = temp[2];
						// Integer.parseInt throws NumberFormatException if the id part is not a
						// plain integer, and nothing here catches it.
						int strInt = Integer.parseInt(temp[1]);
						// The menu type is encoded in the id: "Other" adds 1000, anything else adds 2000
						if(strOther.equals("Other")){
							// Example: id 12 with "Other" becomes 1012; testJavaScript only
							// decodes codes strictly between 1000 and 1999 or 2000 and 2999, so
							// ids from 1 to 998 are the ones that come back out.
							strInt=strInt+1000;
						}else{
							strInt=strInt+2000;
						}

						// The anchor's href is empty and its onClick passes the code to the
						// bridge, so the click is handled in Java.
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + strInt + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";


					}else if (amityText.getsSiteHeaderLinkDetails()
							.equals("Internal Link of download form")) {
						// Named internal targets get fixed codes 101 to 107, chosen by exact match
						// on the link text; a link text that matches no branch adds nothing for
						// this entry's details.
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 101 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of axis bank list")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 102 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Government Recognised")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 103 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Scholarship Scheme")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 104 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Education Loan")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 105 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					}else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Career Test")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 106 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					}else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Programs")) {
						str = str + "<a href=\""
								+ "\" onClick=\"window.jsinterface."
								+ "testJavaScript(" + 107 + ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					}
				}else{
					// Entries without links are shown as text, bold when highlighted.
					if (amityText.getbHighlighted().equals("Yes")){
						str += "<b>" + amityText.getsSiteHeaderDetails() + "</b> <br/><br/>";
					}else{
						str += amityText.getsSiteHeaderDetails()  + " <br/><br/>";
					}
				}
			}
			try {
				// The first image whose header id matches is appended and then removed, so a later
				// entry with the same header id gets the next image, if any; the break right after
				// the removal keeps the shifted indexes from being walked.
				for (int j = 0; j < scholarshipImageDetails.size(); j++) {
					if (scholarshipImageDetails.get(j).getiSiteHeader()
							.equals(amityText.getiSiteHeader())) {
						str += "<img src=\"file:///android_asset/"
								+ (scholarshipImageDetails.get(j)
										.getsSiteHeaderImages())
										+ "\"/><br/><br/>";
						scholarshipImageDetails.remove(scholarshipImageDetails
								.get(j));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Markers in the stored text are expanded only after the whole body is built, so they also
		// apply inside headers and link text: "##" becomes one break, "^^" two, and "~~" a break
		// followed by a bullet.
		str = Utility.replace(str, "##", "<br/>");
		str = Utility.replace(str, "^^", "<br/><br/>");
		str = Utility.replace(str, "~~", "<br/>&#8226;&nbsp;");
		str += "</font></body></html>";

		Log.v(TAG, str);

		tempStr = str;
		// Base URL is a single space; the HTML is declared as UTF-8 text.
		scholarWV.loadDataWithBaseURL(" ", str, "text/html", "utf-8", null);
	}

	class JSInterface {
		@JavascriptInterface
		public void testJavaScript(int x) {
			// Reloads the saved HTML on the UI thread before the target activity is started.
			runOnUiThread(new Runnable() {
				public void run() {
					scholarWV.loadDataWithBaseURL(" ", tempStr, "text/html", "utf-8", null);
				}
			});

			// Dispatches on the code placed in the anchors: 101 to 107 open fixed screens, and the
			// two thousand-ranges open dynamic detail pages.
			if (x == 101) {
				Intent i = new Intent(getApplicationContext(),
						DownLoadFormActivity.class);
				i.putExtra("ID", x + "");
				i.putExtra("Text", "Download Form");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (x == 102) {
				Intent i = new Intent(getApplicationContext(),
						AppsFormAxisBankActivity.class);
				i.putExtra("ID", x + "");
				i.putExtra("Text", "Axis Bank Branches");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}else if (x == 103) {
				//link to Government Recognized
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", "2");
				i.putExtra("MenuName", "Government Recognozed");
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}else if (x == 104) {
				//link to Scholarship Scheme
				Intent i = new Intent(getApplicationContext(),
						ScholarShipActivity.class);
				// Code 104 starts this same activity again with the caption "Scholarship Scheme".
				i.putExtra("Text", "Scholarship Scheme");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}else if (x == 105) {
				//link to Loan Scheme
				Intent i = new Intent(getApplicationContext(),
						LoansActivity.class);
				i.putExtra("Text", "Loans");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}else if(x == 106){
				Intent ic	= new Intent(getApplicationContext(),
						CareerTestActivity.class);
				ic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ic);

			}else if(x == 107){
				Intent ip = new Intent(getApplicationContext(),
						ProgramActivity.class);
				ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ip);

			}else if (x>1000&&x<1999) {
				// Example: 1012 becomes MenuId "12" with Type "Other".
				x-=1000;
				//link to dynamic About Amity with header Other
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", x+"");
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Other");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 0);

			}else if (x>2000&&x<2999) {
				// Example: 2012 becomes MenuId "12" with Type "Main".
				x-=2000;
				//link to dynamic About Amity with header Main
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", x+"");
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 0);

			}
			// Logs x after any decoding, so dynamic codes show the plain menu id.
			Log.v(TAG, "fdfdgeg" + x);
		}
	}
}
