/*
 * Declares an empty class with no fields, constructors or methods beyond the default.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class SearchItem {

}
