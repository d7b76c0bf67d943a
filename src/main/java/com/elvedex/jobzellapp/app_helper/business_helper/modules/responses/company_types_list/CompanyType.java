package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_types_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One company type of a company types list.
 */
public class CompanyType extends ListItem {
}
