/*
 * Wraps the job roles reply: a numeric code, and the "roles" array read by Gson into Role entries.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JobRolesList {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "roles" key gives an empty list rather than null.
     */
    @SerializedName("roles")
    @Expose
    private List<Role> roles = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }
}
