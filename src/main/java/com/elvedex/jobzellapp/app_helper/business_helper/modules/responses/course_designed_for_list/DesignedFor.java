package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One audience option of a course designed-for list.
 */
public class DesignedFor extends ListItem {
}
