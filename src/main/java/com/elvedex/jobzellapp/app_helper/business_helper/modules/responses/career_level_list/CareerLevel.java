package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.Checkable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One career level of a career levels list.
 * Checkable, because lists of it go to the multiple-selection popup. toString() gives the
 * name, which the popups show.
 */
public class CareerLevel implements Checkable, Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Selection state kept by the popup on the client; the server does not send it.
     */
    private boolean checked;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return name;
    }
}
