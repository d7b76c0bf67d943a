package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Career;

/**
 * A job posting in the similar jobs of a job's details. It has the same JSON shape as a careers item, so it reuses
 * Career. The lists read the "is_applied" flag through isIsApplied()/setIsApplied().
 */
public class SimilarJob extends Career {

    public boolean isIsApplied() {
        return isApplied();
    }

    public void setIsApplied(boolean isApplied) {
        setApplied(isApplied);
    }
}
