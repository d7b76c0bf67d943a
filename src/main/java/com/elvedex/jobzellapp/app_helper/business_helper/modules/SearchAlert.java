/*
 * Describes a saved search alert with a title, an alert type and an email period. Gson maps each
 * field to the JSON key given in SerializedName, and Expose keeps it when Gson is set to serialize
 * only exposed fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchAlert {

  /**
   * Codes are strings, and nothing in this class checks that alertType or emailPeriod hold one of
   * them.
   */
  public static final String TYPE_JOBS = "1";
  public static final String TYPE_COURSES = "2";

  public static final String EP_DAILY = "1";
  public static final String EP_WEEKLY = "2";
  public static final String EP_EVERY_3_DAYS = "3";

  @SerializedName("title")
  @Expose
  private String title;

  @SerializedName("alertType")
  @Expose
  private String alertType;

  @SerializedName("email_period")
  @Expose
  private String emailPeriod;

  public String getEmailPeriod() {
    return emailPeriod;
  }

  public void setEmailPeriod(String emailPeriod) {
    this.emailPeriod = emailPeriod;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getAlertType() {
    return alertType;
  }

  public void setAlertType(String alertType) {
    this.alertType = alertType;
  }

}
