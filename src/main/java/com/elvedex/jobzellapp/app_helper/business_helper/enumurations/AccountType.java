/*
 * Holds an English and an Arabic label for each account type. getValue returns the Arabic label
 * only when the current user's language code, read through the application context, equals
 * ARABIC's code, and returns the English label otherwise.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

import android.content.Context;

import com.elvedex.jobzellapp.main.ElvedexApplicationClass;

import java.io.Serializable;

public enum AccountType implements Serializable {
    PROFESSIONAL("professional", "محترف"),
    STUDENT("student", "طالب"),
    FRESH_GRADUATE("fresh_graduate", "حديث التخرج");

    String valueEn;
    String valueAr;

    AccountType(String value_en, String value_ar) {
        this.valueEn = value_en;
        this.valueAr = value_ar;
    }

    public String getValue(Context context) {

        String lang_code = ((ElvedexApplicationClass) context.getApplicationContext())
                .getCurrentUserInfo().getLanguageType().getLang_code();

        String value;

        // lang_code must not be null here, because equals is called on it.
        if (lang_code.equals(LanguageType.ARABIC.getLang_code())) {
            value = valueAr;
        } else {
            value = valueEn;
        }

        return value;
    }

    public String getValueEn() {
        return valueEn;
    }

    public String getValueAr() {
        return valueAr;
    }
}
