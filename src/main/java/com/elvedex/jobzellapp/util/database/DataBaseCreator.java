package com.elvedex.jobzellapp.util.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled database asset into the app's databases folder when needed and keeps that
 * file open.
 */
@SuppressLint("SdCardPath")
public class DataBaseCreator{
	
	private Context mContext;
	private final String DATABASE_NAME = "elvedex.db";
	private SQLiteDatabase sqLiteDB;
	
	public DataBaseCreator(Context mContext){
		
		setmContext(mContext);
		
		// The asset is copied only when no file exists yet, so an existing file is never replaced.
		// If the copy throws, the error is printed, the partial file is removed so the next start
		// copies again, and the path is still opened.
		if(!(new File(getDataBasePath()).exists())){
		try {
			copyDataBase();		
		} catch (IOException e) {
			e.printStackTrace();
			new File(getDataBasePath()).delete();
		}
		}
		
		openDatabase();

	}	

	public void openDatabase()
	{
	  sqLiteDB = SQLiteDatabase.openOrCreateDatabase(getDataBasePath(), null);
	}
	
	private void copyDataBase() throws IOException {
		InputStream mInput = getmContext().getAssets().open(getDATABASE_NAME());
		try {
		String outFileName = getDataBasePath();
		File mFile = new File(getDbFolderPath());
		// The databases folder may not exist yet on first launch, and the output stream needs it.
		mFile.mkdirs();
		OutputStream mOutput = new FileOutputStream(outFileName);
		try {
		byte[] buffer = new byte[1024];
		int length;
		while ((length = mInput.read(buffer)) > 0) {
			mOutput.write(buffer, 0, length);
		}
		mOutput.flush();
		} finally {
		mOutput.close();
		}
		} finally {
		mInput.close();
		}
	}

	public void closeDataBase() {
		if(sqLiteDB != null && sqLiteDB.isOpen())
		sqLiteDB.close();
		// Set to null so that getOpenedDB returns null after closing.
		sqLiteDB = null;
	}
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	private String getDataBasePath(){
		return "/data/data/" + getmContext().getApplicationContext().getPackageName() + "/databases/"+ getDATABASE_NAME() ;
	}

	private String getDbFolderPath(){
		return "/data/data/" + getmContext().getApplicationContext().getPackageName() + "/databases/" ;
	}

	public SQLiteDatabase getOpenedDB() {
		return sqLiteDB;
	}

	public String getDATABASE_NAME() {
		return DATABASE_NAME;
	}
	
}
