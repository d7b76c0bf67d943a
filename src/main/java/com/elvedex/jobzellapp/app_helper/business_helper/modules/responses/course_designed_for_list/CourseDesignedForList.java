/*
 * Models a JSON reply that carries an integer code and a list of DesignedFor items. Gson fills
 * both fields by their serialized names, and callers read or replace them through the accessors.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseDesignedForList {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts as an empty list, so a reply without the designed_for key reads as empty rather than
     * null.
     */
    @SerializedName("designed_for")
    @Expose
    private List<DesignedFor> designedFor = new ArrayList<>();

    /**
     *
     * @return
     * The designedFor
     */
    public List<DesignedFor> getDesignedFor() {
        return designedFor;
    }

    /**
     *
     * @param designedFor
     * The designed_for
     */
    public void setDesignedFor(List<DesignedFor> designedFor) {
        this.designedFor = designedFor;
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
