/*
 * Shows the loans information page by reading two XML blobs from the local database (text entries
 * and images), parsing them into lists, and rendering them as one escaped HTML page in a WebView.
 * Entries marked as internal links become anchors whose onClick calls the JavaScript bridge
 * `jsinterface` with a numeric code, and `JSInterface.testJavaScript` maps that code back to a
 * target activity. The generated page is kept in `tempStr` so the bridge can reload it, and
 * `caption` from the launching intent is passed on to menu-detail screens. `onCreate` must parse
 * both lists before calling `displayLoansView`.
 */
package com.cylara.admissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Locale;

public class LoansActivity extends Activity {

	private static final String TAG = "LoansActivity";
	/**
	 * Text entries parsed from the database XML; stays empty if conversion of the XML fails.
	 */
	ArrayList<AboutAmityDetail> loanDetails = new ArrayList<AboutAmityDetail>();

	/**
	 * Images parsed from the database XML; `displayLoansView` removes entries from this list as it
	 * places them.
	 */
	ArrayList<AboutAmityImage> loanImageDetails = new ArrayList<AboutAmityImage>();
	WebView loanWV = null;
	/**
	 * Last HTML page built by `displayLoansView`, reloaded by the JavaScript bridge after each
	 * link click.
	 */
	String tempStr = null;
	/**
	 * Caption from the launching intent, forwarded as the menu name when a menu link opens a
	 * detail screen.
	 */
	String caption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i = getIntent();
		TextView tv = (TextView) findViewById(R.id.loan_caption_name);
		caption = i.getStringExtra("Text");
		tv.setText(i.getStringExtra("Text"));
		loanWV = (WebView) findViewById(R.id.loan_wv);
		
		ImageView btn = (ImageView) findViewById(R.id.loan_menu_btn);
		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		WebSettings settings = loanWV.getSettings();
		settings.setJavaScriptEnabled(true);
		loanWV.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		// The page's onClick handlers reach Java through this name, as
		// `window.jsinterface.testJavaScript(code)`.
		loanWV.addJavascriptInterface(new JSInterface(), "jsinterface");

		DBHalper dbHalper = new DBHalper(getApplicationContext());

		String xmlData = dbHalper.getXMLData("MenuHeadersWithDetails17Other");

		Log.v(TAG, xmlData);

