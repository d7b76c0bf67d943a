/*
 * Holds people-search results: a list of SearchPeopleItemBean entries plus current_user_id and
 * current_user_type strings, with the result count kept in the total field inherited from
 * SearchParentBean.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class SearchPeopleResponseData extends SearchParentBean{

    private String current_user_id;
    private String current_user_type;
    private ArrayList<SearchPeopleItemBean> data;

    /**
     * Only the list is set here; both user strings stay null until their setters run.
     */
    public SearchPeopleResponseData(ArrayList<SearchPeopleItemBean> data) {
        this.data = data;
    }

    public String getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(String current_user_id) {
        this.current_user_id = current_user_id;
    }

    public String getCurrent_user_type() {
        return current_user_type;
    }

    public void setCurrent_user_type(String current_user_type) {
        this.current_user_type = current_user_type;
    }

    /**
     * total is not declared in this class, so these overrides read and write the field inherited
     * from SearchParentBean.
     */
    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this object.
     */
    public ArrayList<SearchPeopleItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchPeopleItemBean> data) {
        this.data = data;
    }
}
