/*
 * Subclass of SearchRole that declares no members, so it behaves exactly like its parent.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class JobRole extends SearchRole {
}
