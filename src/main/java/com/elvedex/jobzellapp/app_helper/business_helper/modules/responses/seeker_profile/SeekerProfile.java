/*
 * Receives the full seeker profile in one Gson parse. Scalar fields are read by key, the nested
 * Company and the list entries are parsed into their own classes, and each list starts as an empty
 * ArrayList so an absent key still yields a list. Screens read and change the profile through
 * plain getters and setters, which store exactly the value or list reference they are given, with
 * no copying or checks. The only derived value comes from getNumberOfDependantsText, which turns
 * the stored dependants number into a label from a string array resource and so needs an Android
 * Context.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import android.content.Context;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile of a job seeker as returned by the profile view call (a flat object with its own code).
 * It travels in Bundles, so every list element and the company are Serializable too. The check flags
 * are the viewer's relation to this member; the counts are changed locally after follow/connect.
 */
public class SeekerProfile implements Serializable {

    /**
     * The reply status sits in the profile object itself rather than in a wrapper; a reply without
     * the key leaves 0.
     */
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Kept as a String, the same form Recommendation uses for the writing member's id.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Sent as its own key. Nothing here builds it from firstName and lastName, so changing those
     * through their setters leaves fullName as it was.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("job_title")
    @Expose
    private String jobTitle;
    /**
     * Both are kept exactly as the server sends them; any image loading or URL building happens
     * outside this class.
     */
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * industry and jobIndustriesCode come from separate keys, one the display text and one the
     * code, and the setters don't keep them paired.
     */
    @SerializedName("industry")
    @Expose
    private String industry;
    @SerializedName("job_industries_code")
    @Expose
    private String jobIndustriesCode;
    /**
     * Contact and social fields are plain Strings with no format check here. A missing key leaves
     * null, so any of them may be null when read.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;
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
    /**
     * The birth date arrives as a string and again as day, month and year ints. The four are
     * independent fields, so an edit has to set all of them for screens that read either form to
     * agree.
     */
    @SerializedName("birth_date")
    @Expose
    private String birthDate;
    @SerializedName("birth_day")
    @Expose
    private int birthDay;
    @SerializedName("birth_month")
    @Expose
    private int birthMonth;
    @SerializedName("birth_year")
    @Expose
    private int birthYear;
    /**
     * An int, unlike the other codes on this profile, which are Strings; a missing key reads as 0.
     */
    @SerializedName("gender_code")
    @Expose
    private int genderCode;
    @SerializedName("gender_name")
    @Expose
    private String genderName;
    /**
     * Each location and status below is a code plus a display name read from two keys, and
     * changing one half with its setter leaves the other as it was.
     */
    @SerializedName("nationality_code")
    @Expose
    private String nationalityCode;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    /**
     * countryCode and cityCode come from separate keys, and nothing here checks that the city
     * belongs to the country.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("marital_status_code")
    @Expose
    private String maritalStatusCode;
    @SerializedName("marital_status_name")
    @Expose
    private String maritalStatusName;
    /**
     * A String holding the number the edit screen picked. getNumberOfDependantsText uses it as an
     * index rather than showing it as it is.
     */
    @SerializedName("number_of_dependants")
    @Expose
    private String numberOfDependants;
    @SerializedName("visa_status_code")
    @Expose
    private String visaStatusCode;
    @SerializedName("visa_status_name")
    @Expose
    private String visaStatusName;
    /**
     * The counts are long and stay 0 if their keys are missing. The setters take the new count as
     * is, so callers that adjust a count after a follow or connect compute it themselves.
     */
    @SerializedName("following")
    @Expose
    private long following;
    @SerializedName("number_of_connections")
    @Expose
    private long numberOfConnections;
    @SerializedName("appreciators")
    @Expose
    private long appreciators;
    /**
     * A reply missing one of these keys leaves the flag false. The setters let a screen flip a
     * flag locally in step with the counts above.
     */
    @SerializedName("check_follow")
    @Expose
    private boolean checkFollow;
    @SerializedName("check_connect")
    @Expose
    private boolean checkConnect;
    @SerializedName("check_respond")
    @Expose
    private boolean checkRespond;
    /**
     * Read like the other flags; nothing in this class hides or clears data when it is true.
     */
    @SerializedName("check_deleted")
    @Expose
    private boolean checkDeleted;
    /**
     * Has no initializer, unlike the lists, so a reply without a company key leaves this null and
     * readers have to check for it.
     */
    @SerializedName("company")
    @Expose
    private Company company;
    /**
     * Two separate lists of the same Experience type, read from two keys. Moving an entry between
     * them is left to the caller, since nothing here does it.
     */
    @SerializedName("experience")
    @Expose
    private List<Experience> experience = new ArrayList<>();
    @SerializedName("current_experience")
    @Expose
    private List<Experience> currentExperience = new ArrayList<>();
    /**
     * Each list starts empty, so a missing key still gives an empty list. An explicit JSON null,
     * however, replaces it with null, because Gson sets null on non-primitive fields.
     */
    @SerializedName("educations")
    @Expose
    private List<Education> educations = new ArrayList<>();
    @SerializedName("courses")
    @Expose
    private List<Course> courses = new ArrayList<>();
    @SerializedName("languages")
    @Expose
    private List<Language> languages = new ArrayList<>();
    /**
     * Any field type added here has to be Serializable too, or Java serialization of the profile
     * throws NotSerializableException.
     */
    @SerializedName("awards")
    @Expose
    private List<Award> awards = new ArrayList<>();
    @SerializedName("projects")
    @Expose
    private List<Project> projects = new ArrayList<>();
    /**
     * Read from the singular key target into a list, so the JSON value has to be an array or
     * parsing fails.
     */
    @SerializedName("target")
    @Expose
    private List<Target> target = new ArrayList<>();
    @SerializedName("recommendations")
    @Expose
    private List<Recommendation> recommendations = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List like the fields above, so setSkills and setInterests
     * accept only an ArrayList.
     */
    @SerializedName("skills")
    @Expose
    private ArrayList<String> skills = new ArrayList<>();
    @SerializedName("interests")
    @Expose
    private ArrayList<String> interests = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getJobIndustriesCode() {
        return jobIndustriesCode;
    }

