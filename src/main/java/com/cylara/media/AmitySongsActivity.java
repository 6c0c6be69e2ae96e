/*
 * Shows a list of songs fetched from a server and hands a tapped song's URL to whichever app
 * handles audio. onCreate wires the views and calls getVideoDetails. That method shows a progress
 * dialog, builds an XML request body from createSongTags and starts a background thread. The
 * thread sends the body through Utility.connect1 and parses the reply with getRadioDetails. It
 * reports back through handler: DISPLAY installs a ListAdapter and closes the dialog, while ERROR
 * only closes it. radiosDetails is shared by the parser result, the adapter and the item-click
 * listener.
 */
package com.cylara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.cylara.beans.VideoMenu;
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

public class AmitySongsActivity extends Activity {

    private static final String TAG = null;
    /**
     * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    private static final int PROGRESS_DIALOG = 0;
    /**
     * Message codes sent from the background thread to handler.
     */
    protected static final int DISPLAY = 1;
    private static final int ERROR = 2;
     Button btn;
    TextView header;
    ListAdapter adapter_radios;
    String value;
    ListView radiosList;
    String xmlBody=null;
    InputStream in=null;
    /**
     * Starts empty, so the list shows no rows before the fetch ends. The background thread
     * replaces it with the parse result, which is null if the reply has no Media element.
     */
    ArrayList<VideoMenu> radiosDetails=new ArrayList<VideoMenu>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        header=(TextView)findViewById(R.id.header_tv);
        header.setText("Campus Songs");
        ImageView btn=(ImageView) findViewById(R.id.extra_menu_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the main activity is already in the task, the
                // activities above it are finished instead of a new copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        radiosList=(ListView)findViewById(R.id.radio_list);
        radiosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // index matches the list position because ListAdapter.getView reads the same
                // radiosDetails list by position.
                VideoMenu videosMenu =radiosDetails.get(index);
                System.out.println("Video Url is.......::::>>>>"+videosMenu.getsURL());
                Uri myUri = Uri.parse(videosMenu.getsURL());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(myUri, "audio/*");
                startActivity(intent);
            }
        });

        // Returns at once; rows appear only when handler later receives DISPLAY.
        getVideoDetails();
    }
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may touch views that the background thread must not.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISPLAY:
                    // A fresh adapter is built each time; it reads radiosDetails when it is asked
                    // for rows, not when it is constructed.
                    adapter_radios =new ListAdapter();
                    radiosList.setAdapter(adapter_radios);
                    dismissDialog(PROGRESS_DIALOG);
                    break;
                case ERROR:
                    dismissDialog(PROGRESS_DIALOG);
                    break;

                default:
                    break;
            }
        }
    };

    private void getVideoDetails() {

        try {
            // The dialog is opened before the thread starts so that DISPLAY or ERROR has one to
            // dismiss. If building the body throws, xmlBody stays null, the thread sends no
            // message and the dialog stays open.
            showDialog(PROGRESS_DIALOG);
            ArrayList<Tag> tagsLogin=createSongTags();
            xmlBody= XMLBuilder.buildXMLBody(tagsLogin);
            Log.d("", " Login xml body:              "+xmlBody);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetch and parse the song list off the UI thread
        Thread background=new Thread(){
            @Override
            public void run() {
                super.run();
                if(xmlBody!=null){
                    try {
                        in=Utility.connect1(xmlBody);
                         // DISPLAY is sent even when parsing failed inside getRadioDetails,
                         // because that method catches its own exceptions and returns a partial
                         // list or null.
                         radiosDetails=getRadioDetails(in);
                        handler.sendEmptyMessage(DISPLAY);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        // On a transport failure the list keeps its earlier contents, which at
                        // first is the empty list.
                        handler.sendEmptyMessage(ERROR);

                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(ERROR);
                    }}}
        };background.start();
    }
    /**
     * Produces two tags, Media carrying an xmlns attribute and empty text, then Type with text
     * AmitySongs. XMLBuilder.buildXMLBody turns them into the request body.
     */
    private ArrayList<Tag> createSongTags() {
        ArrayList<Tag> tags=new ArrayList<Tag>();
        HashMap<String, String> attr1 = new HashMap<String, String>();
        attr1.put("xmlns","http://media.example/");
        Tag tag1 = new Tag("Media", "", attr1);
        tags.add(tag1);
        Tag tag2= new Tag("Type","AmitySongs",null);
        tags.add(tag2);
        return tags;
    }
    /**
     * Pull-parser state machine. A Media start creates the list, and an ITEM start creates a
     * VideoMenu. A start of sType, sURL, sLength, bYoutube or sTitle sets tag to 3 through 7, so
     * the next TEXT event goes to that field. An ITEM end appends the item. Example: Media, ITEM,
     * sTitle "A", sURL "u" yields one VideoMenu titled A with URL u.
     */
    private ArrayList<VideoMenu> getRadioDetails(InputStream in) {
        // tag remembers which element's text is expected next
        int tag = 0;
        VideoMenu videosDetail = null;
        ArrayList<VideoMenu>  videosDetails =null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Media")) {
                        videosDetails = new ArrayList<VideoMenu>();
                        tag = 1;
                    }else if (parser.getName().equals("ITEM")) {
                        tag = 2;
                        videosDetail = new VideoMenu();
                    }  else if (parser.getName().equals("sType")) {
                        tag = 3;
                    }else if (parser.getName().equals("sURL")) {
                        tag = 4;
                    }else if (parser.getName().equals("sLength")) {
                        tag = 5;
                    }else if (parser.getName().equals("bYoutube")) {
                        tag = 6;
                    }else if (parser.getName().equals("sTitle")) {
                        tag = 7;
                    }
                }
                if (eventType == XmlPullParser.TEXT) {
                    switch (tag) {
                        case 3:
                            videosDetail.setsType(parser.getText());
                            break;
                        case 4:
                            videosDetail.setsURL(parser.getText());
                            break;
                        case 5:
                            videosDetail.setsLength(parser.getText());
                            break;
                        case 6:
                            videosDetail.setbYoutube(parser.getText());
                            break;
                        case 7:
                            videosDetail.setsTitle(parser.getText());
                            break;
                        default:
                            break;
                    }
                    // Resetting after every text event means whitespace between closing and
                    // opening tags arrives with tag 0 and is ignored.
                    tag = 0;
                }

                if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("ITEM")) {
                        videosDetails.add(videosDetail);
                        videosDetail = null;
                    }
                }
                eventType = parser.next();
            }
            // On XmlPullParserException or IOException the items added so far, or null, are
            // returned through the later return.
            return videosDetails;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videosDetails;

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog pDialog = null;
        switch (id) {
            case PROGRESS_DIALOG:
                pDialog = new ProgressDialog(this);
                ((ProgressDialog) pDialog).setMessage("Loading. Please wait...");
                break;
            default:
                break;
        }
        return pDialog;
    }
    class ListAdapter extends BaseAdapter{



        @Override
        public int getCount() {
            // Guards against the null that getRadioDetails returns when no Media element was seen.
            return (radiosDetails != null) ? radiosDetails.size() : 0;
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
            // Inflates a row only when there is no recycled view; reused rows have every field
            // overwritten below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.radio_cell_view, null);
            }
            TextView title =(TextView)convertView.findViewById(R.id.radio_title_txt);
            title.setText(radiosDetails.get(position).getsTitle());

            TextView duration =(TextView)convertView.findViewById(R.id.radio_duration_txt);
            // Shows the sLength text exactly as received, after the "Duration : " prefix.
            duration.setText("Duration : "+radiosDetails.get(position).getsLength());

            ImageView img=(ImageView)convertView.findViewById(R.id.right_arrow);
            img.setBackgroundResource(R.drawable.arrow_img);
            convertView.setPadding(1, 1,1,0);

            return convertView;
        }
    }
}
