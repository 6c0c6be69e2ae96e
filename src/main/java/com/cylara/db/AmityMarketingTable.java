package com.cylara.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 *  Class Name
 *   : AmityMarketingTable.
 *
 * Description
 *   : This class is used to manage amity_marketing table.
 *
 *
 */
public class AmityMarketingTable {
	
	private SQLiteDatabase sqLiteDatabase;
	private static AmityMarketingTable amityMarketingTable;
	
	private AmityMarketingTable(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
	}
	
	/**
	 * Each call builds a new instance around the given database and replaces the static field, so
	 * the returned object always wraps the database just passed in.
	 */
	public static AmityMarketingTable getInstance(SQLiteDatabase sqLiteDatabase) {
	    	amityMarketingTable = new AmityMarketingTable(sqLiteDatabase);
		return amityMarketingTable;
	}
	
	/**
	 * Method Name
	 * : insertData(String, String)
	 * 
	 * Description
	 * : Method is used to insert data in amity_marketing table.
	 * 
	 * Parameters
	 * : String, String
	 * 
	 * Returns
	 * : boolean
	 */
	public boolean insertData(String id, String xmlData) {
		ContentValues values = new ContentValues();
		// A null argument leaves that column out of the insert entirely instead of writing an
		// explicit null.
		if (id != null) {
			values.put("id", id);
		}
		if (xmlData != null) {
			values.put("xml_data", xmlData);
		}
		String timeAndDate = "20 may 2011";
		values.put("date_time", timeAndDate);
		// SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
		return sqLiteDatabase.insert("amity_marketing", null, values) != -1;
	}
	
	/**
	 * Method Name
	 * : getXMLData()
	 * 
	 * Description
	 * : Method is used to get XML Data according to Id.
	 * 
	 * Returns
	 * : String
	 */
	public String getXMLData(String id) {
		ArrayList<String> comments = new ArrayList<String>();
		String[] columns = new String[] { "xml_data", "date_time" };
		String[] value = new String[] { id };
		String xmlData = null;
		Cursor cursor = sqLiteDatabase.query("amity_marketing", 
				columns , "id = ?", value , null, null, null);
		// If several rows share the id, the last one read wins; with no matching row the result is
		// null.
		while (cursor.moveToNext()) {
			xmlData = (cursor.getString(cursor.getColumnIndex("xml_data")));
			comments.add(xmlData);
		}
		cursor.close();
		return xmlData;
	}
}
