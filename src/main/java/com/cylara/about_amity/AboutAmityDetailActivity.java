/*
 * Shows one menu's content as generated HTML in a WebView, built from two XML documents cached in
 * the database under keys made from the intent's MenuId and Type. onCreate reads and parses both
 * documents with the two static pull parsers, then displayDetailsView merges text rows and their
 * images into one page and keeps a copy in tempStr. Internal links in that page call back through
 * the JSInterface bridge with a numeric id. testJavaScript reloads the saved page and starts the
 * screen that the id selects, which may be this activity again for another menu.
 */
package com.cylara.about_amity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.admissions.AppsFormAxisBankActivity;
import com.cylara.admissions.DownLoadFormActivity;
import com.cylara.admissions.LoansActivity;
import com.cylara.admissions.ScholarShipActivity;
import com.cylara.beans.AboutAmityDetail;
import com.cylara.beans.AboutAmityImage;
import com.cylara.career.CareerTestActivity;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;
import com.cylara.programs.ProgramActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This file is used to populated the data dynamically.
 */
public class AboutAmityDetailActivity extends Activity {

    private static final String TAG = "AboutAmityDetailActivity";
    /**
     * Replaced in onCreate by the parse results; the image list is also consumed by
     * displayDetailsView, which removes each image once it has been placed.
     */
    ArrayList<AboutAmityDetail> aboutAmityDetails = new ArrayList<AboutAmityDetail>();
    ArrayList<AboutAmityImage> aboutAmityImageDetails = new ArrayList<AboutAmityImage>();
    String htmlStr = null;
    /**
     * Assigned in onCreate and later used from the bridge's Runnable, so onCreate must run before
     * any link callback.
     */
    WebView aboutWebView = null;

    public Handler handler = new Handler();

