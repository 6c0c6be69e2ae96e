/*
 * Shows an FAQ screen: onCreate reads two XML strings from the local database, parses them into
 * text rows and image rows, and displayFaqView joins them into one HTML page loaded into a
 * WebView. Links in that page call back into Java through the JSInterface object registered as
 * "jsinterface", whose testJavaScript opens the next activity chosen by an integer code.
 * displayFaqView stores the finished page in tempStr, which testJavaScript reloads on each call,
 * so the page must be built before any link can be clicked. Codes 101 to 107 name fixed screens,
 * while menu links carry their id plus 1000 or 2000.
 */
package com.cylara.admissions;

import android.annotation.SuppressLint;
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

public class FaqActivity extends Activity {
	private static final String TAG = "FaqActivity";
	/**
	 * Text rows in display order; replaced by the parse result in onCreate and stays empty if
	 * parsing is skipped.
	 */
	ArrayList<AboutAmityDetail> faqDetails = new ArrayList<AboutAmityDetail>();
	/**
	 * Image rows; displayFaqView removes each one it places, so an image is shown at most once.
	 */
	ArrayList<AboutAmityImage> faqImageDetails = new ArrayList<AboutAmityImage>();
	WebView faqWV = null;
	int value = 0;
	/**
	 * Last HTML built by displayFaqView, kept so the bridge can reload the same page after a
	 * click.
	 */
	String tempStr = null;
	/**
	 * Title from the "Text" extra; also passed on as MenuName when a menu link is followed.
	 */
	String caption = null;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		caption = getIntent().getStringExtra("Text");

		TextView tv = (TextView) findViewById(R.id.faq_caption_name);
		tv.setText(caption);

		faqWV = (WebView) findViewById(R.id.faq_wv);

