/*
 * Shows a user's career test results and the disciplines suggested for them, fetched from a web
 * service in two chained requests. onCreate reads the PassVal, RegNo and careerType extras and
 * starts the first request on a worker thread. That thread parses the reply into resultInfoDetails
 * and posts RESULT_DISPLAY to the handler, which starts the discipline request. Its worker fills
 * disciplineInfo and posts DISCIPLINE_DISPLAY, and the handler then fills the views and the list.
 * The fields written by worker threads are read only in the handler after the matching message
 * arrives.
 */
package com.cylara.career;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Discipline;
import com.cylara.marketing.utility.Utility;
import com.cylara.programs.FindAProgramActivity;
import com.cylara.programs.GraduateProgDetailsActivity;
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

public class CareerTestActivity3 extends Activity {
	
	/**
	 * PROGRESS_DIALOG is the id passed to showDialog/dismissDialog. ERROR, RESULT_DISPLAY and
	 * DISCIPLINE_DISPLAY are msg.what codes that the worker threads send to the handler.
	 */
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 1;
	protected static final int RESULT_DISPLAY = 2;
	protected static final int DISCIPLINE_DISPLAY  =3;
	private static final String TAG = "CareerTestActivity3";
	
	/**
	 * PassVal, RegNo and careerType come from the launching intent's extras. PassVal and
	 * careerType are reused for the second request and for the row-click intent.
	 */
	String PassVal = null;
	String RegNo = null;
	String careerType = null;
	String caption = null;
	String sDiscipline = null;
	/**
	 * Request bodies are built on the UI thread and read by the worker threads. A body stays null
	 * if building it throws.
	 */
	String xmlBody2 = null;
	String xmlBody3 = null;
	ListAdapter adapter = null;
	/**
	 * Replaced by the worker thread's parse result before RESULT_DISPLAY is sent. It is read only
	 * when the handler gets DISCIPLINE_DISPLAY.
	 */
	HashMap<String, String> resultInfoDetails = new HashMap<String, String>();
	/**
	 * Replaced by the parsed list, which can be null if the reply had no TestResult element.
	 * getCount treats null as zero rows.
	 */
	ArrayList<Discipline> disciplineInfo = new ArrayList<Discipline>();
	
