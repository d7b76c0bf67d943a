/*
 * Models one language entry of a seeker profile, read by Gson and passed along with the profile
 * through Serializable. Both the language and its proficiency are given as a code and a display
 * name.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language entry of a seeker profile: the language and the proficiency level.
 */
public class Language implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The language code is a String, while the proficiency code below is an int. The two are read
     * from separate keys and are not checked against each other.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * An absent proficiency_code leaves 0. The name comes from a separate key, so setting the code
     * alone leaves the old name in place.
     */
    @SerializedName("proficiency_code")
    @Expose
    private int proficiencyCode;
    @SerializedName("proficiency_name")
    @Expose
    private String proficiencyName;
    /**
     * Client-side only: the entry's index in the profile list.
     */
    private int actualPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProficiencyCode() {
        return proficiencyCode;
    }

    public void setProficiencyCode(int proficiencyCode) {
        this.proficiencyCode = proficiencyCode;
    }

    public String getProficiencyName() {
        return proficiencyName;
    }

    public void setProficiencyName(String proficiencyName) {
        this.proficiencyName = proficiencyName;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }
}
