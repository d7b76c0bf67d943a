package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One currency of a currencies list.
 */
public class Currency extends ListItem {
}
