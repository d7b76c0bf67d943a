package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_course_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response.BeforeJobResponse;

/**
 * Response of the before-apply request for a course. The server sends the same data block as for
 * a job (contact data, completeness and flags), so it reuses BeforeJobResponse.
 */
public class BeforeCourseResponse extends BeforeJobResponse {
}
