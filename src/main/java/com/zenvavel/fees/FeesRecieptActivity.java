/*
 * Shows a student's fee receipts fetched from a server. onCreate reads the user's name, number and
 * semester from the launching intent, then feesRecieptActivity shows a progress dialog, builds an
 * XML request carrying two hash keys on the UI thread, and posts it from a background thread. The
 * worker parses the reply into the static feeRecs list and messages the handler, which on the main
 * thread attaches a fresh ListAdapter over that list and dismisses the dialog. Menu items and the
 * pay button move to other screens, passing the same three values as extras.
 */
package com.zenvavel.fees;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivik.R;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.bo.FeeReciept;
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

public class FeesRecieptActivity extends Activity {
	ListView feeRecListView;
	String xmlBody = null;
	/**
	 * Shared between threads: the parser fills it on the worker thread and ListAdapter reads it on
	 * the main thread, which only happens after DISPLAY_FEES_REC is posted. Being static, it
	 * outlives any one instance of this activity.
	 */
	static ArrayList<FeeReciept> feeRecs ;
	static ListAdapter adapter; 
	String UserName = new String();
	String UserGenNo = new String();
	String Semester =new String();
	/**
	 * Message codes for the handler; FEE_REC_PROGRESS_DIALOG is the managed dialog id used by
	 * showDialog, dismissDialog and onCreateDialog.
	 */
	protected static final int DISPLAY_FEES_REC = 1;
	private static final int FEE_REC_ERROR_MSG = 2;
	private static final int FEE_REC_PROGRESS_DIALOG = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_reciept);
		Intent in = getIntent();
		UserGenNo = in.getStringExtra("UserGenNo");
		UserName = in.getStringExtra("UserName");
		Semester = in.getStringExtra("semester");
		TextView user = (TextView)findViewById(R.id.fee_reciept_user_name);
		user.setText(UserName);
		Button feeBillBtn = (Button)findViewById(R.id.fee_pay_btn);
		feeBillBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closes this screen so it is not left on the back stack under the fees screen
				// that startFeesActivity opens next.
				FeesRecieptActivity.this.finish();
				startFeesActivity(UserName,UserGenNo,Semester);
			}
		});
		feeRecListView = (ListView)findViewById(R.id.fees_reciept_List);
		feeRecListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
        	
        });
		// Must come after feeRecListView is assigned, because the handler sets that view's adapter
		// once the worker finishes.
		feesRecieptActivity(UserGenNo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Created during construction on the main thread, so messages sent from the worker thread are
	 * handled on the main thread, where views may be touched.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			case DISPLAY_FEES_REC : adapter = new ListAdapter();
							feeRecListView.setAdapter(adapter);
							// dismissDialog throws when no managed dialog with this id exists, so
							// the call is guarded and the handler carries on.
							try{
								dismissDialog(FEE_REC_PROGRESS_DIALOG);
								}catch(Exception e){
							e.printStackTrace();
							}
							
							break;
							
			// On failure only the dialog is dismissed; no adapter is set, so the list stays empty.
			case FEE_REC_ERROR_MSG : 
							try{
								dismissDialog(FEE_REC_PROGRESS_DIALOG);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
			}
		}
		
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {

		case R.id.home_id: // homeView
			homeView(UserName,UserGenNo,Semester);
			break;
		case R.id.notice_board: // noticeBoardView
			noticeBoardView(UserName,UserGenNo,Semester);
			break;
		case R.id.share: // share
			share();
			break;
		case R.id.help: // help view
			help(UserName,UserGenNo,Semester);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	private void homeView(String UserName,String userGenNo,String Semester) {

		Intent i = new Intent(FeesRecieptActivity.this, Grid.class);
		i.putExtra("Username", UserName);
		i.putExtra("Usergenno", userGenNo);
		i.putExtra("semester", Semester);
		// If Grid is already in the task, every activity above it, this one included, is closed.
		// Grid receives its extras under the keys Username and Usergenno.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * This method is use to share the applicaiton .
	 */
	private void share() {

		// A mailto URI with an empty address lets the user pick an email app and fill in the
		// recipient.
		Intent share = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				"", null));
		share.putExtra(Intent.EXTRA_SUBJECT, "Zenvavel");
		share
				.putExtra(
						Intent.EXTRA_TEXT,
						"Zenvavel is really great app with all the information and I thought you'd want to check it out too!");
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(share);
	}
	
	/**
	 * This method is use to show the Help.
	 */
	private void help (String userName,String userGenNo,String Semester) {

		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("UserName", userName);
		in.putExtra("userGenNo", userGenNo);
		in.putExtra("semester", Semester);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	//This method is used to shift the control to Notice Activity.
		public void noticeBoardView(String UserName,String userGenNo,String Semester){
			
			Intent in = new Intent(this, NoticeActivity.class);
			in.putExtra("UserName", UserName);
			in.putExtra("userGenNo", userGenNo);
			in.putExtra("semester", Semester);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
	
	public void feesRecieptActivity(String userGenNo ){
		try {
			showDialog(FEE_REC_PROGRESS_DIALOG);
			// Reads the UserGenNo field set in onCreate. If building the tags or body throws,
			// xmlBody stays null, the worker sends no message, and the dialog stays until the user
			// cancels it.
			ArrayList<Tag> tags = createFeesRecTags(UserGenNo);
			xmlBody = XMLBuilder.buildXMLBody(tags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread thread = new Thread(){
			public void run() {
				super.run();
				if(xmlBody!=null){
					try {
					// The stream returned by Utility.connectZenvavel is parsed below; any parse
					// failure sends the error message and ends the thread.
					InputStream inputStream =	Utility.connectZenvavel(xmlBody);
						try{
							getFeesRecDetails(inputStream);
							handler.sendEmptyMessage(DISPLAY_FEES_REC);
							}catch(Exception e){
								handler.sendEmptyMessage(FEE_REC_ERROR_MSG);
								return;
							}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FEE_REC_ERROR_MSG);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FEE_REC_ERROR_MSG);
					}
				}
			}
		};
			thread.start();
		}

	/*
	 * this methods create a list of tags which will be used to create xml body.
	 */
	public ArrayList<Tag> createFeesRecTags(String UserGenNo){
				Tag tag;
				ArrayList<Tag> tags = new ArrayList<Tag>();
				HashMap<String,String> attr = new HashMap<String,String>();
				attr.put("xmlns", "http://campus-portal.example/ns");
				// The root tag carries only the namespace attribute; its text is empty.
				tag = new Tag("My_Receipts","",attr);
				tags.add(tag);
				tag = new Tag("UserGenNo",UserGenNo,null);
				tags.add(tag);
				String key2 = Utility.randomString(getApplicationContext());
				// md5WithArray is given the list while it holds only the root and UserGenNo tags,
				// before key1 and key2 are added.
				key2 = Utility.md5WithArray(key2, getApplicationContext(), tags);
				String certificate = Utility.getCertificate(getApplicationContext());
				// key1 depends on key2, so key2 must be computed first; the two keys are appended
				// in that order, key1 then key2.
				String key1 = Utility.MD5(certificate + key2);
				tag = new Tag("key1",key1,null);
				tags.add(tag);
				tag = new Tag("key2",key2,null);
				tags.add(tag);
				return tags;
				
		}
	/**
	 * This method is used to parse fee reciept xml.
	 * @param inputStream
	 * @return the parsed fee reciepts
	 * @throws Exception
	 */
	public static ArrayList<FeeReciept> getFeesRecDetails (InputStream inputStream) throws Exception{
			try{
				// Parses the receipt list into the static feeRecs and returns it. A new list is
				// made only when a Receipts start tag appears; without one, feeRecs keeps whatever
				// it held before, which may be null. Parse and read errors are printed and
				// rethrown to the caller.
				FeeReciept feeRec = null;
				// Says which field the next TEXT event fills: 1 semester, 3 receipt number, 4 pay
				// mode, 5 DD number, 6 DD date, 7 bank, 8 amount. 2 marks an ITEM start and 0
				// means none; neither matches a case. For example, ITEM sets 2 and creates feeRec,
				// Amount sets 8, the text 500 goes to setAmount("500") and resets to 0, and the
				// ITEM end tag adds the record.
				int tag = 0;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("Receipts")){
						// A second Receipts start tag would replace the list and drop the items
						// read before it.
						feeRecs = new ArrayList<FeeReciept>();
					}
					else if (parser.getName().equals("ITEM")){
						feeRec = new FeeReciept();
						tag = 2;
					}
					else if (parser.getName().equals("iSemester")){
						tag = 1;
					}
					else if (parser.getName().equals("ReceiptNo")){
						tag = 3;
					}
					else if (parser.getName().equals("PayMode")){
						tag = 4;
					}
					else if (parser.getName().equals("DDNo")){
						tag = 5;
					}
					else if (parser.getName().equals("DDDate")){
						tag = 6;
					}
					else if (parser.getName().equals("Bank")){
						tag = 7;
					}
					else if (parser.getName().equals("Amount")){
						tag = 8;
					}
				}	
				if (eventType == XmlPullParser.TEXT) {
					switch (tag) {

					case 1:
						// If a field tag appears outside an ITEM, feeRec is null and the
						// NullPointerException reaches the caller, which reports
						// FEE_REC_ERROR_MSG.
						feeRec.setiSemester(parser.getText());
						break;

					case 3:
						feeRec.setReceiptNo(parser.getText());
						break;

					case 4:
						feeRec.setPayMode(parser.getText());
						break;
					
					case 5:
						feeRec.setDDNo(parser.getText());
						break;
					
					case 6:
						feeRec.setDDDate(parser.getText());
						break;
					
					case 7:
						feeRec.setBank(parser.getText());
						break;
					
					case 8:
						feeRec.setAmount(parser.getText());
						break;
					}
					// Reset after every text event so that whitespace between closing and opening
					// tags cannot overwrite a field already set.
					tag = 0;
				}
				
				if (eventType == XmlPullParser.END_TAG) {

					if (parser.getName().equals("ITEM")) {

						// A NullPointerException here, when no Receipts tag came first, escapes
						// both catches below and reaches the caller's catch.
						FeesRecieptActivity.feeRecs.add(feeRec);
						feeRec = null;
				}
				}
				eventType = parser.next();
			}
			}catch (XmlPullParserException e) {
				 e.printStackTrace();
				 throw e;
		} catch (IOException e) {
				 e.printStackTrace();
				 throw e;
		}
			return feeRecs;
		}
	
	/*
	 * this class is used to implements the customized list view for fee reciept
	 */
	class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter is usable even before any parse has
			// run.
			return feeRecs!=null?feeRecs.size():0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given; every field is set on each call,
			// so a reused row shows no values from its earlier position.
			if(convertView==null){
			convertView = getLayoutInflater().inflate(R.layout.fee_reciept_cell_view, null);
			}
				TextView semNo = (TextView)convertView.findViewById(R.id.sem1_no);
				semNo.setText(feeRecs.get(position).getiSemester());
				TextView fee_rec_no = (TextView)convertView.findViewById(R.id.fee_rec_no);
				fee_rec_no.setText(feeRecs.get(position).getReceiptNo());
				TextView sem_fee_amount = (TextView)convertView.findViewById(R.id.sem_fee_amount);
				sem_fee_amount.setText(feeRecs.get(position).getAmount());
				TextView dd_mode = (TextView)convertView.findViewById(R.id.dd_mode);
				dd_mode.setText(feeRecs.get(position).getPayMode());
				TextView bank_name = (TextView)convertView.findViewById(R.id.bank_name);
				bank_name.setText(feeRecs.get(position).getBank());
				TextView dd_no = (TextView)convertView.findViewById(R.id.dd_no);
				dd_no.setText(feeRecs.get(position).getDDNo());
				TextView rec_date = (TextView)convertView.findViewById(R.id.rec_date);
				rec_date.setText(feeRecs.get(position).getDDDate());
			convertView.setPadding(3, 1, 0, 0);
			return convertView;
		}	
	}
	

	@Override
	protected Dialog onCreateDialog(int id){
		ProgressDialog prog = null;
		switch(id){
		
		case FEE_REC_PROGRESS_DIALOG:
			prog = new ProgressDialog(FeesRecieptActivity.this);
			prog.setTitle("Wait...");
			prog.setButton(DialogInterface.BUTTON_POSITIVE, "CANCEL", new DialogInterface.OnClickListener(){

	            public void onClick(DialogInterface dialog, int which)
	            {
	            	// Cancelling dismisses the dialog and closes the screen, but the worker thread
	            	// keeps running and its later message goes through the guarded dismissDialog
	            	// calls in the handler.
	            	FeesRecieptActivity.this.dismissDialog(FEE_REC_PROGRESS_DIALOG);
	            	FeesRecieptActivity.this.finish();
	            }



	        });
			
			break;

		}
		return prog;
	}
	/**
	 * Unlike the menu screens, this launch sets no CLEAR_TOP flag, and it uses the same extra keys
	 * that onCreate reads.
	 */
	public void startFeesActivity(String username,String usergenno,String Semester)
	{
		Intent ifees = new Intent(FeesRecieptActivity.this,FeesActivity.class);
		ifees.putExtra("UserGenNo", usergenno);
		ifees.putExtra("UserName", username);
		ifees.putExtra("semester",Semester);
		startActivity(ifees);
	}
}
