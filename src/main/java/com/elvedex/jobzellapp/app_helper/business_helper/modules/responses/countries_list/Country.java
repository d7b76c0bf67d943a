package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One country of a countries list.
 */
public class Country extends CheckableListItem {
}
