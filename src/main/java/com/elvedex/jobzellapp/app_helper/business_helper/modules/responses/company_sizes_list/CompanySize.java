package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_sizes_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One company size of a company sizes list.
 */
public class CompanySize extends ListItem {
}
