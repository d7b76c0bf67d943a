package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ListItem;

/**
 * One price range of a course prices list.
 */
public class CoursePrice extends ListItem {
}
