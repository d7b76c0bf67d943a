package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One certification option of a course certifications list.
 */
public class Certification extends ListItem {
}
