/*
 * Gson-mapped record for one job posting: each field is bound to a JSON key through
 * @SerializedName, and Gson fills the fields directly by reflection, not through the setters. It
 * nests a Location and a LocationCoordinate object and keeps everything else as strings, ints and
 * one boolean. The class is Serializable, so a parsed Career can pass whole through Java
 * serialization. The getters and setters only read and write fields and keep no rules between
 * them.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and reading bytes serialized under the old shape then fails with
 * InvalidClassException.
 */
public class Career implements Serializable {

    /**
     * Ids here and in the other *_id fields are strings; Gson's string adapter also accepts a JSON
     * number and stores its text, e.g. 42 becomes "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_member_id")
    @Expose
    private String companyMemberId;
    @SerializedName("job_portal_id")
    @Expose
    private String jobPortalId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("title_auto")
    @Expose
    private String titleAuto;
    @SerializedName("seo_url")
    @Expose
    private String seoUrl;
    @SerializedName("content_search")
    @Expose
    private String contentSearch;
    /**
     * Primitive int fields such as this one stay 0 when the key is absent or null in the JSON, so
     * a real 0 and a missing value look the same.
     */
    @SerializedName("content_length")
    @Expose
    private int contentLength;
    @SerializedName("content_view")
    @Expose
    private String contentView;
    @SerializedName("hot_job")
    @Expose
    private String hotJob;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_name_auto")
    @Expose
    private String companyNameAuto;
    @SerializedName("company_industry")
    @Expose
    private String companyIndustry;
    @SerializedName("employer_logo")
    @Expose
    private String employerLogo;
    @SerializedName("employer_link")
    @Expose
    private String employerLink;
    /**
     * This salary pair and the experience and age pairs below are stored as given; nothing here
     * checks that min does not exceed max, so code showing a range must not assume the order.
     */
    @SerializedName("min_salary")
    @Expose
    private int minSalary;
    @SerializedName("max_salary")
    @Expose
    private int maxSalary;
    @SerializedName("experience_min")
    @Expose
    private int experienceMin;
    @SerializedName("experience_max")
    @Expose
    private int experienceMax;
    /**
     * Held as a 32-bit int, so Gson accepts only values up to 2147483647 here; a larger number
     * makes fromJson throw for the whole response.
     */
    @SerializedName("date_timestamp")
    @Expose
    private int dateTimestamp;
    @SerializedName("jobrole_id")
    @Expose
    private String jobroleId;
    @SerializedName("poster_id")
    @Expose
    private String posterId;
    @SerializedName("careerlevel_id")
    @Expose
    private String careerlevelId;
    /**
     * Nested object filled by Location's own annotations; it is null when the JSON lacks
     * "location", so getLocation() can return null.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Java serialization of a Career also writes this object and the Location above, so both
     * referenced types must be Serializable or writeObject fails with NotSerializableException.
     */
    @SerializedName("location_coordinate")
    @Expose
    private LocationCoordinate locationCoordinate;
    /**
     * Raw text kept beside the numeric dateTimestamp; no code here converts between them, so each
     * reflects only its own key.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("confidential")
    @Expose
    private String confidential;
    /**
     * numSeen and numSearch are strings while numAppreciate and numApplicants are ints; a quoted
     * number still parses into the int fields, but a non-numeric string there makes Gson throw.
     */
    @SerializedName("num_seen")
    @Expose
    private String numSeen;
    @SerializedName("num_appreciate")
    @Expose
    private int numAppreciate;
    @SerializedName("num_applicants")
    @Expose
    private int numApplicants;
    @SerializedName("weight")
    @Expose
    private int weight;
    @SerializedName("num_search")
    @Expose
    private String numSearch;
    /**
     * Stored as the server's raw text and not linked to minSalary or maxSalary by any code in this
     * class.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("jobrole")
    @Expose
    private String jobrole;
    /**
     * Text label filled from "careerlevel", separate from careerlevelId; the two come from
     * different keys with no cross-check.
     */
    @SerializedName("careerlevel")
    @Expose
    private String careerlevel;
    @SerializedName("min_age")
    @Expose
    private int minAge;
    /**
     * Gson matches keys case-sensitively, so only the capitalised "Number_of_Vacancies" fills this
     * field; "number_of_vacancies" would leave it 0.
     */
    @SerializedName("Number_of_Vacancies")
    @Expose
    private int NumberOfVacancies;
    @Expose
    @SerializedName("job_type_id")
    private String jobTypeId;
    @Expose
    @SerializedName("job_type")
    private String jobType;
    @Expose
    @SerializedName("sponsored")
    private int sponsored;

    /**
     * Gson binds by field name and ignores the isApplied()/setApplied pair, so this maps to
     * "is_applied" and stays false when the key is missing.
     */
    @Expose
    @SerializedName("is_applied")
    private boolean isApplied;

    @Expose
    @SerializedName("degree")
    private String degree;
    @Expose
    @SerializedName("education")
    private String education;
    @Expose
    @SerializedName("degree_id")
    private String degreeId;