		InputStream in;
		try {
			in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			loanDetails = AboutAmityDetailActivity.getAboutAmityDetails(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String imageXml = dbHalper.getXMLData("MenuHeadersImages17Other");
		Log.v(TAG, imageXml);
		InputStream inputStream;
		try {
			inputStream = new ByteArrayInputStream(imageXml.getBytes("UTF-8"));
			loanImageDetails = AboutAmityDetailActivity
					.getAmityImageDetails(inputStream);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs only after both parses, because image placement matches images to text entries by
		// header id.
		displayLoansView(loanDetails, loanImageDetails);
	}

	/**
	 * `String.valueOf` turns a null field into the text "null", so the page shows that word rather
	 * than throwing.
	 */
	private static String escapeHtml(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * Control characters and spaces (anything at or below ' ') are dropped before the scheme
	 * check, so a value such as " Java Script:x" compacts to "javascript:x" and is rejected; the
	 * returned value is the original, only HTML-encoded.
	 */
	private static String escapeHref(String link) {
		String value = String.valueOf(link);
		StringBuilder compact = new StringBuilder();
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c > ' ') {
				compact.append(c);
			}
		}
		String lower = compact.toString().toLowerCase(Locale.US);
		if (lower.startsWith("javascript:") || lower.startsWith("vbscript:")
				|| lower.startsWith("data:")) {
			// An empty href is returned for these schemes, so the link text still shows but points
			// nowhere.
			return "";
		}
		return TextUtils.htmlEncode(value);
	}

	/**
	 * Builds one HTML string entry by entry: an optional bold header, then either an external
	 * link, an internal bridge link, or plain or bold text, then at most one matching image. After
	 * the loop, the markers `##`, `^^` and `~~` become line breaks and bullets; this is done after
	 * escaping, because `htmlEncode` leaves these characters unchanged and would otherwise escape
	 * the inserted tags.
	 */
	private void displayLoansView(ArrayList<AboutAmityDetail> details,
			ArrayList<AboutAmityImage> imageDetails) {
		String html = "<html><body><font size='2' color='black'>";

		Log.i("Size of array", details.size() + "");
		for (int i = 0; i < details.size(); i++) {
			AboutAmityDetail amityText = details.get(i);
			if (amityText.getbHeaderVisible().equals("Yes")) {
				html += "<b><font size='3'>" + escapeHtml(amityText.getsSiteHeader())
						+ "</font></b> <br/>";
			}

			if (amityText.getbExternalLink().equals("Yes")) {
				html += "<a href=" + "'"
						+ escapeHref(amityText.getsSiteHeaderLinkDetails()) + "'" + ">"
						+ escapeHtml(amityText.getsSiteHeaderDetails()) + "  "
						+ "</a><br/><br/>";
			} else {

				// "NA" means the entry has no link and is shown as plain text.
				if (!amityText.getsSiteHeaderLinkDetails().equals("NA")) {

					if (amityText.getsSiteHeaderLinkDetails().startsWith(
							"Internal Link Page, MenuId")) {
						Log.v(TAG, amityText.getsSiteHeaderLinkDetails());
						// For a value such as "Internal Link Page, MenuId 5, Other", removing "
						// MenuId" and then all spaces gives "InternalLinkPage,5,Other", so
						// `temp[1]` is 5 and `temp[2]` is "Other".
						String menuId = Utility.replace(
								Utility.replace(amityText
										.getsSiteHeaderLinkDetails(),
										" MenuId", ""), " ", "");
						String[] temp = menuId.split(",");
						String strOther = temp[2];
						int strInt = Integer.parseInt(temp[1]);
						// Encode the menu type in the id: +1000 for "Other", +2000 for "Main"
						if (strOther.equals("Other")) {
							// With the values above, the code passed to the bridge is 1005; any
							// type other than "Other" gives 2005.
							strInt = strInt + 1000;
						} else {
							strInt = strInt + 2000;
						}
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript("
								+ strInt
								+ ");\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of download form")) {
						// The fixed codes 101 to 107 select screens that need no menu id, and are
						// matched in `JSInterface.testJavaScript`.
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(101);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of axis bank list")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(102);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Government Recognised")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(103);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Scholarship Scheme")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(104);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Education Loan")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(105);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Career Test")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(106);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					} else if (amityText.getsSiteHeaderLinkDetails().equals(
							"Internal Link of Programs")) {
						html += "<a href=\"\" onClick=\"window.jsinterface.testJavaScript(107);\""
								+ ">"
								+ escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</a><br/><br/>";
					}

				} else {
					if (amityText.getbHighlighted().equals("Yes")) {
						html += "<b>" + escapeHtml(amityText.getsSiteHeaderDetails())
								+ "</b> <br/><br/>";
					} else {
						html += escapeHtml(amityText.getsSiteHeaderDetails())
								+ " <br/><br/>";
					}
				}
			}
			int j = 0;
			try {
				// Takes the first image whose header id matches this entry, then removes it so it
				// can't be placed again. The `break` right after the removal keeps the shifted
				// indexes from being read.
				for (j = 0; j < imageDetails.size(); j++) {
					if (imageDetails.get(j).getiSiteHeader()
							.equals(amityText.getiSiteHeader())) {
						html += "<img src=\"file:///android_asset/"
								+ escapeHtml(imageDetails.get(j).getsSiteHeaderImages())
								+ "\"/><br/><br/>";
						imageDetails.remove(imageDetails.get(j));
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		html = Utility.replace(html, "##", "<br/>");

		html = Utility.replace(html, "^^", "<br/><br/>");

		html = Utility.replace(html, "~~", "<br/>&#8226;&nbsp;");

		html += "</font></body></html>";

		tempStr = html;
		Log.v(TAG, html);

		// The base URL is a single space and the page is encoded as UTF-8.
		loanWV.loadDataWithBaseURL(" ", html, "text/html", "utf-8", null);

	}

	/**
	 * Receives the codes built into the page's onClick handlers; these calls come in on a WebView
	 * background thread, not the UI thread.
	 */
	class JSInterface {
		@JavascriptInterface
		public void testJavaScript(int x) {
			// The WebView may only be touched on the UI thread, so restoring the saved page is
			// posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					loanWV.loadDataWithBaseURL(" ", tempStr, "text/html", "utf-8", null);
				}
			});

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
			}
			// Government Recognized
			else if (x == 103) {
				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", 2 + "");
				i.putExtra("MenuName", "Government Recognozed");
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// 104 Scholarship Scheme
			else if (x == 104) {
				Intent i = new Intent(getApplicationContext(),
						ScholarShipActivity.class);
				i.putExtra("Text", "Scholarship Scheme");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// 105 Education loans
			else if (x == 105) {
				Intent i = new Intent(getApplicationContext(),
						LoansActivity.class);
				i.putExtra("Text", "Loans");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// Career Test
			else if (x == 106) {
				Intent ic = new Intent(getApplicationContext(),
						CareerTestActivity.class);
				ic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ic);
			}
			// Program Activity
			else if (x == 107) {
				Intent ip = new Intent(getApplicationContext(),
						ProgramActivity.class);
				ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ip);
			}
			// "Other" menu links, offset by 1000
			else if (x > 1000 && x < 1999) {
				x = x - 1000;

				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", x + "");
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Other");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 0);
			}
			// "Main" menu links, offset by 2000
			else if (x > 2000 && x < 2999) {
				x = x - 2000;

				Intent i = new Intent(getApplicationContext(),
						AboutAmityDetailActivity.class);
				i.putExtra("MenuId", x + "");
				i.putExtra("MenuName", caption);
				i.putExtra("Type", "Main");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 0);

			}

			Log.v(TAG, "fdfdgeg" + x);
		}
	}
}
