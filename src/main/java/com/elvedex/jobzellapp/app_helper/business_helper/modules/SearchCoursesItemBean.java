/*
 * Serializable summary of one course search hit: title, course field, employer logo, id and an
 * external flag.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

public class SearchCoursesItemBean implements Serializable {

    /**
     * Title, field and logo start null; nothing here checks their values.
     */
    private String title;
    private String course_field_en;
    private String employer_logo;
    /**
     * Starts as null, so getId returns null until setId is called.
     */
    private String id;

    /**
     * Defaults to false until setIsExternal runs; isExternal, declared further down, reads it.
     */
    private boolean IsExternal ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_field_en() {
        return course_field_en;
    }

    public void setCourse_field_en(String course_field_en) {
        this.course_field_en = course_field_en;
    }

    public String getEmployer_logo() {
        return employer_logo;
    }

    public void setEmployer_logo(String employer_logo) {
        this.employer_logo = employer_logo;
    }
    /**
     * Declared before its getter isExternal; the two pair despite the differing prefixes.
     */
    public void setIsExternal(boolean isExternal) {
        IsExternal = isExternal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isExternal() {
        return IsExternal;
    }

}
