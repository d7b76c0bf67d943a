package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Base of the lookup rows read from the local database (Country, Industry, JobRole).
 */
public class SearchRole {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
