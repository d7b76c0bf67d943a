package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One entry of the salaries list.
 */
public class Salary extends CheckableListItem {
}
