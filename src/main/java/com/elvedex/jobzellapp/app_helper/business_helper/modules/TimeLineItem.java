/*
 * Holds one timeline entry: the posting member's names and membership type, the status with its
 * type and ids, preview and image strings, like and ownership flags, the source it was shared
 * from, and comments with separate counters. Every member is a plain getter or setter with no
 * checks. positionInArray is filled in by TimeLine each time its list is read, and progressRunning
 * is a flag only its setter changes.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an item walks the comments list too, so each Comment in it must itself be
 * Serializable or writing the item fails.
 */
public class TimeLineItem implements Serializable{
    private String url;
    /**
     * Numeric ids such as status_id, member_id and poll_id default to 0 until set, so 0 cannot be
     * told apart from an id that was never filled in.
     */
    private int status_id;

    private String username;
    private int membership_type;
    private String first_name;
    private String last_name;

    private int member_id;
    private String url_preview;
    private int poll_id;
    private int status_type;
    /**
     * Kept as the raw string it was given; nothing here parses or checks the date.
     */
    private String created_at;
    private boolean is_Liked;
    private boolean is_owner;
    private String activity_text;

    private int original_id;
    //shared
    private int shared_from;
    private String shared_from_id;
    private String shared_from_name;
    private String shared_from_type;

    private String logo;
    private boolean check_follow;

    /**
     * comments and the two counters below are independent: setting comments does not change
     * numberOfComments, so a caller that adds a comment must update both.
     */
    private ArrayList<Comment> comments;
    private int numberOfComments;
    private int numberOfLikes;

    /**
     * A single String rather than a list; this class does no splitting or parsing of it.
     */
    private String images;

    private String name;
    /**
     * Written by TimeLine.getTimeLineComponents with the item's index on every read of that list;
     * after the list changes it stays stale until the next such call.
     */
    private int positionInArray;

    //current progress
    private boolean progressRunning;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getMembership_type() {
        return membership_type;
    }

    public void setMembership_type(int membership_type) {
        this.membership_type = membership_type;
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

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getUrl_preview() {
        return url_preview;
    }

    public void setUrl_preview(String url_preview) {
        this.url_preview = url_preview;
    }

    public int getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(int poll_id) {
        this.poll_id = poll_id;
    }

    public int getStatus_type() {
        return status_type;
    }

    public void setStatus_type(int status_type) {
        this.status_type = status_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean isIs_Liked() {
        return is_Liked;
    }

    public boolean isIs_owner() {
        return is_owner;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public int getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(int original_id) {
        this.original_id = original_id;
    }

    public int getShared_from() {
        return shared_from;
    }

    public void setShared_from(int shared_from) {
        this.shared_from = shared_from;
    }

    /**
     * Returns the same is_Liked field as isIs_Liked, so either getter gives the same answer.
     */
    public boolean is_Liked() {
        return is_Liked;
    }

    public void setIs_Liked(boolean is_Liked) {
        this.is_Liked = is_Liked;
    }

    /**
     * Returns the same is_owner field as isIs_owner; the two getters never differ.
     */
    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isCheck_follow() {
        return check_follow;
    }

    public void setCheck_follow(boolean check_follow) {
        this.check_follow = check_follow;
    }

    /**
     * Returns the list itself, which is null until setComments is called; editing it changes this
     * item directly.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public void setNumberOfComments(int numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads 0 both for the first item and for an item that never passed through
     * getTimeLineComponents.
     */
    public int getPositionInArray() {
        return positionInArray;
    }

    public void setPositionInArray(int positionInArray) {
        this.positionInArray = positionInArray;
    }

    public boolean isProgressRunning() {
        return progressRunning;
    }

    public void setProgressRunning(boolean progressRunning) {
        this.progressRunning = progressRunning;
    }

    /**
     * The three shared_from_* strings are null for an item that was not shared or was never given
     * them.
     */
    public String getShared_from_id() {
        return shared_from_id;
    }

    public void setShared_from_id(String shared_from_id) {
        this.shared_from_id = shared_from_id;
    }

    public String getShared_from_name() {
        return shared_from_name;
    }

    public void setShared_from_name(String shared_from_name) {
        this.shared_from_name = shared_from_name;
    }

    public String getShared_from_type() {
        return shared_from_type;
    }

    public void setShared_from_type(String shared_from_type) {
        this.shared_from_type = shared_from_type;
    }
}
