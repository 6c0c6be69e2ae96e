/*
 * Background task that brings the local database up to date from SOAP-style web services. It first
 * asks an update service which services changed since the given time, fetches each one, and stores
 * the raw response through DBAdapter. It then fetches deleted program codes and removes them from
 * ProgramsList, and finally fetches program details and inserts or updates ProgramsList rows. Each
 * stage sends a stored timestamp as its datetime parameter. After a stage succeeds, it writes the
 * current time into the amity_marketing row keyed by that stage's id. getUpdateRecords must fill
 * updateDetails before the service loop reads it.
 */
package com.cylara.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.cylara.beans.UpdateDB;
import com.cylara.marketing.utility.Utility;
import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class Name : DbUpdateActivity
 * 
 * Description : this class is used for update data base using web service
 *  provided
 * 
 */

public class DbUpdateActivity extends AsyncTask<Context, String, Void> {
	/** declared variables */
	private static final String TAG = "DbUpdateActivity";
	/**
	 * Used for connectivity checks and to obtain DBAdapter instances.
	 */
	private Context myContext = null;
	/**
	 * Sent as the datetime request parameter; it first holds the constructor's value, then is
	 * overwritten with the stored times for the delete and detail stages.
	 */
	private String lastUpdateTime = null;
	/**
	 * Replaced by getUpdateRecords; it becomes null when the response never opens the root update
	 * tag.
	 */
	private ArrayList<UpdateDB> updateDetails = new ArrayList<UpdateDB>();

	/**
	 * Creates the task with the time of the last update.
	 * 
	 */
	public DbUpdateActivity(String xmlData, Context context) {
		this.myContext = context;
		lastUpdateTime = xmlData;
	}

