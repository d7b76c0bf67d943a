package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result;

/**
 * The degree of a Facebook education entry; a named Graph object like Concentration.
 */
public class Degree extends Concentration {
}