	ListView disciplineList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_test3);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The menu button returns to AmityMarketingMainActivity. FLAG_ACTIVITY_CLEAR_TOP removes
		// activities stacked above it if it is already in the task.
		ImageView iv = (ImageView) findViewById(R.id.career_menu_btn4);
		iv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),AmityMarketingMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		disciplineList = (ListView) findViewById(R.id.discipline_lists);
			
		Intent i = getIntent();
		PassVal = i.getStringExtra("PassVal");
		RegNo = i.getStringExtra("RegNo");
		careerType = i.getStringExtra("careerType");
		
		// Rows appear only after both responses are handled, so a row click cannot occur before
		// disciplineInfo is filled.
		getResultInfo(PassVal,RegNo);
		
		disciplineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getApplicationContext(),GraduateProgDetailsActivity.class);
				
				// A careerType of "G" means a graduate caption, and any other value a post
				// graduate one. A null careerType throws here.
				if(careerType.equals("G"))
					caption = "Graduate Program";
				else
					caption = "Post Graduate Program";
				
				i.putExtra("Caption", caption);
				Discipline disci = disciplineInfo.get(position);
				sDiscipline = disci.getDisciplineThatWillSuitYouLink();
				// The link's "$$" markers become "-" and the result is split on "-". The second
				// piece is sent as the discipline id, so "a$$12$$b" gives pieces a, 12, b and id
				// "12". The link needs at least one marker for temp[1] to exist.
				String temp[] = Utility.replace(sDiscipline, "$$", "-").split("-");
				sDiscipline = temp[1];
				Log.v(TAG, sDiscipline);
				i.putExtra("iDisciplineId", sDiscipline);
				i.putExtra("sDiscipline", disci.getDisciplineThatWillSuitYou());
				i.putExtra("sType", careerType);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		// Opens FindAProgramActivity with Value "2", independent of the test results.
		LinearLayout findBtn = (LinearLayout)findViewById(R.id.find_program_btn);
		findBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),FindAProgramActivity.class);
				i.putExtra("Caption", "Find a Program");
				i.putExtra("Value", "2");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	private void getResultInfo(String passVal, String regNo) {
		try {
			// The dialog stays up through both requests. RESULT_DISPLAY does not dismiss it; only
			// ERROR or the end of DISCIPLINE_DISPLAY handling does.
			showDialog(PROGRESS_DIALOG);
			xmlBody2 = XMLBuilder.buildXMLBody(createresultInfoTag(passVal,regNo));
			Log.d(TAG, "ans info request xml body:              "+xmlBody2);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		new Thread(){
			@Override
			public void run() {
				super.run();
				// With no body, the thread sends no message. On success it sends RESULT_DISPLAY,
				// and on a protocol or IO failure it sends ERROR.
				if(xmlBody2 != null)
				{
					InputStream in1 = null;
					try{
						in1 = Utility.connect1(xmlBody2);
						// The field is assigned before the message is sent, so the handler sees
						// the parsed map.
						resultInfoDetails = getResultInfoDetails(in1);
						handler.sendEmptyMessage(RESULT_DISPLAY);
						
					}catch(ClientProtocolException e){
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
	 * Builds the request tags in order: a CareerTestResultUpdate tag carrying the xmlns attribute,
	 * then PassVal and RegNo tags holding the given values.
	 */
	private ArrayList<Tag> createresultInfoTag(String passVal,
			String regNo) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("CareerTestResultUpdate","",attr);
		tags.add(tag);
		Tag passValTag = new Tag("PassVal",passVal,null);
		tags.add(passValTag);
		Tag regNoTag = new Tag("RegNo",regNo,null);
		tags.add(regNoTag);
		return tags;
	}
	
	/**
	 * Walks the pull-parser events and remembers a code for the latest recognised start tag. The
	 * next TEXT event is stored under that tag's name when the code is 3 to 7, so
	 * <SuggestedNote>abc</SuggestedNote> yields "SuggestedNote" -> "abc". A repeated tag
	 * overwrites the earlier value. On a parse or IO error, the entries collected so far are
	 * returned.
	 */
	private HashMap<String, String> getResultInfoDetails(InputStream in1) {
		// tag codes: 1 TestResult, 2 ITEM, 3 YourPersonalityType, 4 YourPersonalityTraits,
		// 5 PossibleCareerPaths, 6 SuggestedNote, 7 SuggestedLink
		int tagName = 0;
		HashMap<String, String> resultDetails = new HashMap<String, String>();;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
 			XmlPullParser parser;
				parser = factory.newPullParser();
				parser.setInput(in1, "UTF-8");
				int eventType = parser.getEventType();
				
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					if(eventType == XmlPullParser.START_TAG){
						if(parser.getName().equals("TestResult"))
						{
							tagName = 1;
						}
						else if(parser.getName().equals("ITEM"))
						{
							tagName = 2;
						}
						else if(parser.getName().equals("YourPersonalityType"))
						{
							tagName = 3;
						}
						else if(parser.getName().equals("YourPersonalityTraits"))
						{
							tagName = 4;
						}
						else if(parser.getName().equals("PossibleCareerPaths"))
						{
							tagName = 5;
						}
						else if(parser.getName().equals("SuggestedNote"))
						{
							tagName = 6;
						}
						else if(parser.getName().equals("SuggestedLink"))
						{
							tagName = 7;
						}
					}
					if(eventType == XmlPullParser.TEXT){
						switch (tagName) {
						case 3:
							resultDetails.put("YourPersonalityType", parser.getText());
							break;
						case 4:
							resultDetails.put("YourPersonalityTraits", parser.getText());
							break;
						case 5:
							resultDetails.put("PossibleCareerPaths", parser.getText());
							break;
						case 6:
							resultDetails.put("SuggestedNote", parser.getText());
							break;
						case 7:
							resultDetails.put("SuggestedLink", parser.getText());
							break;
						default:
							
						}
						// Resetting after each TEXT event means only the first text after a
						// recognised start tag is kept. Whitespace between later elements cannot
						// overwrite a stored value.
						tagName = 0;
					}
					
								
					eventType = parser.next();
				}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return resultDetails;
	}
	
	/**
	 * Follows the same worker pattern as getResultInfo but shows no dialog, because the one from
	 * the first request is still showing.
	 */
	private void getDisciplineInfo(String passVal, String careerType) {
		try {
			xmlBody3 = XMLBuilder.buildXMLBody(createDisciplineInfoTag(passVal,careerType));
			Log.d(TAG, "discipline info request xml body:              "+xmlBody3);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		new Thread(){
			@Override
			public void run() {
				super.run();
				if(xmlBody3 != null)
				{
					InputStream in1 = null;
					try{
						in1 = Utility.connect1(xmlBody3);
						// Calls the InputStream overload, which parses the reply into Discipline
						// objects.
						disciplineInfo = getDisciplineInfo(in1);
						handler.sendEmptyMessage(DISCIPLINE_DISPLAY);
						
					}catch(ClientProtocolException e){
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
	 * Tags for the discipline request: a CareerTestResultDiscipline tag with the xmlns attribute,
	 * then PassVal and CourseType, which carries careerType.
	 */
	private ArrayList<Tag> createDisciplineInfoTag(String passVal,
			String courseType) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://amity.edu/");
		Tag tag = new Tag("CareerTestResultDiscipline","",attr);
		tags.add(tag);
		Tag passValTag = new Tag("PassVal",passVal,null);
		tags.add(passValTag);
		Tag courseTypeTag = new Tag("CourseType",courseType,null);
		tags.add(courseTypeTag);
		return tags;
	}
	
	/**
	 * The list is created at the TestResult start tag and a new Discipline at each ITEM start tag.
	 * Text of the next two recognised tags is set on that Discipline, and the ITEM end tag appends
	 * it. For example, two ITEM elements give a two-element list, and a reply with no TestResult
	 * returns null.
	 */
	private ArrayList<Discipline> getDisciplineInfo(InputStream in1) {
		// tag codes: 1 TestResult, 2 ITEM, 3 DisciplineThatWillSuitYou, 4 DisciplineThatWillSuitYouLink
		Discipline discipline = null;
		ArrayList<Discipline> disciInfo = null;
		int tagName = 0;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
 			XmlPullParser parser;
				parser = factory.newPullParser();
				parser.setInput(in1, "UTF-8");
				int eventType = parser.getEventType();
				
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					if(eventType == XmlPullParser.START_TAG){
						if(parser.getName().equals("TestResult"))
						{
							disciInfo = new ArrayList<Discipline>();
							tagName = 1;
						}
						else if(parser.getName().equals("ITEM"))
						{
							tagName = 2;
							discipline = new Discipline();
						}
						else if(parser.getName().equals("DisciplineThatWillSuitYou"))
						{
							tagName = 3;
						}
						else if(parser.getName().equals("DisciplineThatWillSuitYouLink"))
						{
							tagName = 4;
						}
					}
					if(eventType == XmlPullParser.TEXT){
						switch(tagName)
						{
						case 3:
							discipline.setDisciplineThatWillSuitYou(parser.getText());
							break;
						case 4:
							discipline.setDisciplineThatWillSuitYouLink(parser.getText());
						}
						// As in the result parser, only the first TEXT event after a recognised
						// start tag is assigned.
						tagName = 0;
						
					}
					if(eventType == XmlPullParser.END_TAG){
						if(parser.getName().equals("ITEM"))
						{
							disciInfo.add(discipline);
							discipline = null;
						}
					}
								
					eventType = parser.next();
				}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return disciInfo;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null; 
	    switch(id) {
	    	// Any other id yields no dialog.
	    	case PROGRESS_DIALOG:
		      dialog = new ProgressDialog(this);
		      dialog.setMessage("Loading. Please wait...");
		      break;
	    	}
		return dialog;
	}
	/*
	 * Handler that receives the worker threads' results on the UI thread.
	 * 
	 */
	Handler handler = new Handler() {
		// The Handler is created in a field initializer on the UI thread, so these cases run on
		// that thread. RESULT_DISPLAY only chains to the discipline request, so nothing is shown
		// until both replies are parsed.
		@Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ERROR:
                	dismissDialog(PROGRESS_DIALOG);
                    break;
                case RESULT_DISPLAY:
                	getDisciplineInfo(PassVal, careerType);
                	break;
                case DISCIPLINE_DISPLAY:
                	// An exception while filling these three views is printed, and the list, note
                	// and dialog dismissal below still run.
                	try{
            			TextView personalityTypeView = (TextView)findViewById(R.id.YourPersonalityType);
            			personalityTypeView.setText(resultInfoDetails.get("YourPersonalityType"));
            			
            			WebView traitsView = (WebView) findViewById(R.id.YourPersonalityTraits);
            			// "~~" becomes a line break, a bullet and an en space: "a~~b" turns into
            			// "a<br/>&#8226;&ensp;b". The first entry gets no bullet.
            			String traits = Utility.replace(resultInfoDetails.get("YourPersonalityTraits"),"~~","<br/>&#8226;&ensp;");
            			// Loaded as HTML with a null base URL, so the inserted <br/> and character
            			// entities render as line breaks and bullets.
            			traitsView.loadDataWithBaseURL(null, traits, "text/html", "utf-8", null);
            			
            			WebView careerPathsView = (WebView) findViewById(R.id.PossibleCareerPaths);
            			String careerPaths = Utility.replace(resultInfoDetails.get("PossibleCareerPaths"),"~~","<br/>&#8226;&ensp;");
            			careerPathsView.loadDataWithBaseURL(null, careerPaths, "text/html", "utf-8", null);
            		}catch(Exception e){
            			e.printStackTrace();
            		}
            		// A fresh adapter is set, which makes the list read disciplineInfo as it is
            		// now.
            		adapter = new ListAdapter();
					disciplineList.setAdapter(adapter);
					
					// A missing SuggestedNote entry sets null text on the view.
					TextView suggestedNoteView = (TextView) findViewById(R.id.SuggestedNote);
					suggestedNoteView.setText(resultInfoDetails.get("SuggestedNote"));
					dismissDialog(PROGRESS_DIALOG);
                	break;
                	
            }

        }
	};
	
	/**
	 * Rows come straight from disciplineInfo by position. getItem and getItemId return
	 * placeholders, so the click listener also indexes disciplineInfo directly.
	 */
	class ListAdapter extends BaseAdapter{

		public int getCount() {
			return disciplineInfo!=null?disciplineInfo.size():0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and a new one is inflated only when none is passed
			// in.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.test_career3_cell_view, null);
			}
			Discipline disci = disciplineInfo.get(position);
			((TextView)convertView.findViewById(R.id.ct_discipline)).setText(disci.getDisciplineThatWillSuitYou());
			((ImageView)convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.arrow_img);
			// The padding is reapplied on every call, so recycled and new rows get the same bottom
			// padding of 0.
			convertView.setPadding(1, 1, 1, 0);
			return convertView;
		}
		
	}
}
