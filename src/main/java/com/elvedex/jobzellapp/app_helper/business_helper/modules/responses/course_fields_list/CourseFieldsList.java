/*
 * Models a JSON reply that carries an integer code and a list of CourseField items, which Gson
 * matches to the code and course_field keys.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseFieldsList {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing key gives an empty list. The getter returns this same list, so
     * changes a caller makes to it change this object.
     */
    @SerializedName("course_field")
    @Expose
    private List<CourseField> courseField = new ArrayList<>();

    /**
     *
     * @return
     * The courseField
     */
    public List<CourseField> getCourseField() {
        return courseField;
    }

    /**
     *
     * @param courseField
     * The course_field
     */
    public void setCourseField(List<CourseField> courseField) {
        this.courseField = courseField;
    }

    /**
     *
     * @return
     * The code
     */
    public int getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(int code) {
        this.code = code;
    }
}
