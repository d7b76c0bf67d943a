/*
 * Course-search result page holding the SearchCoursesItemBean hits, a max_score and a logged-in
 * flag, on top of what SearchParentBean supplies.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class SearchCoursesResponseData extends SearchParentBean {
    private ArrayList<SearchCoursesItemBean> data;
    /**
     * A float here, whereas the job and company result classes keep max_score as an int.
     */
    private float max_score;
    private boolean loggedin;

    /**
     * The constructor takes the hit list; max_score and loggedin start at 0 and false.
     */
    public SearchCoursesResponseData(ArrayList<SearchCoursesItemBean> data) {
        this.data = data;
    }

    public ArrayList<SearchCoursesItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchCoursesItemBean> data) {
        this.data = data;
    }

    public float getMax_score() {
        return max_score;
    }

    public void setMax_score(float max_score) {
        this.max_score = max_score;
    }

    public boolean isLoggedin() {
        return loggedin;
    }

    public void setLoggedin(boolean loggedin) {
        this.loggedin = loggedin;
    }
}
