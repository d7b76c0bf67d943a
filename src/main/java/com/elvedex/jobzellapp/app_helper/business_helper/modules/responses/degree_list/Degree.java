package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One degree of a degrees list.
 */
public class Degree extends CheckableListItem {
}
