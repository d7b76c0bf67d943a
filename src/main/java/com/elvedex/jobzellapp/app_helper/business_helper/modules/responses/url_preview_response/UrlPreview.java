/*
 * Holds link-preview data that Gson reads from keys such as title, url, pageUrl, description and
 * images, and that Java serialization can carry as one object. Every field is a String stored as
 * received, and the JSON keys are camelCase, unlike the snake_case keys in the profile classes. No
 * field is derived from another, so each pair such as title and titleEsc is set independently.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlPreview implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("titleEsc")
    @Expose
    private String titleEsc;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("pageUrl")
    @Expose
    private String pageUrl;

    /**
     * Gson matches the key string character for character, so it must stay as written for this
     * field to keep receiving its value.
     */
    @SerializedName("cannonicalUrl")
    @Expose
    private String cannonicalUrl;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("descriptionEsc")
    @Expose
    private String descriptionEsc;

    /**
     * images is one String, not a list, and this class does not split it.
     */
    @SerializedName("images")
    @Expose
    private String images;

    @SerializedName("video")
    @Expose
    private String video;

    /**
     * Like the other fields, this stays null when its key is absent, so callers must check it
     * before use.
     */
    @SerializedName("videoIframe")
    @Expose
    private String videoIframe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEsc() {
        return titleEsc;
    }

    public void setTitleEsc(String titleEsc) {
        this.titleEsc = titleEsc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCannonicalUrl() {
        return cannonicalUrl;
    }

    public void setCannonicalUrl(String cannonicalUrl) {
        this.cannonicalUrl = cannonicalUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionEsc() {
        return descriptionEsc;
    }

    public void setDescriptionEsc(String descriptionEsc) {
        this.descriptionEsc = descriptionEsc;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoIframe() {
        return videoIframe;
    }

    public void setVideoIframe(String videoIframe) {
        this.videoIframe = videoIframe;
    }
}
