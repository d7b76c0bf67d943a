package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_jobs_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Career;

/**
 * A job posting in the saved jobs list. It has the same JSON shape as a careers item.
 */
public class SavedJob extends Career {
}
