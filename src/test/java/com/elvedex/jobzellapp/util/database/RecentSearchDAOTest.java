/*
 * Tests RecentSearchDAO against the database of the Robolectric application, opening the DAO
 * before each test and closing it after. The first test checks that pages come back newest first,
 * that a stored filter reads back with its fields, and that a null keyword reads back as an empty
 * string. The second test checks keyword removal, clearAll and hasItems.
 */
package com.elvedex.jobzellapp.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchDAOTest {
    private RecentSearchDAO dao;

    @Before
    public void open() {
        dao = new RecentSearchDAO(RuntimeEnvironment.getApplication());
        dao.open();
    }

    @After
    public void close() {
        dao.close();
    }

    private RecentSearch search(SearchType type, String keyword, long date) {
        RecentSearch search = new RecentSearch();
        search.setType(type);
        search.setKeyword(keyword);
        search.setDate(date);
        return search;
    }

    @Test
    public void searchesComeBackNewestFirstWithTheirFilter() {
        JobsSearchFilter filter = new JobsSearchFilter();
        filter.setGender("female");
        // Dates are in milliseconds. In date order the three searches are PEOPLE at ...001000,
        // JOBS at ...002000 and COURSES at ...003000.
        RecentSearch jobs = search(SearchType.JOBS, "Java", 1_700_000_002_000L);
        jobs.setFilter(filter);
        dao.add(search(SearchType.PEOPLE, "Sara", 1_700_000_001_000L));
        dao.add(jobs);
        dao.add(search(SearchType.COURSES, null, 1_700_000_003_000L));

        List<RecentSearch> page = dao.get(0, 2);
        assertEquals(2, page.size());
        // The COURSES search was saved with a null keyword and reads back as "".
        assertEquals("", page.get(0).getKeyword());
        assertEquals(SearchType.JOBS, page.get(1).getType());
        assertEquals(1_700_000_002_000L, page.get(1).getDate());
        assertEquals("female", ((JobsSearchFilter) page.get(1).getFilter()).getGender());
        assertEquals("Sara", dao.get(2, 10).get(0).getKeyword());
    }

    @Test
    public void removingMatchesKeywordIgnoringCaseWithinItsTypeOnly() {
        dao.add(search(SearchType.JOBS, "Java", 1000));
        dao.add(search(SearchType.PEOPLE, "Java", 2000));
        // The probe has type JOBS and keyword "JAVA". Only the JOBS "Java" row goes; the PEOPLE
        // row with the same keyword stays.
        dao.removeWithKeywordIgnoreCase(search(SearchType.JOBS, "JAVA", 0));

        List<RecentSearch> left = dao.get(0, 10);
        assertEquals(1, left.size());
        assertEquals(SearchType.PEOPLE, left.get(0).getType());

        dao.clearAll();
        assertFalse(dao.hasItems());
        // open is called again after clearAll and before the next add, so the test depends on open
        // being callable on a DAO that was already opened.
        dao.open();
        dao.add(search(SearchType.EVENTS, "x", 1));
        assertTrue(dao.hasItems());
        dao.open();
    }
}
