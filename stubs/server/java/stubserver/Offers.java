// Part of the stand-in for the app's backend, which can't be had: jobs, courses and events.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Application;
import stubserver.Store.Course;
import stubserver.Store.Event;
import stubserver.Store.Job;
import stubserver.Store.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Endpoints.fail;
import static stubserver.Endpoints.map;
import static stubserver.Endpoints.notFound;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.rows;

/**
 * Job, course and event details and the actions on them (apply, withdraw, save, appreciate, join),
 * the member's lists of them, and a company's careers, courses and events tabs. Views are
 * counted; what one call records (an application, a save, a join) the lists and counters read.
 */
final class Offers {
    /** Percent of profile completeness below which the app refuses to apply. */
    static final int COMPLETENESS_NEEDED = 50;
    private static final Comparator<Job> NEWEST_JOB = (a, b) -> {
        int c = b.posted.compareTo(a.posted);
        return c != 0 ? c : b.id.compareTo(a.id);
    };

    private final Endpoints ep;
    private final Store store;

    Offers(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("jobs/view", this::job);
        ep.secure("jobs/list-similar-jobs", r -> rows(jobs(r, similar(store.jobs.get(String.valueOf(r.value("id")))))));
        ep.secure("jobs/appreciate", r -> toggle(r, "job_appreciates", true, store.jobs.containsKey(r.value("id"))));
        ep.secure("jobs/de-appreciate", r -> toggle(r, "job_appreciates", false, store.jobs.containsKey(r.value("id"))));
        ep.secure("jobs/save", r -> toggle(r, "saved_jobs", true, store.jobs.containsKey(r.value("id"))));
        ep.secure("jobs/un-save", r -> toggle(r, "saved_jobs", false, store.jobs.containsKey(r.value("id"))));
        ep.secure("apply/before", this::before);
        ep.secure("job/apply", this::applyJob);
        ep.secure("job/remove-job-apply", r -> withdraw(r, "job"));
        ep.secure("jobs/list-saved-jobs", r -> rows(jobs(r, ids(store.rel("saved_jobs", r.member.id), store.jobs))));
        ep.secure("jobs/list-applied-jobs", this::appliedJobs);
        ep.secure("jobs/list-recent-jobs", r -> rows(jobs(r, recent())));
        ep.secure("jobs/list-recommended-jobs", r -> rows(jobs(r, recommended(r.member))));
        ep.secure("jobs/list-hot-jobs", r -> rows(jobs(r, hot(null))));
        ep.secure("courses/view", this::course);
        ep.secure("courses/appreciate", r -> toggle(r, "course_appreciates", true, store.courses.containsKey(r.value("id"))));
        ep.secure("courses/de-appreciate", r -> toggle(r, "course_appreciates", false, store.courses.containsKey(r.value("id"))));
        ep.secure("courses/save", r -> toggle(r, "saved_courses", true, store.courses.containsKey(r.value("id"))));
        ep.secure("courses/un-save", r -> toggle(r, "saved_courses", false, store.courses.containsKey(r.value("id"))));
        ep.secure("course/apply", this::applyCourse);
        ep.secure("course/remove-course-apply", r -> withdraw(r, "course"));
        ep.secure("courses/list-saved-courses",
                r -> rows(courses(r, ids(store.rel("saved_courses", r.member.id), store.courses))));
        ep.secure("courses/list-applied-courses", r -> Endpoints.data(courses(r, applied(r.member, "course", store.courses))));
        ep.secure("courses/list-recent-courses", r -> rows(courses(r, recentCourses(null, false))));
        ep.secure("events/view", this::event);
        ep.secure("events/join", this::join);
        ep.secure("events/un-join", r -> toggle(r, "joined_events", false, store.events.containsKey(r.value("id"))));
        ep.secure("events/list-joined-events", this::joined);
        ep.secure("events/list-upcoming-events", this::upcoming);
        // A company's tabs.
        ep.secure("profile/careers", r -> careers(r, false));
        ep.secure("profile/careers/hot", r -> careers(r, true));
        ep.secure("profile/courses", r -> companyCourses(r, false));
        ep.secure("profile/courses/offers", r -> companyCourses(r, true));
        ep.secure("profile/events", this::companyEvents);
    }

