/*
 * Adds no members; everything it holds and does comes from SearchRole.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class Country extends SearchRole  {
}
