package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course;

/**
 * A course's map position; the same shape as the job one.
 */
public class LocationCoordinate extends com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.LocationCoordinate {
}
