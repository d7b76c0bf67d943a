/*
 * Wraps a response that carries a numeric code and a languages array, which Gson turns into
 * LanguageObject items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LanguagesList {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts as an empty list, so a response without languages yields an empty list, while an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("languages")
    @Expose
    private List<LanguageObject> languageObjects = new ArrayList<LanguageObject>();

    public List<LanguageObject> getLanguageObjects() {
        return languageObjects;
    }

    public void setLanguageObjects(List<LanguageObject> languageObjects) {
        this.languageObjects = languageObjects;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
