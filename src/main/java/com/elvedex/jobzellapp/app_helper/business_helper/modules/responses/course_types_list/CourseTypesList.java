/*
 * Models a JSON reply with an integer code and a list of CourseType items, which Gson fills from
 * the code and course_type keys.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseTypesList {
    /**
     * Stays at 0 when the reply has no code key, because an int cannot be null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("course_type")
    @Expose
    private List<CourseType> courseType = new ArrayList<>();

    /**
     *
     * @return
     * The courseType
     */
    public List<CourseType> getCourseType() {
        return courseType;
    }

    /**
     *
     * @param courseType
     * The course_type
     */
    public void setCourseType(List<CourseType> courseType) {
        // Stores the given reference as it is, so passing null makes later getCourseType calls
        // return null.
        this.courseType = courseType;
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
