package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One entry of the languages objects list.
 */
public class LanguageObject extends ListItem {
}
