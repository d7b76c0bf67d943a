package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of adding or sharing a timeline post. Callers accept code 200 or 201; link is the public
 * address of the new post, used for the optional Facebook share.
 */
public class AddPostResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("link")
    @Expose
    private String link;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