    // ---- shared ----

    /** Adds (on) or removes the "id" of the call in my set of the relation; 400 when nothing changes. */
    private Object toggle(Req r, String relation, boolean on, boolean exists) {
        if (!exists) {
            return notFound(r);
        }
        Set<String> set = store.rel(relation, r.member.id);
        if (on ? !set.add(r.value("id")) : !set.remove(r.value("id"))) {
            return on ? fail(r, "This is done already.", "تم ذلك بالفعل.")
                    : fail(r, "There is nothing to undo.", "لا يوجد ما يمكن التراجع عنه.");
        }
        return ok();
    }

    private static <T> List<T> ids(Iterable<String> ids, Map<String, T> all) {
        List<T> result = new ArrayList<>();
        for (String id : ids) {
            if (all.containsKey(id)) result.add(all.get(id));
        }
        Collections.reverse(result);
        return result;
    }

    /** What m applied to, newest application first. */
    private <T> List<T> applied(Member m, String kind, Map<String, T> all) {
        List<String> ids = new ArrayList<>();
        for (Application a : store.applications) {
            if (a.kind.equals(kind) && a.member.equals(m.id)) ids.add(a.target);
        }
        return ids(ids, all);
    }

    /** Follows and appreciates the company when the apply or join call asks to. */
    private void followAndAppreciate(Req r, String company) {
        if (Endpoints.flag(r, "follow") && store.rel("follows", r.member.id).add(company)) {
            store.notify(company, "2", r.member.id, r.member.id);
        }
        if (Endpoints.flag(r, "appreciate") && store.rel("appreciates", r.member.id).add(company)) {
            store.notify(company, "9", r.member.id, r.member.id);
        }
    }

    private Object withdraw(Req r, String kind) {
        Application a = store.application(kind, r.member.id, String.valueOf(r.value("id")));
        if (a == null) {
            return fail(r, "You have not applied to this.", "لم تتقدم لهذا.");
        }
        store.applications.remove(a);
        return ok();
    }

    private int applicants(String kind, String id) {
        int n = 0;
        for (Application a : store.applications) {
            if (a.kind.equals(kind) && a.target.equals(id)) n++;
        }
        return n;
    }

    // ---- jobs ----

    String jobUrl(Job j) {
        return ep.server.url("jobs/view/" + Endpoints.slug(j.title) + "-" + j.id);
    }

    /** A job as a row of the app's job lists (careers.Career and its subclasses). */
    Map<String, Object> jobRow(Member viewer, Job j, String lang) {
        Member c = store.members.get(j.company);
        return map("id", j.id, "company_member_id", c.id, "job_portal_id", j.externalUrl == null ? j.id : "",
                "title", j.title, "url", j.externalUrl != null ? j.externalUrl : jobUrl(j), "company_name", c.name,
                "company_industry", ep.name("industries", j.industry, lang), "employer_logo", ep.photo(c),
                "min_salary", j.minSalary, "max_salary", j.maxSalary, "experience_min", j.experienceMin,
                "experience_max", j.experienceMax, "location", location(j.country, j.city, lang), "date", j.posted,
                "num_seen", String.valueOf(store.owners("viewed_jobs", j.id).size()),
                "num_appreciate", store.owners("job_appreciates", j.id).size(), "num_applicants", applicants("job", j.id),
                "currency", j.currency, "jobrole", ep.name("roles", j.role, lang),
                "careerlevel", ep.name("career_level", j.careerLevel, lang),
                "job_type", ep.name("employment_type", j.employmentType, lang), "degree", ep.name("degree", j.degree, lang),
                "gender", j.gender, "hot_job", j.hot ? "1" : "0",
                "is_applied", store.application("job", viewer.id, j.id) != null);
    }

