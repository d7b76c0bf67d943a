/*
 * Models a JSON reply with an integer code and a list of CoursePrice items, which Gson fills from
 * the matching keys.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoursePricesList {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * This key uses a hyphen, unlike the underscore keys of the other replies. It must match the
     * JSON exactly, or the list stays at its empty default.
     */
    @SerializedName("course-price")
    @Expose
    private List<CoursePrice> coursePrice = new ArrayList<>();

    /**
     *
     * @return
     * The coursePrice
     */
    public List<CoursePrice> getCoursePrice() {
        return coursePrice;
    }

    /**
     *
     * @param coursePrice
     * The course-price
     */
    public void setCoursePrice(List<CoursePrice> coursePrice) {
        this.coursePrice = coursePrice;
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
