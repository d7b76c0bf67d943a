/*
 * Models one event response: a status code, a nested EventItem and Company, and several string and
 * numeric fields, all bound by Gson to the keys in their SerializedName annotations. Nothing here
 * validates or links the fields, so each getter returns the parsed or last set value. Event and
 * Company both implement Serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable{

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("event")
    private EventItem event;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("logo")
    private String logo;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string becomes String,
     * true becomes Boolean, a number such as 1 becomes Double 1.0, and an object becomes a map;
     * callers must check the type before casting.
     */
    @Expose
    @SerializedName("invite_membership_type")
    private Object inviteMembershipType;
    @Expose
    @SerializedName("has_to_invite")
    private Object hasToInvite;
    @Expose
    @SerializedName("industry")
    private String industry;
    /**
     * A long holds the attendee count, so values past the int range still parse.
     */
    @Expose
    @SerializedName("num_attendes")
    private long numAttendes;
    /**
     * The JSON key employer_name is read into companyName; renaming the Java field is harmless,
     * but changing this key breaks the binding.
     */
    @Expose
    @SerializedName("employer_name")
    private String companyName;
    @Expose
    @SerializedName("employer_id")
    private String employerId;
    @Expose
    @SerializedName("company")
    private Company company;

    public EventItem getEvent() {
        return event;
    }

    public void setEvent(EventItem event) {
        this.event = event;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Object getInviteMembershipType() {
        return inviteMembershipType;
    }

    public void setInviteMembershipType(Object inviteMembershipType) {
        this.inviteMembershipType = inviteMembershipType;
    }

    public Object getHasToInvite() {
        return hasToInvite;
    }

    public void setHasToInvite(Object hasToInvite) {
        this.hasToInvite = hasToInvite;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public long getNumAttendes() {
        return numAttendes;
    }

    public void setNumAttendes(long numAttendes) {
        this.numAttendes = numAttendes;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

}
