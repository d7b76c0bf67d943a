/*
 * Job-search result page holding the SearchJobItemBean hits, an int max_score and a logged-in
 * flag, on top of what SearchParentBean supplies.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class SearchJobResponseData extends SearchParentBean {
    private ArrayList<SearchJobItemBean>  data   ;
    private int               max_score    ;
    private boolean               loggedin;

    /**
     * Its one constructor needs the hit list; max_score and loggedin start at 0 and false until
     * their setters run.
     */
    public SearchJobResponseData(ArrayList<SearchJobItemBean> data) {
        this.data = data;
    }

    public ArrayList<SearchJobItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchJobItemBean> data) {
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
}
