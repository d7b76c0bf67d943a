/*
 * Turns each server operation into a URL string by joining constant segments with whatever values
 * the caller passes, without checking those values. The URLs come in two shapes. Flat operation
 * names sit directly under web-service and take their arguments as a query string, such as
 * likepost?status_id=7. Nested resource and action paths, such as jobs/save or network/followers,
 * take no arguments at all. Boolean parameters choose between two sibling segments, and the two
 * enum-driven builders return null for types they do not handle. Nothing is cached, so every call
 * builds a new string, and the builders may be called in any order.
 */
package com.elvedex.jobzellapp.app_helper.business_helper;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileRequestType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;

import java.io.File;

/**
 * Static builders for the server's endpoint URLs; the class holds no state. Every URL starts from
 * ELVEDEX_BASE_URL, and most continue under the web-service segment. Segments are joined with
 * File.separator, so the results contain "/" only where the platform's separator is "/", as on
 * Android. No builder encodes its arguments; values go into the path or query exactly as passed.
 */
public class UrlProvider {
    /**
     * Public so other classes can read the host. ELVEDEX_BASE_URL is built from it once, at class
     * initialisation.
     */
    public static final String ELVEDEX_DOMAIN = "jobportal.example";
    /**
     * Every builder starts from this value. It has no trailing slash, so each builder adds the
     * separator itself. The system property elvedex.base_url, where set, points it at another server.
     */
    private static final String ELVEDEX_BASE_URL = System.getProperty("elvedex.base_url", "https://www." + ELVEDEX_DOMAIN);
    private static final String ELVEDEX_SEARCH_WORD = "what";
    /**
     * Parent segment for the four search builders. Each of them appends one more segment after it,
     * such as search/people or search/jobs.
     */
    private static final String ELVEDEX_SEARCH = "search";
    private static final String ELVEDEX_PEOPLE = "people";
    private static final String ELVEDEX_COMPANIES = "companies";
    private static final String ELVEDEX_SEARCH_COMPANIES = "searchcompanies";
    private static final String ELVEDEX_SEARCH_JOB_ROLE = "job_role_input";
    private static final String ELVEDEX_SEARCH_INDUSTRY = "industry_input";
    private static final String ELVEDEX_SEARCH_COUNTRY = "country";
    private static final String ELVEDEX_SEARCH_JOB = "searchjobs";
    private static final String ELVEDEX_SEARCH_COURSES = "searchcourses";
    private static final String ELVEDEX_SEARCH_PEOPLE = "searchpeople";
    private static final String ELVEDEX_RESET_METHOD = "resetpassword";
    private static final String ELVEDEX_VALID_EMAIL_AND_USER_METHOD = "validateregemailusrname";
    private static final String ELVEDEX_LOGIN = "login";
    /**
     * Operation name for the two-argument getReportUrl, which adds targetid and reasonid as a
     * query. It is not the same as ELVEDEX_REPORT, which the no-argument getReportUrl uses as a
     * child of profile.
     */
    private static final String ELVEDEX_REPORT_METHOD = "reportprofile";
    private static final String ELVEDEX_REPORT = "report";
    private static final String ELVEDEX_REGISTER = "register";
    /**
     * Used both as a flat operation (geTimeLineURL) and as the parent of single-status
     * (getSingleStatusUrl). Changing it moves both URLs.
     */
    private static final String ELVEDEX_TIMELINE = "timeline";
    /**
     * The hyphenated spelling, used only as the parent of link-preview. The link preview URL
     * therefore lives under a different parent than timeline/single-status.
     */
    private static final String ELVEDEX_TIME_LINE = "time-line";
    private static final String ELVEDEX_FOLLOW_METHOD = "followprofile";
    private static final String ELVEDEX_JOB_DETAILS_METHOD = "jobdetails";
    private static final String ELVEDEX_COURSE_DETAILS_METHOD = "jcoursedetails";
    private static final String ELVEDEX_WEB_SERVICE = "web-service";
    private static final String ELVEDEX_SHARE_METHOD = "sharepost";
    /**
     * getImageURL appends the image path directly after this segment, with no separator in
     * between.
     */
    private static final String ELVEDEX_UPLOAD_IMAGE = "uploads";
    /**
     * Public, and also the query key that getLikeURL and getUnLikeURL write before the post id.
     * Changing the text changes those URLs and anything outside this class that reads the
     * constant.
     */
    public static final String ELVEDEX_STATUS_ID = "status_id";
    private static final String MESSAGE_TRASH_MESSAGE = "trashmessages";
    /**
     * Operation name shared by both branches of the two-argument getProfileUrl. Only the query key
     * after it differs, PROFILE_ID or PROFILE_PERSON_NAME.
     */
    private static final String PROFILE_PERSON_PROFILE = "personprofile";
    private static final String PROFILE_ID = "prfid";
    private static final String PROFILE_PERSON_NAME = "prfname";
    private static final String ELVEDEX_TIMELINE_LIKE = "likepost";
    private static final String ELVEDEX_TIMELINE_DELETE_POST = "deletepost";
    private static final String ELVEDEX_TIMELINE_UN_LIKE = "unlikepost";
    private static final String ELVEDEX_UNFOLLOW_METHOD = "unfollowprofile";
    /**
     * Singular segment, used only by getJobApplyUrl. Every other job builder uses the plural
     * ELVEDEX_JOBS, so the two cannot be merged without moving the apply URLs.
     */
    private static final String ELVEDEX_JOB = "job";
    /**
     * Singular counterpart used only by getCourseApplyUrl. The course list, save, appreciate and
     * view builders use ELVEDEX_COURSES.
     */
    private static final String ELVEDEX_COURSE = "course";
    /**
     * getApplyFollowURL chooses between this pair and the job pair below it. The un- variant is
     * picked when the caller reports an existing application.
     */
    private static final String ELVEDEX_COURSE_APPLY_METHOD = "applycourse";
    private static final String ELVEDEX_COURSE_UN_APPLY_METHOD = "unapplycourse";
    /**
     * getSaveFollowURL picks between this pair and the job save pair, using the same rule: already
     * saved selects the un- variant.
     */
    private static final String ELVEDEX_COURSE_SAVE_METHOD = "savecourse";
    private static final String ELVEDEX_COURSE_UN_SAVE_METHOD = "unsavecourse";
    private static final String ELVEDEX_JOB_APPLY_METHOD = "applyjob";
    private static final String ELVEDEX_JOB_UN_APPLY_METHOD = "unapplyjob";
    private static final String ELVEDEX_JOB_SAVE_METHOD = "savejob";
    private static final String ELVEDEX_JOB_UN_SAVE_METHOD = "unsavejob";
    private static final String ELVEDEX_ADD_POST = "addpost";
    private static final String ELVEDEX_ADD_COMMENT = "addcomment";
    /**
     * Query builders write "?" once after the operation name, then key=value pairs joined by "&".
     * A URL with two parameters therefore reads op?a=1&b=2.
     */
    private static final String HELPER_KEYS_EQUAL = "=";
    private static final String ELVEDEX_KEY_JOB_ID = "jobid";
    private static final String ELVEDEX_KEY_COURSE_ID = "courseid";
    /**
     * Query key whose value getCourseDetails and getJobDetails write as a decimal int. Nothing
     * here limits it to 0 or 1.
     */
    private static final String KEY_IS_EXTERNAL = "isexternal";
    private static final String HELPER_KEYS_QUESTION_MARK = "?";
    public static final String KEY_MESSAGE = "message";
    /**
     * Holds the same value as ELVEDEX_STATUS_ID, but no builder in this class reads it.
     */
    public static final String KEY_STATUS_ID = "status_id";
    private static final String HELPER_KEYS_AND = "&";
    /**
     * Shared query key for the follow, report, save and apply operations. Each of these writes the
     * caller's id after it as-is.
     */
    private static final String ELVEDEX_TARGET_ID_PARAM = "targetid";
    private static final String MESSAGE_INBOX = "inboxmessages";
    private static final String MESSAGE_SENT = "sentmessages";
    private static final String MESSAGE_TRASH = "trashmessages";
    private static final String MESSAGE_RECIPIENTS = "recipients";
    private static final String MESSAGE_SEND_MESSAGE = "sendmessage";
    /**
     * The paging key for the three flat message lists. The int is written unchanged, with no
     * scaling from page to offset.
     */
    private static final String KEY_SKIP = "skip";
    private static final String MESSAGE_GET_MESSAGE = "getmessage";
    private static final String MESSAGE_ID = "msgid";
    /**
     * Second query key of the two-argument getReportUrl. It is always written after targetid.
     */
    private static final String ELVEDEX_RESON_ID_PARAM = "reasonid";
    private static final String ELVEDEX_REGISTER_STEP1 = "register-step1";
    private static final String ELVEDEX_REGISTER_STEP2 = "register-step2";
    private static final String ELVEDEX_COURSES = "courses";
    private static final String ELVEDEX_JOBS = "jobs";
    /**
     * Parent segment for the lookup lists, such as list/countries, and also the child segment in
     * alerts/list.
     */
    private static final String ELVEDEX_LIST = "list";
    private static final String ELVEDEX_COUNTRIES = "countries";
    private static final String ELVEDEX_INDUSTRIES = "industries";
    private static final String ELVEDEX_ROLES = "roles";
    private static final String ELVEDEX_CURRENCIES = "currencies";
    private static final String ELVEDEX_LANGUAGES = "languages";
    private static final String ELVEDEX_CITIES = "cities";
    private static final String ELVEDEX_HIRING_COMPANIES = "hiring-companies";
    /**
     * Parent of most account builders under web-service. getStatusUrl also uses it directly under
     * the base URL, without web-service.
     */
    private static final String ELVEDEX_PROFILE = "profile";
    /**
     * Child segment shared by the profile, jobs, courses and events view builders. The parent
     * segment picks which kind of record is viewed.
     */
    private static final String ELVEDEX_VIEW = "view";
    private static final String ELVEDEX_JOIN = "join";
    private static final String ELVEDEX_UN_JOIN = "un-join";
    /**
     * Serves as both parent and child. getProfileFollowUrl(true) builds follow/follow, and the
     * hiring-companies and bulk-follow builders also sit under it.
     */
    private static final String ELVEDEX_FOLLOW = "follow";
    private static final String ELVEDEX_UNFOLLOW = "un-follow";
    private static final String ELVEDEX_DECLINE = "decline";
    private static final String ELVEDEX_APPLY = "apply";
    private static final String ELVEDEX_REMOVE_JOB_APPLY = "remove-job-apply";
    private static final String ELVEDEX_REMOVE_COURSE_APPLY = "remove-course-apply";
    /**
     * Child of apply in getBeforeApplyUrl, where ELVEDEX_APPLY acts as a parent rather than as an
     * action.
     */
    private static final String ELVEDEX_BEFORE = "before";
    private static final String ELVEDEX_UN_SAVE = "un-save";
    private static final String ELVEDEX_SAVE = "save";
    private static final String ELVEDEX_APPRECIATE = "appreciate";
    /**
     * Used only by getProfileAppreciateUrl. The job and course appreciate builders use
     * ELVEDEX_DE_APPRECIATE for the opposite action.
     */
    private static final String ELVEDEX_UN_APPRECIATE = "un-appreciate";
    private static final String ELVEDEX_DE_APPRECIATE = "de-appreciate";
    private static final String ELVEDEX_CONTACT = "contact";
    private static final String ELVEDEX_CONTACT_US = "contact-us";
    private static final String ELVEDEX_GET_AVAILABLE_USERS = "get-available-users";
    /**
     * The hyphenated name used under messages by getMessageDetailsUrl. It is not the same as
     * MESSAGE_GET_MESSAGE ("getmessage"), the flat operation that takes msgid.
     */
    private static final String ELVEDEX_GET_MESSAGE = "get-message";
    private static final String ELVEDEX_TRASH_MESSAGE = "trash-message";
    private static final String ELVEDEX_RESTORE_MESSAGE = "restore-message";
    private static final String ELVEDEX_DELETE_MESSAGE = "delete-message";
    private static final String ELVEDEX_LINK_PREVIEW = "link-preview";
    /**
     * Plural, unlike MESSAGE_SEND_MESSAGE. The two send builders produce different paths even
     * though their method names differ only in letter case.
     */
    private static final String ELVEDEX_SEND_MESSAGE = "send-messages";
    private static final String ELVEDEX_BULK_FOLLOW = "bulk-follow";
    /**
     * Child of profile in getUploadProfilePhotoUrl, and also the parent of cover in
     * getUploadCoverPhotoUrl.
     */
    private static final String ELVEDEX_UPLOAD_PHOTO = "upload-photo";
    private static final String ELVEDEX_CAREERS = "careers";
    private static final String ELVEDEX_HOT = "hot";
    private static final String ELVEDEX_COURSE_FIELD = "course-field";
    private static final String ELVEDEX_COMPANY_TYPE = "company-type";
    private static final String ELVEDEX_COMPANY_SIZE = "company-size";
    private static final String ELVEDEX_COURSE_TYPE = "course-type";
    private static final String ELVEDEX_DESIGNED_FOR = "designed-for";
    private static final String ELVEDEX_CERTIFIED = "certified";
    private static final String ELVEDEX_COURSE_PRICE = "course-price";
    private static final String ELVEDEX_EMPLOYMENT_TYPE = "employment-type";
    private static final String ELVEDEX_DEGREE = "degree";
    private static final String ELVEDEX_CAREER_LEVEL = "career-level";
    private static final String ELVEDEX_SALARIES = "salaries";
    private static final String ELVEDEX_VERSIONS = "versions";
    private static final String ELVEDEX_ALERTS = "alerts";
    private static final String ELVEDEX_CREATE = "create";
    private static final String ELVEDEX_DELETE = "delete";
    private static final String ELVEDEX_DASHBOARD = "dashboard";
    /**
     * Used under dashboard (dashboard/status) and under profile in getStatusUrl, where a numeric
     * id follows it.
     */
    private static final String ELVEDEX_STATUS = "status";
    private static final String ELVEDEX_STATISTICS = "statistics";
    private static final String ELVEDEX_EMPLOYERS_VISITORS = "employers-visitors";
    private static final String ELVEDEX_EMPLOYERS_ACCESS = "employers-access";
    private static final String ELVEDEX_LOGOUT = "logout";
    /**
     * Together with ELVEDEX_SOLVE_MOBILE, this forms a path outside web-service, built only by
     * getQuestionnaireWebViewUrl.
     */
    private static final String ELVEDEX_QUESTIONNAIRE = "questionnaire";
    private static final String ELVEDEX_SOLVE_MOBILE = "solve-mobile";
    private static final String ELVEDEX_PRIVACY = "privacy";
    private static final String ELVEDEX_NETWORK = "network";
    private static final String ELVEDEX_ADD_EXPERIENCE = "add-experience";
    private static final String ELVEDEX_DELETE_EXPERIENCE = "delete-experience";
    private static final String ELVEDEX_EDIT_EXPERIENCE = "edit-experience";