    @Expose
    @SerializedName("max_age")
    private int maxAge;

    /**
     * Like sponsored and ManagesOthers, a raw int taken straight from JSON; this class attaches no
     * meaning to its values.
     */
    @Expose
    @SerializedName("gender")
    private int gender;

    /**
     * Key "Manages_others" is matched case-sensitively like "Number_of_Vacancies"; the capitalised
     * field name lets the setter assign without this.
     */
    @Expose
    @SerializedName("Manages_others")
    private int ManagesOthers;

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public String getCompanyMemberId() {
        return companyMemberId;
    }

    public void setCompanyMemberId(String companyMemberId) {
        this.companyMemberId = companyMemberId;
    }

    public String getJobPortalId() {
        return jobPortalId;
    }

    public void setJobPortalId(String jobPortalId) {
        this.jobPortalId = jobPortalId;
    }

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

    public String getTitleAuto() {
        return titleAuto;
    }

    public void setTitleAuto(String titleAuto) {
        this.titleAuto = titleAuto;
    }

    public String getSeoUrl() {
        return seoUrl;
    }

    public void setSeoUrl(String seoUrl) {
        this.seoUrl = seoUrl;
    }

    public String getContentSearch() {
        return contentSearch;
    }

    public void setContentSearch(String contentSearch) {
        this.contentSearch = contentSearch;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentView() {
        return contentView;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    public String getHotJob() {
        return hotJob;
    }

    public void setHotJob(String hotJob) {
        this.hotJob = hotJob;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNameAuto() {
        return companyNameAuto;
    }

    public void setCompanyNameAuto(String companyNameAuto) {
        this.companyNameAuto = companyNameAuto;
    }

    public String getEmployerLogo() {
        return employerLogo;
    }

    public void setEmployerLogo(String employerLogo) {
        this.employerLogo = employerLogo;
    }

    public String getEmployerLink() {
        return employerLink;
    }

    public void setEmployerLink(String employerLink) {
        this.employerLink = employerLink;
    }

    public int getMinSalary() {
        return minSalary;
    }

    public void setMinSalary(int minSalary) {
        this.minSalary = minSalary;
    }

    public int getMaxSalary() {
        return maxSalary;
    }

    public void setMaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;
    }

    public int getExperienceMin() {
        return experienceMin;
    }

    public void setExperienceMin(int experienceMin) {
        this.experienceMin = experienceMin;
    }

    public int getExperienceMax() {
        return experienceMax;
    }

    public void setExperienceMax(int experienceMax) {
        this.experienceMax = experienceMax;
    }

    /**
     * Returns 0 when the JSON had no date_timestamp.
     */
    public int getDateTimestamp() {
        return dateTimestamp;
    }

    public void setDateTimestamp(int dateTimestamp) {
        this.dateTimestamp = dateTimestamp;
    }

    public String getJobroleId() {
        return jobroleId;
    }

    public void setJobroleId(String jobroleId) {
        this.jobroleId = jobroleId;
    }

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getCareerlevelId() {
        return careerlevelId;
    }

    public void setCareerlevelId(String careerlevelId) {
        this.careerlevelId = careerlevelId;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it show up in this
     * Career.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public LocationCoordinate getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(LocationCoordinate locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConfidential() {
        return confidential;
    }

    public void setConfidential(String confidential) {
        this.confidential = confidential;
    }

    public String getNumSeen() {
        return numSeen;
    }

    public void setNumSeen(String numSeen) {
        this.numSeen = numSeen;
    }

    public int getNumAppreciate() {
        return numAppreciate;
    }

    public void setNumAppreciate(int numAppreciate) {
        this.numAppreciate = numAppreciate;
    }

    public int getNumApplicants() {
        return numApplicants;
    }

    public void setNumApplicants(int numApplicants) {
        this.numApplicants = numApplicants;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSponsored() {
        return sponsored;
    }

    public void setSponsored(int sponsored) {
        this.sponsored = sponsored;
    }

    public String getNumSearch() {
        return numSearch;
    }

    public void setNumSearch(String numSearch) {
        this.numSearch = numSearch;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getJobrole() {
        return jobrole;
    }

    public void setJobrole(String jobrole) {
        this.jobrole = jobrole;
    }

    public String getCareerlevel() {
        return careerlevel;
    }

    public void setCareerlevel(String careerlevel) {
        this.careerlevel = careerlevel;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getNumberOfVacancies() {
        return NumberOfVacancies;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment targets the
     * field.
     */
    public void setNumberOfVacancies(int numberOfVacancies) {
        NumberOfVacancies = numberOfVacancies;
    }

    public String getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(String jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public int getManagesOthers() {
        return ManagesOthers;
    }

    public void setManagesOthers(int managesOthers) {
        ManagesOthers = managesOthers;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public boolean isApplied() {
        return isApplied;
    }

    /**
     * Changes only this object's field; nothing is sent anywhere by the call.
     */
    public void setApplied(boolean applied) {
        isApplied = applied;
    }
}
