package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class maps a company onto the row getters: its name is the title and its industry the
 * subtitle. check_follow drives the Follow/Following button of the row.
 */
public class CompaniesSearchData extends SearchData implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The company name. Servers that send it as "name" or "company_name" are read as well.
     */
    @SerializedName(value = "title", alternate = {"name", "company_name"})
    @Expose
    private String title;
    @SerializedName("sub_title")
    @Expose
    private String subTitle;
    @SerializedName("logo")
    @Expose
    private String logo;

    //to check if the current user (viewer) follows this company
    @SerializedName("check_follow")
    @Expose
    private boolean checkFollow;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public boolean isCheckFollow() {
        return checkFollow;
    }

    public void setCheckFollow(boolean checkFollow) {
        this.checkFollow = checkFollow;
    }
}
