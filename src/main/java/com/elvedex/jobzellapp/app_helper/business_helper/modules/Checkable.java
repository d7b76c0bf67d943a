/*
 * A contract for items that expose an id and a checked flag that can be changed.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public interface Checkable {
    String getId();

    boolean isChecked();

    void setChecked(boolean checked);
}
