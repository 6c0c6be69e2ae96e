/*
 * Shows a menu of media sections read from XML stored in the local database and opens the activity
 * that matches the tapped entry's Id. onCreate wires the views and then posts DISPLAY to handler.
 * On the UI thread, handleMessage calls extraMenu, which loads the stored XML and parses it with
 * getMediaDetails into mediaDetails, and then installs ListAdapter. The adapter and the click
 * listener both index mediaDetails by row position. The Id strings "1" to "6" pick both a row's
 * icon and the activity that opens.
 */
package com.cylara.media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.MediaMenu;
import com.cylara.db.DBHalper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaMainActivity extends Activity {

    /**
     * The only message code handler acts on.
     */
    protected static final int DISPLAY = 1;
    Button btn;
    ListAdapter adapter_media;
    ListView mediaList;
    String xmlBody=null;
    InputStream in=null;
    /**
     * Empty until extraMenu replaces it, so getCount is 0 before DISPLAY is handled.
     */
    ArrayList<MediaMenu> mediaDetails=new ArrayList<MediaMenu>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageView btn=(ImageView) findViewById(R.id.extra_menu_btn);
        btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
            // CLEAR_TOP finishes any activities above an existing main activity in the task rather
            // than stacking a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    });
        mediaList=(ListView)findViewById(R.id.media_list);
        mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                MediaMenu mediaMenu=mediaDetails.get(index);
                // Ids are compared as strings; an Id outside "1" to "6" makes the tap do nothing.
                // Every branch passes the entry's Id and Text as the ID and Text extras.
                if(mediaMenu.getId().equals("1")){
                    Intent i=new Intent(getApplicationContext(),VideoAmityActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if(mediaMenu.getId().equals("2")){
                    Intent i=new Intent(getApplicationContext(),PhotosMainActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if(mediaMenu.getId().equals("3")){
                    Intent i=new Intent(getApplicationContext(),TVCsActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if(mediaMenu.getId().equals("4")){
                    Intent i=new Intent(getApplicationContext(),RadioActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if(mediaMenu.getId().equals("5")){
                    Intent i=new Intent(getApplicationContext(),AmitySongsActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else if(mediaMenu.getId().equals("6")){
                    Intent i=new Intent(getApplicationContext(),AmityLiveActivity.class);
                    i.putExtra("ID",mediaMenu.getId());
                    i.putExtra("Text",mediaMenu.getText());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            }
        });
        // The message is queued, so loading runs after onCreate returns but still on the main
        // thread, not in the background.
        handler.sendEmptyMessage(DISPLAY);

    }
    /**
     * Built on the main thread during field initialisation, so handleMessage runs on the UI
     * thread.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISPLAY:
                    // Must run before the adapter is set so the adapter sees the freshly parsed
                    // list.
                    extraMenu();
                    adapter_media =new ListAdapter();
                    mediaList.setAdapter(adapter_media);
                    break;
                default:
                    break;
            }}};
    public void extraMenu(){
        // The media menu XML is read from the local database
        DBHalper dba = new DBHalper(
                getApplicationContext());
        // The key "MediaMenu" selects the stored XML document for this menu.
        String xmlString = dba.getXMLData("MediaMenu");
        try {
                // The string is re-encoded as UTF-8 bytes because getMediaDetails reads a stream
                // and tells the parser to decode it as UTF-8. UTF-8 is always supported, so the
                // catch below is not reached in practice.
                InputStream in = new ByteArrayInputStream(
                        xmlString.getBytes("UTF-8"));
                mediaDetails=getMediaDetails(in);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pull-parser state machine as the song list. A MediaMenu start creates the list and an
     * ITEM start creates a MediaMenu. An Id or Text start sets tag to 3 or 4, so the next text
     * fills that field, and an ITEM end appends the item. Example: ITEM with Id "2" and Text
     * "Photos" gives one entry that opens PhotosMainActivity.
     */
    private ArrayList<MediaMenu> getMediaDetails(InputStream in) {
        // tag remembers which element's text is expected next
        int tag = 0;
        MediaMenu mediaDetail = null;
        ArrayList<MediaMenu>  mediaDetails =null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("MediaMenu")) {
                        mediaDetails = new ArrayList<MediaMenu>();
                        tag = 1;
                    }  else if (parser.getName().equals("ITEM")) {
                        tag = 2;
                        mediaDetail = new MediaMenu();
                    }  else if (parser.getName().equals("Id")) {
                        tag = 3;
                    }else if (parser.getName().equals("Text")) {
                        tag = 4;
                    }
                }
                if (eventType == XmlPullParser.TEXT) {
                    switch (tag) {
                        case 3:
                            mediaDetail.setId(parser.getText());
                            break;
                        case 4:
                            mediaDetail.setText(parser.getText());
                            break;

                        default:
                            break;
                    }tag = 0;
                }
                if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("ITEM")) {
                        mediaDetails.add(mediaDetail);
                        mediaDetail = null;
                    }}
                eventType = parser.next();}
            // After a parse or read exception, the later return hands back the items collected so
            // far, or null.
            return mediaDetails;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaDetails;
    }

    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Guards against a null result from getMediaDetails when no MediaMenu element was
            // present.
            return (mediaDetails != null) ? mediaDetails.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.media_cell_view, null);
            }
            // An Id outside "1" to "6" leaves the icon untouched, so a recycled row keeps the
            // previous row's icon.
            String id=mediaDetails.get(position).getId();
            if(id.equals("1")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_1);
            }
            if(id.equals("2")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_2);
            }
            if(id.equals("3")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_3);
            }
            if(id.equals("4")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_4);
            }
            if(id.equals("5")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_5);
            }
            if(id.equals("6")){
                ImageView icon=(ImageView)convertView.findViewById(R.id.media_details_img);
                icon.setBackgroundResource(R.drawable.media_6);
            }
            TextView activation =(TextView)convertView.findViewById(R.id.media_details_txt);
            // The row text is the entry's Text element, the same value passed on as the Text extra
            // when the row is tapped.
            activation.setText(mediaDetails.get(position).getText());

            ImageView img=(ImageView)convertView.findViewById(R.id.right_arrow);
            img.setBackgroundResource(R.drawable.arrow_img);
            convertView.setPadding(1, 1,1,0);
            return convertView;
        }
    }
}
