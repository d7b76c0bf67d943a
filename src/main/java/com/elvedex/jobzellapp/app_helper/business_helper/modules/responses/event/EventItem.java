/*
 * Gson model of a single event as carried inside an Event response, with every JSON key mapped
 * onto a field of the same shape. Except for seen and applied, the fields are strings that Gson
 * copies as received, so dates, coordinates and tags stay unparsed here. Every field is a String,
 * long or boolean, so default Java serialization covers the whole object when the enclosing Event
 * is saved or passed on.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The event itself inside an Event response. Serializable, because the Serializable Event holds
 * it. start and end are "yyyy-MM-dd hh:mm:ss" strings, lat and long decimal strings, and tags a
 * comma separated list.
 */
public class EventItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Gson stores start and end verbatim; nothing in this class checks or parses the date text,
     * and a missing key gives null.
     */
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Kept as text, so turning lat and long into numbers for a map is left to whoever reads them,
     * and a missing key gives null.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    /**
     * Read from "long"; the field cannot carry that name in Java.
     */
    @SerializedName("long")
    @Expose
    private String lng;
    @SerializedName("web")
    @Expose
    private String web;
    @SerializedName("fb")
    @Expose
    private String fb;
    @SerializedName("tw")
    @Expose
    private String tw;
    @SerializedName("gplus")
    @Expose
    private String gplus;
    /**
     * One raw string; splitting it on commas happens outside this class.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    /**
     * Read as a JSON number into a long; an absent key leaves 0.
     */
    @SerializedName("seen")
    @Expose
    private long seen;
    /**
     * Whether the current user has joined the event; the details screen flips it after join or
     * leave.
     */
    @SerializedName("is_applied")
    @Expose
    private boolean applied;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLong() {
        return lng;
    }

    public void setLong(String lng) {
        this.lng = lng;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getTw() {
        return tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public String getGplus() {
        return gplus;
    }

    public void setGplus(String gplus) {
        this.gplus = gplus;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getSeen() {
        return seen;
    }

    public void setSeen(long seen) {
        this.seen = seen;
    }

    /**
     * Gson binds is_applied to the field, not to this is-prefixed getter, so renaming the getter
     * does not change parsing; an absent key leaves false.
     */
    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