    public void setJobIndustriesCode(String jobIndustriesCode) {
        this.jobIndustriesCode = jobIndustriesCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMaritalStatusCode() {
        return maritalStatusCode;
    }

    public void setMaritalStatusCode(String maritalStatusCode) {
        this.maritalStatusCode = maritalStatusCode;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public void setMaritalStatusName(String maritalStatusName) {
        this.maritalStatusName = maritalStatusName;
    }

    /**
     * Returns the raw stored number; getNumberOfDependantsText gives the label.
     */
    public String getNumberOfDependants() {
        return numberOfDependants;
    }

    public void setNumberOfDependants(String numberOfDependants) {
        this.numberOfDependants = numberOfDependants;
    }

    public String getVisaStatusCode() {
        return visaStatusCode;
    }

    public void setVisaStatusCode(String visaStatusCode) {
        this.visaStatusCode = visaStatusCode;
    }

    public String getVisaStatusName() {
        return visaStatusName;
    }

    public void setVisaStatusName(String visaStatusName) {
        this.visaStatusName = visaStatusName;
    }

    public long getFollowing() {
        return following;
    }

    /**
     * Stores the count as given with no bound applied; a caller that decrements it decides how to
     * handle 0.
     */
    public void setFollowing(long following) {
        this.following = following;
    }

    public long getNumberOfConnections() {
        return numberOfConnections;
    }

    public void setNumberOfConnections(long numberOfConnections) {
        this.numberOfConnections = numberOfConnections;
    }

    public long getAppreciators() {
        return appreciators;
    }

    public void setAppreciators(long appreciators) {
        this.appreciators = appreciators;
    }

    public boolean isCheckFollow() {
        return checkFollow;
    }

    /**
     * Changes only the flag; the matching count stays as it was until its own setter is called.
     */
    public void setCheckFollow(boolean checkFollow) {
        this.checkFollow = checkFollow;
    }

    public boolean isCheckConnect() {
        return checkConnect;
    }

    public void setCheckConnect(boolean checkConnect) {
        this.checkConnect = checkConnect;
    }

    public boolean isCheckRespond() {
        return checkRespond;
    }

    public void setCheckRespond(boolean checkRespond) {
        this.checkRespond = checkRespond;
    }

    public boolean isCheckDeleted() {
        return checkDeleted;
    }

    public void setCheckDeleted(boolean checkDeleted) {
        this.checkDeleted = checkDeleted;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this profile.
     */
    public List<Experience> getExperience() {
        return experience;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up in the
     * profile.
     */
    public void setExperience(List<Experience> experience) {
        this.experience = experience;
    }

    public List<Experience> getCurrentExperience() {
        return currentExperience;
    }

    public void setCurrentExperience(List<Experience> currentExperience) {
        this.currentExperience = currentExperience;
    }

    public List<Education> getEducations() {
        return educations;
    }

    public void setEducations(List<Education> educations) {
        this.educations = educations;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    public List<Target> getTarget() {
        return target;
    }

    public void setTarget(List<Target> target) {
        this.target = target;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public ArrayList<String> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }

    public ArrayList<String> getInterests() {
        return interests;
    }

    public void setInterests(ArrayList<String> interests) {
        this.interests = interests;
    }

    /**
     * The number of dependants as shown to the user: the entry of R.array.no_dependences_array at
     * that number (the edit screen stores the index it picked). Null when no number is set.
     */
    public String getNumberOfDependantsText(Context context) {
        // A null or empty value returns null before any resource lookup.
        if (StringsUtil.isNullOrEmpty(numberOfDependants)) {
            return null;
        }
        // Read from resources on every call, so the labels follow the current locale and
        // configuration.
        String[] texts = context.getResources().getStringArray(R.array.no_dependences_array);
        int index = StringsUtil.convertToInt(numberOfDependants);
        // For "2" and an array of five labels, index 2 is in range and the third label is
        // returned. For "7", or any number below 0, the stored string itself comes back instead of
        // throwing ArrayIndexOutOfBoundsException.
        return index >= 0 && index < texts.length ? texts[index] : numberOfDependants;
    }
}
