package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.CheckableListItem;

/**
 * One course field of a course fields list.
 */
public class CourseField extends CheckableListItem {
}
