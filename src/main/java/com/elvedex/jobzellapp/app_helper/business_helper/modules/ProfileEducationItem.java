/*
 * Serializable holder for one education entry of a profile: school name, field of study and
 * graduation year, all stored as strings, so the year is not checked or parsed.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

public class ProfileEducationItem implements Serializable {
    public ProfileEducationItem() {
    }

    private String SchoolName;

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getFieldofStudy() {
        return FieldofStudy;
    }

    public void setFieldofStudy(String fieldofStudy) {
        FieldofStudy = fieldofStudy;
    }

    public String getGraduationYear() {
        return GraduationYear;
    }

    public void setGraduationYear(String graduationYear) {
        GraduationYear = graduationYear;
    }

    /**
     * Declared below the accessors; each starts null until its setter runs.
     */
    private String FieldofStudy;
    private String GraduationYear;

}
