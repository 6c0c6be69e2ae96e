/*
 * Wraps each read or write of the cached marketing XML in its own DBManager session: a new manager
 * is created and opened, the table helper runs the query, and the manager is closed before the
 * result is returned.
 */
package com.cylara.db;

import android.content.Context;

/**
 *  Class Name
 *   : DBHalper
 *
 * Description
 *   : this class is for having common db features.
 *
 *
 */
public class DBHalper {
	private Context context;
	
	public DBHalper(Context context) {
		this.context = context;
	}
	
	public boolean insertData(String id, String xmlData){
		DBManager dbManager = new DBManager(context);
		dbManager.open();
		boolean result = dbManager.getAmityMarketingTable().insertData(id, xmlData);
		dbManager.close();
		return result;
	}
	
	public String getXMLData(String id){
		DBManager dbManager = new DBManager(context);
		dbManager.open();
		String result = dbManager.getAmityMarketingTable().getXMLData(id);
		dbManager.close();
		return result;
	}
	
}
