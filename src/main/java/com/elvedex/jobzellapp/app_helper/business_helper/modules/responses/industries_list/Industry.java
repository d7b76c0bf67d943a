package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One entry of the industries list.
 */
public class Industry extends CheckableListItem {
}
