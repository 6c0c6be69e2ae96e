/*
 * Shows one directory contact that DirectoryMainActivity passes in as six string extras (name,
 * designation, department, email, mobile, landline). The screen is fixed to portrait. Each field
 * either fills its text view or hides its table row when the extra is absent. A menu button goes
 * back to AmityMarketingMainActivity.
 */
package com.cylara.directory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;

public class DirectoryActivityDetail extends Activity {
	/**
	 * These hold the raw extras. Any of them may be null, because the sender passes the bean's
	 * getter results through unchanged.
	 */
	String d_name, d_designation, d_department, d_email, d_mobile, d_landline;
	@Override    
	public void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.directory_detail_more);
		ImageView menu_action = (ImageView)findViewById(R.id.dir_menu_btn);
		menu_action.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent menuAct = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				// CLEAR_TOP makes an AmityMarketingMainActivity already in the task come to the
				// front and finishes the activities above it, this one included. Without it a new
				// copy would be stacked on top.
				menuAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menuAct);
			}
		});
		Intent intent = getIntent();
		intent.getStringExtra("Text");
		
		d_name = intent.getStringExtra("Direc_Name");
		d_designation = intent.getStringExtra("Direc_Designation");
		d_department = intent.getStringExtra("Direc_Department");
		d_email = intent.getStringExtra("Direc_Email");
		d_mobile = intent.getStringExtra("Direc_Mobile");
		// getStringExtra returns null both for a missing key and for a key stored with a null
		// value, so the null tests below treat the two cases the same.
		d_landline = intent.getStringExtra("Direc_Landline");
		// Each null extra hides its own row: name is tableRow1, designation tableRow2, department
		// tableRow3, email tableRow4, mobile tableRow5, landline tableRow6. Each else branch fills
		// the other fields' text views, and the name branch also fills the name view. A view may be
		// written by several branches, but always with the same value, so the order of these blocks
		// does not matter.
		if(d_name==null){
			TableRow tr = (TableRow)findViewById(R.id.tableRow1);
			tr.setVisibility(View.GONE);
		} else {
			// Only this branch writes the name's own view together with the others. Every later
			// branch writes every field except its own, so each present field still gets its text
			// from at least one other present field's branch.
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_desig_txt);
			text.setText(d_designation);
			text = (TextView) findViewById(R.id.dir_dept_txt);
			text.setText(d_department);
			text = (TextView) findViewById(R.id.dir_email_txt);
			text.setText(d_email);
			text = (TextView) findViewById(R.id.dir_mobile_txt);
			text.setText(d_mobile);
			text = (TextView) findViewById(R.id.dir_land_txt);
			text.setText(d_landline);

		}
		
		// Worked case: if only the designation is null, row 2 is hidden and the other five views
		// are filled. If all six extras are null, all six rows are hidden and no text view is
		// written.
		if(d_designation==null){
		TableRow tr = (TableRow)findViewById(R.id.tableRow2);
		tr.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_dept_txt);
			text.setText(d_department);
			text = (TextView) findViewById(R.id.dir_email_txt);
			text.setText(d_email);
			text = (TextView) findViewById(R.id.dir_mobile_txt);
			text.setText(d_mobile);
			text = (TextView) findViewById(R.id.dir_land_txt);
			text.setText(d_landline);
		}
		
		if(d_department==null){
		TableRow tr = (TableRow)findViewById(R.id.tableRow3);
		tr.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_desig_txt);
			text.setText(d_designation);
			text = (TextView) findViewById(R.id.dir_email_txt);
			text.setText(d_email);
			text = (TextView) findViewById(R.id.dir_mobile_txt);
			text.setText(d_mobile);
			text = (TextView) findViewById(R.id.dir_land_txt);
			text.setText(d_landline);
		}
		// A present field whose own branch skips its view is still filled elsewhere. For example,
		// email is set by the name, designation, department, mobile and landline branches.
		if(d_email==null){
		TableRow tr = (TableRow)findViewById(R.id.tableRow4);
		tr.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_desig_txt);
			text.setText(d_designation);
			text = (TextView) findViewById(R.id.dir_dept_txt);
			text.setText(d_department);
			text = (TextView) findViewById(R.id.dir_mobile_txt);
			text.setText(d_mobile);
			text = (TextView) findViewById(R.id.dir_land_txt);
			text.setText(d_landline);
		}
			if(d_mobile==null){
				TableRow tr = (TableRow)findViewById(R.id.tableRow5);
				tr.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_desig_txt);
			text.setText(d_designation);
			text = (TextView) findViewById(R.id.dir_dept_txt);
			text.setText(d_department);
			text = (TextView) findViewById(R.id.dir_email_txt);
			text.setText(d_email);
			text = (TextView) findViewById(R.id.dir_land_txt);
			text.setText(d_landline);
		}
			if(d_landline==null){
				TableRow tr = (TableRow)findViewById(R.id.tableRow6);
				tr.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) findViewById(R.id.dir_name_txt);
			text.setText(d_name);
			text = (TextView) findViewById(R.id.dir_desig_txt);
			text.setText(d_designation);
			text = (TextView) findViewById(R.id.dir_dept_txt);
			text.setText(d_department);
			text = (TextView) findViewById(R.id.dir_email_txt);
			text.setText(d_email);
			text = (TextView) findViewById(R.id.dir_mobile_txt);
			text.setText(d_mobile);
		}
			// The portrait lock is applied after the layout is built. Android may recreate the
			// activity to apply it, and then onCreate runs again with the same intent.
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
}
