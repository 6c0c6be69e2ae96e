package com.cylara.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 *  Class Name
 *   : DBManager
 *
 * Description
 *   : opens the database of DBAdapter for the table classes.
 *
 *
 */
public class DBManager {
	private DBAdapter dbAdapter;
	private SQLiteDatabase sqLiteDatabase;

	public DBManager(Context context) {
		dbAdapter = DBAdapter.getDBAdapterInstance(context);
	}

	public void open() {
		sqLiteDatabase = dbAdapter.getWritableDatabase();
	}

	public AmityMarketingTable getAmityMarketingTable() {
		return AmityMarketingTable.getInstance(sqLiteDatabase);
	}

	public void close() {
		dbAdapter.close();
	}
}
