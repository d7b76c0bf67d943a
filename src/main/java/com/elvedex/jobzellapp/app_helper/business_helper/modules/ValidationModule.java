/*
 * Holds two validity flags, one for an email and one for a username; both start false, so an unset
 * flag reads as invalid.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class ValidationModule {

    private boolean IsEmailValid;
    private boolean IsUsernameValid;

    public boolean isEmailValid() {
        return IsEmailValid;
    }

    public void setIsEmailValid(boolean emailValid) {
        IsEmailValid = emailValid;
    }

    public boolean isUsernameValid() {
        return IsUsernameValid;
    }

    public void setIsUsernameValid(boolean usernameValid) {
        IsUsernameValid = usernameValid;
    }
}
