/*
 * Two languages with their short codes; AccountType matches the current user's code against
 * ARABIC's code to pick a label.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum LanguageType {
    ENGLISH("en"),
    ARABIC("ar");

    String lang_code;

    public String getLang_code() {
        return lang_code;
    }

    LanguageType(String lang_code) {
        this.lang_code = lang_code;
    }
}
