/*
 * Gson model of a company profile. Each field is filled from the JSON key named in its annotation,
 * and the getters and setters store and return values with no checks or conversion. The nested
 * objects are a LocationCoordinate for the position and a Company; both are null when their keys
 * are absent. Unlike the list models that start with an empty list, the two logo lists here have
 * no initializer, so a missing key leaves them null.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.LocationCoordinate;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The company profile inside a CompanyProfile response. Serializable, because the Serializable
 * CompanyProfile holds it, so every field type is Serializable too. Missing counts read as 0.
 */
public class Data implements Serializable {

    /**
     * The account id of the company user; compared with the current user's id as text.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The id used to follow, message or open the company.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    /**
     * Kept as given; nothing here checks that it is non-empty.
     */
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * A free string with no check against a fixed set of values here, so callers comparing it must
     * handle null and unknown text.
     */
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;
    @SerializedName("industry")
    @Expose
    private String industry;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Gson matches the annotation string, not the field name, so the key must stay spelled
     * location_orignal. Renaming the field or its accessors is fine, but changing the string would
     * leave the field null.
     */
    @SerializedName("location_orignal")
    @Expose
    private String locationOrignal;
    /**
     * Position of the company; 0,0 means not set.
     */
    @SerializedName("geo_location")
    @Expose
    private LocationCoordinate geoLocation;
    /**
     * The "about" text of the company.
     */
    @SerializedName("company_profile")
    @Expose
    private String companyProfile;
    /**
     * Company size and type arrive as plain text rather than as list item objects, so they show as
     * sent and are null when absent.
     */
    @SerializedName("company_size")
    @Expose
    private String companySize;
    @SerializedName("company_type")
    @Expose
    private String companyType;
    /**
     * Text, not a number, so any value the server sends deserializes and no year range is checked.
     */
    @SerializedName("founded")
    @Expose
    private String founded;
    /**
     * Website and social profile addresses are stored as sent; each is null when its key is
     * missing, so callers must check before opening one.
     */
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("linkedin")
    @Expose
    private String linkedin;
    @SerializedName("google_plus")
    @Expose
    private String googlePlus;
    @SerializedName("youtube")
    @Expose
    private String youtube;
    /**
     * The three video fields come from separate keys and none is derived from another here, so a
     * link may arrive without an id or image.
     */
    @SerializedName("video_link")
    @Expose
    private String videoLink;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("video_img")
    @Expose
    private String videoImg;
    /**
     * Logo addresses of the company's customers.
     */
    @SerializedName("customers")
    @Expose
    private List<String> customers;
    /**
     * Logo addresses of the company's partners.
     */
    @SerializedName("partners")
    @Expose
    private List<String> partners;
    /**
     * Read as a long, unlike the int counts below, so it accepts values past the int range.
     */
    @SerializedName("seen")
    @Expose
    private long seen;
    /**
     * A non-whole value, or one beyond the int range, makes Gson fail to parse the whole response,
     * not just this field.
     */
    @SerializedName("followers_count")
    @Expose
    private int followersCount;
    /**
     * The key is spelled "num_appraciate" exactly as matched here.
     */
    @SerializedName("num_appraciate")
    @Expose
    private int numAppraciate;
    /**
     * Whether the current user follows the company; the screens flip it after follow or unfollow.
     */
    @SerializedName("check_following")
    @Expose
    private boolean checkFollowing;
    /**
     * A separate Company object under the key company, apart from the flat company fields above;
     * null when the key is missing.
     */
    @SerializedName("company")
    @Expose
    private Company company;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocationOrignal() {
        return locationOrignal;
    }

    public void setLocationOrignal(String locationOrignal) {
        this.locationOrignal = locationOrignal;
    }

    /**
     * Null when geo_location is absent, which differs from the 0,0 not-set case, so callers need
     * both a null check and the zero check.
     */
    public LocationCoordinate getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(LocationCoordinate geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }

    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object; null
     * when the key is absent, since the field has no initializer.
     */
    public List<String> getCustomers() {
        return customers;
    }

    public void setCustomers(List<String> customers) {
        this.customers = customers;
    }

    /**
     * Same as customers: the stored list itself, or null when partners is missing.
     */
    public List<String> getPartners() {
        return partners;
    }

    public void setPartners(List<String> partners) {
        this.partners = partners;
    }

    public long getSeen() {
        return seen;
    }

    public void setSeen(long seen) {
        this.seen = seen;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getNumAppraciate() {
        return numAppraciate;
    }

    /**
     * Stores the count as given; nothing stops a negative value.
     */
    public void setNumAppraciate(int numAppraciate) {
        this.numAppraciate = numAppraciate;
    }

    public boolean isCheckFollowing() {
        return checkFollowing;
    }

    /**
     * Only changes this in-memory flag and leaves followersCount as is, so a caller that shows the
     * count after follow or unfollow must adjust it itself.
     */
    public void setCheckFollowing(boolean checkFollowing) {
        this.checkFollowing = checkFollowing;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
