/*
 * Fetches and lists a student's per-course exam results for one semester. onCreate reads the
 * identity extras, shows name and semester, sets a row-click handler, then calls
 * examResultDetails. That method shows a progress dialog, builds a signed XML request on the main
 * thread and sends it from a worker thread through Utility.connectZenvavel. getExamR pull-parses
 * the reply into ExamRD objects stored in the examRDs field. The worker then posts DISPLAY_EXAMRD
 * or EXAMRD_ERROR_MSG to the handler, which runs on the main thread, attaches ListAdapter and
 * closes the dialog. examRDs is written by the worker before the message is sent and read
 * afterwards by the adapter and the click handler.
 */
package com.zenvavel.exam;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.ExamRD;
import com.zenvavel.main.Grid;
import com.zenvavel.main.HelpActivity;
import com.zenvavel.main.NoticeActivity;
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

public class ExamRDetailActivity extends Activity {

	/**
	 * Null until a reply is parsed, and stays null if the reply has no ExamResult element. The
	 * adapter treats null as zero rows.
	 */
	ArrayList<ExamRD> examRDs;
	ListView examResultDetailsListView;
	String  UserGenNo = new String();
	String userName = new String();
	String Semester = new String();
	/**
	 * Stays null if building the tags or the XML body threw; the worker thread then skips the
	 * request, and the progress dialog stays up until the user cancels it.
	 */
	String xmlBody = null;
	ListAdapter adapter;

	protected static final int DISPLAY_EXAMRD = 0;
	/**
	 * Shares the value 0 with DISPLAY_EXAMRD without clashing: this is a managed-dialog id, while
	 * that one is a Handler message code.
	 */
	private static final int EXAMRD_PROGRESS_DIALOG =0;
	private static final int EXAMRD_ERROR_MSG=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_details);
		
		
		Intent intent = getIntent();
		UserGenNo = intent.getStringExtra("UserGenNo");
		userName=intent.getStringExtra("UserName");
		Semester = intent.getStringExtra("semester");

		TextView user = (TextView)findViewById(R.id.exam_result_details_user_name);
		user.setText(userName);
		
		TextView semester = (TextView)findViewById(R.id.sem_no1);
		semester.setText(Semester);
		
		 examResultDetailsListView = (ListView)findViewById(R.id.exam_result_List);
			examResultDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					Intent i = new Intent (ExamRDetailActivity.this,ExamRDiscActivity.class);
					 // Rows can only be clicked after the adapter is set, and the adapter shows
					 // examRDs in list order, so the clicked position indexes straight into the
					 // parsed list.
					 ExamRD examRD = examRDs.get(index);
		                // Every field of the row goes along as an extra, together with the user's
		                // identity, so the detail screen needs no further request.
		                i.putExtra("EnrollmentNo", examRD.getEnrollmentNo());
		                i.putExtra("semester", examRD.getSem());
		                i.putExtra("CourseCode", examRD.getCourseCode());
		                i.putExtra("CourseTitle", examRD.getCourseTitle());
		                i.putExtra("CE", examRD.getCE());
		                i.putExtra("MaxCE", examRD.getMaxCE());
		                i.putExtra("EE", examRD.getEE());
		                i.putExtra("MaxEE", examRD.getMaxEE());
		                i.putExtra("Total", examRD.getTotal());
		                i.putExtra("MaxTotal", examRD.getMaxTotal());
		                i.putExtra("ACU", examRD.getACU());
		                i.putExtra("GO", examRD.getGO());
		                i.putExtra("GP", examRD.getGP());
		                i.putExtra("CP", examRD.getCP());
		                i.putExtra("ECU", examRD.getECU());
		                i.putExtra("UserName",userName);
		                i.putExtra("UserGenNo", UserGenNo);
		                startActivity(i);
				}
				
			});
			
			// Runs after the views and listener are ready; because it is in onCreate, each new
			// instance of this screen fetches again.
			examResultDetails(UserGenNo, Semester);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	

	}
	
	/*Option menu for action bar*/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	 MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.home_menu, menu);
	    return true;
		}
		
		
	/*Switch statement for Action bar*/
		
	@Override
	public boolean onOptionsItemSelected(
				MenuItem item) {
		
		// True means the item was handled here; unmatched ids fall back to the framework's default
		// answer.
		boolean flag = true;
		switch (item.getItemId()) {

		case R.id.home_id:
			
			homeView(userName,UserGenNo,Semester);
		
			break;

		case R.id.notice_board:
			noticeBoardView(userName,UserGenNo,Semester);
			break;

		case R.id.share:
			share();
			break;

		case R.id.help:
			help(userName,UserGenNo,Semester);
			break;
			
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}

			return flag;
		}

