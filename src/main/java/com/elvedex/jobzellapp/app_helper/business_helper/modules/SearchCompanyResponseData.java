/*
 * Company-search result page: the list of SearchCompanyItemBean hits, a max_score, a logged-in
 * flag and the current user's id, added to whatever SearchParentBean supplies.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class SearchCompanyResponseData extends SearchParentBean {
    private ArrayList<SearchCompanyItemBean>  data   ;
    private int               max_score    ;
    private boolean               loggedin;
    private long current_user_id;

    /**
     * Its one constructor requires the hit list; max_score, loggedin and current_user_id start at
     * 0, false and 0 until set.
     */
    public SearchCompanyResponseData(ArrayList<SearchCompanyItemBean> data) {
        this.data = data;
    }

    public ArrayList<SearchCompanyItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchCompanyItemBean> data) {
        this.data = data;
    }

    public int getMax_score() {
        return max_score;
    }

    public void setMax_score(int max_score) {
        this.max_score = max_score;
    }

    public boolean isLoggedin() {
        return loggedin;
    }

    public void setLoggedin(boolean loggedin) {
        this.loggedin = loggedin;
    }

    public long getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(long current_user_id) {
        this.current_user_id = current_user_id;
    }
}
