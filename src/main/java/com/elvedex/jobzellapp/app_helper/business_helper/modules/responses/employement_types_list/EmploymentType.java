package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One employment type of an employment types list.
 */
public class EmploymentType extends ListItem {
}
