package com.cylara.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class Name : DBAdapter
 * 
 * Description : opens the app's one database file, which holds the amity_marketing cache
 * (id, xml_data, date_time) and the ProgramsList table, and creates it on first use.
 */
public class DBAdapter extends SQLiteOpenHelper {

	private static final String DB_NAME = "marketing.db";
	private static final int DB_VERSION = 1;
	/** The time stored by the rows DbUpdateActivity only updates: before any data. */
	private static final String NEVER = "2000-01-01 00:00:00";

	/**
	 * Absolute path of the database file, read by the screens that open it directly. Set from
	 * the Context's database path each time an adapter is made.
	 */
	public static String DB_FULL_PATH = "/data/data/com.elvivik/databases/" + DB_NAME;

	private SQLiteDatabase myDataBase;

	private DBAdapter(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		DB_FULL_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
	}

	public static DBAdapter getDBAdapterInstance(Context context) {
		return new DBAdapter(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE amity_marketing (id TEXT, xml_data TEXT, date_time TEXT)");
		db.execSQL("CREATE TABLE ProgramsList (Campus TEXT, Institute TEXT, Program TEXT, "
				+ "ProgramCode TEXT, Eligibility TEXT, Duration TEXT, University TEXT, "
				+ "FeeNonSponsor TEXT, FeeSponsor TEXT, AdmissionOpen TEXT, AdmissionClosed TEXT, "
				+ "iCampusId TEXT, iDisciplineId TEXT, sDiscipline TEXT, sType TEXT, "
				+ "CampusCode TEXT, bOtherCurrency TEXT)");
		for (String id : new String[] { "MKTAppUpdates_NewScheme", "MKTAppDeletePrograms",
				"MKTAppUpdates_DisciplineCourseList" }) {
			insert(db, id, NEVER, NEVER);
		}
		for (String id : new String[] { "NewsEventsPast", "NewsEventsCurrent",
				"NewsEventsUpcoming" }) {
			insert(db, id, "", NEVER);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static long insert(SQLiteDatabase db, String id, String xmlData, String dateTime) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("xml_data", xmlData);
		values.put("date_time", dateTime);
		return db.insert("amity_marketing", null, values);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Opens the database for reading and writing. */
	public void openDataBase() {
		myDataBase = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
			myDataBase = null;
		}
		super.close();
	}

	/** xml_data stored under id, or null; opens and closes the database itself. */
	public String getXMLData(String id) {
		try {
			return AmityMarketingTable.getInstance(getReadableDatabase()).getXMLData(id);
		} finally {
			close();
		}
	}

	/** Number of rows of table with this ProgramCode. */
	public int checkUpdate(String table, String programCode) {
		Cursor cursor = myDataBase.query(table, new String[] { "ProgramCode" },
				"ProgramCode = ?", new String[] { programCode }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public long insertRecordsInDB(String table, String nullColumnHack, ContentValues values) {
		return myDataBase.insert(table, nullColumnHack, values);
	}

	public int updateRecordInDB(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return myDataBase.update(table, values, whereClause, whereArgs);
	}

	public long updateRecordsInDB(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return myDataBase.update(table, values, whereClause, whereArgs);
	}

	/** Sets xml_data (and the time) of the amity_marketing row id; returns the rows updated. */
	public static long updateQuery(String xmlData, String id, Context context) {
		DBAdapter dbAdapter = getDBAdapterInstance(context);
		dbAdapter.openDataBase();
		try {
			ContentValues values = new ContentValues();
			values.put("xml_data", xmlData);
			values.put("date_time", now());
			return dbAdapter.myDataBase.update("amity_marketing", values, "id = ?",
					new String[] { id });
		} finally {
			dbAdapter.close();
		}
	}

	/** Adds an amity_marketing row id; returns its row id, or -1. */
	public static long insertQuery(String xmlData, String id, Context context) {
		DBAdapter dbAdapter = getDBAdapterInstance(context);
		dbAdapter.openDataBase();
		try {
			return insert(dbAdapter.myDataBase, id, xmlData, now());
		} finally {
			dbAdapter.close();
		}
	}
}
