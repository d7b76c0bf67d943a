/*
 * Serializable payload describing one profile. It holds identity fields (name, username, url,
 * profile_id) and follower, following and appreciation counts. It also holds relationship and
 * ownership flags, an item type as both number and text, and nested summary, personal_info and
 * contact_info objects. Lists of education, course and experience entries and skill strings
 * complete it. It only stores values: every accessor reads or writes its field directly, with no
 * checks or copying. Fields sit after the accessors that use them, which has no effect on
 * behavior.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileResponseData implements Serializable {


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * Null until set, as are all object and String fields in this class.
     */
    private String name;
    private String username;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    /**
     * Counts are ints and default to 0 when never set, so a 0 here cannot be told apart from a
     * missing value.
     */
    public int getNum_followers() {
        return num_followers;
    }

    public void setNum_followers(int num_followers) {
        this.num_followers = num_followers;
    }

    public int getNum_following() {
        return num_following;
    }

    public void setNum_following(int num_following) {
        this.num_following = num_following;
    }

    public int getNum_appraciate() {
        return num_appraciate;
    }

    public void setNum_appraciate(int num_appraciate) {
        this.num_appraciate = num_appraciate;
    }

    /**
     * Each boolean flag in this class defaults to false and is changed only by its own setter;
     * none is derived from the counts or from another flag.
     */
    public boolean isFollowing_you() {
        return following_you;
    }

    public void setFollowing_you(boolean following_you) {
        this.following_you = following_you;
    }

    public boolean isCheck_appraciate() {
        return check_appraciate;
    }

    public void setCheck_appraciate(boolean check_appraciate) {
        this.check_appraciate = check_appraciate;
    }

    private String url;

    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Named setIsOwner while the getter is isOwner.
     */
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isHide_edit() {
        return hide_edit;
    }

    public void setHide_edit(boolean hide_edit) {
        this.hide_edit = hide_edit;
    }

    /**
     * ItemTypeId and ItemType are stored independently; nothing here keeps the number and the text
     * consistent.
     */
    public int getItemTypeId() {
        return ItemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        ItemTypeId = itemTypeId;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public summary getSummary() {
        return summary;
    }

    public void setSummary(summary summary) {
        this.summary = summary;
    }

    public String getForce_img() {
        return force_img;
    }

    public void setForce_img(String force_img) {
        this.force_img = force_img;
    }

    public personal_info getPersonal_info() {
        return personal_info;
    }

    public void setPersonal_info(personal_info personal_info) {
        this.personal_info = personal_info;
    }

    public contact_info getContact_info() {
        return contact_info;
    }

    public void setContact_info(contact_info contact_info) {
        this.contact_info = contact_info;
    }

    /**
     * Returns the stored ArrayList itself, so callers that add or remove entries change this
     * object's list; the same holds for course, experience and skills.
     */
    public ArrayList<ProfileEducationItem> getEducation() {
        return education;
    }

    /**
     * Keeps the passed list reference rather than a copy.
     */
    public void setEducation(ArrayList<ProfileEducationItem> education) {
        this.education = education;
    }

    public ArrayList<ProfileCourseItem> getCourse() {
        return course;
    }

    public void setCourse(ArrayList<ProfileCourseItem> course) {
        this.course = course;
    }

    public ArrayList<ProfileExperienceItem> getExperience() {
        return experience;
    }

    public void setExperience(ArrayList<ProfileExperienceItem> experience) {
        this.experience = experience;
    }

    /**
     * Skills are plain strings, unlike the other lists, which hold item objects.
     */
    public ArrayList<String> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }

    public boolean isCheck_follow() {
        return check_follow;
    }

    public void setCheck_follow(boolean check_follow) {
        this.check_follow = check_follow;
    }

    private String profile_id;
    private int num_followers;
    private int num_following;
    private int num_appraciate;
    private boolean following_you;
    private boolean check_appraciate;
    private boolean isOwner;
    private boolean check_follow;
    private boolean hide_edit;
    private int  ItemTypeId;
    private String ItemType;
    private summary summary;
    private String force_img;
    private personal_info personal_info;
    private contact_info contact_info;
    private ArrayList<ProfileEducationItem> education;
    private ArrayList<ProfileCourseItem> course;
    private ArrayList<ProfileExperienceItem> experience;
    private ArrayList<String> skills;
}
