/*
 * Plain JUnit tests, needing no Android runtime, of SearchAlertController's conversions between
 * search filters and saved alert criteria, for jobs and for courses. Filters become criteria with
 * ids joined into text. Criteria become filters again by splitting that text, with ids paired to
 * names by position.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.CourseAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CoursesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;

import org.junit.Test;

import java.util.Arrays;

public class SearchAlertControllerTest {

    /**
     * Only the id is set, since the criteria carry ids alone.
     */
    private static Industry industry(String id) {
        Industry industry = new Industry();
        industry.setId(id);
        return industry;
    }

    @Test
    public void jobFilterBecomesCriteriaWithOnlyTheSetValues() {
        JobsSearchFilter filter = new JobsSearchFilter();
        Country country = new Country();
        country.setId("12");
        filter.setCountry(country);
        // An empty gender counts as unset, so the criteria's gender must come out null rather than
        // empty.
        filter.setGender("");
        filter.setIndustries(Arrays.asList(industry("3"), industry("7")));

        JobAlertCriteria criteria = SearchAlertController.convertToJobCriteria(filter);
        assertEquals("12", criteria.getCountry());
        // Industry ids are joined with commas in list order: 3 and 7 give "3,7".
        assertEquals("3,7", criteria.getIndustry_input());
        assertNull(criteria.getGender());
        // A courses filter passed to the job converter yields null instead of criteria.
        assertNull(SearchAlertController.convertToJobCriteria(new CoursesSearchFilter()));
    }

    @Test
    public void criteriaIdsArePairedWithNamesByIndex() {
        JobAlertCriteria criteria = new JobAlertCriteria();
        criteria.setIndustry_input("3,7,9");
        // Names are split on "@@" and matched to ids by index. Three ids with two names means the
        // third industry gets an empty name instead of failing.
        criteria.setIndustry_input_name("A@@B");
        criteria.setCountry("12");

        JobsSearchFilter filter = SearchAlertController.convertToJobFilter(criteria);
        assertEquals(3, filter.getIndustries().size());
        assertEquals("B", filter.getIndustries().get(1).getName());
        assertEquals("", filter.getIndustries().get(2).getName());
        // No country name was given, so the rebuilt country gets an empty name rather than null.
        assertEquals("", filter.getCountry().getName());
    }

    @Test
    public void specialOfferIsReadBackCaseInsensitively() {
        CoursesSearchFilter filter = new CoursesSearchFilter();
        filter.setSpecialOffer(true);
        CourseAlertCriteria criteria = SearchAlertController.convertToCourseCriteria(filter);
        // The flag is stored as the text "true".
        assertEquals("true", criteria.getSpecial_offer());

        // Reading back ignores case, so "TRUE" counts as true, while "no" counts as false.
        criteria.setSpecial_offer("TRUE");
        assertTrue(SearchAlertController.convertToCourseFilter(criteria).isSpecialOffer());
        criteria.setSpecial_offer("no");
        assertFalse(SearchAlertController.convertToCourseFilter(criteria).isSpecialOffer());
    }
}
