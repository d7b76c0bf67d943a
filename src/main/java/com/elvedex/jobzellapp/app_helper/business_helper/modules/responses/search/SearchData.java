/*
 * Base for course, event, job and people search hits. It holds a footer marker and a running
 * action code, and gives null or false defaults for the getters that subclasses override.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import java.io.Serializable;

public class SearchData implements Serializable {
    private boolean footer;
    /**
     * Starts at 0, which matches neither ACTION_POSITIVE nor ACTION_NEGATIVE.
     */
    private int runningAction;

    public static final int ACTION_POSITIVE = 1;
    public static final int ACTION_NEGATIVE = 2;

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public int getRunningAction() {
        return runningAction;
    }

    public void setRunningAction(int runningAction) {
        this.runningAction = runningAction;
    }

    public String getId() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubTitle() {
        return null;
    }

    public boolean isCheckInteraction() {
        return false;
    }

    public String getLogo() {
        return null;
    }

    public boolean isCheckRespond() {
        return false;
    }

    public boolean isCheckFollow() {
        return false;
    }
}
