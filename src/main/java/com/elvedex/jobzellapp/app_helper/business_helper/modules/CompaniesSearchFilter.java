/*
 * Holds company search criteria on top of SearchFilter's keyword type, country and city, adding
 * industries, size and type. hasFilters and getFiltersCount apply the same six tests, so
 * hasFilters is true exactly when the count is above zero. getIndustriesNames joins the chosen
 * industries' names into one comma-separated string.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_sizes_list.CompanySize;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_types_list.CompanyType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.util.others.ListsUtil;

import java.util.List;

public class CompaniesSearchFilter extends SearchFilter {
    private List<Industry> industries;
    private CompanySize size;
    private CompanyType type;

    public List<Industry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<Industry> industries) {
        this.industries = industries;
    }

    public CompanySize getSize() {
        return size;
    }

    public void setSize(CompanySize size) {
        this.size = size;
    }

    public CompanyType getType() {
        return type;
    }

    public void setType(CompanyType type) {
        this.type = type;
    }

    public String getIndustriesNames() {
        // Returns null when no list is set and an empty string when the list is empty, so these
        // two cases give different results.
        String result = null;
        if (industries != null) {
            result = "";
            for (Industry industry : industries) {
                // A separator goes before every name except the first; for example, industries A
                // and B give "A, B". An empty first name leaves no comma before the next one, and
                // a null name is appended as the text "null".
                if (!result.isEmpty()) {
                    result += ", ";
                }
                result += industry.getName();
            }
        }
        return result;
    }

    @Override
    public boolean hasFilters() {
        // Only the keyword type "exact" counts as a filter; any other keyword type, including
        // null, does not.
        return "exact".equals(getKeywordType())
                || getCountry() != null
                || getCity() != null
                || !ListsUtil.isNullOrEmpty(getIndustries())
                || getSize() != null
                || getType() != null;
    }

    @Override
    public int getFiltersCount() {
        int filtersCount = 0;
        if ("exact".equals(getKeywordType())) {
            filtersCount++;
        }
        if (getCountry() != null) {
            filtersCount++;
        }
        if (getCity() != null) {
            filtersCount++;
        }
        if (!ListsUtil.isNullOrEmpty(getIndustries())) {
            filtersCount++;
        }
        if (getSize() != null) {
            filtersCount++;
        }
        if (getType() != null) {
            filtersCount++;
        }
        return filtersCount;
    }
}