	/**
	 * doInBackground method
	 */
	@Override
	protected Void doInBackground(Context... params) {

		// Must run before the loop, because it is the only step that fills updateDetails.
		getUpdateRecords(lastUpdateTime);
		try{
		if (updateDetails != null) {
			// AND-accumulated over the services, so one failure keeps it false; the last-update
			// stamp below is saved only if every service succeeded.
			boolean allUpdated = true;
			for (int counter = 0; counter < updateDetails.size(); counter++) {

				UpdateDB db = updateDetails.get(counter);
				String[] webServiceName;
				if (db.getParameterNames() != null) {
					// parameters are separated by "$$"
					String parameterNames = Utility.replace(db.getParameterNames(), "$$", "-");
					// Example: "a$$b" becomes "a-b", which splits into ["a","b"], so
					// webServiceName is [service name, "a", "b"].
					String[] valueSeparator = parameterNames.split("-");
					webServiceName = new String[valueSeparator.length + 1];
					webServiceName[0] = db.getWebServiceName();
					for (int counter2 = 0; counter2 < valueSeparator.length; counter2++) {
						webServiceName[counter2 + 1] = valueSeparator[counter2];
					}

				} else {
					// A single-element array tells createTags to send only the root tag (plus the
					// empty tags of one special service).
					webServiceName = new String[1];
					webServiceName[0] = db.getWebServiceName();
				}

				// When the device is offline, the loop stops and the remaining services are
				// skipped, so no stamp is written.
				if (Utility.isOnline(myContext)) {
					// getWsDetails is evaluated first, so each service is still fetched after an
					// earlier failure.
					boolean updateFlag = getWsDetails(webServiceName) && allUpdated;
					allUpdated = updateFlag;
					Log.v(TAG, "Counter is :........" + counter);
					// insert time
					if (counter == updateDetails.size() - 1)
						if (updateFlag) {
							// Runs only on the last index; an empty update list or an early break
							// writes no stamp.
							saveLastUpdatedTime("MKTAppUpdates_NewScheme",
									"amity_marketing");
						}
				} else
					break;

			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		//for delete record
		
		try{
			// Reads the stored time for the delete stage; it becomes the datetime sent to that
			// service.
			lastUpdateTime = DBAdapter.getDBAdapterInstance(myContext).getXMLData("MKTAppDeletePrograms");
			if (Utility.isOnline(myContext)) {
				// Only this stage checks connectivity; the details stage below relies on
				// connect1's result.
				deleteProgramDetails(lastUpdateTime, "MKTAppDeletePrograms","ProgramsList", "MKTAppDeletePrograms");	
			}
			}catch (Exception e) {
				e.printStackTrace();
		
		}
		try{
			// for Program Details
			lastUpdateTime = DBAdapter.getDBAdapterInstance(myContext).getXMLData("MKTAppUpdates_DisciplineCourseList");
			
			// The request goes to the Details service, but the timestamp is saved under the
			// CourseList id.
			updateProgramDetails(lastUpdateTime , "MKTAppUpdates_DisciplineCourseListDetails","ProgramsList",
						"MKTAppUpdates_DisciplineCourseList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//Fetch programmCode for delete
	
	private void deleteProgramDetails(String xmlData, String wsName,
			String tablename, String timeId) {
		InputStream inputStream;
		boolean updateFlag = false;
		try {
			// The request is the service-named root tag plus a datetime child.
			String body = XMLBuilder.buildXMLBody(createUpdateTags(wsName, xmlData));
			Log.d("DbUpdateActivity", "request xml body:              " + body);
			inputStream = Utility.connect1(body);
			if (inputStream != null) {
				// Returns a comma-terminated list such as "'A1','B2',", or "" when no items
				// arrive.
				String deletePurl = getProgramsDeleteDetails(wsName, tablename, inputStream);
				if (deletePurl != "") {
					if (deletePurl.length() > 0) {
						// drop the trailing comma
						deletePurl = deletePurl.substring(0,deletePurl.length()-1);
						updateFlag = deleteFromDb(deletePurl);
					}
				}
			}
				// The stamp is saved only when deleteFromDb returns true, so an empty code list
				// leaves the stored time unchanged; the log line runs either way, because only the
				// save is under the if.
				if (updateFlag)
					saveLastUpdatedTime(timeId, "amity_marketing");
					Log.v(TAG,"Record update of" +wsName);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	}
	private boolean deleteFromDb(String deletePurl){
		String query;  
		 boolean flag;  
		// The IN list is the already-quoted string built by getProgramsDeleteDetails.
		query = "delete from ProgramsList where ProgramCode in (" +deletePurl+")";
		 try {
	            // Opens its own read-write connection to the database file at
	            // DBAdapter.DB_FULL_PATH instead of going through the adapter instance.
	            SQLiteDatabase db = SQLiteDatabase.openDatabase(DBAdapter.DB_FULL_PATH, null,
	                    SQLiteDatabase.OPEN_READWRITE);
	                Cursor cursor = db.rawQuery(query, null); 
	                // the delete runs when the cursor is read
	                cursor.getCount();
	                if (cursor != null) {
	        			cursor.close();
	        		}
	                db.close();
	                // True means the statement ran without an exception, not that any row matched.
	                flag = true;
	        } catch (Exception e) {
	        	flag = false;
	        	e.printStackTrace();
	        }return flag;
	
	}
	
	/**
	 * Streams the response and keeps the latest ProgramCode text; at each ITEM end it appends that
	 * code, single-quoted, to the result. On a parse error it returns whatever was gathered before
	 * the error.
	 */
	private String getProgramsDeleteDetails(String progName, String tableName,
			InputStream inputStream) {
			int tagName=0;
			String deletePurl = "";
			String descString = "";
		try {

			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (pullParser.getName().equals(progName)) {
						// Values 1 and 2 have no case in the switch; they only stop text from
						// being stored.
						tagName = 1;
					} else if (pullParser.getName().equals("ITEM")) {
						tagName = 2;

					} else if (pullParser.getName().equals("ProgramCode")) {
						tagName = 3;
					
					}
				}
				if (eventType == XmlPullParser.TEXT) {

					switch (tagName) {
					

					case 3:
						// Holds the most recent ProgramCode text; the ITEM end handler reads it.
						deletePurl = pullParser.getText();

						break;

					default:
						break;
					}
					// The reset means only the first text event after a matching start tag is
					// taken.
					tagName = 0;

				}
				if (eventType == XmlPullParser.END_TAG) {

					if (pullParser.getName().equals("ITEM")) {

						// Example: code O'K is appended as 'O''K', with the embedded quote doubled
						// for SQL.
						if (deletePurl != "") {
							
							// quoted SQL list of program codes
							descString = descString + "'" + deletePurl.replace("'", "''") + "'," 	;
							
							
						} 

					}

				}

				eventType = pullParser.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return descString;
	
	}
	// for fetch complete program details
	
	private void updateProgramDetails(String xmlData, String wsName,
			String tablename, String timeId) {

		// Success depends only on whether the response parsed into at least one ITEM.
		InputStream inputStream;
		boolean updateFlag = false;
		try {
			String body = XMLBuilder.buildXMLBody(createUpdateTags(wsName, xmlData));
			Log.d("DbUpdateActivity", "request xml body:              " + body);
			inputStream = Utility.connect1(body);
			if (inputStream != null) {
				updateFlag = getProgramsDetails(wsName, tablename, inputStream);
			}
				if (updateFlag)
					saveLastUpdatedTime(timeId, "amity_marketing");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	}

/**
 * For each ITEM it opens the adapter, gathers the child elements into ContentValues under columns
 * of the same names, and at the ITEM end upserts the row by ProgramCode and closes the adapter.
 * contentValues exists only between an ITEM start and its end.
 */
private boolean getProgramsDetails(String progName, String tableName,
		InputStream inputStream) {
	boolean updateFlag;
	try {
	DBAdapter dbAdapter = null;
	int tagName=0;
	ContentValues contentValues = null;

		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		
		int eventType = pullParser.getEventType();
		updateFlag = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (pullParser.getName().equals(progName)) {
					tagName = 1;
				} else if (pullParser.getName().equals("ITEM")) {
					tagName = 2;
					// The adapter is opened per ITEM and closed at that ITEM's end.
					dbAdapter = DBAdapter.getDBAdapterInstance(myContext);
					dbAdapter.openDataBase();
					contentValues = new ContentValues();

				} else if (pullParser.getName().equals("Campus")) {

					tagName = 3;

				} else if (pullParser.getName().equals("Institute")) {
					tagName = 4;

				} else if (pullParser.getName().equals("Program")) {
					tagName = 5;

				} else if (pullParser.getName().equals("ProgramCode")) {
					tagName = 6;

				} else if (pullParser.getName().equals("Eligibility")) {
					tagName = 7;

				} else if (pullParser.getName().equals("Duration")) {
					tagName = 8;

				} else if (pullParser.getName().equals("University")) {
					tagName = 9;

				} else if (pullParser.getName().equals("FeeNonSponsor")) {
					tagName = 10;

				} else if (pullParser.getName().equals("FeeSponsor")) {

					tagName = 11;
				} else if (pullParser.getName().equals("AdmissionOpen")) {

					tagName = 12;
				} else if (pullParser.getName().equals("AdmissionClosed")) {

					tagName = 13;
				} else if (pullParser.getName().equals("iCampusId")) {

					tagName = 14;
				} else if (pullParser.getName().equals("iDisciplineId")) {

					tagName = 15;
				} else if (pullParser.getName().equals("sDiscipline")) {

					tagName = 16;
				} else if (pullParser.getName().equals("sType")) {

					// bOtherCurrency maps to 19 and CampusCode to 18; the switch matches on these
					// numbers, so each column still gets its own element's text.
					tagName = 17;}else if (pullParser.getName().equals("bOtherCurrency")) {

					tagName = 19;}else if (pullParser.getName().equals("CampusCode")) {

						tagName = 18;}

			}
			// Each case copies the text into the column named after its element.
			if (eventType == XmlPullParser.TEXT) {

				switch (tagName) {
				case 3:
					
					contentValues.put("Campus", pullParser.getText());

					break;

				case 4:
					
					contentValues.put("Institute", pullParser.getText());

					break;

				case 5:
					
					contentValues.put("Program", pullParser.getText());

					break;

				case 6:
					
					contentValues.put("ProgramCode", pullParser.getText());

					break;

				case 7:
					
					contentValues.put("Eligibility", pullParser.getText());

					break;

				case 8:
					
					contentValues.put("Duration", pullParser.getText());

					break;

				case 9:
					
					contentValues.put("University", pullParser.getText());

					break;

				case 10:
					
					contentValues.put("FeeNonSponsor", pullParser.getText());

					break;

				case 11:
					
					contentValues.put("FeeSponsor", pullParser.getText());

					break;
				case 12:
					
					contentValues.put("AdmissionOpen", pullParser.getText());

					break;
				case 13:
					
					contentValues.put("AdmissionClosed", pullParser.getText());

					break;
				case 14:
					
					contentValues.put("iCampusId", pullParser.getText());

					break;
				case 15:
					
					contentValues.put("iDisciplineId", pullParser.getText());

					break;
				case 16:
					
					contentValues.put("sDiscipline", pullParser.getText());

					break;
				case 17:
					
					contentValues.put("sType", pullParser.getText());

					break;
				case 18:
					
					contentValues.put("CampusCode", pullParser.getText());

					break;
				case 19:
					
					contentValues.put("bOtherCurrency", pullParser.getText());

					break;

				default:
					break;
				}
				// Reset so that whitespace or later text is not written into the same column.
				tagName = 0;

			}
			if (eventType == XmlPullParser.END_TAG) {

				if (pullParser.getName().equals("ITEM")) {
						
					try {
									
						// A zero count means no row has this ProgramCode, so the row is inserted;
						// otherwise the rows with that code are updated.
						int count = dbAdapter.checkUpdate(tableName, contentValues
								.getAsString("ProgramCode"));
						if (count == 0) {
							dbAdapter.insertRecordsInDB(tableName, null,
									contentValues);

						} else {
							dbAdapter.updateRecordInDB(
									tableName, contentValues, "ProgramCode"
											+ "=?", new String[] { ""
											+ contentValues.getAsString("ProgramCode") });

						}

					} catch (Exception e) {
						
						// A failed write is logged and parsing goes on with the next item.
						e.printStackTrace();
					}

					// Closed whether or not the write succeeded.
					dbAdapter.close();

					contentValues = null;

					// Set after any ITEM, even one whose write failed.
					updateFlag = true;
				}

			}
			eventType = pullParser.next();
		
		}
		


	} catch (XmlPullParserException e) {
		
		e.printStackTrace();
		// A parse error returns false even when earlier items were already written.
		updateFlag = false;
	} catch (IOException e) {
	
		e.printStackTrace();
		updateFlag = false;
	}
	return updateFlag;

	}
	// for save last updated date and time
	private void saveLastUpdatedTime(String lastTime, String tableName) {
		// The current time is formatted in device local time as yyyy-MM-dd HH:mm:ss.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date = new Date();

		DBAdapter dbAdapter = DBAdapter
				.getDBAdapterInstance(myContext);
		dbAdapter.openDataBase();
		ContentValues contentValues = new ContentValues();
		// The same formatted time goes into both columns; xml_data is what getXMLData later
		// returns as the next datetime to send.
		contentValues.put("xml_data", dateFormat.format(date));
		contentValues.put("date_time", dateFormat.format(date));
		// Update-only: if no row with this id exists, nothing is stored.
		long updatedCount = dbAdapter.updateRecordsInDB(tableName, contentValues, "id" + "=?",new String[] { "" + lastTime });
		dbAdapter.close();
	}

	// for get data from web service and inert in local data base
	// used in asynctask class
	private boolean getWsDetails(String[] wsDetail) {
		// Returns true when a response stream was received and stored, and false on a null stream
		// or any exception.
		try {
			boolean flag = true;
			String body = XMLBuilder.buildXMLBody(createTags(wsDetail));
			

			InputStream inputStream = Utility.connect1(body);
			if (inputStream != null) {
				long dut = 0;

				String webservicename = wsDetail[0];
				// For the two course-list services, the parameters are appended in reverse order:
				// ["DisciplineCourseList","X","Y"] gives key "DisciplineCourseListYX". This needs
				// at least three elements; otherwise the index error is caught and false is
				// returned.
				if (webservicename.equals("DisciplineCourseList")) {
					webservicename = webservicename + wsDetail[2] + wsDetail[1];
				} else if (webservicename.equals("DisciplineCourseListFormDownload")) {
					webservicename = webservicename + wsDetail[2] + wsDetail[1];
				}

				else {

					// Other services append every parameter in order: ["Svc","a","b"] gives
					// "Svcab".
					for (int counter = 1; counter < wsDetail.length; counter++) {
						webservicename = webservicename + wsDetail[counter];
					}
				}
				String res = Utility.getString(inputStream);
				// Tries to update the row keyed by the composed name; zero updated rows triggers
				// an insert instead.
				dut = DBAdapter.updateQuery(res, webservicename, myContext);

				Log.v(TAG, "Web Service Name for db:" + webservicename);
				Log.v(TAG, "" + dut + body);

				if (dut == 0) {
					long id = DBAdapter.insertQuery(res, webservicename,
							myContext);
					Log.v(TAG, "insert data in " + id + webservicename);
				}

			} else {
				flag = false;
			}
			return flag;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;

	}

	/**
	 * Builds a root tag with a namespace attribute, then pairs the names from
	 * TagGenerate.TagDetails with the parameter values by position. If there are fewer values than
	 * names, the index error is caught and the tags built so far are kept.
	 */
	private ArrayList<Tag> createTags(String[] wsDetail) {

		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();

		attr.put("xmlns", "http://amity.edu/");
		Tag tagDetail = new Tag(wsDetail[0], "", attr);
		tags.add(tagDetail);

		if (wsDetail.length != 1) {
			String[] tagStrget = TagGenerate.TagDetails(wsDetail[0]);
			try {

				for (int counter = 0; counter < tagStrget.length; counter++) {

					Tag t = new Tag(tagStrget[counter],
							wsDetail[counter + 1], null);
					tags.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (wsDetail.length > 0) {
			if (wsDetail[0].equalsIgnoreCase("AxisBankBraches")) {
				String[] tagStrget = TagGenerate.TagDetails(wsDetail[0]);
				try {

					for (int counter = 0; counter < tagStrget.length; counter++) {

						Tag t = new Tag(tagStrget[counter], "", null);
						tags.add(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return tags;
	}

	// get xml data from web service
	private void getUpdateRecords(String xmlData) {
		// On an exception, updateDetails keeps its previous value.
		try {
			InputStream inputStream;

			String body = XMLBuilder.buildXMLBody(createUpdateTags(
					"MKTAppUpdates_NewScheme", xmlData));
			inputStream = Utility.connect1(body);
			updateDetails = getWsUpdateDetails(inputStream);
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	// Creates tags for creating xml request by parameters
	private ArrayList<Tag> createUpdateTags(String parameter, String xmlData) {

		// Two tags: a root named after the service, and a datetime child that carries xmlData.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		HashMap<String, String> attr = new HashMap<String, String>();
		String webServiceName = parameter;
		attr.put("xmlns", "http://amity.edu/");
		Tag tagDetail = new Tag(webServiceName, "", attr);
		tags.add(tagDetail);
		Tag t = new Tag("datetime", xmlData, null);
		tags.add(t);
		return tags;
	}

	// get web service details
	// from update web service and return update details of services

	protected ArrayList<UpdateDB> getWsUpdateDetails(
			InputStream serverResponse) {

		// Stays null until the root update tag starts, so a response without it yields null.
		ArrayList<UpdateDB> updates = null;
		UpdateDB updateDb = null;
		int tagName = 0;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(serverResponse, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("MKTAppUpdates_NewScheme")) {
						updates = new ArrayList<UpdateDB>();
						tagName = 1;
					} else if (parser.getName().equals("ITEM")) {
						tagName = 2;
						updateDb = new UpdateDB();

					} else if (parser.getName().equals("id")) {

						tagName = 3;

					} else if (parser.getName().equals("WebServiceName")) {
						tagName = 4;

					} else if (parser.getName().equals("ParameterNames")) {
						tagName = 5;

					}
				}
				if (eventType == XmlPullParser.TEXT) {

					switch (tagName) {
					case 3:
						// Each field setter takes only the first text event after its tag.
						updateDb.setId(parser.getText());
						break;
					case 4:
						updateDb.setWebServiceName(parser.getText());
						break;
					case 5:
						updateDb.setParameterNames(parser.getText());
						break;

					default:
						break;
					}
					tagName = 0;

				}
				if (eventType == XmlPullParser.END_TAG) {

					if (parser.getName().equals("ITEM")) {

						// The item is added at its ITEM end, then cleared so the next ITEM starts
						// fresh.
						updates.add(updateDb);
						updateDb = null;

					}

				}

				eventType = parser.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return updates;

	}
}
