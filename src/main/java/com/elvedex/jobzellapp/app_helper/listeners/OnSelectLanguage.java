/*
 * Callback that passes the chosen LanguageType to whoever implements it.
 */
package com.elvedex.jobzellapp.app_helper.listeners;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;

public interface OnSelectLanguage {
    void onSelect(LanguageType languageType);
}
