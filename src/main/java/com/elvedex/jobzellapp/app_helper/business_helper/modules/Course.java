/*
 * A plain holder of six private fields: title, description, an external flag and three check_
 * strings.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class Course {
    private String title;
    private String description;
    private boolean IsExternal;
    private String check_applied;
    private String check_saved;
    private String check_follow;
}
