/*
 * Stores, pages through and deletes recent searches in the recent_searches table. open() must run
 * before add, update, clearAll, removeWithKeywordIgnoreCase and get, because they use the database
 * field it sets; hasItems opens and closes the database itself. Each write turns a RecentSearch
 * into column values, saving the type by enum name and the filter as JSON serialized by Gson with
 * the class that matches that type. cursorToItem reverses this on reads.
 */
package com.elvedex.jobzellapp.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchFilter;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchDAO
{
    private static String TAG = "RecentSearchDAO";
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public RecentSearchDAO(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        // getWritableDatabase also runs DatabaseHelper's onCreate or onUpgrade when the file is
        // new or its version is older.
        database = dbHelper.getWritableDatabase();
        Log.e(TAG,"Database Opened");
    }

    public void close() {
        // Closing the helper closes the database obtained in open(), so open() must be called
        // again before further use.
        dbHelper.close();
        Log.e(TAG,"Database Closed");
    }

   /*
    Add new recent search page and keyword
    @param recentSearch contains the page type and the keyword
    @return inserted item id
   */
    public long add (RecentSearch recentSearch){
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COL_TYPE, recentSearch.getType().name());
        values.put(DatabaseHelper.COL_DATE, recentSearch.getDate());
        // A missing keyword is stored as an empty string rather than null. This lets
        // removeWithKeywordIgnoreCase, which passes "" for a missing keyword, match it.
        if(!StringsUtil.isNullOrEmpty(recentSearch.getKeyword())) {
            values.put(DatabaseHelper.COL_KEYWORD, recentSearch.getKeyword());
        }else{
            values.put(DatabaseHelper.COL_KEYWORD, "");
        }
        // The Gson target class comes from the type, and cursorToItem reads the JSON back with the
        // class for the same stored type. A null filter is stored as an empty string, which
        // cursorToItem turns back into a null filter.
        if (recentSearch.getFilter() != null) {
            values.put(DatabaseHelper.COL_FILTER, new Gson().toJson(recentSearch.getFilter(),RecentSearch.getSearchFilterClass(recentSearch.getType())));
        }else{
            values.put(DatabaseHelper.COL_FILTER, "");
        }
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is returned as is.
        long id = database.insert(DatabaseHelper.TABLE_RECENT_SEARCHES, null, values);
        Log.e(TAG,"Item Added with id: "+id);
        return id;
    }

    /*
     Update existing recent search page and keyword
     @param recentSearch contains the page type and the keyword
     */
    public void update(RecentSearch recentSearch){
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COL_TYPE, recentSearch.getType().name());
        values.put(DatabaseHelper.COL_DATE, recentSearch.getDate());
        if(!StringsUtil.isNullOrEmpty(recentSearch.getKeyword())) {
            values.put(DatabaseHelper.COL_KEYWORD, recentSearch.getKeyword());
        }else{
            values.put(DatabaseHelper.COL_KEYWORD, "");
        }
        // Unlike add, a null filter leaves the stored filter column unchanged rather than clearing
        // it.
        if (recentSearch.getFilter() != null) {
            values.put(DatabaseHelper.COL_FILTER, new Gson().toJson(recentSearch.getFilter(),RecentSearch.getSearchFilterClass(recentSearch.getType())));
        }
        // The row is chosen by id alone. If no row has that id, nothing changes.
        database.update(DatabaseHelper.TABLE_RECENT_SEARCHES, values, DatabaseHelper.COL_ID + " = " + recentSearch.getId(), null);
        Log.e(TAG, "Item Updated with id: " + recentSearch.getId());
    }

    public void clearAll(){
        // A null where clause deletes every row, and result is the number of rows removed.
        long result = database.delete(DatabaseHelper.TABLE_RECENT_SEARCHES, null,null);
        Log.e(TAG, "All items has been cleared, result: " + result);
    }

    /*
    remove recent searches whose keyword matches ignoring case and whose type matches
    @param recentSearch contains the type and the keyword
    */
    public void removeWithKeywordIgnoreCase(RecentSearch recentSearch){
        // Both sides are upper-cased, so a stored "Java" and a requested "JAVA" both become "JAVA"
        // and the row is deleted, but only when the type also matches. The values are passed as
        // bound arguments.
        String whereClause = "UPPER(" + DatabaseHelper.COL_KEYWORD + ")" + " = " + "UPPER(?)";
        whereClause += " AND " + DatabaseHelper.COL_TYPE + " = ?";
        String[] whereArgs = new String[]{
                StringsUtil.isNullOrEmpty(recentSearch.getKeyword()) ? "": recentSearch.getKeyword(),
                recentSearch.getType().name()};
        int items = database.delete(DatabaseHelper.TABLE_RECENT_SEARCHES, whereClause, whereArgs);
        Log.e(TAG, items+" items have been deleted with where clause:\n"+whereClause);
    }

    /*
     get list of recents searches based on pagination, newest first
     @param offset
     @param limit
     @return list of recent searches
    */
    public List<RecentSearch> get(int offset, int limit){
        List<RecentSearch> recentSearches = new ArrayList<>();

        // Rows come newest first by date. With offset 20 and limit 10, the query skips the 20
        // newest rows and returns at most the next 10, and an offset past the end yields an empty
        // list.
        String selectQuery = "SELECT * FROM "+ DatabaseHelper.TABLE_RECENT_SEARCHES + " ORDER BY " + DatabaseHelper.COL_DATE+" DESC LIMIT " + limit + " OFFSET + "+offset;

        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RecentSearch comment = cursorToItem(cursor);
            recentSearches.add(comment);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        Log.e(TAG, "Data with offset: "+offset +" and limit: " + limit + " has been retrived");
        return recentSearches;
    }

    private RecentSearch cursorToItem(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COL_ID));
        // valueOf throws IllegalArgumentException if a stored type name matches no SearchType
        // constant.
        SearchType type = SearchType.valueOf(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COL_TYPE)));
        String keyword = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COL_KEYWORD));
        String filterString = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COL_FILTER));
        long date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COL_DATE));
        SearchFilter searchFilter = null;
        if(!StringsUtil.isNullOrEmpty(filterString)){
            searchFilter = new Gson().fromJson(filterString,RecentSearch.getSearchFilterClass(type));
        }

        RecentSearch item = new RecentSearch();
        item.setId(id);
        item.setType(type);
        item.setKeyword(keyword);
        item.setFilter(searchFilter);
        item.setDate(date);
        return item;
    }

    /*
     check if recent search table has items
    */
    public boolean hasItems(){
        // The method opens and closes the helper itself, so after it returns the database must be
        // opened again before the other methods are used.
        open();
        String countQuery = "SELECT  * FROM " + DatabaseHelper.TABLE_RECENT_SEARCHES;
        Cursor cursor = database.rawQuery(countQuery, null);
        // Only whether the row count is zero matters for the result.
        int cnt = cursor.getCount();
        cursor.close();
        close();
        boolean hasItems = cnt != 0;
        Log.e(TAG, "Has items: " + String.valueOf(hasItems));
        return hasItems;
    }

}