    private Map<String, Object> location(String country, String city, String lang) {
        return map("location_orignal", ep.location(country, city, lang), "country_code", country,
                "place_admin", ep.cityName(country, city, lang));
    }

    private List<Object> jobs(Req r, List<Job> jobs) {
        List<Object> data = new ArrayList<>();
        for (Job j : Endpoints.page(r, jobs)) {
            data.add(jobRow(r.member, j, Endpoints.lang(r)));
        }
        return data;
    }

    /** My applications with the employer's status and whether the employer has seen them. */
    private Object appliedJobs(Req r) {
        List<Object> data = new ArrayList<>();
        for (Job j : Endpoints.page(r, applied(r.member, "job", store.jobs))) {
            Application a = store.application("job", r.member.id, j.id);
            Map<String, Object> row = jobRow(r.member, j, Endpoints.lang(r));
            row.put("status", a.status);
            row.put("is_viewed", a.viewed);
            data.add(row);
        }
        return Endpoints.data(data);
    }

    /** Open jobs, newest first. */
    private List<Job> recent() {
        List<Job> result = new ArrayList<>();
        for (Job j : store.jobs.values()) {
            if (store.open(j)) result.add(j);
        }
        result.sort(NEWEST_JOB);
        return result;
    }

    /** Open hot jobs of the company (all companies when null). */
    private List<Job> hot(String company) {
        List<Job> result = new ArrayList<>();
        for (Job j : recent()) {
            if (j.hot && (company == null || j.company.equals(company))) result.add(j);
        }
        return result;
    }

    /**
     * Open jobs in m's industry, in a role m has worked in, or whose title words all occur in m's
     * title or target jobs.
     */
    List<Job> recommended(Member m) {
        List<String> roles = new ArrayList<>();
        for (Store.Experience e : m.experiences) roles.add(e.role);
        StringBuilder wanted = new StringBuilder(m.title == null ? "" : m.title);
        for (Store.Target t : m.targets) wanted.append(' ').append(t.title);
        List<Job> result = new ArrayList<>();
        for (Job j : recent()) {
            if (j.industry.equals(m.industry) || roles.contains(j.role) || Endpoints.matches(j.title, null, wanted.toString())) {
                result.add(j);
            }
        }
        return result;
    }

    /**
     * Other open jobs in the same role, industry or career level, the closest first: same role,
     * then same industry, then same career level (newest first within each).
     */
    private List<Job> similar(Job job) {
        List<Job> result = new ArrayList<>();
        for (Job j : job == null ? new ArrayList<Job>() : recent()) {
            if (!j.id.equals(job.id) && closeness(job, j) > 0) result.add(j);
        }
        result.sort((a, b) -> closeness(job, b) - closeness(job, a));
        return result;
    }

    private static int closeness(Job job, Job other) {
        return other.role.equals(job.role) ? 3 : other.industry.equals(job.industry) ? 2
                : other.careerLevel.equals(job.careerLevel) ? 1 : 0;
    }

    private Object job(Req r) {
        Job j = store.jobs.get(String.valueOf(r.value("id")));
        Member me = r.member;
        if (j == null || !store.open(j) && store.application("job", me.id, j.id) == null) {
            return Endpoints.bad();
        }
        String lang = Endpoints.lang(r);
        Member c = store.members.get(j.company);
        Set<String> viewers = store.rel("viewed_jobs", me.id);
        viewers.remove(j.id);
        viewers.add(j.id);
        List<String> nationalities = new ArrayList<>();
        for (String n : j.nationalities) nationalities.add(ep.name("countries", n, lang));
        Map<String, Object> data = jobRow(me, j, lang);
        data.keySet().retainAll(Arrays.asList("id", "company_member_id", "job_portal_id", "title", "company_name",
                "employer_logo", "min_salary", "max_salary", "experience_min", "experience_max", "location", "date",
                "currency", "jobrole", "careerlevel", "job_type", "degree", "gender", "hot_job", "is_applied"));
        data.putAll(map("url", jobUrl(j), "external_url", j.externalUrl, "employer_link", ep.server.url(c.username),
                "content_search", j.description, "nationality", nationalities, "skills", j.skills, "confidential", "0",
                "num_seen", (long) store.owners("viewed_jobs", j.id).size(),
                "num_appreciate", (long) store.owners("job_appreciates", j.id).size(),
                "industry", ep.name("industries", j.industry, lang), "education", ep.name("degree", j.degree, lang),
                "min_age", j.minAge, "max_age", j.maxAge, "cover_photo", ep.url(c.cover), "job_requirement", j.requirements,
                "Number_of_Vacancies", j.vacancies, "expire_date", j.expires,
                "manages_others", Endpoints.t(r, j.managesOthers ? "Yes" : "No", j.managesOthers ? "نعم" : "لا"),
                "is_saved", store.rel("saved_jobs", me.id).contains(j.id),
                "is_appreciate", store.rel("job_appreciates", me.id).contains(j.id), "company", ep.company(me, c.id)));
        return map("code", 200, "data", data);
    }

