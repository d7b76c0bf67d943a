package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

/**
 * Personal block of ProfileResponseData (older API). Nothing reads its content.
 */
public class personal_info implements Serializable {
}
