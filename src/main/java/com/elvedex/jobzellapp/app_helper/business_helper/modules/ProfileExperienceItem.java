/*
 * Serializable holder for one work-experience entry of a profile: job title, employer, duration
 * and duties, all stored as unvalidated strings, so duration is free text rather than a computed
 * span.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

public class ProfileExperienceItem implements Serializable {

    public ProfileExperienceItem() {
    }

    private String JobTitle;

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getJobDuties() {
        return JobDuties;
    }

    public void setJobDuties(String jobDuties) {
        JobDuties = jobDuties;
    }

    public String getEmployer() {
        return Employer;
    }

    public void setEmployer(String employer) {
        Employer = employer;
    }

    /**
     * These three fields, like JobTitle, start null until their setters run.
     */
    private String Duration;
    private String Employer;
    private String JobDuties;

}
