/*
 * Groups a job object with a logo string and a check_saved flag; the flag starts false and both
 * references stay null until their setters run, with no checks.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class vars {
    private job job;
    private String logo;
    private boolean check_saved;

    public job getJob() {
        return job;
    }

    public void setJob(job job) {
        this.job = job;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isCheck_saved() {
        return check_saved;
    }

    public void setCheck_saved(boolean check_saved) {
        this.check_saved = check_saved;
    }
}
