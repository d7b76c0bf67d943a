/*
 * Serializable search result whose accessors always return fixed values: 0 for code and total, and
 * null for data.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
    public int getCode() {
        return 0;
    }

    public List getData() {
        return null;
    }

    public int getTotal() {
        return 0;
    }
}
