package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One career level of a career levels list.
 */
public class CareerLevel extends CheckableListItem {
}
