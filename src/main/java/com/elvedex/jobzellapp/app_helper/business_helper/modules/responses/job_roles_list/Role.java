package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.Checkable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * List entry shown in the selection popups. toString() is the text the popup shows.
 * checked is client-side selection state.
 */
public class Role implements Checkable, Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return name;
    }
}
