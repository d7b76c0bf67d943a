/*
 * A plain data holder for a company profile: company info, profile id, follower and appreciation
 * counts, follow and owner flags, and country and city names. Every field has a direct getter and
 * setter with no checks, so any value is stored exactly as given, including null strings and
 * negative counts.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class CompanyProfileResponseData {
    private CompanyInfo company_info;
    private String profile_id;
    /**
     * The counts are primitive ints and default to 0 when never set, so a missing count cannot be
     * told apart from a real zero.
     */
    private int num_followers;
    private int num_appraciate;
    /**
     * Likewise, both flags are primitive booleans that read false until they are set.
     */
    private boolean check_follow;
    private String country_name;
    private String city_name;
    private boolean is_owner;

    public CompanyInfo getCompany_info() {
        return company_info;
    }

    public void setCompany_info(CompanyInfo company_info) {
        this.company_info = company_info;
    }

    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }


    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public int getNum_followers() {
        return num_followers;
    }

    public void setNum_followers(int num_followers) {
        this.num_followers = num_followers;
    }

    public int getNum_appraciate() {
        return num_appraciate;
    }

    public void setNum_appraciate(int num_appraciate) {
        this.num_appraciate = num_appraciate;
    }

    public boolean isCheck_follow() {
        return check_follow;
    }

    public void setCheck_follow(boolean check_follow) {
        this.check_follow = check_follow;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

}
