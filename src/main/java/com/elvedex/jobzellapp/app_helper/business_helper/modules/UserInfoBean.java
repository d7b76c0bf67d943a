/*
 * Bundles three references, a LanguageType, a Login response and a TimeLine stored as
 * previousTimeLine, each null until its setter runs, with no checks or copying.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;

public class UserInfoBean {

    private LanguageType languageType;
    private Login loginResponse;
    private TimeLine previousTimeLine;

    public LanguageType getLanguageType() {
        return languageType;
    }

    public void setLanguageType(LanguageType languageType) {
        this.languageType = languageType;
    }

    public Login getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(Login loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Returns the stored TimeLine itself; calling getTimeLineComponents on it renumbers its items'
     * positionInArray in place.
     */
    public TimeLine getPreviousTimeLine() {
        return previousTimeLine;
    }

    public void setPreviousTimeLine(TimeLine previousTimeLine) {
        this.previousTimeLine = previousTimeLine;
    }
}
