/*
 * Models one course record parsed from JSON: descriptive text, employer details, schedule, price,
 * counters, per-viewer flags and links, with a nested Company and a LocationCoordinate. Most
 * accessors just read or write their field. getUrl and getExternalUrl, however, rewrite spaces to
 * %20 and store the result back, so reading a link changes the held value. Keys absent from the
 * payload leave strings and objects null, numbers 0, flags false and the partners list empty.
 * Because the class is Serializable, nested field types are serialized along with it and must be
 * Serializable as well.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("content_search")
    @Expose
    private String contentSearch;
    @SerializedName("employer_id")
    @Expose
    private String employerId;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    @SerializedName("employer_logo")
    @Expose
    private String employerLogo;
    @SerializedName("employer_username")
    @Expose
    private String employerUsername;
    @SerializedName("employer_link")
    @Expose
    private String employerLink;
    /**
     * The price is kept as text, apart from its currency, so any arithmetic needs parsing first.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * This is an int, not a boolean, so callers compare it against specific values; an absent key
     * leaves it at 0.
     */
    @SerializedName("special_check")
    @Expose
    private int specialCheck;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Dates here are raw strings, with no parsing or format check in this class.
     */
    @SerializedName("dead_date")
    @Expose
    private String deadDate;
    @SerializedName("certified")
    @Expose
    private String certified;
    @SerializedName("course_field")
    @Expose
    private String courseField;
    @SerializedName("designed_for")
    @Expose
    private String designedFor;
    @SerializedName("type_start_date")
    @Expose
    private String typeStartDate;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * This nested object stays null when the key is absent, so callers must check it before
     * reading from it.
     */
    @SerializedName("location_coordinate")
    @Expose
    private LocationCoordinate locationCoordinate;
    /**
     * startTime is an int while startDate is a string; they are stored separately and nothing here
     * combines them.
     */
    @SerializedName("start_time")
    @Expose
    private int startTime;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("course_portal_id")
    @Expose
    private String coursePortalId;
    @SerializedName("special_offer")
    @Expose
    private String specialOffer;
    @SerializedName("course_url")
    @Expose
    private String courseUrl;
    /**
     * The counters are longs and stay 0 when not sent, so 0 does not prove the count is really
     * zero.
     */
    @SerializedName("num_search")
    @Expose
    private long numSearch;
    @SerializedName("num_seen")
    @Expose
    private long numSeen;
    @SerializedName("num_appreciate")
    @Expose
    private long numAppreciate;
    @SerializedName("num_applicants")
    @Expose
    private long numApplicants;
    /**
     * This key string must match the server's spelling exactly; changing it here alone would stop
     * the value from loading.
     */
    @SerializedName("location_orignal")
    @Expose
    private String locationOrignal;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("special_for_groups")
    @Expose
    private String specialForGroups;
    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;

    /**
     * Filled from the partners key even though the field is named certifiers. It starts empty, so
     * a missing key yields an empty list rather than null.
     */
    @SerializedName("partners")
    @Expose
    private List<String> certifiers = new ArrayList<>();

    /**
     * Filled from employer_industry, so the field name and the JSON key differ.
     */
    @SerializedName("employer_industry")
    @Expose
    private String companyIndustry;

    @SerializedName("is_saved")
    @Expose
    private boolean isSaved;
    /**
     * The key here is is_appreciate, with no trailing d, while the nested Company reads
     * is_appreciated; the two flags come from different keys and can disagree.
     */
    @SerializedName("is_appreciate")
    @Expose
    private boolean isAppreciated;
    /**
     * Stays null when the key is absent, so calls through getCompany need a null check.
     */
    @SerializedName("company")
    @Expose
    private Company company;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Both link fields are read back only through getters that encode spaces, while their setters
     * store values unchanged.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;
    @SerializedName("is_applied")
    @Expose
    private boolean isApplied;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContentSearch() {
        return contentSearch;
    }

    public void setContentSearch(String contentSearch) {
        this.contentSearch = contentSearch;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getEmployerLogo() {
        return employerLogo;
    }

    public void setEmployerLogo(String employerLogo) {
        this.employerLogo = employerLogo;
    }

    public String getEmployerUsername() {
        return employerUsername;
    }

    public void setEmployerUsername(String employerUsername) {
        this.employerUsername = employerUsername;
    }

    public String getEmployerLink() {
        return employerLink;
    }

    public void setEmployerLink(String employerLink) {
        this.employerLink = employerLink;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSpecialCheck() {
        return specialCheck;
    }

    public void setSpecialCheck(int specialCheck) {
        this.specialCheck = specialCheck;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeadDate() {
        return deadDate;
    }

    public void setDeadDate(String deadDate) {
        this.deadDate = deadDate;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getCourseField() {
        return courseField;
    }

    public void setCourseField(String courseField) {
        this.courseField = courseField;
    }

    public String getDesignedFor() {
        return designedFor;
    }

    public void setDesignedFor(String designedFor) {
        this.designedFor = designedFor;
    }

    public String getTypeStartDate() {
        return typeStartDate;
    }

    public void setTypeStartDate(String typeStartDate) {
        this.typeStartDate = typeStartDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public LocationCoordinate getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(LocationCoordinate locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCoursePortalId() {
        return coursePortalId;
    }

    public void setCoursePortalId(String coursePortalId) {
        this.coursePortalId = coursePortalId;
    }

    public String getSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(String specialOffer) {
        this.specialOffer = specialOffer;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public long getNumSearch() {
        return numSearch;
    }

    public void setNumSearch(long numSearch) {
        this.numSearch = numSearch;
    }

    public long getNumSeen() {
        return numSeen;
    }

    public void setNumSeen(long numSeen) {
        this.numSeen = numSeen;
    }

    public long getNumAppreciate() {
        return numAppreciate;
    }

    public void setNumAppreciate(long numAppreciate) {
        this.numAppreciate = numAppreciate;
    }

    public long getNumApplicants() {
        return numApplicants;
    }

    public void setNumApplicants(long numApplicants) {
        this.numApplicants = numApplicants;
    }

    public String getLocationOrignal() {
        return locationOrignal;
    }

    public void setLocationOrignal(String locationOrignal) {
        this.locationOrignal = locationOrignal;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSpecialForGroups() {
        return specialForGroups;
    }

    public void setSpecialForGroups(String specialForGroups) {
        this.specialForGroups = specialForGroups;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /**
     * Returns the held list itself, so changes made by the caller alter this object's list.
     */
    public List<String> getCertifiers() {
        return certifiers;
    }

    /**
     * Stores the given reference; passing null replaces the empty default, and getCertifiers then
     * returns null.
     */
    public void setCertifiers(List<String> certifiers) {
        this.certifiers = certifiers;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isAppreciated() {
        return isAppreciated;
    }

    public void setAppreciated(boolean appreciated) {
        isAppreciated = appreciated;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    /**
     * Only literal spaces are rewritten; other characters pass through untouched. For example, "a
     * b c" becomes "a%20b%20c", and a second call returns the same string because no spaces
     * remain. A null url is returned as null.
     */
    public String getUrl() {
        // Encode spaces so the URL can be opened as-is
        if (url != null) {
            // The result is written back to the field, so getUrl is not a pure read: serializing
            // or comparing the object after a call sees the encoded value.
            url = url.replaceAll(" ", "%20");
        }
        return url;
    }

    /**
     * No encoding happens here; a value with spaces stays raw until the next getUrl call.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Applies the same rewrite as getUrl to externalUrl and keeps the encoded value in the field
     * afterwards.
     */
    public String getExternalUrl() {
        // Encode spaces so the URL can be opened as-is
        if (externalUrl != null) {
            externalUrl = externalUrl.replaceAll(" ", "%20");
        }
        return externalUrl;
    }

    /**
     * Stores the raw value; encoding happens only when getExternalUrl is read.
     */
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }


}
