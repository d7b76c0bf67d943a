/*
 * Gson model of one company event. Each field is filled from the key named in its annotation, and
 * the accessors store and return values unchanged, with no parsing or checks. The dates stay raw
 * text here. The nested Company is held as an object that is null when its key is missing.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One event of a company's event list. The dates are "yyyy-MM-dd HH:mm:ss" strings, as the list
 * parses them. Serializable, because CompanyEvents holds it.
 */
public class CompanyEvent implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Kept unparsed, so a date in another format still deserializes and only fails where it is
     * parsed; null when the key is absent.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("post_date")
    @Expose
    private String postDate;
    /**
     * A non-whole value, or one beyond the int range, makes Gson fail the whole parse; a missing
     * key leaves 0.
     */
    @SerializedName("num_seen")
    @Expose
    private int numSeen;
    /**
     * Whether the current user has joined the event; the list flips it after join or leave.
     */
    @SerializedName("is_applied")
    @Expose
    private boolean applied;
    /**
     * Java serialization of the event also writes this object, so Company must stay Serializable
     * whenever it is non-null.
     */
    @SerializedName("company")
    @Expose
    private Company company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public int getNumSeen() {
        return numSeen;
    }

    public void setNumSeen(int numSeen) {
        this.numSeen = numSeen;
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * Only changes this in-memory flag; the server's state is not touched here.
     */
    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
