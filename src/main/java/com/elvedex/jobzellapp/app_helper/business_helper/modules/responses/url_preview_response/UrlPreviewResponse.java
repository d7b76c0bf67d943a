/*
 * Envelope that Gson fills from a response holding a code int and a data object, which becomes the
 * UrlPreview.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlPreviewResponse {

    @SerializedName("data")
    @Expose
    private UrlPreview urlPreview;

    @SerializedName("code")
    @Expose
    private int code;

    public UrlPreview getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(UrlPreview urlPreview) {
        this.urlPreview = urlPreview;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
