/*
 * Shows the signed-in user's courses for one semester, fetched on a background thread and rendered
 * into a ListView. onCreate reads the user name, user number and semester from the launching
 * intent and calls courseViewDetails. That method shows a progress dialog, builds an XML request
 * from tags that include two hash keys, and starts a thread that posts the request, parses the
 * reply with getCourses and sends either the list or an error to handler. The handler runs on the
 * main thread, stores the list in courses and installs a fresh ListAdapter that reads that field.
 * Picking a semester reloads through the same path, and tapping a row opens CourseDetailActivity
 * with that course's fields.
 */
package com.zenvavel.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.Course;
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

public class CourseActivity extends Activity {
	
	/**
	 * Handler message code; PROGRESS_DIALOG shares the value 0, but the two live in separate
	 * spaces (message what versus dialog id).
	 */
	protected static final int DISPLAY_COURSES = 0;
	ListAdapter adapter;
	ListView courseListView;
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR_MSG = 1;
	/**
	 * Written only by handler on the main thread; the adapter and the row click listener both read
	 * it by position.
	 */
	ArrayList<Course> courses;
	String UserName = new String();
	String UserGenNo = new String();
	String Semester = new String();
	/**
	 * Set on the main thread just before the worker thread starts, then read by that thread; if
	 * building throws on the first load it stays null and the thread sends no request.
	 */
	String xmlBody= null;
	TextView sem ;
	int selectedSemester = 0;
	/**
	 * Semester number the selection dialog pre-checks; starts at the intent's semester and follows
	 * each pick.
	 */
	int currentSem ;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);		
		Intent intent = getIntent();
		
		UserName = intent.getStringExtra("UserName");
		UserGenNo = intent.getStringExtra("UserGenNo");
		Semester = intent.getStringExtra("semester");
		// Throws NumberFormatException if the extra is missing or not an integer; trim lets " 3 "
		// parse as 3.
		currentSem = Integer.parseInt(Semester.trim());
		
		TextView user = (TextView)findViewById(R.id.course_user_name);
		user.setText(UserName);
		
		sem = (TextView)findViewById(R.id.sem_no);
		sem.setText(Semester);
		
		Button selSemesterButt = (Button)findViewById(R.id.sem_btn);
		selSemesterButt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     System.out.println("choose semester button");				
				 createDialogForList();
			}
		});
		
		courseListView = (ListView)findViewById(R.id.courseList);
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> acl, View view, int position,long id) {
				  Intent i = new Intent(CourseActivity.this,CourseDetailActivity.class);
		          // Row position indexes courses directly, since getView draws row n from
		          // courses.get(n).
		          Course course = courses.get(position);
		          i.putExtra("COURSE_ID",course.getCode());
		          i.putExtra("COURSE_TITLE",course.getTitle());
		          i.putExtra("COURSE_TYPE",course.getType());
		          i.putExtra("COURSE_SESSION_PLANS", course.getSessionPlans());
		          i.putExtra("COURSE_ATTANDANCE", course.getAttendace());
		          
		          i.putExtra("UserName",UserName);
		          i.putExtra("UserGenNo",UserGenNo);
		          // Sends the Semester field, which keeps the launching intent's value and does
		          // not follow a later pick from the dialog.
		          i.putExtra("Semester",Semester);
		          startActivity(i);	
			}
			
		});

		
		// Initial load for the semester received in the intent.
		courseViewDetails(UserGenNo,Semester);

	   	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}	

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();	
		 inflater.inflate(R.menu.home_menu, menu);
	     return true;
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		    boolean result = true;
	        switch(item.getItemId()) {
	            
	        case R.id.home_id:
	        	homeView(UserName,UserGenNo,Semester);
	        	break;
	        case R.id.notice_board:
	        	noticeBoardView(UserName,UserGenNo,Semester);
	        	break;
	        case R.id.share:
	        	share();
	        	break;
	        	
	        case R.id.help:
	        	help(UserName,UserGenNo,Semester);
	        	break;    
	        	
	        default:	
	        	// Item ids not matched above fall back to the platform's handling.
	        	result = super.onOptionsItemSelected(item);
	        	
	        }
	        return result;
	 }
	 
	 private void homeView(String UserName, String userGenNo, String Semester) {
			Intent i = new Intent(this,Grid.class);
			// These keys differ in case from the ones onCreate reads ("Username", "Usergenno").
			i.putExtra("Username", UserName);
			i.putExtra("Usergenno", userGenNo);
			i.putExtra("semester", Semester);
			// CLEAR_TOP finishes any activities above an existing Grid in the task, so it is
			// brought back rather than stacked again.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
	    }
	 	
	 private void share(){		
			// A mailto URI with an empty address lets the user choose recipients in their mail
			// app.
			Intent intent= new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","", null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
			intent.putExtra(Intent.EXTRA_TEXT, "Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
	   }
	 
	 private void help(String userName, String userGenNo, String Semester) {
			Intent in = new Intent(this,HelpActivity.class);
			in.putExtra("UserName",UserName);
		    in.putExtra("userGenNo", userGenNo);
		    in.putExtra("semester",Semester);
		    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
	   }

	 public void noticeBoardView(String UserName, String userGenNo, String Semester) {
			Intent in = new Intent(this,NoticeActivity.class);
			in.putExtra("UserName",UserName);
		    in.putExtra("userGenNo", userGenNo);
		    in.putExtra("semester",Semester);
		    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
	 public void courseViewDetails(String UserGenNo, String Semester) {

		   try {
				// Shown before the thread starts so the dialog exists by the time handler
				// dismisses it.
				showDialog(PROGRESS_DIALOG);
				// A failure here is only printed; xmlBody keeps whatever value it held before.
				xmlBody = XMLBuilder.buildXMLBody(createCousreTags(UserGenNo,Semester));
		   } catch (Exception e) {
				e.printStackTrace();
           }	

		 // Keeps the network request and XML parsing off the main thread; results reach the UI
		 // only through handler.
		 new Thread() {
		 public void run() {
			 super.run();
			 if (null != xmlBody) {
				try {
					InputStream in = Utility
						.connectZenvavel(xmlBody);
					try { 
						// The list travels in the message and is assigned on the main thread,
						// just before the new adapter is set.
						handler.obtainMessage(DISPLAY_COURSES, getCourses(in)).sendToTarget();
							
					} catch(Exception e) {
						// Reached for any failure in getCourses, including the rethrown parser and
						// read errors.
						handler.sendEmptyMessage(ERROR_MSG);						
					}
														
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ERROR_MSG);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ERROR_MSG);
				}
			  }
			}
		  }.start();	
	 }
	 
	 /**
	  * Builds the request as an ordered tag list: a root tag carrying an xmlns attribute, then
	  * UserGenNo, Semester, key1 and key2. key2 is derived from a random string and the first
	  * three tags, so it must be computed before key1 and key2 are appended; key1 is the MD5 of
	  * the certificate string concatenated with key2, so it depends on key2 being computed first.
	  */
	 private ArrayList<Tag> createCousreTags(String UserGenNo,String Semester){
		    ArrayList<Tag> tags = new ArrayList<Tag>();
		    HashMap<String, String> attr = new HashMap<String, String>();
			attr.put("xmlns", "http://portal.example/schema");
			Tag tag = new Tag("MyCoursesDetails ", "", attr);
			tags.add(tag);
			Tag tag1 = new Tag("UserGenNo", UserGenNo, null);
			tags.add(tag1);
			Tag tag2 = new Tag("Semester", Semester, null);
			tags.add(tag2);
					
		    String ran = Utility.randomString(getApplicationContext());
		    String key2 = Utility.md5WithArray(ran,getApplicationContext(),tags);
		    String certificate = Utility.getCertificate(getApplicationContext());
		    String key1 = Utility.MD5(certificate +key2);
			Tag tag3 = new Tag("key1", key1, null);
			tags.add(tag3);
			Tag tag4 = new Tag("key2", key2, null);
			tags.add(tag4);
			return tags;	
	 }
	 /**
	  * Pull-parses the reply into a list of Course objects. tagName records which element was last
	  * opened: COURSE creates the list, ITEM a new Course, and the five field elements map to 3
	  * through 7. For <ITEM><CourseCode>C1</CourseCode><CourseName>Maths</CourseName></ITEM>, "C1"
	  * goes to setCode, "Maths" to setTitle, and the closing ITEM appends the course. Returns null
	  * when no COURSE element appears, and a later COURSE element starts a new, empty list.
	  */
	 public static ArrayList<Course> getCourses(InputStream inputStream)
		throws Exception {
		    ArrayList<Course> courses = null;
		    int tagName = 0;
		    Course course = null; 
		    
		   try {
		     //Instantiate a Pull Parser
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    XmlPullParser parser = factory.newPullParser();
		     //Set content to be parsed
		    parser.setInput(inputStream, "UTF-8");
		    int event = parser.getEventType();
		     //Loop to read each tag
		    while (event != XmlPullParser.END_DOCUMENT) {
		       if (event == XmlPullParser.START_TAG) {
	
					if (parser.getName().equals("COURSE")) {
						tagName = 1;
						courses = new ArrayList<Course>();
					} else if (parser.getName().equals("ITEM")) {
						tagName = 2;
						course = new Course();
					} else if (parser.getName().equals("CourseCode")) {
						tagName = 3;
					} else if (parser.getName().equals("CourseName")) {
						tagName = 4;
					} else if (parser.getName().equals("Type")) {
						tagName = 5;
					} else if (parser.getName().equals("SessionPlans")) {
						tagName = 6;
					} else if (parser.getName().equals("Attendance")) {
						tagName = 7;
					}
				}
				
		        if (event == XmlPullParser.TEXT) {
		          switch (tagName) {
		          case 3:
		            course.setCode(parser.getText());
		            break;
		          case 4:
		            course.setTitle(parser.getText());
		            break;
		          case 5: 
		            course.setType(parser.getText());
		            break; 
		          case 6: 
		            course.setSessionPlans(parser.getText());
		            break;
		          case 7: 
		            course.setAttendace(parser.getText());
		            break;
		          }
		          // Reset after every text event, so only the first text after a field tag is
		          // stored and whitespace between tags lands in the empty default case.
		          tagName = 0;
		        }

		        // Only a closing ITEM adds to the list; clearing course afterwards means each ITEM
		        // gets its own object.
		        if (event == XmlPullParser.END_TAG
		          && parser.getName().equals("ITEM")) {
		          courses.add(course);
		          course = null;
		       
		        }
		        event = parser.next();
		     }

			} catch (XmlPullParserException e) {
			    // Parse and read errors are rethrown, so the caller reports them as a failed load.
			    e.printStackTrace();
			    throw e;
			} catch (IOException e) {
			    e.printStackTrace();
			    throw e;
		   }

		   // May be null; ListAdapter.getCount treats null as zero rows.
		   return courses;
   }
	 
		 
	/**
	 * Created during activity construction on the main thread, so its messages are handled on the
	 * main looper, where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_COURSES:
				// obj is the list getCourses returned, possibly null; a new adapter is created for
				// each load.
				courses = (ArrayList<Course>) msg.obj;
				adapter = new ListAdapter();
				courseListView.setAdapter(adapter);
				courseListView.setTextFilterEnabled(true);
				try {
					// dismissDialog throws IllegalArgumentException if no dialog with that id was
					// shown, hence the catch.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ERROR_MSG:
				   dismissDialog(PROGRESS_DIALOG);
				   break;
			}
		}
	};
	 /**
	  * Reads the outer courses field on every call, so replacing that field and setting a new
	  * adapter is enough to redraw the list.
	  */
	 class ListAdapter extends BaseAdapter {
		 
		 @Override
	     public int getCount() {
			return (CourseActivity.this.courses != null) ? CourseActivity.this.courses
					.size()
					: 0;
		 
	     }
		 
		 @Override
	     public Object getItem(int position) {
	         // Item and id are unused; the click listener looks courses up by position instead.
	         return null;
	     }
		 
		 @Override
	     public long getItemId(int position) {
	         return 0;
	     }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 // Reuses a recycled row when the list offers one and inflates the cell layout only
			 // otherwise.
			 if (convertView == null) {
				 LayoutInflater inflater = CourseActivity.this.getLayoutInflater();
				 convertView =inflater.inflate(R.layout.course_cell_view,null);
			 }
				
		     String str = courses.get(position).getType();
		     
		     // Maps the course type to an icon: Compulsory red, Elective green, FBL yellow; any
		     // other type clears the background so a recycled row never keeps a stale icon.
		     if("Compulsory".equals(str)){
		      ((ImageView)  convertView.findViewById(R.id.Image_type_View)).setBackgroundResource(R.drawable.red_lrg);
		     }
		     else if("Elective".equals(str))
		     {
		      ((ImageView)  convertView.findViewById(R.id.Image_type_View)).setBackgroundResource(R.drawable.green_lrg);
		     }
		     else if("FBL".equals(str))
		     {
		    	 ((ImageView)  convertView.findViewById(R.id.Image_type_View)).setBackgroundResource(R.drawable.yellow_lrg);
		     }
		     else
		     {
		    	 ((ImageView)  convertView.findViewById(R.id.Image_type_View)).setBackgroundResource(0);
		     }
		     ((TextView)  convertView.findViewById(R.id.corse_code_cell)).setText(courses.get(position).getCode());
		     ((TextView)  convertView.findViewById(R.id.corse_name_cell)).setText(courses.get(position).getTitle());
		     ((TextView)  convertView.findViewById(R.id.total_attendence_cell)).setText(courses.get(position).getAttendace());
		     ((ImageView) convertView.findViewById(R.id.right_arrow)).setBackgroundResource(R.drawable.more);
		     convertView.setPadding(1, 1, 1, 0);

			 return convertView;
		 }

    }
	
	@Override
	   protected Dialog onCreateDialog(int id) {
		   Dialog dialog = null;
		   switch (id) {
		     case PROGRESS_DIALOG:
		     ProgressDialog dialog1 = new ProgressDialog(this);
		       dialog1.setTitle("Wait...");
		       dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener() {
		       	    public void onClick(DialogInterface dialog, int which) {
		            dialog1.dismiss();
		            finish();
		        }
	        });
	       
	        dialog = dialog1;
		   }
		   return dialog;
        }
	
