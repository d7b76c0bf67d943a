/*
 * Reads three lookup tables (countries, industries and job roles) from the database held by a
 * DataBaseCreator and turns each row into a model object. One shared instance is kept in a static
 * field. getInstance builds it from the first creator passed in, and closeHandler clears it so the
 * next getInstance call binds to a new creator. Each list method queries every column and row of
 * one table, walks the cursor from first to last, maps each row by fixed column position and
 * closes the cursor.
 */
package com.elvedex.jobzellapp.util.database;

import android.database.Cursor;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobRole;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler {
	
	private final String TABLE_COUNTRIES = "countries";
	private final String TABLE_INDISTRY = "industries";
	private final String TABLE_JOB_ROLE = "job_roles_search";
	
	/**
	 * These are column positions within a row, not column names, so a change to a table's column
	 * order must be mirrored here. The industry and job role readers reuse index 0 for their id.
	 */
	private final int COL_COUNTRIES_TABLE_ID_STRING = 0;
	private final int COL_COUNTRIES_TABLE_NAME_STRING = 2;
	private final int COL_COUNTRIES_TABLE_CODE_STRING = 1;
	private final int COL_COUNTRIES_TABLE_CONT_STRING = 3;
	
	private final int COL_INDUSTRY_TABLE_NAME_STRING = 1;

	private DataBaseCreator dbCreator;
	private static DataBaseHandler dataBaseHandler;
	
	private DataBaseHandler(DataBaseCreator dbCreator){
		this.dbCreator = dbCreator;
	}

	/**
	 * The argument is used only while no instance exists. Later calls return the existing instance
	 * unchanged, whatever creator is passed.
	 */
	public static DataBaseHandler getInstance(DataBaseCreator _dbCreator){
		
		if(dataBaseHandler == null)
		   dataBaseHandler = new DataBaseHandler(_dbCreator);
		
		return dataBaseHandler;
	}
	
	public List<Country> getCategoriesList(){
		
		// getOpenedDB returns null once the creator's closeDataBase has run, so the creator must
		// stay open for every list call.
		Cursor cursor = getDbCreator().getOpenedDB().query(TABLE_COUNTRIES,
				null, null, null, null, null, null);
		
		List<Country> countries = null;
		
		// A null cursor yields null. An empty table yields an empty list, because moveToFirst on
		// no rows leaves isAfterLast true.
		if(cursor != null){
			
			countries = new ArrayList<Country>();
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()){
				Country _country = getCountry(cursor); 
				countries.add(_country);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return countries;  
	}
	
	private Country getCountry(Cursor cursor){
		Country country = new Country();
		// Takes the id from column 0 and the name from column 2. The other country columns are not
		// copied.
		country.setId(cursor.getInt(COL_COUNTRIES_TABLE_ID_STRING));
		country.setName(cursor.getString(COL_COUNTRIES_TABLE_NAME_STRING));
		return country;
	}

	public List<Industry> getIndustryList(){

		Cursor cursor = getDbCreator().getOpenedDB().query(TABLE_INDISTRY,
				null, null, null, null, null, null);

		List<Industry> industries = null;

		if(cursor != null){

			industries = new ArrayList<Industry>();
			cursor.moveToFirst();

			while(!cursor.isAfterLast()){
				Industry _industry = getIndustry(cursor);
				industries.add(_industry);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return industries;
	}

	private Industry getIndustry(Cursor cursor){
		Industry industry = new Industry();
		industry.setId(cursor.getInt(COL_COUNTRIES_TABLE_ID_STRING));
		industry.setName(cursor.getString(COL_INDUSTRY_TABLE_NAME_STRING));
		return industry;
	}

	public List<JobRole> getJobRulesList(){
		Cursor cursor = getDbCreator().getOpenedDB().query(TABLE_JOB_ROLE,
				null, null, null, null, null, null);
		List<JobRole> jobRoles = null;
		if(cursor != null){
			jobRoles = new ArrayList<JobRole>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				JobRole jobRole = getJobRule(cursor);
				jobRoles.add(jobRole);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return jobRoles;
	}
	
	/**
	 * Uses the same layout as industries: id at column 0, name at column 1.
	 */
	private JobRole getJobRule(Cursor cursor){
		JobRole jobRole = new JobRole();
		jobRole.setId(cursor.getInt(COL_COUNTRIES_TABLE_ID_STRING));
		jobRole.setName(cursor.getString(COL_INDUSTRY_TABLE_NAME_STRING));
		return jobRole;
	}

	/**
	 * Only drops the shared reference; the creator's database stays open.
	 */
	public void closeHandler(){
		dataBaseHandler = null;
	}

	public DataBaseCreator getDbCreator() {
		return dbCreator;
	}

	public void setDbCreator(DataBaseCreator dbCreator) {
		this.dbCreator = dbCreator;
	}

	
	
}