		ImageView btn = (ImageView) findViewById(R.id.faq_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				// CLEAR_TOP closes any activities above an existing main screen in the task
				// instead of stacking a new copy on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

		WebSettings settings = faqWV.getSettings();
		settings.setJavaScriptEnabled(true);
		// The chrome client lets the page raise JavaScript alerts, which fall back to the default
		// handling.
		faqWV.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// The name must match the window.jsinterface calls written into the HTML by
		// displayFaqView.
		faqWV.addJavascriptInterface(new JSInterface(), "jsinterface");

		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("MenuHeadersWithDetails19Other");

		Log.v(TAG, xmlData);
		InputStream in;
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			faqDetails = AboutAmityDetailActivity.getAboutAmityDetails(in);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String imageXml = dbHalper.getXMLData("MenuHeadersImages19Other");
		Log.v(TAG, imageXml);

		try {
			InputStream in_s = new ByteArrayInputStream(imageXml.getBytes("UTF-8"));
			faqImageDetails = AboutAmityDetailActivity.getAmityImageDetails(in_s);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		displayFaqView(faqDetails, faqImageDetails);

	}

	private void displayFaqView(ArrayList<AboutAmityDetail> faqDetails,
			ArrayList<AboutAmityImage> faqImageDetails) {

		// Database text is inserted as is, so any markup in it renders as HTML.
		String str = "<html><body>" + "<font size='2' color='black'>";

		Log.i("Size of array", "" + faqDetails.size());
		for (int i = 0; i < faqDetails.size(); i++) {

			AboutAmityDetail amityText = faqDetails.get(i);

			// Flag fields are compared to "Yes" with equals, so each row must supply non-null
			// flags.
			if (amityText.getbHeaderVisible().equals("Yes")) {
				str += "<b>" + "<font size='3'>"
						+ amityText.getsSiteHeader() + "</font></b>" + " <br/>";
			}

			// External links point straight at the stored URL inside a single-quoted href.
			if (amityText.getbExternalLink().equals("Yes")) {
				str += "<a href=" + "'" + amityText.getsSiteHeaderLinkDetails()
						+ "'" + ">" + amityText.getsSiteHeaderDetails() + "  "
						+ "</a><br/><br/>";
			} else {

				// "NA" marks a row with no link, shown plain or bold. A link value that matches
				// none of the branches below adds nothing for that row.
				if (!amityText.getsSiteHeaderLinkDetails().equals("NA")) {

					if (amityText.getsSiteHeaderLinkDetails().startsWith(
							"Internal Link Page, MenuId")) {

						Log.v(TAG, amityText.getsSiteHeaderLinkDetails());
						// Example: "Internal Link Page, MenuId 12, Other" becomes "Internal Link
						// Page, 12, Other", then "InternalLinkPage,12,Other", which splits into
						// three parts; the id 12 with "Other" gives code 1012. Fewer than three
						// parts or a non-numeric id throws, and that is not caught here.
						String temp = Utility.replace(amityText
								.getsSiteHeaderLinkDetails(), " MenuId", "");
						temp = Utility.replace(temp, " ", "");
						String array[] = temp.split(",");
						String strOther = array[2];
						int strInt = Integer.parseInt(array[1]);

						// The menu type is encoded in the id: "Other" menus get +1000, the rest +2000
						if (strOther.equals("Other")) {
							strInt = strInt + 1000;
						} else {
							strInt = strInt + 2000;
						}

						// The empty href keeps the text styled as a link, while onClick passes the
						// code, e.g. testJavaScript(1012), to the Java bridge.
						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + strInt
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";

					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of download form")) {

						// Fixed codes 101 to 107 must stay in step with the branches in
						// testJavaScript.
						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 101
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of axis bank list")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 102
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Government Recognised")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 103
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Scholarship Scheme")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 104
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Education Loan")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 105
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Career Test")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 106
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Programs")) {

						str += "<a href=" + "\"\"" + " onClick="
								+ "\"window.jsinterface.testJavaScript(" + 107
								+ ");" + "\"" + ">"
								+ amityText.getsSiteHeaderDetails() + "</a>"
								+ "<br/><br/>";
					}
				} else {
					if (amityText.getbHighlighted().equals("Yes")) {
						str += "<b>" + amityText.getsSiteHeaderDetails()
								+ "</b>" + " <br/><br/>";
					} else {
						str += amityText.getsSiteHeaderDetails() + " <br/><br/>";
					}
				}
			}
			try {
				// Rows are matched by header id; only the first match is added, and the loop
				// breaks right after the removal so the shifted list is not walked further. Any
				// exception, such as a null id, only skips this row's image.
				for (int j = 0; j < faqImageDetails.size(); j++) {
					if (faqImageDetails.get(j).getiSiteHeader().equals(
							amityText.getiSiteHeader())) {

						// The image value is used as a path under the app's assets folder.
						str += "<img src=" + "\"" + "file:///android_asset/"
								+ faqImageDetails.get(j)
										.getsSiteHeaderImages() + "\"" + "/>"
								+ "<br/><br/>";
						faqImageDetails.remove(faqImageDetails.get(j));
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Markers are replaced after the whole body is built, so they work in any field: "##"
		// gives a line break, "^^" a blank line and "~~" a line break followed by a bullet.
		str = Utility.replace(str, "##", "<br/>");
		str = Utility.replace(str, "^^", "<br/><br/>");
		str = Utility.replace(str, "~~", "<br/>&#8226;&nbsp;");

		str += "" + "</font>" + "</body>" + "</html>";
		tempStr = str;
		Log.v(TAG, str);
		faqWV.loadDataWithBaseURL(" ", str, "text/html", "utf-8", null);
	}

	class JSInterface {
		/**
		 * Called from page script rather than the main thread, so the WebView reload is posted
		 * with runOnUiThread, while the Intent is started directly.
		 */
		@JavascriptInterface
		public void testJavaScript(int x) {

			runOnUiThread(new Runnable() {
				public void run() {
					faqWV.loadDataWithBaseURL(" ", tempStr, "text/html", "utf-8", null);
				}
			});

			// Each code opens one screen; a code that matches no branch starts nothing and is only
			// logged.
			if (x == 101) {

				Intent i = new Intent(getApplicationContext(),
						DownLoadFormActivity.class);
				i.putExtra("ID", "" + x);
				i.putExtra("Text", "Download Form");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else if (x == 102) {

				Intent i = new Intent(getApplicationContext(),
						AppsFormAxisBankActivity.class);
				i.putExtra("ID", "" + x);
				i.putExtra("Text", "Axis Bank Branches");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else if (x == 103) {

				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				// Code 103 always opens the detail screen for main menu 2, whatever the caption.
				i.putExtra("MenuId", "" + 2);
				i.putExtra("MenuName", "Government Recognozed");
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (x == 104) {

				Intent i = new Intent(getApplicationContext(),
						ScholarShipActivity.class);
				i.putExtra("Text", "Scholarship Scheme");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (x == 105) {

				Intent i = new Intent(getApplicationContext(),
						LoansActivity.class);
				i.putExtra("Text", "Loans");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (x == 106) {

				Intent ic = new Intent(getApplicationContext(),
						CareerTestActivity.class);
				ic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ic);
			} else if (x == 107) {

				Intent ip = new Intent(getApplicationContext(),
						ProgramActivity.class);
				ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ip);
			} else if (x > 1000 && x < 1999) {

				// Bounds are exclusive: 1012 opens "Other" menu 12, but 1000 or 1999 match neither
				// range and open nothing.
				x = x - 1000;
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", "" + x);
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Other");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Started with request code 0, unlike the fixed screens above, which use
				// startActivity.
				startActivityForResult(i, 0);
			} else if (x > 2000 && x < 2999) {

				// Same decoding for main menus: 2034 opens menu 34 with Type "Main".
				x = x - 2000;
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", "" + x);
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(i, 0);
			}

			// For menu codes this logs the decoded id, since x was reduced above.
			Log.v(TAG, "fdfdgeg" + x);
		}
	}
}
