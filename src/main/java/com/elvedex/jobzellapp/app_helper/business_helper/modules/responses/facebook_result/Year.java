package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result;

/**
 * The graduation year of a Facebook education entry; a named Graph object whose name is the year.
 */
public class Year extends Concentration {
}
