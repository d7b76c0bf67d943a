/*
 * Creates and versions the recent_searches table in elvedex.db through SQLiteOpenHelper. The
 * helper calls onCreate on first open and onUpgrade when the stored version is lower than 2.
 */
package com.elvedex.jobzellapp.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	//Database meta data
	private static final String DATABASE_NAME = "elvedex.db";
	private static final int DATABASE_VERSION = 2;

    //Tables
    public static final String TABLE_RECENT_SEARCHES = "recent_searches";

    //Commons Columns
    public static final String COL_ID = "_id";
    public static final String COL_TYPE = "type";

    //Columns
    public static final String COL_KEYWORD = "keyword";
    public static final String COL_DATE = "date";
    public static final String COL_FILTER = "filter";


    //Create Statements
    private static final String RECENT_SEARCHES_CREATE = "CREATE TABLE "+  TABLE_RECENT_SEARCHES +
            "("
            + COL_ID    +" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_TYPE +" TEXT NOT NULL, "
            + COL_KEYWORD +" TEXT, "
            + COL_FILTER +" TEXT, "
            + COL_DATE +" INTEGER NOT NULL"
            + ");";




    //Context
	private Context context;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(RECENT_SEARCHES_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored recent search and recreates an empty table. Other
		// tables in the file are not touched.
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RECENT_SEARCHES);
		onCreate(db);
	}

}