//call home activity
	private void homeView(String UserName, String userGenNo, String Semester) {
				Intent i = new Intent(this, Grid.class);
				// Grid receives "Username" and "Usergenno" in this spelling, unlike the other
				// targets.
				i.putExtra("Username", UserName);
				i.putExtra("Usergenno", userGenNo);
				i.putExtra("semester", Semester);
				// An existing Grid in the back stack is brought forward and everything above it,
				// including this screen, is finished.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			
 //call share activity
	private void share(){

				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
				// NEW_TASK is set first and CLEAR_TOP added, because setFlags would overwrite
				// earlier flags.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
		
			}

 //call help activity
	private void help(String userName, String userGenNo, String Semester){
		Intent in = new Intent (this,HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo",userGenNo);
		in.putExtra("semester",Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in); 
		
	}

	 
	 
	//call notice board activity
	public void noticeBoardView(String UserName, String userGenNo, String Semester){
		 Intent in = new Intent(this,NoticeActivity.class);
		 in.putExtra("UserName", UserName);
		 in.putExtra("userGenNo",userGenNo);
		 in.putExtra("semester",Semester);
		 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(in);		
	}
	
    /**
     * Built as a field initialiser while the activity is created on the main thread, so its
     * messages run there; this is where the worker's result reaches the UI.
     */
    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case DISPLAY_EXAMRD:
				// The adapter reads examRDs directly, so it is created only once the worker has
				// stored the parsed list.
				adapter = new ListAdapter();
				examResultDetailsListView.setAdapter(adapter);
				
				try{
				
					// dismissDialog throws if the dialog was never shown through showDialog. The
					// error branch below has the same guard.
					dismissDialog(EXAMRD_PROGRESS_DIALOG);
			
					}catch(Exception e){
						e.printStackTrace();
			
					}
				break;
				
			// On failure the list is left without an adapter and only the progress dialog is
			// closed, so the screen shows an empty list.
			case EXAMRD_ERROR_MSG:
				
				try{
					dismissDialog(EXAMRD_PROGRESS_DIALOG);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			}
		}
	};
	
	//inside this method create dialog and connect to server on separate thread
	public void examResultDetails(String userGenNo, String Semester){

		try {
		
			// The first showDialog for this id calls onCreateDialog to build the progress dialog,
			// which must exist before dismissDialog can succeed in the handler.
			showDialog(EXAMRD_PROGRESS_DIALOG);
			ArrayList<Tag> tagList = createExamRDTags(UserGenNo, Semester);
			xmlBody = XMLBuilder.buildXMLBody(tagList);
	
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Networking happens on this separate thread because Android does not allow network access
		// on the main thread; results return only through handler messages.
		Thread connectThread = new Thread() {
			public void run() {
				super.run();

				if (xmlBody != null) {
					try {
						InputStream inputStream = Utility
								.connectZenvavel(xmlBody);

						
						try {
							// The list is stored before the message is sent, so the handler sees
							// it when it builds the adapter.
							examRDs = getExamR(inputStream);
							handler.sendEmptyMessage(DISPLAY_EXAMRD);
						} catch (Exception e) {
							// Any failure inside parsing, including the exceptions getExamR
							// rethrows, becomes an error message without a stack trace.
							handler.sendEmptyMessage(EXAMRD_ERROR_MSG);

						}

					} catch (ClientProtocolException e) {
						// Only connection failures from connectZenvavel reach these catches;
						// parse-time IOExceptions are already taken by the inner catch.
						e.printStackTrace();
						handler.sendEmptyMessage(EXAMRD_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(EXAMRD_ERROR_MSG);

					}
				}
			}

		};

		connectThread.start();

	}
	
	//create Examresult detail xml tag 
	public ArrayList<Tag> createExamRDTags(String UserGenNo, String Semester){

		
		// Order matters: root element with its namespace attribute, then UserGenNo and Semester.
		// key2 is hashed over just these three tags, before key1 and key2 are appended.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("xmlns", "http://campus-portal.example/portal");
		Tag tag = new Tag("ExamResultDetail", "", attr);
		tags.add(tag);

		
		Tag tag1 = new Tag("UserGenNo",UserGenNo,null);
		tags.add(tag1);
		
		Tag tag2 = new Tag("Semester",Semester,null);
		tags.add(tag2);
		
		// key2 comes from a random string plus the three tags. key1 hashes the certificate text
		// followed by key2, so with certificate "abc" and key2 "def" the MD5 input is "abcdef".
		// key2 must therefore be computed first.
		String ran = Utility.randomString(this.getApplicationContext());
		String key2 = Utility.md5WithArray(ran, this.getApplicationContext(),
				tags);

		String certificate = Utility.getCertificate(this.getApplicationContext());
		String key1 = Utility.MD5(certificate + key2);

		Tag tag3 = new Tag("key1",key1,null);
		tags.add(tag3);
		
		Tag tag4 = new Tag("key2",key2,null);
		tags.add(tag4);
		

		return tags;
	}

	public static ArrayList<ExamRD> getExamR(InputStream istream) throws Exception {

        ArrayList<ExamRD> examRDs = null;
        ExamRD examRD = null;

        // Parser state: 0 ignores text, 1 marks the root, 2 a row, and 3 to 17 map in order to the
        // fields EnrollmentNo through ECU that the next text event fills.
        int tag = 0;

        try{

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        XmlPullParser parser = factory.newPullParser();
        parser.setInput(istream,"UTF-8");
        int eventType = parser.getEventType();

        while(eventType!=XmlPullParser.END_DOCUMENT){

            if(eventType == XmlPullParser.START_TAG){

                // Each ExamResult start begins a fresh list, and each ITEM start begins a new
                // record that collects fields until its end tag.
                if(parser.getName().equals("ExamResult")){
                    examRDs = new ArrayList<ExamRD>();
                    tag = 1;
                }else if(parser.getName().equals("ITEM")){
                    tag = 2;
                    examRD = new ExamRD();
                }else if(parser.getName().equals("EnrollmentNo")){
                    tag = 3;
                }else if(parser.getName().equals("Sem")){
                    tag = 4;
                }else if(parser.getName().equals("CourseCode")){
                    tag = 5;
                }else if(parser.getName().equals("CourseTitle")){
                    tag = 6;
                }else if(parser.getName().equals("CE")){
                    tag = 7;
                }else if(parser.getName().equals("MaxCE")){
                    tag = 8;
                }else if(parser.getName().equals("EE")){
                    tag = 9;
                }else if(parser.getName().equals("MaxEE")){
                    tag = 10;
                }else if(parser.getName().equals("Total")){
                    tag = 11;
                }else if(parser.getName().equals("MaxTotal")){
                    tag = 12;
                }else if(parser.getName().equals("ACU")){
                    tag = 13;
                }else if(parser.getName().equals("GO")){
                    tag = 14;
                }else if(parser.getName().equals("GP")){
                    tag = 15;
                }else if(parser.getName().equals("CP")){
                    tag = 16;
                }else if(parser.getName().equals("ECU")){
                    tag = 17;
                }
            }

            if(eventType == XmlPullParser.TEXT){

                // Only states 3 to 17 store text; the root, the row element and the reset state
                // discard it.
                switch (tag){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        examRD.setEnrollmentNo(parser.getText());
                        break;
                    case 4:
                        examRD.setSem(parser.getText());
                        break;
                    case 5:
                        examRD.setCourseCode(parser.getText());
                        break;
                    case 6:
                        examRD.setCourseTitle(parser.getText());
                        break;
                    case 7:
                        examRD.setCE(parser.getText());
                        break;
                    case 8:
                        examRD.setMaxCE(parser.getText());
                        break;
                    case 9:
                        examRD.setEE(parser.getText());
                        break;
                    case 10:
                        examRD.setMaxEE(parser.getText());
                        break;
                    case 11:
                        examRD.setTotal(parser.getText());
                        break;
                    case 12:
                        examRD.setMaxTotal(parser.getText());
                        break;
                    case 13:
                        examRD.setACU(parser.getText());
                        break;
                    case 14:
                        examRD.setGO(parser.getText());
                        break;
                    case 15:
                        examRD.setGP(parser.getText());
                        break;
                    case 16:
                        examRD.setCP(parser.getText());
                        break;
                    case 17:
                        examRD.setECU(parser.getText());
                        break;
                }
                // Reset after each text event so whitespace between elements is not written into
                // the last field. An end tag also resets it, so an empty element such as <CE/>
                // leaves that field unset.
                tag = 0;

            }

            if(eventType == XmlPullParser.END_TAG){
                tag = 0;
                // At each row's end tag the finished record is appended, so the list follows
                // document order.
                if(parser.getName().equals("ITEM")){
                   examRDs.add(examRD);
                    examRD = null;
                }
            }

            eventType = parser.next();
        }
            // Returns null when the reply holds no ExamResult element; the adapter then reports
            // zero rows.
            return examRDs;
        } catch (XmlPullParserException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }
	
	//dialog for progress bar
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the progress dialog get null back.
		Dialog dialog = null;

		switch (id) {
		case EXAMRD_PROGRESS_DIALOG:

			dialog = new ProgressDialog(ExamRDetailActivity.this);

			((ProgressDialog) dialog).setTitle("Loading.Please wait...");

			((ProgressDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Cancel closes the dialog and finishes this screen, returning to the
							// one below it.
							ExamRDetailActivity.this
									.dismissDialog(EXAMRD_PROGRESS_DIALOG);
							ExamRDetailActivity.this.finish();

						}
					});
			break;
		}
		return dialog;
	}
	
	//setting exam result detail cell level
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows are reported while no list has been parsed.
			if (examRDs != null) {
				return examRDs.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values; the click handler reads examRDs by
			// position and does not use them.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			// A recycled row view is reused, and all three texts are rewritten below so it never
			// keeps another row's data; a new view is inflated only when none is offered.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.exam_rd_cell_view,
						null);
			}
			
			/**
			 * Exam Result cell view controller
			 */
			TextView courseCode = (TextView) view.findViewById(R.id.course_code1);
			courseCode.setText(examRDs.get(arg0).getCourseCode());

			TextView courseTitle = (TextView) view.findViewById(R.id.course_title1);
			courseTitle.setText(examRDs.get(arg0).getCourseTitle());

			TextView GO = (TextView) view.findViewById(R.id.GO);
			GO.setText(examRDs.get(arg0).getGO());
			
			ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
			rightArrow.setBackgroundResource(R.drawable.more);

			// Leaves no bottom padding while keeping a 1-pixel inset on the other sides.
			view.setPadding(1, 1, 1, 0);

			return view;
		}

	}

}
