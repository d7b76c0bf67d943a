package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;

import java.lang.reflect.Type;

/**
 * A row of the recent searches table (RecentSearchDAO): the search page, the keyword, the filter
 * that was applied and the time it was made (epoch millis).
 */
public class RecentSearch {

    private long id;
    private SearchType type;
    private String keyword;
    private SearchFilter filter;
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SearchType getType() {
        return type;
    }

    public void setType(SearchType type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchFilter getFilter() {
        return filter;
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * The filter class of a search page, used to write and read the stored filter JSON. EVENTS has
     * no filter.
     */
    public static Type getSearchFilterClass(SearchType type) {
        switch (type) {
            case PEOPLE:
                return PeopleSearchFilter.class;
            case JOBS:
                return JobsSearchFilter.class;
            case COMPANIES:
                return CompaniesSearchFilter.class;
            case COURSES:
                return CoursesSearchFilter.class;
            default:
                return SearchFilter.class;
        }
    }
}
