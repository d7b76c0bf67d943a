package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

/**
 * Contact block of ProfileResponseData (older API). Nothing reads its content.
 */
public class contact_info implements Serializable {
}
