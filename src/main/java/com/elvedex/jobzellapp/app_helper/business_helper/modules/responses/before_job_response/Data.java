/*
 * Carries a response payload made of contact strings, a list of Cv entries, several boolean flags
 * and an integer percentage, mapped from JSON keys by Gson through the @SerializedName
 * annotations. The accessors read and write the fields directly, with no validation or copying.
 * The class is Serializable, so the whole payload, including its Cv list, can go through Java
 * serialization provided Cv supports it too.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Starts as an empty ArrayList, so if the key is absent the list is empty rather than null.
     * setCvs can still replace it with any list, including null.
     */
    @SerializedName("cvs")
    @Expose
    private List<Cv> cvs = new ArrayList<>();
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("completeness_flag")
    @Expose
    private boolean completenessFlag;
    @SerializedName("follow_flag")
    @Expose
    private boolean followFlag;
    /**
     * The key keeps the spelling "appretiate_flag", and the field and accessors mirror it.
     * Changing the annotation string would stop the value from being read.
     */
    @SerializedName("appretiate_flag")
    @Expose
    private boolean appretiateFlag;
    /**
     * A primitive int, so an absent key leaves it at 0. Nothing here limits it to any range.
     */
    @SerializedName("completeness_percentage")
    @Expose
    private int completenessPercentage;
    @SerializedName("questionnaire_flag")
    @Expose
    private boolean questionnaireFlag;
    @SerializedName("autoscreen_flag")
    @Expose
    private boolean autoscreenFlag;

    /**
     * @return The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return The cvs
     */
    public List<Cv> getCvs() {
        // Returns the stored list itself, not a copy, so items a caller adds or removes change
        // this object's cvs.
        return cvs;
    }

    /**
     * @param cvs The cvs
     */
    public void setCvs(List<Cv> cvs) {
        this.cvs = cvs;
    }


    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address The Address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public int getCompletenessPercentage() {
        return completenessPercentage;
    }

    public void setCompletenessPercentage(int completenessPercentage) {
        this.completenessPercentage = completenessPercentage;
    }

    public boolean isCompletenessFlag() {
        return completenessFlag;
    }

    public void setCompletenessFlag(boolean completenessFlag) {
        this.completenessFlag = completenessFlag;
    }

    public boolean isAppretiateFlag() {
        return appretiateFlag;
    }

    public void setAppretiateFlag(boolean appretiateFlag) {
        this.appretiateFlag = appretiateFlag;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public boolean isAutoscreenFlag() {
        return autoscreenFlag;
    }

    public void setAutoscreenFlag(boolean autoscreenFlag) {
        this.autoscreenFlag = autoscreenFlag;
    }

    public boolean isQuestionnaireFlag() {
        return questionnaireFlag;
    }

    public void setQuestionnaireFlag(boolean questionnaireFlag) {
        this.questionnaireFlag = questionnaireFlag;
    }
}
