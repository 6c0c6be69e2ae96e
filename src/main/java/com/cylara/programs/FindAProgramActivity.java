/*
 * Lets the user assemble a program search from four pickers (level, campus, program type,
 * discipline) and passes the choices to SearchResultActivity. Each picker reads XML that DBHalper
 * stores under a key, parses it with FindProgUtility, and opens a dialog built in onCreateDialog.
 * The activity keeps each dialog after it is first created, so flags such as CAMPUS_LIST and
 * PROG_LIST stop the option arrays from being rebuilt once a dialog is bound to them. A level
 * change removes the dependent dialogs. The level must be chosen first, because the program type
 * and discipline keys are built from the level code held in type, and the search button refuses to
 * start without it. Choices accumulate in shared fields (proLStr, campusStr, proTStr,
 * disciplineStr) that the search button copies into the intent.
 */
package com.cylara.programs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivik.AmityMarketingMainActivity;
import com.elvivik.R;
import com.cylara.beans.Campus;
import com.cylara.beans.DisciplineList;
import com.cylara.beans.ProgLevel;
import com.cylara.beans.ProgramType;
import com.cylara.db.DBHalper;
import com.cylara.marketing.utility.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FindAProgramActivity extends Activity {

	private static final String TAG = "FindAProgramActivity";
	
	protected static final int DISPLAY = 1;
	
	/**
	 * Program type names, in the same order as progTypeList; _selections1 holds their checked
	 * flags, and the program type dialog reads and writes both arrays by row index.
	 */
	protected CharSequence[] _options = null;
	protected boolean[] _selections;
	
	/**
	 * Filled by getSelectedProgramTypeFields: a checked row holds its name at its own index and
	 * every other slot stays null, so a non-null entry marks a chosen row.
	 */
	String[] strPT = null;
	
	/**
	 * Campus names and checked flags, kept index for index with campusList; the campus dialog is
	 * bound to these two arrays when it is first created.
	 */
	protected CharSequence[] _optionsCampus = null;
	protected boolean[] _selectionsCampus;
	
	/**
	 * Same layout as strPT but for campuses: the name at each checked row's index, null elsewhere.
	 */
	String[] strCampus = null;
	
	String xmlBody = null;
	
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; the dialog for each id is
	 * created once and reused until removeDialog drops it.
	 */
	protected static final int PROGRAM_LEVEL = 3;
	protected static final int CAMPUS = 4;
	protected static final int PROGRAM_TYPE = 5;
	protected static final int DISCIPLINE = 6;
	
	/**
	 * Rows shown by the single-choice dialogs; the level and discipline pickers refill it just
	 * before calling showDialog.
	 */
	String[] progListStr = null;
 
	String progLevelStr = null;
	
	String progamLevelStr = null;
	
	String disciStrTxt = null;
	
	ArrayList<ProgLevel> progList = new ArrayList<ProgLevel>();
	
	ArrayList<Campus> 		campusList					= new ArrayList<Campus>();
	
	ArrayList<ProgramType>  progTypeList				= new ArrayList<ProgramType>();
	
	ArrayList<DisciplineList> disciplineList			= new ArrayList<DisciplineList>();
	
	/**
	 * Code of the chosen program level. It stays null until a level row is tapped or OK falls
	 * back, and it is appended to the database keys for program types and disciplines.
	 */
	String type = null;
	
	/**
	 * Title given to the next dialog that onCreateDialog builds.
	 */
	String dialogLevel	= null;
	
	protected boolean[] _selections1;
	
	String[] str1 = null;
	
	int pl = 0;
	
	int c = 0;
	
	int pt = 0;
	
	int d = 0;
	
	/**
	 * Set by the level dialog's OK: 0 when type is "G", otherwise 1.
	 */
	int DISCITYPE = 0;
	
	/**
	 * Becomes 1 once a discipline row is tapped. While it is 0, the discipline OK takes row 0, the
	 * row the dialog shows as checked.
	 */
	int DISCI_FIRST=0;
	
	/**
	 * Becomes 1 when the program type dialog is created, so later openings reuse the arrays bound
	 * to it. It is reset to 0 on a level change so the new level's types are loaded.
	 */
	int PROG_LIST = 0;
	
	/**
	 * Becomes 1 when the campus dialog is created; after that ll2 keeps the existing campus arrays
	 * and their checks.
	 */
	int CAMPUS_LIST = 0;
	
	/**
	 * Equals 1 until the first checked campus is written and 2 after; it tells the loop in
	 * getSelectedFields whether to start campusStr or append to it.
	 */
	int COUNT = 1;
	
	/**
	 * Same role as COUNT, for proTStr in getSelectedProgramTypeFields.
	 */
	int COUNT_PROG = 1;
	
	LinearLayout programLayout = null;
	
	LinearLayout campusListLayout = null;
	
	LinearLayout progamTypeLayout = null;
	
	LinearLayout disciplineLayout = null;
	
	String[] campusDetails = null;
	
	Button searchBtn = null;
	
	/**
	 * Level code sent as the "Type" extra.
	 */
	String proLStr = null;
	
	/**
	 * Comma-joined ids of the checked campuses, or null when none is checked.
	 */
	String campusStr = null;
	
	/**
	 * Comma-joined generic ids of the checked program types, or null.
	 */
	String proTStr	= null;
	
	/**
	 * Id of the chosen discipline; cleared when the level changes.
	 */
	String disciplineStr = null;
	
	TextView PlevelTxt = null;
	
	TextView DisciplineTxt = null;
	
	String 	caption	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_find_prog);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Shown in the header and forwarded unchanged to the search results.
		caption = getIntent().getStringExtra("Caption");
		
		TextView tv   = (TextView) findViewById(R.id.find_prog_name);
		tv.setText(caption);
		
		ImageView btn = (ImageView) findViewById(R.id.prog_menu_btn3);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AmityMarketingMainActivity.class);
				// With CLEAR_TOP, activities above an existing main activity in the task are
				// finished, so the menu button returns to it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		PlevelTxt   = (TextView)findViewById(R.id.prog_level_txt);
		DisciplineTxt  = (TextView)findViewById(R.id.discipline_txt);
		
		programLayout = (LinearLayout)findViewById(R.id.prog_level_layout);
		campusListLayout = (LinearLayout)findViewById(R.id.campus_dis_layout);
		progamTypeLayout = (LinearLayout)findViewById(R.id.program_type_layout);
		disciplineLayout = (LinearLayout)findViewById(R.id.discipline_layout);
		
		searchBtn = (Button)findViewById(R.id.btn_find_prog);
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Only the level is required; the campus, type and discipline extras may be
					// null and are passed as they are.
					if(type==null)
					{
					Toast.makeText(getApplicationContext(), "Please Select Program Level.!", Toast.LENGTH_LONG).show();;
					}
					else if(type!=null && Utility.isOnline(getApplicationContext()))
					{
						Intent i = new Intent(getApplicationContext(), SearchResultActivity.class);
						i.putExtra("Discipline",   disciplineStr);
						i.putExtra("Type",		   proLStr) ;
						i.putExtra("GenericIds",   proTStr);
						i.putExtra("CampusIds",    campusStr);
						i.putExtra("Sortby",	   "Program");
						i.putExtra("Caption",	   caption);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Network Fail Please Try Later .!!", Toast.LENGTH_LONG).show();
					}
				}catch(Exception e)
				{
					
				}
			}
		});
		
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.ll1);
		ll1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progListStr = null;
	 			str1 = null;
				pl = 1;
				dialogLevel = "Program Level";
	    		// Levels are re-read on every tap, but once the level dialog exists the activity
	    		// reuses it, so its rows stay those from its first creation.
	    		progList = getProgLevelDetails();
	    		progListStr = new String[progList.size()];
	    		for(int i = 0; i < progList.size(); i++){
	    			ProgLevel progL = progList.get(i);
	    			progListStr[i] = progL.getsTypeDesc();
	    		}
	    		showDialog(PROGRAM_LEVEL);
			}
		});
		
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.ll2);
		ll2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progListStr = null;
	 			str1 = null;
				try
				{
					// While type is null, equals throws and the catch shows the level prompt, so
					// this picker opens only after a level is chosen.
					if(!(type.equals(" ")))
					{
						dialogLevel = "Campus";
						
						// The arrays are built only before the first campus dialog. The kept
						// dialog stays bound to them, so checks made earlier are still shown on
						// the next opening.
						if(CAMPUS_LIST==0)
						{
							campusList = getCampusDetails();
							c = 1;
							_optionsCampus = new CharSequence[campusList.size()];
							for (int i=0; i< campusList.size();i++){
								Campus am=campusList.get(i);
								 _optionsCampus[i]=am.getCampusName();
							}
							_selectionsCampus = new boolean[_optionsCampus.length];
						}
						// On OK, getSelectedFields clears the rows drawn for the previous
						// selection and adds one TextView per checked campus.
						showDialog(CAMPUS);
					}
				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "Please select program level ..!!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		LinearLayout ll3 = (LinearLayout)findViewById(R.id.ll3);
		ll3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progListStr = null;
	 			str1 = null;
				try
				{
					if(!(type.equals(" ")))
					{
						dialogLevel = "Program Type";
						// PROG_LIST is 0 on the first opening and after each level change, so the
						// types for the current level are loaded only then.
						if(PROG_LIST==0)
						{
							// Errors from the lookup, such as an empty list of types, land in the
							// catch below and show the level prompt.
							progTypeList = getProgTypeDetails(type);
							pt = 1;
							_options = new CharSequence[progTypeList.size()];
							for (int i=0; i< progTypeList.size();i++){
								ProgramType pt=progTypeList.get(i);
								_options[i]=pt.getGenericName();
							}
							_selections1 = new boolean[_options.length];
						}
						// On OK, getSelectedProgramTypeFields clears the previous rows and draws
						// one per checked type.
						showDialog(PROGRAM_TYPE);
					}
				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "Please select program level ..!!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		LinearLayout ll4 = (LinearLayout)findViewById(R.id.ll4);
		ll4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progListStr = null;
	 			str1 = null;
				try
				{
					if(!(type.equals(" ")))
					{
						if(DISCITYPE==0)
						{
							dialogLevel = "Discipline";
							// progListStr is read only when the discipline dialog is first built;
							// a level change removes that dialog so the next one uses this level's
							// list.
							disciplineList = getDisplineList(type);
							d = 1;
							progListStr = new String[disciplineList.size()];
				    		for(int i = 0; i < disciplineList.size(); i++){
				    			DisciplineList pt = disciplineList.get(i);
				    			progListStr[i] = pt.getsDiscipline();
				    		}
				    		_selections = new boolean[progListStr.length];
				    		showDialog(DISCIPLINE);
						}
						else
						{
							dialogLevel = "Discipline";
							disciplineList = getDisplineList(type);
							d = 1;
							progListStr = new String[disciplineList.size()];
				    		for(int i = 0; i < disciplineList.size(); i++){
				    			DisciplineList pt = disciplineList.get(i);
				    			progListStr[i] = pt.getsDiscipline();
				    		}
				    		_selections = new boolean[progListStr.length];
				    		showDialog(DISCIPLINE);
						}
					}
				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "Please select program level.", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	
	
	@SuppressWarnings("unchecked")
	private ArrayList<ProgLevel> getProgLevelDetails(){
		// Parses the levels stored under the key "ProgramLevel". On an encoding failure the empty
		// list is returned; other exceptions are not caught here and reach the caller.
		ArrayList<ProgLevel> progListDetails = new ArrayList<ProgLevel>();
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("ProgramLevel");
		
		Log.v(TAG, xmlData);
		
		try {
			@SuppressWarnings("all")
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			progListDetails = FindProgUtility.getProgList(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return progListDetails;
	}
	
	
	@SuppressWarnings("unchecked")
	private ArrayList<Campus> getCampusDetails(){
		// Same flow as getProgLevelDetails, for the key "UniversityCampus"; this key does not
		// depend on the level.
		ArrayList<Campus> 		campusLists					= new ArrayList<Campus>();
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		String xmlData = dbHalper.getXMLData("UniversityCampus");
		
		Log.v(TAG, xmlData);
		
		try {
			@SuppressWarnings("all")
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			campusLists = FindProgUtility.getCampusList(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return campusLists;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<ProgramType> getProgTypeDetails(String type){
		ArrayList<ProgramType>  	progTypeLists				= new ArrayList<ProgramType>();
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		// The key carries the level code, so type "G" reads the entry "ProgramTypeG".
		String xmlData = dbHalper.getXMLData("ProgramType"+type);
		
		Log.v(TAG, xmlData);
		
		try {
			@SuppressWarnings("all")
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			progTypeLists = FindProgUtility.getProgramTypeDetails(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return progTypeLists;
	}
	
	@SuppressWarnings("unchecked")
	protected ArrayList<DisciplineList> getDisplineList(String type){
		ArrayList<DisciplineList> 			disciplineLists				= new ArrayList<DisciplineList>();
		DBHalper dbHalper = new DBHalper(getApplicationContext());
		// The key carries the level code, so type "G" reads the entry "DisciplineG".
		String xmlData = dbHalper.getXMLData("Discipline"+type);
		
		Log.v(TAG, xmlData);
		
		try {
			@SuppressWarnings("all")
			InputStream in = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
			disciplineLists = FindProgUtility.getDisciplineDetails(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return disciplineLists;
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {
		case PROGRAM_LEVEL:
			builder = new AlertDialog.Builder(this);
			// Row 0 is shown checked, but type changes only on a tap, so pressing OK without a tap
			// keeps the previous type, or falls back when there is none.
			builder.setTitle(dialogLevel).setSingleChoiceItems(progListStr, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Tapping a row stores the level code at once; OK only sets the label and
					// DISCITYPE. whichButton is the row index, so progList must be in the same
					// order as progListStr.
					// Another level has other program types and disciplines, so their kept
					// dialogs and the choices made in them are dropped.
					if(!progList.get(whichButton).getsType().equals(type))
					{
						PROG_LIST = 0;
						removeDialog(PROGRAM_TYPE);
						removeDialog(DISCIPLINE);
						progamTypeLayout.removeAllViews();
						proTStr = null;
						DISCI_FIRST = 0;
						disciplineStr = null;
						DisciplineTxt.setText("");
					}
					type = progList.get(whichButton).getsType();
					progamLevelStr = progList.get(whichButton).getsTypeDesc();
					Log.v(TAG, type);
					proLStr = type;
				}
			}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					
					try{
							if(!(type.equals(" ")))
							{
								// DISCITYPE is set only when a level code exists; while type is
								// null, equals throws and the catch takes over.
								if(type.equals("G"))
								{
									DISCITYPE = 0;
								}
								else
								{
									DISCITYPE = 1;
								}
							}
						}
					catch(Exception e)
					{
						// nothing was picked, fall back to the first level
						type = "G";
						proLStr = type;
						progamLevelStr = progList.get(0).getsTypeDesc();
					}
					
					// The label shows the level picked, or the first one when none was.
					programLayout.setBackgroundResource(R.color.white);
					programLayout.setPadding(15, 8, 5, 5);
					PlevelTxt.setText(progamLevelStr); 
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			break;
			
		case CAMPUS:
			
			// The flag is set here, at creation, so later ll2 clicks keep the arrays this dialog
			// is now bound to.
			CAMPUS_LIST = 1;
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogLevel)
			.setMultiChoiceItems(_optionsCampus, _selectionsCampus, new DialogSelectionClickHandler())
			.setPositiveButton("OK", new DialogButtonClickHandler());
			dialog = builder.create();
			break;
			
		case PROGRAM_TYPE:
			
			// The flag is set at creation; the PROGRAM_LEVEL handler clears it together with
			// removeDialog, so both change together.
			PROG_LIST = 1;
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogLevel)
			.setMultiChoiceItems(_options, _selections1, new DialogSelectionClickHandler1())
			.setPositiveButton("OK", new DialogButtonClickHandler1());
			dialog = builder.create();
			break;
			
		case DISCIPLINE:
			builder = new AlertDialog.Builder(this);
			// Like the level dialog, row 0 is pre-checked; a tap stores the discipline id and name
			// straight away, indexed into disciplineList in the same order as progListStr.
			builder.setTitle(dialogLevel).setSingleChoiceItems(progListStr, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					DISCI_FIRST = 1;
					disciplineStr = disciplineList.get(whichButton).getiDisciplineId();
					disciStrTxt   = disciplineList.get(whichButton).getsDiscipline();
				}
			}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Example: the user opens the list and presses OK without tapping, so
					// DISCI_FIRST is 0 and row 0's id and name are used, matching the checked row.
					if(DISCI_FIRST==0)
					{
						disciplineStr = disciplineList.get(DISCI_FIRST).getiDisciplineId();
						disciStrTxt   = disciplineList.get(DISCI_FIRST).getsDiscipline();
					}
					
					disciplineLayout.setBackgroundResource(R.color.white);
					disciplineLayout.setPadding(15, 8, 5, 5);
					DisciplineTxt.setText(disciStrTxt);
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			break;
			
		default:
			dialog = null;
		}
		return dialog;
	}
	
	 protected void getSelectedFields() {
		 
		 campusListLayout.removeAllViews();
		 // One slot per campus row; after the loop only checked rows are non-null.
		 strCampus = new String[_selectionsCampus.length];
		 for (int i = 0; i< _optionsCampus.length;i++){
			  if (_selectionsCampus[i]){
				   strCampus[i] = (String) _optionsCampus[i];
				   Log.v(TAG, strCampus[i]);
			  }
		  Log.i("SElected List",_optionsCampus[i] + " selected: " + _selectionsCampus[i]);
		   }
		 
		 // If no campus is checked, the loop writes nothing and campusStr is cleared.
		 if(CAMPUS_LIST==1)
		 {
			 // the selection is rebuilt from scratch each time
			 COUNT = 1;
			 // The selection is rebuilt from scratch each time.
			 for(int i=0; i < strCampus.length; i++)
			 {
				 try{
					 
					 if(strCampus[i]!=null )
					 {
						 // Row i of the dialog is campusList entry i because _optionsCampus was
						 // filled in list order.
						 Campus camp = campusList.get(i);
						 
						 if(COUNT==1)
				    	    {
			    	        COUNT = 2;
			    	        
			    	        // Example: rows 0 and 2 are checked, with ids 11 and 13. The first
			    	        // pass sets "11,", the second makes "11,13,", and the trim below gives
			    	        // "11,13".
			    	        campusStr = camp.getCampusId() + ",";
							campusListLayout.setBackgroundResource(R.color.white);
							campusListLayout.setPadding(15, 8, 5, 5);
							TextView tv = new TextView(getApplicationContext());
							tv.setTextColor(getResources().getColor(R.color.black));
							tv.setText(camp.getCampusName());
							campusListLayout.addView(tv);
				    	    	}
							else
							{
								campusStr = campusStr + camp.getCampusId() + ",";
								campusListLayout.setBackgroundResource(R.color.white);
								campusListLayout.setPadding(15, 8, 5, 5);
								TextView tv = new TextView(getApplicationContext());
								tv.setTextColor(getResources().getColor(R.color.black));
								tv.setText(camp.getCampusName());
								campusListLayout.addView(tv);
			    	    	   }
					 }
				 }catch(Exception e)
				 {
					 // An error on one row is logged and the loop goes on with the next one.
					 e.printStackTrace();
				 }
			 }
			 
			 // drop the trailing comma
			 if(COUNT==1)
				 campusStr = null;
			 else
				 campusStr = campusStr.substring(0,campusStr.length()-1);
		 }
		 
	 }
	 
	 public void getSelectedProgramTypeFields() {
		 
		 // The old rows are removed so the panel shows only the current checks.
		 progamTypeLayout.removeAllViews();
		 strPT = new String[_selections1.length];
		 for (int i = 0; i< _options.length;i++){
			  if (_selections1[i]){
				   strPT[i] = (String) _options[i];
				   Log.v(TAG, strPT[i]);
			  }
		  Log.i("SElected List",_options[i] + " selected: " + _selections1[i]);
		   }
		 if(PROG_LIST==1)
		 {
			 // the selection is rebuilt from scratch each time
			 COUNT_PROG = 1;
			 for(int i=0; i < strPT.length; i++)
			 {
				 try{
					 
					 if(strPT[i]!=null )
					 {
						 // The index matches because _options was filled from progTypeList in list
						 // order.
						 ProgramType pt = progTypeList.get(i);
						 
						 if(COUNT_PROG==1)
				    	    {
			    	        	COUNT_PROG = 2;
			    	        	// proTStr is built the same way as campusStr, e.g. checked ids 4
			    	        	// and 7 give "4,7," before the trailing comma is trimmed.
			    	        	proTStr = pt.getGenericID() + ","; 
			    	        	progamTypeLayout.setBackgroundResource(R.color.white);
			    	        	progamTypeLayout.setPadding(15, 8, 5, 5);
			    	        	TextView tv = new TextView(getApplicationContext());
			    	        	tv.setText(pt.getGenericName());
			    	        	tv.setTextColor(getResources().getColor(R.color.black));
			    	        	progamTypeLayout.addView(tv);
				    	    }
							else
							{
								proTStr = proTStr + pt.getGenericID() + ",";
								progamTypeLayout.setBackgroundResource(R.color.white);
								progamTypeLayout.setPadding(15, 8, 5, 5);
								TextView tv = new TextView(getApplicationContext());
								tv.setText(pt.getGenericName());
			    	        	tv.setTextColor(getResources().getColor(R.color.black));
								progamTypeLayout.addView(tv);
			    	    	   }
					 }
				 }catch(Exception e)
				 {
					 // An error on one row is logged and the loop goes on with the next one.
					 e.printStackTrace();
				 }
			  
			 }
			 
			 // drop the trailing comma
			 if(COUNT_PROG==1)
				 proTStr = null;
			 else
				 proTStr = proTStr.substring(0,proTStr.length()-1);
		 }
	 }
	 
	 /**
	  * Copies each check or uncheck into _selectionsCampus, so getSelectedFields sees the state at
	  * the moment OK is pressed.
	  */
	 public class DialogSelectionClickHandler implements DialogInterface.OnMultiChoiceClickListener
	 {
		 public void onClick( DialogInterface dialog, int clicked, boolean selected )
		  {
			  Log.i("ME", _optionsCampus[clicked] + " selected: " + selected);
			  _selectionsCampus[clicked] = selected;
		  }
	 }
	 
	 /**
	  * The campus dialog sets only a positive button. OK rebuilds the campus panel and campusStr,
	  * and any exception is logged rather than passed on.
	  */
	 public class DialogButtonClickHandler implements DialogInterface.OnClickListener
	 { 
		 public void onClick( DialogInterface dialog, int clicked )
		  {
		    switch( clicked )
		    {
		      case Dialog.BUTTON_POSITIVE:
		    	  try{
		    	  		getSelectedFields();
		    	  }catch(Exception e)
		    	  {
		    		  e.printStackTrace();
		    	  }
		        break;
		    }
		  }
	 }
	 
	 
	 /**
	  * Copies each check or uncheck into _selections1 for getSelectedProgramTypeFields.
	  */
	 public class DialogSelectionClickHandler1 implements DialogInterface.OnMultiChoiceClickListener
	 {
		 public void onClick( DialogInterface dialog, int clicked, boolean selected )
		  {
			  Log.i("ME", _options[clicked] + " selected: " + selected);
			  _selections1[clicked] = selected;
		  }
	 }
	 
	 /**
	  * On the program type dialog's OK, rebuilds the type panel and proTStr, and logs any
	  * exception.
	  */
	 public class DialogButtonClickHandler1 implements DialogInterface.OnClickListener
	 { 
		 public void onClick( DialogInterface dialog, int clicked )
		  {
		    switch( clicked )
		    {
		      case Dialog.BUTTON_POSITIVE:
		    	  try{
		    	  		getSelectedProgramTypeFields();
		    	  }catch(Exception e)
		    	  {
		    		  e.printStackTrace();
		    	  }
		        break;
		    }
		  }
	 }
}