    /** Whether m would be screened out by the job's requirements (gender, experience, nationality, age). */
    private boolean screenedOut(Member m, Job j) {
        int age = m.age();
        return j.gender != 0 && !String.valueOf(j.gender).equals(m.gender)
                || m.experienceYears() < j.experienceMin
                || !j.nationalities.isEmpty() && !j.nationalities.contains(m.nationality)
                || j.minAge > 0 && age >= 0 && age < j.minAge || j.maxAge > 0 && age > j.maxAge;
    }

    /** What the apply screens show before applying to a job or course. */
    private Object before(Req r) {
        Member me = r.member;
        boolean course = "course".equals(r.value("apply_type"));
        Job j = course ? null : store.jobs.get(String.valueOf(r.value("id")));
        Course c = course ? store.courses.get(String.valueOf(r.value("id"))) : null;
        if (j == null && c == null) {
            return Endpoints.bad();
        }
        String company = course ? c.company : j.company;
        List<Object> cvs = new ArrayList<>();
        for (Store.Cv cv : me.cvs) cvs.add(map("id", cv.id, "name", cv.name));
        return map("code", 200, "data", map("mobile", me.mobile, "email", me.email, "address", me.address, "cvs", cvs,
                "completeness_flag", me.completeness() >= COMPLETENESS_NEEDED,
                "follow_flag", store.rel("follows", me.id).contains(company),
                "appretiate_flag", store.rel("appreciates", me.id).contains(company),
                "completeness_percentage", me.completeness(), "autoscreen_flag", !course && screenedOut(me, j),
                "questionnaire_flag", false));
    }

    private Object applyJob(Req r) {
        Member me = r.member;
        Job j = store.jobs.get(String.valueOf(r.value("id")));
        if (j == null || !store.open(j)) {
            return map("code", 400, "error", Endpoints.t(r, "This job is not available any more.", "هذه الوظيفة لم تعد متاحة."),
                    "has_similar_jobs", false);
        }
        String error = null;
        if (j.externalUrl != null) {
            error = Endpoints.t(r, "Apply for this job on the employer's site.", "تقدّم لهذه الوظيفة عبر موقع صاحب العمل.");
        } else if (store.application("job", me.id, j.id) != null) {
            error = Endpoints.t(r, "You have already applied to this job.", "لقد تقدمت لهذه الوظيفة بالفعل.");
        } else if (me.completeness() < COMPLETENESS_NEEDED) {
            error = Endpoints.t(r, "Please complete your profile first.", "يرجى إكمال ملفك الشخصي أولًا.");
        } else if (r.value("cv_id") != null && cv(me, r.value("cv_id")) == null) {
            error = Endpoints.t(r, "Please choose one of your CVs.", "يرجى اختيار إحدى سيرك الذاتية.");
        }
        if (error != null) {
            return map("code", 400, "error", error, "has_similar_jobs", false);
        }
        Application a = newApplication("job", me, j.id);
        a.cv = r.value("cv_id");
        followAndAppreciate(r, j.company);
        store.notify(j.company, "60", me.id, j.id);
        return map("code", 200, "error", null, "has_similar_jobs", !similar(j).isEmpty());
    }

