package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * The job of vars (older API). Nothing reads its content.
 */
public class job {
}
