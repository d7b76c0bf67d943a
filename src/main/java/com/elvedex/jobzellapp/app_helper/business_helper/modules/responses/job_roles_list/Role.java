package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One entry of the job roles list.
 */
public class Role extends CheckableListItem {
}