    private static Store.Cv cv(Member m, String id) {
        for (Store.Cv cv : m.cvs) {
            if (cv.id.equals(id)) return cv;
        }
        return null;
    }

    private Application newApplication(String kind, Member m, String target) {
        Application a = new Application();
        a.kind = kind;
        a.member = m.id;
        a.target = target;
        a.time = Store.dateTime(0, 0);
        store.applications.add(a);
        return a;
    }

    private Object careers(Req r, boolean hotOnly) {
        String company = String.valueOf(r.value("id"));
        List<Job> jobs = new ArrayList<>();
        for (Job j : hotOnly ? hot(company) : recent()) {
            if (j.company.equals(company)) jobs.add(j);
        }
        if (jobs.isEmpty()) {
            return map("code", 400, "data", jobs);
        }
        return rows(jobs(r, jobs));
    }

    // ---- courses ----

    String courseUrl(Course c) {
        return ep.server.url("courses/view/" + Endpoints.slug(c.title) + "-" + c.id);
    }

    private static boolean offer(Course c) {
        return c.specialOffer != null && !c.specialOffer.isEmpty() && !c.specialOffer.equals("0");
    }

    /** A course as a row of the app's course lists (courses.Course and its subclasses). */
    Map<String, Object> courseRow(Member viewer, Course c, String lang) {
        Member p = store.members.get(c.company);
        return map("id", c.id, "title", c.title, "url", c.externalUrl != null ? c.externalUrl : courseUrl(c),
                "employer_id", p.id, "provider_name", p.name, "employer_logo", ep.photo(p), "employer_username", p.username,
                "price", Endpoints.number(c.price, 0), "price_type", ep.name("course_price", c.priceType, lang),
                "currency", c.currency, "certified", ep.name("certified", c.certified, lang),
                "course_field", ep.name("course_field", c.field, lang), "course_portal_id", c.externalUrl == null ? c.id : "",
                "special_offer", c.specialOffer, "course_url", courseUrl(c),
                "num_seen", String.valueOf(store.owners("viewed_courses", c.id).size()),
                "num_appreciate", store.owners("course_appreciates", c.id).size(), "num_applicants", applicants("course", c.id),
                "duration", c.duration, "city", ep.cityName(c.country, c.city, lang),
                "country", ep.name("countries", c.country, lang),
                "country_code", c.country, "dead_date", deadline(c), "designed_for", ep.name("designed_for", c.designedFor, lang),
                "language", ep.name("languages", c.language, lang), "location_orignal", ep.location(c.country, c.city, lang),
                "course_type", ep.name("course_type", c.courseType, lang),
                "is_applied", store.application("course", viewer.id, c.id) != null);
    }

    private static String deadline(Course c) {
        return Store.date(c.startsInDays - 1) + "T09:00:00Z";
    }

    private List<Object> courses(Req r, List<Course> courses) {
        List<Object> data = new ArrayList<>();
        for (Course c : Endpoints.page(r, courses)) {
            data.add(courseRow(r.member, c, Endpoints.lang(r)));
        }
        return data;
    }

    /** Courses not started yet (of a company, or all), newest added first; optionally only special offers. */
    private List<Course> recentCourses(String company, boolean offersOnly) {
        List<Course> result = new ArrayList<>();
        for (Course c : store.courses.values()) {
            if (c.start.compareTo(Store.date(0)) >= 0 && (company == null || c.company.equals(company))
                    && (!offersOnly || offer(c))) {
                result.add(0, c);
            }
        }
        return result;
    }

