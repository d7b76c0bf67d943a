package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One course type of a course types list.
 */
public class CourseType extends CheckableListItem {
}
