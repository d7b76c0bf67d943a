/*
 * A central holder of shared constants, grouped by the prefixes LIMIT_, REQ_, PERM_CODE_, KEY_,
 * SER_REQ_ and PATH_, plus two score thresholds. Every member is public static final with an int
 * or String literal, so each is a compile-time constant inlined into the classes that use it.
 * Changing a value therefore needs those classes to be rebuilt before they see it.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class Constants {
    /**
     * Each of the four LIMIT_ constants is 20, but each is declared separately, so one can be
     * changed without affecting the others.
     */
    public static final int LIMIT_RECENT_SEARCHES = 20;
    public static final int MIN_COMPETITION_SCORE = 90;
    public static final int MAX_COMPETITION_MSG_SHOWINGS = 2;
    public static final int LIMIT_MESSENGER = 20;
    public static final int LIMIT_LISTS = 20;
    public static final int LIMIT_EVENTS_SEARCH_RESULT = 20;

    /**
     * The REQ_ codes are not declared in numeric order, but across the class they take every value
     * from 1 to 54 exactly once; a new REQ_ code should take 55 to stay unique.
     */
    public static final int REQ_SELECT_FROM_GALLERY = 2;
    public static final int REQ_CAPTURE_FROM_CAMERA = 3;
    public static final int REQ_CROP_USER_PHOTO = 4;
    public static final int REQ_VIEW_EXPERIENCES = 5;
    public static final int REQ_ADD_EXPERIENCE = 7;
    /**
     * Some EDIT codes sit just below their ADD partners (6 and 7, 9 and 10), so numeric order
     * alone does not show which codes pair up.
     */
    public static final int REQ_EDIT_EXPERIENCE = 6;
    public static final int REQ_VIEW_AWARDS = 20;
    public static final int REQ_VIEW_EDUCATIONS = 8;
    public static final int REQ_ADD_EDUCATION = 10;
    public static final int REQ_EDIT_EDUCATION = 9;
    public static final int REQ_ADD_PROJECT = 13;
    public static final int REQ_EDIT_PROJECT = 12;
    public static final int REQ_VIEW_PROJECTS = 11;
    public static final int REQ_VIEW_COURSES = 14;
    public static final int REQ_ADD_COURSE = 16;
    public static final int REQ_EDIT_COURSE = 15;
    public static final int REQ_VIEW_TARGET_JOBS = 17;
    public static final int REQ_EDIT_TARGET_JOB = 18;
    public static final int REQ_ADD_TARGET_JOB = 19;
    public static final int REQ_ADD_AWARD = 22;
    public static final int REQ_EDIT_AWARD = 21;
    public static final int REQ_VIEW_LANGUAGES = 23;
    public static final int REQ_EDIT_LANGUAGE = 24;
    public static final int REQ_ADD_LANGUAGE = 25;
    public static final int REQ_UPDATE_SKILLS = 26;
    public static final int REQ_UPDATE_INTERESTS = 27;
    public static final int REQ_VIEW_COMPANY = 28;
    /**
     * REQ_NEW_POST and REQ_REFRESH_TIMELINE (44 and 45) are declared among much lower codes, so
     * check the whole class before picking a number.
     */
    public static final int REQ_NEW_POST = 44;
    public static final int REQ_REFRESH_TIMELINE = 45;


    public static final int REQ_VIEW_JOB = 29;
    public static final int REQ_VIEW_COURSE = 30;
    public static final int REQ_EDIT_PROFILE = 1;
    public static final int REQ_JOB_APPLY = 32;
    public static final int REQ_VIEW_SEEKER = 31;
    public static final int REQ_VIEW_EVENT = 33;
    public static final int REQ_VIEW_MESSAGE = 35;
    public static final int REQ_COURSE_APPLY = 34;
    public static final int REQ_SELECT_PEOPLE = 36;
    public static final int REQ_VIEW_POST = 37;
    public static final int REQ_VIEW_FOLLOWING = 46;
    public static final int REQ_VIEW_CONNECTION_REQUESTS = 38;
    public static final int REQ_VIEW_FOLLOWERS = 39;
    public static final int REQ_VIEW_APPRECIATORS = 40;
    public static final int REQ_VIEW_CONNECTIONS = 41;
    public static final int REQ_VIEW_VISITORS = 42;
    public static final int REQ_SELECT_PICTURE = 43;
    /**
     * The PERM_CODE_ values 1, 2 and 3 equal REQ_EDIT_PROFILE, REQ_SELECT_FROM_GALLERY and
     * REQ_CAPTURE_FROM_CAMERA, so permission codes and REQ_ codes must stay in separate number
     * spaces and never be compared with each other.
     */
    public static final int PERM_CODE_CAMERA = 1;
    public static final int PERM_CODE_STORAGE = 2;
    public static final int PERM_CODE_READ_STORAGE = 3;
    public static final int REQ_OPEN_APP = 47;
    public static final int REQ_PEOPLE_FILTERS = 48;
    public static final int REQ_COMPANIES_FILTERS = 49;
    public static final int REQ_COURSES_FILTERS = 50;
    public static final int REQ_JOBS_FILTERS = 51;
    public static final int REQ_VIEW_SIMILAR_JOBS = 52;
    public static final int REQ_VIEW_JOBS_SEARCH_ALERTS = 53;
    public static final int REQ_VIEW_COURSES_SEARCH_ALERTS = 54;


    //strings
    public static final String KEY_PROFILE_BEAN = "profile_bean";
    /**
     * Each KEY_ string differs from every other KEY_ string, so no two keys share a value; a new
     * key must keep this.
     */
    public static final String KEY_SENDING_TYPE = "sending_type";
    public static final String KEY_MESSENGER_TYPE = "messenger_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USERS_WRAPPER = "users_wrapper";
    public static final String KEY_CHECKED_USERS_WRAPPER = "checked_users_wrapper";
    public static final String KEY_DELETED = "deleted";
    public static final String KEY_EXPERIENCE_ITEM = "experience_item";
    public static final String KEY_JOINED = "joined";
    public static final String KEY_AWARD_ITEM = "award_item";
    public static final String KEY_EDUCATION_ITEM = "education_item";
    public static final String KEY_PROJECT_ITEM = "project_item";
    public static final String KEY_COURSE_ITEM = "course_item";
    public static final String KEY_TARGET_JOB_ITEM = "target_job_item";
    public static final String KEY_PATH = "path";
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_JOB_ID = "job_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TAGS_LIST = "tags_list";
    /**
     * KEY_NULL is the five-character string "_null", not a null reference, so it can be stored and
     * compared like any other key.
     */
    public static final String KEY_NULL = "_null";
    public static final String KEY_FOLLOWING = "following";
    public static final String KEY_OWNER = "owner";
    public static final String KEY_ID = "id";
    public static final String KEY_APPLIED = "applied";
    public static final String KEY_COUNT = "count";
    public static final String KEY_APPLY = "apply";
    public static final String KEY_RESTORED = "restored";
    public static final String KEY_EXPERIENCES_WRAPPER = "experiences_wrapper";
    public static final String KEY_CURRENT_EXPERIENCES_WRAPPER = "current_experiences_wrapper";
    /**
     * Some values differ from their constant names, such as "award_wrapper" here, "interest" for
     * KEY_INTERESTS and "language_wrapper" for KEY_LANGUAGES_WRAPPER, so refer to them through the
     * constants rather than retyping strings built from the names.
     */
    public static final String KEY_AWARDS_WRAPPER = "award_wrapper";
    public static final String KEY_EDUCATIONS_WRAPPER = "educations_wrapper";
    public static final String KEY_PROJECTS_WRAPPER = "projects_wrapper";
    public static final String KEY_COURSES_WRAPPER = "courses_wrapper";
    public static final String KEY_TARGET_JOBS_WRAPPER = "target_jobs_wrapper";
    public static final String KEY_FOLLOWING_COMPANY = "following_company";
    public static final String KEY_CHECK_FOLLOW = "check_follow";
    public static final String KEY_CHECK_RESPOND = "check_respond";
    public static final String KEY_COVER_PHOTO = "cover_photo";
    public static final String KEY_PROFILE_PHOTO = "profile_photo";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TRASHED = "trashed";
    public static final String KEY_PENDING_SUBMIT = "pending_submit";
    public static final String KEY_PENDING_PROFILE = "pending_profile";
    public static final String KEY_SAVED = "saved";
    public static final String KEY_CHECK_CONNECT = "check_connect";
    public static final String KEY_CHECK_DELETED = "check_deleted";
    /**
     * ITEM_REMOVE lacks the KEY_ prefix, but its value "remove" also differs from every KEY_
     * string.
     */
    public static final String ITEM_REMOVE = "remove";
    public static final String KEY_SKILLS = "skills";
    public static final String KEY_INTERESTS = "interest";
    public static final String KEY_LANGUAGES_WRAPPER = "language_wrapper";
    public static final String KEY_LANGUAGE_ITEM = "language_item";
    public static final String KEY_APPRECIATED = "appreciated";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_DATA_RESPONSE = "data_response";
    public static final String KEY_CURRENT_ALERT_ID = "current_alert_id";
    public static final String KEY_CURRENT_ALERT_DELETED = "current_alert_deleted";
    public static final String KEY_ALERT_TYPE = "alert_type";
    public static final String KEY_ALERT_ID = "alert_id";
    public static final String KEY_REPORT_TO_ANALYTICS = "report_to_analytics";

    public static final String KEY_KEYWORD = "keyword";

    /**
     * The SER_REQ_ strings are lowercase snake_case, and none of them equals a KEY_ value.
     */
    public static final String SER_REQ_VERSIONS = "versions";
    public static final String SER_REQ_ALERTS = "alerts";
    public static final String SER_REQ_SIMILAR_JOBS = "similar_jobs";
    public static final String SER_REQ_LIST = "list";
    public static final String SER_REQ_LOAD_POST = "load_post";
    public static final String SER_REQ_DASHBOARD_STATISTICS = "dashboard_statistics";
    public static final String SER_REQ_DASHBOARD_STATUS = "dashboard_status";

    /**
     * Every PATH_ fragment starts and ends with a slash, so it follows a base that has no trailing
     * slash, and a final segment can be added directly; for example, PATH_EVENT plus "7" gives
     * "/events/view/7".
     */
    public static final String PATH_ELVEDEX_JOB = "/jobs/view/";
    public static final String PATH_ELVEDEX_COURSE = "/courses/view/";
    /**
     * The two external paths start from /job/ and /search/ rather than the /jobs/ and /courses/
     * roots of the internal paths, so changing the kind means changing the whole fragment.
     */
    public static final String PATH_EXTERNAL_JOB = "/job/open-external/";
    public static final String PATH_EXTERNAL_COURSE = "/search/course-open/";
    public static final String PATH_EVENT = "/events/view/";



}