    private Object course(Req r) {
        Course c = store.courses.get(String.valueOf(r.value("id")));
        if (c == null) {
            return Endpoints.bad();
        }
        Member me = r.member;
        String lang = Endpoints.lang(r);
        Member p = store.members.get(c.company);
        Set<String> viewed = store.rel("viewed_courses", me.id);
        viewed.remove(c.id);
        viewed.add(c.id);
        List<String> partners = new ArrayList<>();
        for (Member m : ep.members(c.certifiers)) partners.add(ep.photo(m));
        Map<String, Object> data = courseRow(me, c, lang);
        data.keySet().removeAll(Arrays.asList("price_type", "city", "country", "country_code"));
        data.putAll(map("source", c.externalUrl == null ? "portal" : "web", "content_search", c.description,
                "employer_link", ep.server.url(p.username), "price", c.price, "special_check", offer(c) ? 1 : 0,
                "type_start_date", "fixed", "start_date", c.start + "T09:00:00Z", "num_search", 0L,
                "num_seen", (long) store.owners("viewed_courses", c.id).size(),
                "num_appreciate", (long) store.owners("course_appreciates", c.id).size(),
                "num_applicants", (long) applicants("course", c.id), "special_for_groups", c.specialForGroups,
                "cover_photo", ep.url(p.cover), "partners", partners,
                "employer_industry", ep.name("industries", p.industry, lang),
                "is_saved", store.rel("saved_courses", me.id).contains(c.id),
                "is_appreciate", store.rel("course_appreciates", me.id).contains(c.id), "company", ep.company(me, p.id),
                "external_url", c.externalUrl));
        return map("code", 200, "data", data);
    }

    private Object applyCourse(Req r) {
        Member me = r.member;
        Course c = store.courses.get(String.valueOf(r.value("id")));
        if (c == null) {
            return notFound(r);
        }
        if (c.externalUrl != null) {
            return fail(r, "Register for this course on the provider's site.", "سجّل في هذه الدورة عبر موقع الجهة المقدمة.");
        }
        if (c.start.compareTo(Store.date(0)) < 0) {
            return fail(r, "Registration for this course has closed.", "انتهى التسجيل في هذه الدورة.");
        }
        if (store.application("course", me.id, c.id) != null) {
            return fail(r, "You have already applied to this course.", "لقد تقدمت لهذه الدورة بالفعل.");
        }
        newApplication("course", me, c.id);
        followAndAppreciate(r, c.company);
        store.notify(c.company, "61", me.id, c.id);
        return ok();
    }

    private Object companyCourses(Req r, boolean offersOnly) {
        List<Course> courses = recentCourses(String.valueOf(r.value("id")), offersOnly);
        if (courses.isEmpty()) {
            return map("code", 400, "data", courses);
        }
        return rows(courses(r, courses));
    }

    // ---- events ----

    String eventUrl(Event e) {
        return ep.server.url("events/view/" + Endpoints.slug(e.title) + "-" + e.id);
    }

    String eventPhoto(Event e) {
        return ep.url(e.photo != null ? e.photo : "images/event-" + e.id + ".png");
    }

    /** Events that have not ended, soonest first. */
    private List<Event> upcomingEvents() {
        List<Event> result = new ArrayList<>();
        for (Event e : store.events.values()) {
            if (e.end.compareTo(Store.dateTime(0, 0)) >= 0) result.add(e);
        }
        result.sort((a, b) -> a.start.compareTo(b.start));
        return result;
    }

    /** An event as a row of the upcoming, joined and search lists. */
    private Map<String, Object> eventRow(Member viewer, Event e) {
        Member c = store.members.get(e.company);
        return map("id", e.id, "title", e.title, "employer_name", c.name, "employer_logo", ep.photo(c),
                "is_applied", store.rel("joined_events", viewer.id).contains(e.id), "company", ep.company(viewer, c.id));
    }

    /** Upcoming events for the list screen and the events search tab (keyword filter, total). */
    private Object upcoming(Req r) {
        String keyword = r.value("keyword");
        List<Event> found = new ArrayList<>();
        for (Event e : upcomingEvents()) {
            Member c = store.members.get(e.company);
            if (Endpoints.matches(keyword, null, e.title, e.description.replaceAll("<[^>]*>", " "), e.tags, c.name)) found.add(e);
        }
        List<Object> data = new ArrayList<>();
        for (Event e : Endpoints.page(r, found)) {
            data.add(eventRow(r.member, e));
        }
        return map("code", 200, "total", found.size(), "data", data);
    }

