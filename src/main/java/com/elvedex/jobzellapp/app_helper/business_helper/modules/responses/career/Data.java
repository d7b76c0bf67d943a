/*
 * Models one job entry from a JSON response, which Gson fills from the keys in the @SerializedName
 * annotations. The entry includes a nested Location and a nested Company object and two string
 * lists. Most accessors read and write fields directly. The two URL getters are the exception:
 * they rewrite spaces as %20 and store the result back into the field before returning it. Java
 * serialization of an instance also requires the nested objects to be Serializable, which the
 * Location and Company classes of this package are.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_member_id")
    @Expose
    private String companyMemberId;
    @SerializedName("job_portal_id")
    @Expose
    private String jobPortalId;
    /**
     * Stored exactly as received. getUrl encodes its spaces when read, and setUrl puts back
     * whatever raw string it is given.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;

    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("employer_logo")
    @Expose
    private String employerLogo;
    @SerializedName("employer_link")
    @Expose
    private String employerLink;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content_search")
    @Expose
    private String contentSearch;
    /**
     * Salaries are long and the experience bounds are int. All four default to 0 when their keys
     * are absent, and no check keeps a minimum below its maximum.
     */
    @SerializedName("min_salary")
    @Expose
    private long minSalary;
    @SerializedName("max_salary")
    @Expose
    private long maxSalary;
    @SerializedName("experience_min")
    @Expose
    private int experienceMin;
    @SerializedName("experience_max")
    @Expose
    private int experienceMax;
    /**
     * Stays null when the "location" key is absent, so reading its fields then needs a null check.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Both lists start empty, so an absent key gives an empty list. Their getters return the same
     * list object, not a copy.
     */
    @SerializedName("nationality")
    @Expose
    private List<String> nationality = new ArrayList<String>();
    @SerializedName("skills")
    @Expose
    private List<String> skills = new ArrayList<String>();
    /**
     * Dates are kept as strings exactly as received; no parsing or format check happens here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * confidential and hot_job are held as Strings rather than booleans, and this class interprets
     * neither of them.
     */
    @SerializedName("confidential")
    @Expose
    private String confidential;
    /**
     * The counters use long, and absent keys leave them at 0.
     */
    @SerializedName("num_seen")
    @Expose
    private long numSeen;
    @SerializedName("num_appreciate")
    @Expose
    private long numAppreciate;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * jobrole, careerlevel, jobType, degree and education are kept as the raw strings received.
     * Nothing here checks them against a set of allowed values.
     */
    @SerializedName("jobrole")
    @Expose
    private String jobrole;
    @SerializedName("careerlevel")
    @Expose
    private String careerlevel;
    @SerializedName("job_type")
    @Expose
    private String jobType;
    @SerializedName("degree")
    @Expose
    private String degree;
    /**
     * The key "industry" fills companyIndustry. Renaming the field keeps this mapping, because the
     * annotation fixes the key.
     */
    @SerializedName("industry")
    @Expose
    private String companyIndustry;
    @SerializedName("education")
    @Expose
    private String education;
    /**
     * Gender and the age bounds are plain ints that default to 0. The code gives no meaning to any
     * particular value.
     */
    @SerializedName("gender")
    @Expose
    private int gender;
    @SerializedName("min_age")
    @Expose
    private int minAge;
    @SerializedName("max_age")
    @Expose
    private int maxAge;
    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;
    /**
     * Read from "job_requirement" into requirements, which is reached through getRequirements.
     */
    @SerializedName("job_requirement")
    @Expose
    private String requirements;
    /**
     * The key is case-sensitive and must match "Number_of_Vacancies" with its capital letters. The
     * field name also starts upper-case, and getNumberOfVacancies and setNumberOfVacancies wrap
     * it.
     */
    @SerializedName("Number_of_Vacancies")
    @Expose
    private int NumberOfVacancies;
    @SerializedName("expire_date")
    @Expose
    private String expireDate;
    /**
     * Read from "manages_others" into manageOthers, and held as a String, not a boolean.
     */
    @SerializedName("manages_others")
    @Expose
    private String manageOthers;
    @SerializedName("hot_job")
    @Expose
    private String hotJob;
    /**
     * The three is_ flags default to false. The key "is_appreciate" is the one behind
     * isAppreciated.
     */
    @SerializedName("is_saved")
    @Expose
    private boolean isSaved;
    @SerializedName("is_appreciate")
    @Expose
    private boolean isAppreciated;
    /**
     * The nested Company carries the company's following and appreciated states. It is null if the
     * key is absent.
     */
    @SerializedName("company")
    @Expose
    private Company company;
    @SerializedName("is_applied")
    @Expose
    private boolean isApplied;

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

    public String getContentSearch() {
        return contentSearch;
    }

    public void setContentSearch(String contentSearch) {
        this.contentSearch = contentSearch;
    }

    public String getHotJob() {
        return hotJob;
    }

    public void setHotJob(String hotJob) {
        this.hotJob = hotJob;
    }

    public String getUrl() {
        // Replaces every space with %20 and writes the result back into the field; for example, "a
        // b c" becomes "a%20b%20c". Only spaces are touched. Repeat calls leave the value
        // unchanged, since %20 contains no space, and a null url is returned as null. Because the
        // field itself changes, any later serialization of this object carries the encoded form.
        if (url != null) {
            url = url.replaceAll(" ", "%20");
        }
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

    public long getMinSalary() {
        return minSalary;
    }

    public void setMinSalary(long minSalary) {
        this.minSalary = minSalary;
    }

    public long getMaxSalary() {
        return maxSalary;
    }

    public void setMaxSalary(long maxSalary) {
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

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getNumberOfVacancies() {
        return NumberOfVacancies;
    }

    public void setNumberOfVacancies(int numberOfVacancies) {
        this.NumberOfVacancies = numberOfVacancies;
    }

    public List<String> getNationality() {
        return nationality;
    }

    public void setNationality(List<String> nationality) {
        this.nationality = nationality;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getManageOthers() {
        return manageOthers;
    }

    public void setManageOthers(String manageOthers) {
        this.manageOthers = manageOthers;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    /**
     * Returns the nested Company itself, so calling setFollowing or setAppreciated on it changes
     * the state held by this job.
     */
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

    public String getExternalUrl() {
        // Applies the same in-place space-to-%20 rewrite as getUrl, this time to externalUrl. A
        // later setExternalUrl stores a raw value again, which the next read re-encodes.
        if (externalUrl != null) {
            externalUrl = externalUrl.replaceAll(" ", "%20");
        }
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

}
