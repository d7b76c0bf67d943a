package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the keys code and photo, the address of the uploaded profile photo.
 */
public class UploadProfilePhotoResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("photo")
    @Expose
    private String photo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