    private static final String ELVEDEX_REMOVE_PROFILE_PHOTO = "remove-profile-photo";
    private static final String ELVEDEX_ADD_EDUCATION = "add-education";
    private static final String ELVEDEX_ADD_PROJECT = "add-project";
    private static final String ELVEDEX_ADD_COURSE = "add-course";
    private static final String ELVEDEX_ADD_TARGET_JOB = "add-target-job";
    private static final String ELVEDEX_ADD_AWARD = "add-award";
    private static final String ELVEDEX_ADD_LANGUAGE = "add-language";
    private static final String ELVEDEX_DELETE_EDUCATION = "delete-education";
    private static final String ELVEDEX_DELETE_PROJECT = "delete-project";
    private static final String ELVEDEX_DELETE_COURSE = "delete-course";
    private static final String ELVEDEX_DELETE_TARGET_JOB = "delete-target-job";
    private static final String ELVEDEX_DELETE_AWARD = "delete-award";
    private static final String ELVEDEX_DELETE_LANGUAGE = "delete-language";
    private static final String ELVEDEX_EDIT_EDUCATION = "edit-education";
    private static final String ELVEDEX_EDIT_PROJECT = "edit-project";
    private static final String ELVEDEX_EDIT_COURSE = "edit-course";
    private static final String ELVEDEX_EDIT_TARGET_JOB = "edit-target-job";
    private static final String ELVEDEX_EDIT_AWARD = "edit-award";
    private static final String ELVEDEX_EDIT_SKILLS = "edit-skills";
    private static final String ELVEDEX_EDIT_INTERSTS = "edit-interest";
    private static final String ELVEDEX_EMPLOYEES = "employees";
    private static final String ELVEDEX_COVER = "cover";
    private static final String ELVEDEX_EDIT_PERSONAL_INFO = "edit-personal-info";
    private static final String ELVEDEX_EDIT_SUMMERY = "edit-summary";
    private static final String ELVEDEX_EDIT_CONTACT_INFO = "edit-contacts";
    private static final String ELVEDEX_EDIT_COVER_INFO = "edit-cover-info";
    private static final String ELVEDEX_NOTIFICATIONS = "notifications";
    private static final String ELVEDEX_APPRECIATORS = "appreciators";
    private static final String ELVEDEX_CONNECTIONS = "connections";
    private static final String ELVEDEX_SENT_REQUESTS = "sent-requests";
    private static final String ELVEDEX_CONNECTION_REQUESTS = "connection-requests";
    private static final String ELVEDEX_VISITORS = "visitors";
    private static final String ELVEDEX_FOLLOWERS = "followers";
    private static final String ELVEDEX_FOLLOWING = "following";
    private static final String ELVEDEX_MESSAGES = "messages";
    private static final String ELVEDEX_INBOX_MESSAGES = "inbox-messages";
    private static final String ELVEDEX_TRASH_MESSAGES = "list-trash-messages";
    private static final String ELVEDEX_SENT_MESSAGES = "list-sent-messages";
    private static final String ELVEDEX_SINGLE_STATUS = "single-status";
    private static final String ELVEDEX_PRE_VIEW = "pre-view";
    private static final String ELVEDEX_GET_PROFILE_DATA = "get-profile-data";
    private static final String ELVEDEX_SWITCH_LANGUAGE = "switch-language";
    private static final String ELVEDEX_LIST_HOT_JOBS = "list-hot-jobs";
    private static final String ELVEDEX_LIST_RECENT_JOBS = "list-recent-jobs";
    private static final String ELVEDEX_LIST_SIMILAR_JOBS = "list-similar-jobs";
    private static final String ELVEDEX_LIST_RECOMMENDED_JOBS = "list-recommended-jobs";
    private static final String ELVEDEX_LIST_APPLIED_JOBS = "list-applied-jobs";
    private static final String ELVEDEX_LIST_SAVED_JOBS = "list-saved-jobs";
    private static final String ELVEDEX_LIST_APPLIED_COURSES = "list-applied-courses";
    private static final String ELVEDEX_LIST_SAVED_COURSES = "list-saved-courses";
    private static final String ELVEDEX_LIST_JOINED_EVENTS = "list-joined-events";
    private static final String ELVEDEX_LIST_UPCOMING_EVENTS = "list-upcoming-events";
    private static final String ELVEDEX_OFFERS = "offers";
    private static final String ELVEDEX_EVENTS = "events";
    private static final String ELVEDEX_LIST_RECENT_COURSES = "list-recent-courses";