    private Object joined(Req r) {
        List<Event> joined = ids(store.rel("joined_events", r.member.id), store.events);
        joined.sort((a, b) -> a.start.compareTo(b.start));
        List<Object> data = new ArrayList<>();
        for (Event e : Endpoints.page(r, joined)) {
            Map<String, Object> row = eventRow(r.member, e);
            row.keySet().retainAll(Arrays.asList("id", "title", "employer_name", "employer_logo"));
            data.add(row);
        }
        return rows(data);
    }

    private Object event(Req r) {
        Event e = store.events.get(String.valueOf(r.value("id")));
        if (e == null) {
            return Endpoints.bad();
        }
        Member me = r.member;
        String lang = Endpoints.lang(r);
        Member c = store.members.get(e.company);
        Set<String> viewed = store.rel("viewed_events", me.id);
        viewed.remove(e.id);
        viewed.add(e.id);
        Map<String, Object> item = map("id", e.id, "title", e.title, "description", e.description, "photo", eventPhoto(e),
                "url", eventUrl(e), "start", e.start, "end", e.end, "address", e.address,
                "city", ep.cityName(e.country, e.city, lang), "country", ep.name("countries", e.country, lang),
                "lat", e.lat, "long", e.lon, "web", e.web, "fb", e.fb, "tw", e.tw, "gplus", e.gplus, "tags", e.tags,
                "seen", (long) store.owners("viewed_events", e.id).size(),
                "is_applied", store.rel("joined_events", me.id).contains(e.id));
        return map("code", 200, "event", item, "url", eventUrl(e), "logo", ep.photo(c),
                "industry", ep.name("industries", c.industry, lang),
                "num_attendes", (long) store.owners("joined_events", e.id).size(), "employer_name", c.name,
                "employer_id", c.id, "company", ep.company(me, c.id));
    }

    private Object join(Req r) {
        Event e = store.events.get(String.valueOf(r.value("id")));
        if (e == null) {
            return notFound(r);
        }
        if (e.end.compareTo(Store.dateTime(0, 0)) < 0) {
            return fail(r, "This event has ended.", "انتهت هذه الفعالية.");
        }
        if (!store.rel("joined_events", r.member.id).add(e.id)) {
            return fail(r, "You have already joined this event.", "لقد انضممت إلى هذه الفعالية بالفعل.");
        }
        followAndAppreciate(r, e.company);
        store.notify(e.company, "62", r.member.id, e.id);
        return ok();
    }

    private Object companyEvents(Req r) {
        String company = String.valueOf(r.value("id"));
        List<Object> events = new ArrayList<>();
        for (Event e : upcomingEvents()) {
            if (!e.company.equals(company)) continue;
            events.add(map("id", e.id, "title", e.title, "photo", eventPhoto(e), "url", eventUrl(e), "start_date", e.start,
                    "end_date", e.end, "post_date", e.posted, "num_seen", store.owners("viewed_events", e.id).size(),
                    "is_applied", store.rel("joined_events", r.member.id).contains(e.id),
                    "company", ep.company(r.member, company)));
        }
        if (events.isEmpty()) {
            return map("code", 400, "events", events);
        }
        return map("code", 200, "events", Endpoints.page(r, events));
    }

    /** Whether the company has open jobs, hot jobs, upcoming courses, special offers, upcoming events. */
    Map<String, Object> tabs(String company) {
        boolean careers = false;
        for (Job j : recent()) careers |= j.company.equals(company);
        boolean events = false;
        for (Event e : upcomingEvents()) events |= e.company.equals(company);
        return map("careers", careers, "hot_jobs", !hot(company).isEmpty(),
                "courses", !recentCourses(company, false).isEmpty(), "special_offers", !recentCourses(company, true).isEmpty(),
                "events", events);
    }
}
