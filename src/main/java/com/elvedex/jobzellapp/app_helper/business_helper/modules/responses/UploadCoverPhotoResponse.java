/*
 * Gson maps a reply onto this class: the JSON keys code and cover_photo fill the fields code and
 * coverPhoto.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadCoverPhotoResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * The annotation keeps the JSON key cover_photo while the Java field is camelCase; a missing
     * key leaves coverPhoto null.
     */
    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }
}