    /**
     * caption comes from the MenuName extra and is passed on to linked menu screens; tempStr holds
     * the last generated HTML so testJavaScript can reload it.
     */
    String caption = null, tempStr= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_amity_details);

        aboutWebView = (WebView) findViewById(R.id.about_amity_wv);
        WebSettings settings = aboutWebView.getSettings();
        // JavaScript must be on, or the generated onClick handlers can never reach the bridge.
        settings.setJavaScriptEnabled(true);
        aboutWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // The name "jsinterface" must match window.jsinterface in every anchor that
        // displayDetailsView writes.
        aboutWebView.addJavascriptInterface(new JSInterface(), "jsinterface");

        Intent i = getIntent();
        TextView tv = (TextView) findViewById(R.id.caption_name);
        this.caption = i.getStringExtra("MenuName");
        tv.setText(caption);

        ImageView btn = (ImageView) findViewById(R.id.about_amity_btn1);
        btn.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(android.view.View v) {
                //to main activity
                Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
                // CLEAR_TOP makes an existing main screen in the task come to the front, and
                // finishes the screens above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        });

        DBHalper dbHalper = new DBHalper(getApplicationContext());
        // The key joins a prefix, the menu id and the type; for example, MenuId "5" and Type
        // "Main" give "MenuHeadersWithDetails5Main".
        String xmlData = dbHalper.getXMLData("MenuHeadersWithDetails" + i.getStringExtra("MenuId") + i.getStringExtra("Type"));

        // When nothing is stored, the list stays empty and the page shows only its wrapper markup.
        if (xmlData != null) {
            try {
                // The bytes are encoded as UTF-8 to match the encoding that the parser is told to
                // expect.
                InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
                aboutAmityDetails = getAboutAmityDetails(in);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }

        // The images use the same key scheme with their own prefix, so the two documents stay
        // paired for one menu.
        xmlData = dbHalper.getXMLData("MenuHeadersImages" + i.getStringExtra("MenuId") + i.getStringExtra("Type"));
        if (xmlData != null) {
            try {
                InputStream inputStream = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
                aboutAmityImageDetails =  getAmityImageDetails(inputStream);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }

        // Rendering waits until both lists are loaded because each text row looks up its image by
        // iSiteHeader.
        displayDetailsView(aboutAmityDetails, aboutAmityImageDetails);

        // The screen is fixed to portrait after the content is loaded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Builds a single HTML string in row order: an optional header, then one body entry chosen in
     * priority order (external link, internal link, highlighted text, plain text), then at most
     * one matching image. Marker sequences are turned into line breaks at the end, and the result
     * is saved and loaded.
     */
    private void displayDetailsView(ArrayList<AboutAmityDetail>  aboutAmityDetails, ArrayList<AboutAmityImage> aboutAmityImageDetails) {
        String str = "<html><body><script type =\"text/javascript\"></script><font size='2' color='black'>";
        Log.i("Size of array", String.valueOf(aboutAmityDetails.size()));
        for (int index = 0; index < aboutAmityDetails.size(); index++) {
            AboutAmityDetail amityText = aboutAmityDetails.get(index);
            // Only the exact value "Yes" shows the header; any other text hides it.
            if(amityText.getbHeaderVisible().equals("Yes")){
                str+="<b><font size='3'>"+ escapeHtml(amityText.getsSiteHeader())+"</font></b> <br/>";
            }
            // An external link takes precedence over every other kind of row, so its internal-link
            // and highlight fields are not consulted.
            if(amityText.getbExternalLink().equals("Yes")) {
                str+="<a href="+ "'" + linkHref(amityText.getsSiteHeaderLinkDetails()) + "'"+ ">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "  " + "</a><br/><br/>";
            }
            else if(!amityText.getsSiteHeaderLinkDetails().equals("NA")) {
                // Any link value other than "NA" is tested against fixed phrases. A value that
                // matches none of them adds nothing for this row, though its image is still
                // placed.
                if(amityText.getsSiteHeaderLinkDetails().startsWith("Internal Link Page, MenuId")){
                    String temp = Utility.replace(amityText.getsSiteHeaderLinkDetails(), " MenuId", "");
                    temp = Utility.replace(temp, " ", "");
                    String[] array = temp.split(",");
                    String strOther = array[2];
                    // The text must yield a number at index 1 and a type at index 2. For "Internal
                    // Link Page, MenuId 12, Other", removing " MenuId" and the spaces gives
                    // "InternalLinkPage,12,Other", so array[1] is 12, array[2] is "Other", and the
                    // id sent is 1012.
                    int strInt = Integer.parseInt(array[1]);
                    // Menu type is encoded into the id: "Other" menus +1000, "Main" menus +2000
                    if(strOther.equals("Other")){
                        strInt = strInt+1000;
                    } else {
                        strInt = strInt+2000;
                    }
                    // The id is written straight into the JavaScript call, and testJavaScript
                    // reverses the offset to recover the menu and its type.
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript("+ strInt +");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of download form")){
                    // The fixed ids 101 to 107 each select one screen in testJavaScript's
                    // dispatch, so the two lists must be changed together.
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "101" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of axis bank list")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "102" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of Government Recognised")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "103" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of Scholarship Scheme")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "104" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of Education Loan")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "105" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of Career Test")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "106" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                } else if(amityText.getsSiteHeaderLinkDetails().equals("Internal Link of Programs")){
                    str+="<a href=\"\" onClick=\"window.jsinterface.testJavaScript(" + "107" + ");\">" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</a><br/><br/>";
                }
            }
            else if(amityText.getbHighlighted().equals("Yes")){
                // Highlighting applies only to rows with no link at all.
                str+="<b>" + escapeHtml(amityText.getsSiteHeaderDetails()) + "</b> <br/><br/>";
            }
            else {
                // String.valueOf inside escapeHtml makes a missing detail appear as the text
                // "null" instead of throwing.
                str+=escapeHtml(amityText.getsSiteHeaderDetails()) + " <br/><br/>";
            }
            // Scans for the first image whose iSiteHeader equals this row's. On a match, the image
            // is added from the app's assets folder.
            for(int imageIndex=0; imageIndex<aboutAmityImageDetails.size(); imageIndex++){
                AboutAmityImage aboutAmityImage = aboutAmityImageDetails.get(imageIndex);
                if(aboutAmityImage.getiSiteHeader().equals(amityText.getiSiteHeader())) {
                    str+="<img src=\"file:///android_asset/"+ escapeHtml(aboutAmityImage.getsSiteHeaderImages()) + "\"/><br/><br/>";
                    // Removing the match means no later row with the same iSiteHeader can reuse
                    // this image. The break stops the scan, so the list is not iterated any
                    // further after it has changed.
                    aboutAmityImageDetails.remove(aboutAmityImage);
                    break;
                }
            }
        }
        // This runs after the escaping, so the markers in the content become real tags: ## gives
        // one break, ^^ gives two, and ~~ gives a break followed by a bullet.
        str = Utility.replace(str, "##", "<br/>");
        str = Utility.replace(str, "^^", "<br/><br/>");
        str = Utility.replace(str, "~~", "<br/>&#8226;&nbsp;");
        str += "</font></body></html>";
        // Saved so the bridge can restore exactly this page.
        tempStr = str;
        aboutWebView.loadDataWithBaseURL(" ", str, "text/html", "utf-8", null);
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns null into "null" before encoding, so the result is never null.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Produces the href for external links. A javascript: scheme becomes "#"; every other value is
     * returned HTML-encoded.
     */
    private static String linkHref(String link) {
        String href = String.valueOf(link);
        // The check runs on a copy with whitespace and control characters removed and letters
        // lowercased; for example, " Java Script:x" normalises to "javascript:x" and yields "#".
        String normalized = href.replaceAll("[\\s\\p{Cntrl}]", "").toLowerCase(Locale.US);
        if (normalized.startsWith("javascript:")) {
            return "#";
        }
        return escapeHtml(href);
    }

    /**
     * Builds one AboutAmityDetail per ITEM. Returns an empty list if the MenuesHeaderDetails start
     * tag never appears. On a parse or read error, returns the items collected so far.
     */
    public static ArrayList<AboutAmityDetail> getAboutAmityDetails(InputStream in) {
        ArrayList<AboutAmityDetail> aboutAmityDetails = new ArrayList<AboutAmityDetail>();
        // 0 means no field is pending, 1 means the root was seen, 2 means an item was opened, and
        // 3 to 9 each name the field that the next text event fills.
        int state = 0; //defualt state for no state
        AboutAmityDetail aboutAmityDetail = null;

        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("MenuesHeaderDetails")) {
                        // Seeing the root tag again starts a new list, so items collected before
                        // it are dropped.
                        aboutAmityDetails = new ArrayList<AboutAmityDetail>();
                        state = 1;
                    } else if(parser.getName().equals("ITEM")){
                        state = 2;
                        // A new bean is created for each ITEM start; field text is stored on it
                        // until the matching end tag.
                        aboutAmityDetail = new AboutAmityDetail();
                    } else if(parser.getName().equals("iSiteHeader")){
                        state = 3;
                    } else if(parser.getName().equals("sSiteHeader")){
                        state = 4;
                    } else if(parser.getName().equals("sSiteHeaderDetails")){
                        state = 5;
                    } else if(parser.getName().equals("sSiteHeaderLinkDetails")){
                        state = 6;
                    } else if(parser.getName().equals("bExternalLink")){
                        state = 7;
                    } else if(parser.getName().equals("bHighlighted")){
                        state = 8;
                    } else if(parser.getName().equals("bHeaderVisible")){
                        state = 9;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if(state == 3){
                        aboutAmityDetail.setiSiteHeader(parser.getText());
                    } else if(state == 4){
                        aboutAmityDetail.setsSiteHeader(parser.getText());
                    } else if(state == 5){
                        aboutAmityDetail.setsSiteHeaderDetails(parser.getText());
                    } else if(state == 6){
                        aboutAmityDetail.setsSiteHeaderLinkDetails(parser.getText());
                    } else if(state == 7){
                        aboutAmityDetail.setbExternalLink(parser.getText());
                    } else if(state == 8){
                        aboutAmityDetail.setbHighlighted(parser.getText());
                    } else if(state == 9){
                        aboutAmityDetail.setbHeaderVisible(parser.getText());
                    }

                    // The state is cleared after any text event, so only the first text chunk
                    // after a field tag is kept. Whitespace between tags also just clears the
                    // state.
                    state = 0;
                }
                else if(eventType == XmlPullParser.END_TAG){
                    if(parser.getName().equals("ITEM")){
                        // Items are added only when their ITEM tag closes, so an item left open at
                        // an error is not returned.
                        aboutAmityDetails.add(aboutAmityDetail);
                        aboutAmityDetail = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return aboutAmityDetails;
    }

    /**
     * Works like getAboutAmityDetails but reads image rows under a MenuesHeaderImages root. It
     * returns an empty list when no items are found, and on an error it returns the items
     * completed so far.
     */
    public static ArrayList<AboutAmityImage> getAmityImageDetails(InputStream inputStream) {
        ArrayList<AboutAmityImage> aboutAmityDetails = new ArrayList<AboutAmityImage>();
        // 3 to 6 name the image field that the next text event fills; text events in any other
        // state are ignored.
        int state = 0; //defualt state for no state
        AboutAmityImage aboutAmityDetail = null;

        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("MenuesHeaderImages")) {
                        // As in the detail parser, a repeated root tag discards the items
                        // collected so far.
                        aboutAmityDetails = new ArrayList<AboutAmityImage>();
                        state = 1;
                    } else if(parser.getName().equals("ITEM")){
                        state = 2;
                        aboutAmityDetail = new AboutAmityImage();
                    } else if(parser.getName().equals("iSiteHeader")){
                        state = 3;
                    } else if(parser.getName().equals("sSiteHeader")){
                        state = 4;
                    } else if(parser.getName().equals("sSiteHeaderImages")){
                        state = 5;
                    } else if(parser.getName().equals("sSiteHeaderImagesURL")){
                        state = 6;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if(state == 3){
                        aboutAmityDetail.setiSiteHeader(parser.getText());
                    } else if(state == 4){
                        aboutAmityDetail.setsSiteHeader(parser.getText());
                    } else if(state == 5){
                        aboutAmityDetail.setsSiteHeaderImages(parser.getText());
                    } else if(state == 6){
                        aboutAmityDetail.setsSiteHeaderImagesURL(parser.getText());
                    }
                    state = 0;
                }
                else if(eventType == XmlPullParser.END_TAG){
                    if(parser.getName().equals("ITEM")){
                        // The bean is appended only at the closing ITEM tag, then cleared so that
                        // stray field text cannot land on it.
                        aboutAmityDetails.add(aboutAmityDetail);
                        aboutAmityDetail = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return aboutAmityDetails;
    }

    /* Bridge exposed to the page's JavaScript as "jsinterface" */
    class JSInterface{

        /** Opens the screen that belongs to the clicked internal link id */
        @JavascriptInterface
        public void testJavaScript( int id){

            // This method runs on the WebView's bridge thread, so the reload is posted to the UI
            // thread. It restores the generated page before the screen change.
            runOnUiThread(new Runnable() {
                public void run() {
                    aboutWebView.loadDataWithBaseURL(" ", tempStr, "text/html", "utf-8", null);
                }
            });

            // Ids from 101 to 107 open fixed screens. Ids from 1001 to 1998 and 2001 to 2998
            // reopen this activity for a menu of type "Other" or "Main". Any other id does nothing
            // after the reload.
            if(id==101){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, DownLoadFormActivity.class);
                String ID = String.valueOf(id);
                // The id travels as a string extra, so 101 arrives as "101".
                i.putExtra("ID", ""+ID+"");
                i.putExtra("Text", "Download Form");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if(id==102){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, AppsFormAxisBankActivity.class);
                String ID = String.valueOf(id);
                i.putExtra("ID", ""+ID+"");
                i.putExtra("Text", "Axis Bank Branches");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if(id==103){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, AboutAmityDetailActivity.class);
                // This link always opens the Main menu with id 2 and its own fixed caption.
                String MenuId = String.valueOf(2);
                i.putExtra("MenuId", ""+MenuId+"");
                i.putExtra("MenuName", "Government Recognozed");
                i.putExtra("Type", "Main");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if(id==104){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, ScholarShipActivity.class);
                i.putExtra("Text", "Scholarship Scheme");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if(id==105){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, LoansActivity.class);
                i.putExtra("Text", "Loans");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if(id==106){
                Context mContext = getApplicationContext();
                Intent careerIntent = new Intent(mContext, CareerTestActivity.class);
                careerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(careerIntent);
            } else if(id==107){
                Context mContext = getApplicationContext();
                Intent programIntent = new Intent(mContext, ProgramActivity.class);
                programIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(programIntent);
            } else if(id>1000 && id<1999){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, AboutAmityDetailActivity.class);
                String MenuId = String.valueOf(id-1000);
                i.putExtra("MenuId", ""+MenuId+"");
                // The child screen keeps this screen's caption, not one of its own.
                i.putExtra("MenuName", caption);
                i.putExtra("Type", "Other");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These screens start for a result with request code 0. No result handler is
                // defined in this class.
                startActivityForResult(i, 0);
            } else if(id>2000 && id<2999){
                Context mContext = getApplicationContext();
                Intent i = new Intent(mContext, AboutAmityDetailActivity.class);
                String MenuId = String.valueOf(id-2000);
                i.putExtra("MenuId", ""+MenuId+"");
                i.putExtra("MenuName", caption);
                // The 2000 offset marks a "Main" menu; for example, 2007 reopens this activity
                // with MenuId "7" and Type "Main".
                i.putExtra("Type", "Main");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, 0);
            }
        }
    }
}
