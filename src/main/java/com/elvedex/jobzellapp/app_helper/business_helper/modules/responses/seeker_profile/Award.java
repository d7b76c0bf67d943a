/*
 * Holds one award entry of a seeker profile, which Gson fills from JSON keys such as title_awards,
 * date_awards and issuer, and which Java serialization can carry as one object. The JSON-bound
 * fields are plain values with no parsing, so the award date stays a string. Three extra int
 * fields, a position and a month/year pair, have no @SerializedName or @Expose and are set through
 * their setters.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Award implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title_awards")
    @Expose
    private String titleAwards;

    @SerializedName("date_awards")
    @Expose
    private String dateAwards;

    @SerializedName("issuer")
    @Expose
    private String issuer;

    @SerializedName("description_awards")
    @Expose
    private String descriptionAwards;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    private int actualPosition;
    private int dateAwardedMonth, dateAwardedYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleAwards() {
        return titleAwards;
    }

    public void setTitleAwards(String titleAwards) {
        this.titleAwards = titleAwards;
    }

    public String getDateAwards() {
        return dateAwards;
    }

    public void setDateAwards(String dateAwards) {
        this.dateAwards = dateAwards;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getDescriptionAwards() {
        return descriptionAwards;
    }

    public void setDescriptionAwards(String descriptionAwards) {
        this.descriptionAwards = descriptionAwards;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public int getDateAwardedMonth() {
        return dateAwardedMonth;
    }

    public void setDateAwardedMonth(int dateAwardedMonth) {
        this.dateAwardedMonth = dateAwardedMonth;
    }

    public int getDateAwardedYear() {
        return dateAwardedYear;
    }

    public void setDateAwardedYear(int dateAwardedYear) {
        this.dateAwardedYear = dateAwardedYear;
    }
}
