package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One city of a cities list.
 */
public class City extends ListItem {
}
