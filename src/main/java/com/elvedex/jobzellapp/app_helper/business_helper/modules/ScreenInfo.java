package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Identifies a screen for analytics: name is the screen name reported when the screen is opened.
 */
public class ScreenInfo {

    private String name;

    public ScreenInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
