package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One saved CV of the user. The apply screen lists CVs by toString(), the name, and sends the id
 * of the chosen one.
 */
public class Cv extends ListItem {
}
