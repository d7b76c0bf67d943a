/*
 * Holds one comment as plain mutable fields, each with a getter and setter, with no checks or
 * derived values. Being Serializable, a comment or a list of them can go into a Bundle or Intent
 * extra.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

/**
 * A comment of a timeline post. Field names are the JSON keys, as in TimeLineItem.
 * created_at is a GMT "yyyy-MM-dd HH:mm:ss" time; membership_type 1 is a person, other values a company.
 */
public class Comment implements Serializable {

    private String text;
    private String username;
    private String first_name;
    private String last_name;
    private String logo;
    private String member_id;
    /**
     * An int, so it reads 0 when never set, and 0 counts as a company, not a person.
     */
    private int membership_type;
    /**
     * Kept as the raw text. Nothing in this class parses the time or checks its format.
     */
    private String created_at;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getMembership_type() {
        return membership_type;
    }

    public void setMembership_type(int membership_type) {
        this.membership_type = membership_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Stores the string as given. Null is accepted and is what getCreated_at then returns.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
