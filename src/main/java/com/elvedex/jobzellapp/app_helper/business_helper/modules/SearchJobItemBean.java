/*
 * Serializable summary of one job search hit: id, title, description, employer logo and an
 * external flag, all strings except the flag.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

public class SearchJobItemBean implements Serializable {
   /**
    * JobId is a String, so ids are stored and passed as text.
    */
   private  String  JobId  ;
   private  String  Jobtitle  ;
   private  String  JobDescription  ;
   private  String  employer_logo  ;
    /**
     * Defaults to false until setIsExternal runs.
     */
    private boolean IsExternal ;

    public boolean isExternal() {
        return IsExternal;
    }

    public void setIsExternal(boolean isExternal) {
        IsExternal = isExternal;
    }

    /**
     * Returns null until setJobtitle is called.
     */
    public String getJobtitle() {

        return Jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        Jobtitle = jobtitle;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getEmployer_logo() {
        return employer_logo;
    }

    public void setEmployer_logo(String employer_logo) {
        this.employer_logo = employer_logo;
    }

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }
}