//	  Select Semester
	 public void createDialogForList() {
         String messageSem="Semester "; 
		 int totalSemester  =   Integer.parseInt(Semester.trim());
		 String[] items = new String[totalSemester];
		 for (int i=0 ;i<totalSemester;i++) {
			 String messageSem_total=messageSem+(i+1);
			 items[i] = messageSem_total;
		 }
		dialogShow(items);
	 }
		
	private void dialogShow(final String[] items) {
		    
			 AlertDialog.Builder ab=new AlertDialog.Builder(this);
			 // The checked index is zero-based, so currentSem 2 pre-selects "Semester 2" at index
			 // 1.
			 ab.setSingleChoiceItems(items, currentSem-1, new DialogInterface.OnClickListener() {

			 @Override
			 public void onClick(DialogInterface dialog,int whichButton) {
			           // whichButton is the zero-based index of the tapped item; adding 1 gives
			           // the semester number shown and requested.
			           selectedSemester = whichButton+1;
			           currentSem = selectedSemester;
		               String convertedValue = Integer.toString(selectedSemester);
		               dialog.dismiss();
		               sem.setText(convertedValue);
		               // Reloads through the same background path; the Semester field, and so the
		               // dialog's length, stay unchanged.
		               courseViewDetails(UserGenNo,convertedValue);
			  }
			 }
		 );
		 AlertDialog alert = ab.create();
		 alert.show();
	}
   
}
