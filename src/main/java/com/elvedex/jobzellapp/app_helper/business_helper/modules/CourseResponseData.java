package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Payload of CourseProfileResponse (older API). Nothing reads its content.
 */
public class CourseResponseData {
}