    /**
     * With "/" as separator the result is base + "/web-service/login". register, validation,
     * reset, delete-post, add-post, add-comment, share, register-step, switch-language, versions
     * and logout use the same flat shape and differ only in the last segment.
     */
    public static String getLoginURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_LOGIN;
    }

    public static String getRegisterURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_REGISTER;
    }

    public static String getRegisterEmailAndUserValidationURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_VALID_EMAIL_AND_USER_METHOD;
    }

    public static String getResetURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_RESET_METHOD;
    }

    /**
     * Flat operation with no query. The same segment value is reused as a parent by
     * getSingleStatusUrl.
     */
    public static String geTimeLineURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIMELINE;
    }

    /**
     * The int id is appended in decimal: getLikeURL(7) gives base +
     * "/web-service/likepost?status_id=7", and a negative id keeps its minus sign.
     */
    public static String getLikeURL(int id) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIMELINE_LIKE
                + HELPER_KEYS_QUESTION_MARK + ELVEDEX_STATUS_ID + HELPER_KEYS_EQUAL + id;
    }

    /**
     * Same query as getLikeURL with only the operation changed. getUnLikeURL(7) gives
     * ".../unlikepost?status_id=7".
     */
    public static String getUnLikeURL(int id) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIMELINE_UN_LIKE
                + HELPER_KEYS_QUESTION_MARK + ELVEDEX_STATUS_ID + HELPER_KEYS_EQUAL + id;
    }

    /**
     * delike true selects unlikepost and false selects likepost. Unlike getLikeURL and
     * getUnLikeURL, the result carries no status id.
     */
    public static String getLikeOrUnlikeMethod(boolean delike) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                + (delike ? ELVEDEX_TIMELINE_UN_LIKE : ELVEDEX_TIMELINE_LIKE);
    }

    /**
     * Flat operation with no query, so the URL itself does not name which post is deleted.
     */
    public static String getDeletePost() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIMELINE_DELETE_POST;
    }

    public static String getAddPostUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_ADD_POST;

    }

    public static String getaddcomment() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_ADD_COMMENT;

    }

    /**
     * imagePath is appended right after "uploads" with no separator and no web-service segment. It
     * must therefore start with its own separator: "/a/b.png" gives base + "/uploads/a/b.png",
     * while "a.png" gives base + "/uploadsa.png".
     */
    public static String getImageURL(String imagePath) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_UPLOAD_IMAGE + imagePath;
    }

    /**
     * Builds web-service/search/people. The search words are not part of this URL, because the
     * builder takes no arguments.
     */
    public static String getSearchPeopleURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SEARCH +
                File.separator + ELVEDEX_PEOPLE;
    }

    /**
     * Reuses ELVEDEX_JOBS, so a change to that segment moves this search URL together with all the
     * jobs/... builders.
     */
    public static String getSearchJob() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SEARCH +
                File.separator + ELVEDEX_JOBS;
    }

    /**
     * ELVEDEX_COMPANIES is read only here, giving web-service/search/companies.
     */
    public static String getSearchCompanies() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SEARCH +
                File.separator + ELVEDEX_COMPANIES;
    }

    /**
     * Builds search/courses. It shares ELVEDEX_COURSES with the courses/... and profile/courses
     * builders.
     */
    public static String getSearchCourses() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SEARCH +
                File.separator + ELVEDEX_COURSES;
    }

    /**
     * pageNo is written as the skip value unchanged: getMessageInboxUrl(2) gives
     * ".../web-service/inboxmessages?skip=2".
     */
    public static String getMessageInboxUrl(int pageNo) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_INBOX
                + HELPER_KEYS_QUESTION_MARK + KEY_SKIP + HELPER_KEYS_EQUAL + pageNo;
    }

    /**
     * Same shape as the inbox builder, under sentmessages.
     */
    public static String getMessageSentUrl(int pageNo) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_SENT
                + HELPER_KEYS_QUESTION_MARK + KEY_SKIP + HELPER_KEYS_EQUAL + pageNo;
    }

    /**
     * Same shape as the inbox builder, under trashmessages. It reads MESSAGE_TRASH, not
     * MESSAGE_TRASH_MESSAGE, although both hold the same text.
     */
    public static String getMessageTrashUrl(int pageNo) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_TRASH
                + HELPER_KEYS_QUESTION_MARK + KEY_SKIP + HELPER_KEYS_EQUAL + pageNo;
    }

    /**
     * The String id is appended unencoded: "abc" gives ".../getmessage?msgid=abc", and a null id
     * becomes the text "null". getMessageDetailsUrl is the nested counterpart with no query.
     */
    public static String getMessageUrl(String id) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_GET_MESSAGE
                + HELPER_KEYS_QUESTION_MARK + MESSAGE_ID + HELPER_KEYS_EQUAL + id;
    }

    public static String getMessageRecipients() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_RECIPIENTS;
    }

    /**
     * Flat form ending in sendmessage. getSendMessageUrl, whose name differs only in case, returns
     * messages/send-messages instead.
     */
    public static String getSendMessageURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + MESSAGE_SEND_MESSAGE;
    }

    /**
     * PROFILE_NAME selects the prfname key: ("abc", PROFILE_NAME) gives
     * ".../personprofile?prfname=abc". Any other value, including null, since == against null is
     * false, falls through to prfid.
     */
    public static String getProfileUrl(String identifier, ProfileRequestType requestType) {
        if (requestType == ProfileRequestType.PROFILE_NAME) {
            return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + PROFILE_PERSON_PROFILE
                    + HELPER_KEYS_QUESTION_MARK + PROFILE_PERSON_NAME
                    + HELPER_KEYS_EQUAL + identifier;
        }
        // Fallback branch for every request type other than PROFILE_NAME. It sends the identifier
        // as prfid.
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + PROFILE_PERSON_PROFILE
                + HELPER_KEYS_QUESTION_MARK + PROFILE_ID
                + HELPER_KEYS_EQUAL + identifier;
    }

    /**
     * unfollow true selects unfollowprofile: ("15", false) gives ".../followprofile?targetid=15".
     * getProfileFollowUrl uses the opposite sense, where true means follow.
     */
    public static String getFollowMethodUrl(String id, boolean unfollow) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                + (unfollow ? ELVEDEX_UNFOLLOW_METHOD : ELVEDEX_FOLLOW_METHOD) + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                + HELPER_KEYS_EQUAL + id;
    }

    /**
     * Parameters are written in a fixed order: ("15", 3) gives
     * ".../reportprofile?targetid=15&reasonid=3". The id is a raw String and reasonId is decimal.
     */
    public static String getReportUrl(String id, int reasonId) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_REPORT_METHOD + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                + HELPER_KEYS_EQUAL + id + HELPER_KEYS_AND + ELVEDEX_RESON_ID_PARAM + HELPER_KEYS_EQUAL + reasonId;
    }

    /**
     * ("12", 1) gives ".../jcoursedetails?courseid=12&isexternal=1". getCourseDetailsUrl is the
     * separate nested path courses/view, with no query.
     */
    public static String getCourseDetails(String id, int external) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSE_DETAILS_METHOD + HELPER_KEYS_QUESTION_MARK + ELVEDEX_KEY_COURSE_ID
                + HELPER_KEYS_EQUAL + id + HELPER_KEYS_AND + KEY_IS_EXTERNAL + HELPER_KEYS_EQUAL + external;
    }

    /**
     * Same shape as getCourseDetails, but with the jobdetails operation and the jobid key.
     * getJobDetailsUrl is the nested jobs/view form.
     */
    public static String getJobDetails(String id, int external) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOB_DETAILS_METHOD + HELPER_KEYS_QUESTION_MARK + ELVEDEX_KEY_JOB_ID
                + HELPER_KEYS_EQUAL + id + HELPER_KEYS_AND + KEY_IS_EXTERNAL + HELPER_KEYS_EQUAL + external;
    }

    /**
     * isSaved gives the current state, so true returns the un-save operation. (COURSES, false)
     * gives ".../savecourse?targetid=9". isSaved is unboxed only after searchType matches, so a
     * null Boolean throws NullPointerException only for COURSES or JOBS.
     */
    public static String getSaveFollowURL(String id, SearchType searchType, Boolean isSaved) {
        if (searchType == SearchType.COURSES) {
            return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                    + (isSaved ? ELVEDEX_COURSE_UN_SAVE_METHOD : ELVEDEX_COURSE_SAVE_METHOD) + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                    + HELPER_KEYS_EQUAL + id;
        } else if (searchType == SearchType.JOBS) {
            // Job branch. isSaved true gives unsavejob and false gives savejob, with the same
            // targetid query as the course branch.
            return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                    + (isSaved ? ELVEDEX_JOB_UN_SAVE_METHOD : ELVEDEX_JOB_SAVE_METHOD) + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                    + HELPER_KEYS_EQUAL + id;
        }
        // Reached for any SearchType other than COURSES and JOBS, and for a null searchType.
        // Callers must handle a null URL.
        return null;
    }

    /**
     * Mirrors getSaveFollowURL: hasApplied true selects the un-apply operation. (JOBS, false)
     * gives ".../applyjob?targetid=9", and a null Boolean fails on unboxing only in the two
     * matching branches.
     */
    public static String getApplyFollowURL(String id, SearchType searchType, Boolean hasApplied) {

        if (searchType == SearchType.COURSES) {
            return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                    + (hasApplied ? ELVEDEX_COURSE_UN_APPLY_METHOD : ELVEDEX_COURSE_APPLY_METHOD) + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                    + HELPER_KEYS_EQUAL + id;
        } else if (searchType == SearchType.JOBS) {
            return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                    + (hasApplied ? ELVEDEX_JOB_UN_APPLY_METHOD : ELVEDEX_JOB_APPLY_METHOD) + HELPER_KEYS_QUESTION_MARK + ELVEDEX_TARGET_ID_PARAM
                    + HELPER_KEYS_EQUAL + id;
        }

        // Returned for every other SearchType and for null, as in getSaveFollowURL.
        return null;
    }

    public static String getShareUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SHARE_METHOD;

    }

    public static String getRegisterStep1URL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_REGISTER_STEP1;
    }

    public static String getRegisterStep2URL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_REGISTER_STEP2;
    }

    /**
     * Lookup lists all use web-service/list/<name>. This one ends in list/countries and takes no
     * filter.
     */
    public static String getCountriesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COUNTRIES;
    }

    public static String getIndustriesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_INDUSTRIES;
    }

    public static String getRolesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_ROLES;
    }

    public static String getCurrenciesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_CURRENCIES;
    }

    public static String getLanguagesListUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_LANGUAGES;
    }

    /**
     * countryIso becomes an unencoded final path segment: "de" gives ".../list/cities/de", and a
     * null becomes "cities/null".
     */
    public static String getCitiesListURL(String countryIso) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_CITIES + File.separator + countryIso;
    }

    /**
     * Placed under the follow parent, giving follow/hiring-companies, not under list or network.
     */
    public static String getHiringCompaniesURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_FOLLOW + File.separator + ELVEDEX_HIRING_COMPANIES;
    }

    /**
     * Also under follow, as follow/bulk-follow. The targets to follow are not part of the URL.
     */
    public static String getBulkFollowURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_FOLLOW + File.separator + ELVEDEX_BULK_FOLLOW;
    }

    /**
     * The no-argument overload builds profile/view with no identifier. The two-argument
     * getProfileUrl builds the flat personprofile query instead.
     */
    public static String getProfileUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_VIEW;
    }

    public static String getCareersUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_CAREERS;
    }

    /**
     * The deepest profile path, profile/careers/hot. It extends getCareersUrl by one segment.
     */
    public static String getHotJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_CAREERS + File.separator + ELVEDEX_HOT;
    }

    /**
     * Builds profile/courses. It is one of three course families, next to search/courses and
     * courses/....
     */
    public static String getCoursesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_COURSES;
    }

    /**
     * Extends getCoursesUrl with offers, giving profile/courses/offers.
     */
    public static String getSpecialOffersUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_COURSES + File.separator + ELVEDEX_OFFERS;
    }

    public static String getEventsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EVENTS;
    }

    /**
     * Builds jobs/view, one of four view builders that share ELVEDEX_VIEW under different parents.
     */
    public static String getJobDetailsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                + ELVEDEX_JOBS + File.separator + ELVEDEX_VIEW;
    }

    public static String getCourseDetailsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                + ELVEDEX_COURSES + File.separator + ELVEDEX_VIEW;
    }

    public static String getEventDetailsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator
                + ELVEDEX_EVENTS + File.separator + ELVEDEX_VIEW;
    }

    public static String getEmployeesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EMPLOYEES;
    }

    /**
     * save true gives jobs/save and false gives jobs/un-save. The boolean names the action to
     * take, the opposite of getSaveFollowURL, where true means already saved.
     */
    public static String getJobSaveUrl(boolean save) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + (save ? ELVEDEX_SAVE : ELVEDEX_UN_SAVE);
    }

    public static String getCourseSaveUrl(boolean save) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSES
                + File.separator + (save ? ELVEDEX_SAVE : ELVEDEX_UN_SAVE);
    }

    /**
     * like false selects de-appreciate, not un-appreciate, which only the profile builder uses.
     */
    public static String getCourseAppreciateUrl(boolean like) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSES
                + File.separator + (like ? ELVEDEX_APPRECIATE : ELVEDEX_DE_APPRECIATE);
    }

    public static String getJobAppreciateUrl(boolean like) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + (like ? ELVEDEX_APPRECIATE : ELVEDEX_DE_APPRECIATE);
    }

    /**
     * Leaves out web-service: getStatusUrl(42) gives base + "/profile/status/42".
     */
    public static String getStatusUrl(int status_id) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_PROFILE
                + File.separator + ELVEDEX_STATUS + File.separator + status_id;
    }

    /**
     * Builds profile/edit-cover-info; the method name and the segment differ.
     */
    public static String getEditBasicInfoUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_COVER_INFO;
    }

    public static String getEditContactInfoUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_CONTACT_INFO;
    }

    public static String getUploadProfilePhotoUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_UPLOAD_PHOTO;
    }

    /**
     * Adds cover below upload-photo, giving profile/upload-photo/cover. The plain profile photo
     * URL stops one segment earlier.
     */
    public static String getUploadCoverPhotoUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_UPLOAD_PHOTO + File.separator + ELVEDEX_COVER;
    }

    public static String getRemoveProfilePhotoUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_REMOVE_PROFILE_PHOTO;
    }

    /**
     * The profile add, edit and delete builders that follow differ only in the last segment under
     * profile. None of them puts a record id in the path.
     */
    public static String getEditSummeryUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_SUMMERY;
    }

    public static String getEditPersonalUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_PERSONAL_INFO;
    }

    public static String getDeleteExperienceUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_EXPERIENCE;
    }

    public static String getEditExperienceUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_EXPERIENCE;
    }

    public static String getAddExperienceUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_EXPERIENCE;
    }

    public static String getDleteEducationUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_EDUCATION;
    }

    public static String getAddEducationUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_EDUCATION;
    }

    public static String getEditEducationUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_EDUCATION;
    }

    public static String getDeleteProjectUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_PROJECT;
    }

    public static String getEditProjectUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_PROJECT;
    }

    public static String getAddProjectUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_PROJECT;
    }

    public static String getDeleteCourseUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_COURSE;
    }

    public static String getEditCourseUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_COURSE;
    }

    public static String getAddCourseUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_COURSE;
    }

    public static String getDeleteTargetJobUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_TARGET_JOB;
    }

    public static String getEditTargetJobUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_TARGET_JOB;
    }

    public static String getAddTargetJobUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_TARGET_JOB;
    }

    public static String getDeleteAwardUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_AWARD;
    }

    public static String getEditAwardUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_AWARD;
    }

    public static String getAddAwardUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_AWARD;
    }

    public static String getDeleteLanguageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_DELETE_LANGUAGE;
    }

    public static String getAddLanguageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_ADD_LANGUAGE;
    }

    /**
     * Builds profile/edit-skills. It is a single edit endpoint, with no add or delete pair.
     */
    public static String getEditSkillsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_SKILLS;
    }

    public static String getEditInterestsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_PROFILE + File.separator + ELVEDEX_EDIT_INTERSTS;
    }

    /**
     * join false selects un-join, giving events/un-join. The events parent is shared with the
     * event view and list builders.
     */
    public static String getEventJoinUrl(boolean join) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_EVENTS
                + File.separator + (join ? ELVEDEX_JOIN : ELVEDEX_UN_JOIN);
    }

    /**
     * follow true gives follow/follow and false gives follow/un-follow. The hyphenated un-follow
     * is not the flat unfollowprofile.
     */
    public static String getProfileFollowUrl(boolean follow) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_FOLLOW
                + File.separator + (follow ? ELVEDEX_FOLLOW : ELVEDEX_UNFOLLOW);
    }

    /**
     * Builds network/decline. It is the only action under network; the other network builders are
     * lists.
     */
    public static String getNetworkDeclineUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_DECLINE;
    }

    /**
     * Here apply is the parent: apply/before. In getJobApplyUrl and getCourseApplyUrl the same
     * text is the child action.
     */
    public static String getBeforeApplyUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_APPLY
                + File.separator + ELVEDEX_BEFORE;
    }

    /**
     * Uses the singular job parent. apply false gives job/remove-job-apply, not an un- prefixed
     * segment.
     */
    public static String getJobApplyUrl(boolean apply) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOB
                + File.separator + (apply ? ELVEDEX_APPLY : ELVEDEX_REMOVE_JOB_APPLY);
    }

    /**
     * The no-argument overload builds profile/report. The two-argument getReportUrl builds the
     * flat reportprofile query.
     */
    public static String getReportUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_PROFILE
                + File.separator + ELVEDEX_REPORT;
    }

    public static String getListSavedJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_SAVED_JOBS;
    }

    /**
     * Singular course parent. apply true gives course/apply and false gives
     * course/remove-course-apply.
     */
    public static String getCourseApplyUrl(boolean apply) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSE
                + File.separator + (apply ? ELVEDEX_APPLY : ELVEDEX_REMOVE_COURSE_APPLY);
    }

    /**
     * apply true gives profile/appreciate and false gives profile/un-appreciate.
     */
    public static String getProfileAppreciateUrl(boolean apply) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_PROFILE
                + File.separator + (apply ? ELVEDEX_APPRECIATE : ELVEDEX_UN_APPRECIATE);
    }

    public static String getListSavedCoursesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSES
                + File.separator + ELVEDEX_LIST_SAVED_COURSES;
    }

    public static String getListAppliedJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_APPLIED_JOBS;
    }

    public static String getListAppliedCoursesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSES
                + File.separator + ELVEDEX_LIST_APPLIED_COURSES;
    }

    /**
     * The events lists, list-joined-events and list-upcoming-events, sit under the events parent,
     * as the jobs and courses lists do under theirs.
     */
    public static String getListJoinedEventsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_EVENTS
                + File.separator + ELVEDEX_LIST_JOINED_EVENTS;
    }

    public static String getListRecentJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_RECENT_JOBS;
    }

    public static String getListUpcomingEventsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_EVENTS
                + File.separator + ELVEDEX_LIST_UPCOMING_EVENTS;
    }

    public static String getListRecommendedJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_RECOMMENDED_JOBS;
    }

    public static String getListHotJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_HOT_JOBS;
    }

    public static String getListRecentCoursesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_COURSES
                + File.separator + ELVEDEX_LIST_RECENT_COURSES;
    }

    /**
     * The network lists, such as followers, following, appreciators, connections, requests,
     * visitors and notifications, all use network/<name> with no query.
     */
    public static String getFollowersUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_FOLLOWERS;
    }

    public static String getFollowingUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_FOLLOWING;
    }

    public static String getAppreciatorsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_APPRECIATORS;
    }

    public static String getConnectionsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_CONNECTIONS;
    }

    public static String getSentRequestsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_SENT_REQUESTS;
    }

    public static String getConnectionRequestsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_CONNECTION_REQUESTS;
    }

    public static String getVisitorsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_VISITORS;
    }

    public static String getNotificationsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_NETWORK
                + File.separator + ELVEDEX_NOTIFICATIONS;
    }

    /**
     * Builds contact/contact-us, the only builder under the contact parent.
     */
    public static String getContactUsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_CONTACT
                + File.separator + ELVEDEX_CONTACT_US;
    }

    /**
     * Nested inbox list, messages/inbox-messages, with no paging argument. getMessageInboxUrl is
     * the flat form that takes skip.
     */
    public static String getInboxMessagesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_INBOX_MESSAGES;
    }

    public static String getSentMessagesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_SENT_MESSAGES;
    }

    public static String getTrashMessagesUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_TRASH_MESSAGES;
    }

    /**
     * Builds messages/get-message with no id, unlike getMessageUrl, which writes msgid into a
     * query.
     */
    public static String getMessageDetailsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_GET_MESSAGE;
    }

    public static String getTrashMessageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_TRASH_MESSAGE;
    }

    public static String getRestoreMessageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_RESTORE_MESSAGE;
    }

    public static String getDeleteMessageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_DELETE_MESSAGE;
    }

    /**
     * Nested send path, messages/send-messages. See getSendMessageURL for the flat form with the
     * near-identical name.
     */
    public static String getSendMessageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_SEND_MESSAGE;
    }

    public static String getAvailableUsersUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_MESSAGES
                + File.separator + ELVEDEX_GET_AVAILABLE_USERS;
    }

    /**
     * Builds timeline/single-status. The parent is the unhyphenated timeline segment, the same one
     * geTimeLineURL uses.
     */
    public static String getSingleStatusUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIMELINE
                + File.separator + ELVEDEX_SINGLE_STATUS;
    }

    public static String getPreViewUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_PROFILE
                + File.separator + ELVEDEX_PRE_VIEW;
    }

    /**
     * Builds time-line/link-preview. It uses the hyphenated parent, so it does not share a prefix
     * with getSingleStatusUrl.
     */
    public static String getLinkPreViewUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_TIME_LINE
                + File.separator + ELVEDEX_LINK_PREVIEW;
    }

    public static String getProfileDataUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_PROFILE
                + File.separator + ELVEDEX_GET_PROFILE_DATA;
    }

    public static String getSwitchLanguageUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_SWITCH_LANGUAGE;
    }

    /**
     * The course, company, job-condition and salary lookups from here on use the same list/<name>
     * form as the country list.
     */
    public static String getCompanySizesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COMPANY_SIZE;
    }

    public static String getCompanyTypesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COMPANY_TYPE;
    }

    public static String getCourseTypesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COURSE_TYPE;
    }

    public static String getCourseFieldsListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COURSE_FIELD;
    }

    public static String getCertifiedListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_CERTIFIED;
    }

    public static String getDesignedForListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_DESIGNED_FOR;
    }

    public static String getCoursePriceListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_COURSE_PRICE;
    }

    public static String getEmploymentTypeListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_EMPLOYMENT_TYPE;
    }

    public static String getDegreeListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_DEGREE;
    }

    public static String getCareerLevelListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_CAREER_LEVEL;
    }

    public static String getSalariesListURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_LIST + File.separator + ELVEDEX_SALARIES;
    }

    public static String getListSimilarJobsUrl() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_JOBS
                + File.separator + ELVEDEX_LIST_SIMILAR_JOBS;
    }

    /**
     * Flat path web-service/versions, with no list or other parent segment.
     */
    public static String getVersionsURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_VERSIONS;
    }

    /**
     * The alerts group: create, delete and list all sit under alerts, and here list is the child
     * segment.
     */
    public static String getCreateAlertURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_ALERTS + File.separator + ELVEDEX_CREATE;
    }

    public static String getDeleteAlertURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_ALERTS + File.separator + ELVEDEX_DELETE;
    }

    public static String getListAlertURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_ALERTS + File.separator + ELVEDEX_LIST;
    }

    /**
     * dashboard/status reuses ELVEDEX_STATUS, which getStatusUrl also uses under profile.
     */
    public static String getDashboardStatusURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_DASHBOARD + File.separator + ELVEDEX_STATUS;
    }

    public static String getDashboardStatisticsURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_DASHBOARD + File.separator + ELVEDEX_STATISTICS;
    }

    /**
     * The employers visitors and access lists sit under network, next to the other network lists.
     */
    public static String getEmployersVisitorsURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_NETWORK + File.separator + ELVEDEX_EMPLOYERS_VISITORS;
    }

    public static String getEmployersAccessURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator +
                ELVEDEX_NETWORK + File.separator + ELVEDEX_EMPLOYERS_ACCESS;
    }

    public static String getLogoutURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_WEB_SERVICE + File.separator + ELVEDEX_LOGOUT;
    }

    /**
     * Leaves out web-service. Both arguments become raw path segments: ("t1", "k9") gives base +
     * "/questionnaire/solve-mobile/t1/k9", and a null becomes "null".
     */
    public static String getQuestionnaireWebViewUrl(String trackId, String token) {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_QUESTIONNAIRE + File.separator
                + ELVEDEX_SOLVE_MOBILE + File.separator + trackId + File.separator + token;
    }

    /**
     * Leaves out web-service, giving base + "/privacy".
     */
    public static String getPrivacyURL() {
        return ELVEDEX_BASE_URL + File.separator + ELVEDEX_PRIVACY;
    }

    /**
     * Returns the value fixed at class initialisation. Setting the system property after the class
     * is first used changes neither this result nor any builder.
     */
    public static  String getBaseUrl(){
        return ELVEDEX_BASE_URL;
    }

}
