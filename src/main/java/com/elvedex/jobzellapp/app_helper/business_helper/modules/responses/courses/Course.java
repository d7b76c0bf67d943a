package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one course. Because it is Serializable, every field must stay a primitive, a
 * String or another Serializable type; adding any other field type makes Java serialization of a
 * Course throw NotSerializableException.
 */
public class Course implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("seo_url")
    @Expose
    private String seoUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("title_auto")
    @Expose
    private String titleAuto;
    @SerializedName("content_search")
    @Expose
    private String contentSearch;
    @SerializedName("content_view")
    @Expose
    private String contentView;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("employer_id")
    @Expose
    private String employerId;
    @SerializedName("poster_id")
    @Expose
    private String posterId;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    @SerializedName("provider_auto")
    @Expose
    private String providerAuto;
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
     * A missing or null price reads 0, so an absent price and a price of 0 cannot be told apart. A
     * decimal such as 12.5 makes the parse throw rather than being rounded.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("price_type")
    @Expose
    private String priceType;
    @SerializedName("special_check")
    @Expose
    private int specialCheck;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("type_duration")
    @Expose
    private int typeDuration;
    @SerializedName("certified")
    @Expose
    private String certified;
    /**
     * These int fields fail the whole parse when the JSON number is above 2147483647, and read 0
     * when the key is missing or null.
     */
    @SerializedName("submit_time")
    @Expose
    private int submitTime;
    /**
     * submit_date is read as an int while dead_date is a String. Each type must follow what the
     * JSON sends, or the whole Course fails to parse.
     */
    @SerializedName("submit_date")
    @Expose
    private int submitDate;
    @SerializedName("course_field")
    @Expose
    private String courseField;
    @SerializedName("duration_id")
    @Expose
    private String durationId;
    @SerializedName("type_start_date")
    @Expose
    private String typeStartDate;
    @SerializedName("course_portal_id")
    @Expose
    private String coursePortalId;

    @SerializedName("special_offer")
    @Expose
    private String specialOffer;
    @SerializedName("course_url")
    @Expose
    private String courseUrl;
    @SerializedName("purchase")
    @Expose
    private String purchase;
    /**
     * num_search and num_seen are Strings while num_appreciate and num_applicants are ints. A JSON
     * number read into a String field becomes its text, for example 42 becomes "42".
     */
    @SerializedName("num_search")
    @Expose
    private String numSearch;
    @SerializedName("num_seen")
    @Expose
    private String numSeen;
    /**
     * Gson turns a numeric string such as "7" into 7 here, but text such as "n/a" or a decimal
     * such as 7.5 makes the parse throw.
     */
    @SerializedName("num_appreciate")
    @Expose
    private int numAppreciate;
    @SerializedName("num_applicants")
    @Expose
    private int numApplicants;
    /**
     * weight, sponsored and notactive read 0 when the key is missing, so 0 is also what an absent
     * value looks like.
     */
    @SerializedName("weight")
    @Expose
    private int weight;
    @SerializedName("sponsored")
    @Expose
    private int sponsored;
    @SerializedName("notactive")
    @Expose
    private int notactive;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("dead_time")
    @Expose
    private int deadTime;
    @SerializedName("dead_date")
    @Expose
    private String deadDate;
    @SerializedName("designed_for")
    @Expose
    private String designedFor;
    @SerializedName("course_type_id")
    @Expose
    private String courseTypeId;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    /**
     * lat and lon read 0.0 when absent, which is also a valid coordinate, so 0.0 does not prove a
     * location was sent.
     */
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;
    @SerializedName("place_name")
    @Expose
    private String placeName;
    /**
     * Gson matches this key string exactly, so changing its spelling makes Gson look for a
     * different key and leave the field null.
     */
    @SerializedName("location_orignal")
    @Expose
    private String locationOrignal;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    /**
     * A missing or null key reads false. Gson also accepts the strings "true" and "false" here,
     * but a JSON 1 or 0 makes the parse throw.
     */
    @SerializedName("is_applied")
    @Expose
    private boolean isApplied;


    /**
     * @return The id
     */
    public String getId() {
        // The id is a String, so a numeric JSON id arrives as its text, for example 15 becomes
        // "15". Compare ids with equals.
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The seoUrl
     */
    public String getSeoUrl() {
        return seoUrl;
    }

    /**
     * @param seoUrl The seo_url
     */
    public void setSeoUrl(String seoUrl) {
        this.seoUrl = seoUrl;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return The titleAuto
     */
    public String getTitleAuto() {
        return titleAuto;
    }

    /**
     * @param titleAuto The title_auto
     */
    public void setTitleAuto(String titleAuto) {
        this.titleAuto = titleAuto;
    }

    /**
     * @return The contentSearch
     */
    public String getContentSearch() {
        return contentSearch;
    }

    /**
     * @param contentSearch The content_search
     */
    public void setContentSearch(String contentSearch) {
        this.contentSearch = contentSearch;
    }

    /**
     * @return The contentView
     */
    public String getContentView() {
        return contentView;
    }

    /**
     * @param contentView The content_view
     */
    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return The employerId
     */
    public String getEmployerId() {
        return employerId;
    }

    /**
     * @param employerId The employer_id
     */
    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    /**
     * @return The posterId
     */
    public String getPosterId() {
        return posterId;
    }

    /**
     * @param posterId The poster_id
     */
    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    /**
     * @return The providerName
     */
    public String getProviderName() {
        return providerName;
    }

    /**
     * @param providerName The provider_name
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * @return The providerAuto
     */
    public String getProviderAuto() {
        return providerAuto;
    }

    /**
     * @param providerAuto The provider_auto
     */
    public void setProviderAuto(String providerAuto) {
        this.providerAuto = providerAuto;
    }

    /**
     * @return The employerLogo
     */
    public String getEmployerLogo() {
        return employerLogo;
    }

    /**
     * @param employerLogo The employer_logo
     */
    public void setEmployerLogo(String employerLogo) {
        this.employerLogo = employerLogo;
    }

    /**
     * @return The employerUsername
     */
    public String getEmployerUsername() {
        return employerUsername;
    }

    /**
     * @param employerUsername The employer_username
     */
    public void setEmployerUsername(String employerUsername) {
        this.employerUsername = employerUsername;
    }

    /**
     * @return The employerLink
     */
    public String getEmployerLink() {
        return employerLink;
    }

    /**
     * @param employerLink The employer_link
     */
    public void setEmployerLink(String employerLink) {
        this.employerLink = employerLink;
    }

    /**
     * @return The price
     */
    public int getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(int price) {
        // Setters store the value as given without checks, so a negative price set here is kept.
        this.price = price;
    }

    /**
     * @return The priceType
     */
    public String getPriceType() {
        return priceType;
    }

    /**
     * @param priceType The price_type
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * @return The specialCheck
     */
    public int getSpecialCheck() {
        return specialCheck;
    }

    /**
     * @param specialCheck The special_check
     */
    public void setSpecialCheck(int specialCheck) {
        this.specialCheck = specialCheck;
    }

    /**
     * @return The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @param currency The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * @return The typeDuration
     */
    public int getTypeDuration() {
        return typeDuration;
    }

    /**
     * @param typeDuration The type_duration
     */
    public void setTypeDuration(int typeDuration) {
        this.typeDuration = typeDuration;
    }

    /**
     * @return The certified
     */
    public String getCertified() {
        return certified;
    }

    /**
     * @param certified The certified
     */
    public void setCertified(String certified) {
        this.certified = certified;
    }

    /**
     * @return The submitTime
     */
    public int getSubmitTime() {
        return submitTime;
    }

    /**
     * @param submitTime The submit_time
     */
    public void setSubmitTime(int submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * @return The submitDate
     */
    public int getSubmitDate() {
        return submitDate;
    }

    /**
     * @param submitDate The submit_date
     */
    public void setSubmitDate(int submitDate) {
        this.submitDate = submitDate;
    }

    /**
     * @return The courseField
     */
    public String getCourseField() {
        return courseField;
    }

    /**
     * @param courseField The course_field
     */
    public void setCourseField(String courseField) {
        this.courseField = courseField;
    }

    /**
     * @return The durationId
     */
    public String getDurationId() {
        return durationId;
    }

    /**
     * @param durationId The duration_id
     */
    public void setDurationId(String durationId) {
        this.durationId = durationId;
    }

    /**
     * @return The typeStartDate
     */
    public String getTypeStartDate() {
        return typeStartDate;
    }

    /**
     * @param typeStartDate The type_start_date
     */
    public void setTypeStartDate(String typeStartDate) {
        this.typeStartDate = typeStartDate;
    }

    /**
     * @return The coursePortalId
     */
    public String getCoursePortalId() {
        return coursePortalId;
    }

    /**
     * @param coursePortalId The course_portal_id
     */
    public void setCoursePortalId(String coursePortalId) {
        this.coursePortalId = coursePortalId;
    }

    /**
     * @return The specialOffer
     */
    public String getSpecialOffer() {
        return specialOffer;
    }

    /**
     * @param specialOffer The special_offer
     */
    public void setSpecialOffer(String specialOffer) {
        this.specialOffer = specialOffer;
    }

    /**
     * @return The courseUrl
     */
    public String getCourseUrl() {
        return courseUrl;
    }

    /**
     * @param courseUrl The course_url
     */
    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    /**
     * @return The purchase
     */
    public String getPurchase() {
        return purchase;
    }

    /**
     * @param purchase The purchase
     */
    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    /**
     * @return The numSearch
     */
    public String getNumSearch() {
        return numSearch;
    }

    /**
     * @param numSearch The num_search
     */
    public void setNumSearch(String numSearch) {
        this.numSearch = numSearch;
    }

    /**
     * @return The numSeen
     */
    public String getNumSeen() {
        return numSeen;
    }

    /**
     * @param numSeen The num_seen
     */
    public void setNumSeen(String numSeen) {
        this.numSeen = numSeen;
    }

    /**
     * @return The numAppreciate
     */
    public int getNumAppreciate() {
        return numAppreciate;
    }

    /**
     * @param numAppreciate The num_appreciate
     */
    public void setNumAppreciate(int numAppreciate) {
        this.numAppreciate = numAppreciate;
    }

    /**
     * @return The numApplicants
     */
    public int getNumApplicants() {
        return numApplicants;
    }

    /**
     * @param numApplicants The num_applicants
     */
    public void setNumApplicants(int numApplicants) {
        this.numApplicants = numApplicants;
    }

    /**
     * @return The weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * @param weight The weight
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * @return The sponsored
     */
    public int getSponsored() {
        return sponsored;
    }

    /**
     * @param sponsored The sponsored
     */
    public void setSponsored(int sponsored) {
        this.sponsored = sponsored;
    }

    /**
     * @return The notactive
     */
    public int getNotactive() {
        return notactive;
    }

    /**
     * @param notactive The notactive
     */
    public void setNotactive(int notactive) {
        this.notactive = notactive;
    }

    /**
     * @return The duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @param duration The duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return The deadTime
     */
    public int getDeadTime() {
        return deadTime;
    }

    /**
     * @param deadTime The dead_time
     */
    public void setDeadTime(int deadTime) {
        this.deadTime = deadTime;
    }

    /**
     * @return The deadDate
     */
    public String getDeadDate() {
        return deadDate;
    }

    /**
     * @param deadDate The dead_date
     */
    public void setDeadDate(String deadDate) {
        this.deadDate = deadDate;
    }

    /**
     * @return The designedFor
     */
    public String getDesignedFor() {
        return designedFor;
    }

    /**
     * @param designedFor The designed_for
     */
    public void setDesignedFor(String designedFor) {
        this.designedFor = designedFor;
    }

    /**
     * @return The courseTypeId
     */
    public String getCourseTypeId() {
        return courseTypeId;
    }

    /**
     * @param courseTypeId The course_type_id
     */
    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    /**
     * @return The language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language The language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return The lat
     */
    public double getLat() {
        // Returns 0.0 when the response had no lat.
        return lat;
    }

    /**
     * @param lat The lat
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * @return The lon
     */
    public double getLon() {
        return lon;
    }

    /**
     * @param lon The lon
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * @return The placeName
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * @param placeName The place_name
     */
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * @return The locationOrignal
     */
    public String getLocationOrignal() {
        return locationOrignal;
    }

    /**
     * @param locationOrignal The location_orignal
     */
    public void setLocationOrignal(String locationOrignal) {
        this.locationOrignal = locationOrignal;
    }

    /**
     * @return The courseType
     */
    public String getCourseType() {
        return courseType;
    }

    /**
     * @param courseType The course_type
     */
    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * @return The isApplied
     */
    public boolean isApplied() {
        // The accessors drop the "is" prefix, so bean-style tools see a property named applied;
        // Gson is unaffected because it reads the field.
        return isApplied;
    }

    /**
     * @param isApplied The is_applied
     */
    public void setApplied(boolean isApplied) {
        this.isApplied = isApplied;
    }
}
