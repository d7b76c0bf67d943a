/*
 * Pairs each gender with an English label, an Arabic label and an integer code. getValue picks the
 * label by comparing the current user's LanguageType with ARABIC, so every other language gets the
 * English label.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

import android.content.Context;

import com.elvedex.jobzellapp.main.ElvedexApplicationClass;

import java.io.Serializable;

public enum Gender implements Serializable {
    MALE("Male", "ذكر", 1),
    FEMALE("Female", "أنثى", 2);

    String valueEn;
    String valueAr;
    int code;

    Gender(String value_en, String value_ar, int code) {
        this.valueEn = value_en;
        this.valueAr = value_ar;
        this.code = code;
    }

    public String getValue(Context context) {

        // The application context must be a ElvedexApplicationClass, or the cast throws
        // ClassCastException.
        LanguageType languageType = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo().getLanguageType();

        String value;

        // equals is called on languageType, so a null language from the user info throws
        // NullPointerException instead of falling back to English.
        if (languageType.equals(LanguageType.ARABIC)) {
            value = valueAr;
        } else {
            value = valueEn;
        }

        return value;
    }

    public int getCode() {
        return code;
    }

    public String getValueEn() {
        return valueEn;
    }

    public String getValueAr() {
        return valueAr;
    }
}
