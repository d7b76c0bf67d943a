// Part of the stand-in for the app's backend, which can't be had: profiles, the network between members, the dashboard.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Education;
import stubserver.Store.Entry;
import stubserver.Store.Experience;
import stubserver.Store.LanguageSkill;
import stubserver.Store.Member;
import stubserver.Store.ProfileCourse;
import stubserver.Store.Recommendation;
import stubserver.Store.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Endpoints.fail;
import static stubserver.Endpoints.map;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.rows;

/**
 * Member and company profiles (viewing one records the visit), following, connecting and
 * appreciating, reports, the lists of a member's network, the dashboard and contact-us.
 *
 * Between people, follow/follow sends a connection request (and follows) or accepts one;
 * follow/un-follow cancels a request or ends a connection; network/decline turns a request down.
 * Companies are simply followed and unfollowed.
 */
final class Network {
    private final Endpoints ep;
    private final Store store;

    Network(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("profile/view", this::view);
        ep.secure("profile/pre-view", this::preView);
        ep.secure("profile/employees", this::employees);
        ep.secure("follow/follow", this::follow);
        ep.secure("follow/un-follow", this::unfollow);
        ep.secure("network/decline", this::decline);
        ep.secure("profile/appreciate", r -> appreciate(r, true));
        ep.secure("profile/un-appreciate", r -> appreciate(r, false));
        ep.secure("profile/report", this::report);
        ep.secure("network/followers", r -> people(r, store.owners("follows", whose(r)), false));
        ep.secure("network/following", r -> people(r, store.rel("follows", whose(r)), false));
        ep.secure("network/appreciators", r -> people(r, store.owners("appreciates", whose(r)), false));
        ep.secure("network/connections", this::connections);
        ep.secure("network/sent-requests", r -> people(r, store.rel("requests", r.member.id), true));
        ep.secure("network/connection-requests", r -> people(r, store.owners("requests", r.member.id), false));
        ep.secure("network/visitors", r -> people(r, newestFirst(store.rel("visitors", whose(r))), true));
        ep.secure("network/employers-visitors",
                r -> people(r, companies(newestFirst(store.rel("visitors", r.member.id))), false));
        ep.secure("network/employers-access", r -> people(r, newestFirst(store.rel("cv_access", r.member.id)), false));
        ep.secure("dashboard/status", this::status);
        ep.secure("dashboard/statistics", this::statistics);
        ep.secure("contact/contact-us", this::contact);
    }

    // ---- lists ----

    /** The member whose list is asked for: the "id" field, else the caller. */
    private static String whose(Req r) {
        return r.value("id") != null ? r.value("id") : r.member.id;
    }

    private static List<String> newestFirst(Set<String> ids) {
        List<String> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }

    private List<String> companies(List<String> ids) {
        List<String> result = new ArrayList<>();
        for (Member m : ep.members(ids)) {
            if (!m.isPerson()) result.add(m.id);
        }
        return result;
    }

    /** The page of rows of the members the call asks for. */
    private List<Map<String, Object>> rowsOf(Req r, Iterable<String> ids) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Member m : Endpoints.page(r, ep.members(ids))) {
            data.add(ep.person(r.member, m, Endpoints.lang(r)));
        }
        return data;
    }

    /** Rows of the members, with code when the app's list class has one. */
    private Object people(Req r, Iterable<String> ids, boolean withCode) {
        return withCode ? rows(rowsOf(r, ids)) : Endpoints.data(rowsOf(r, ids));
    }

    /** Connections; rows carry "name" too, as SelectPeopleActivity reads them as messenger Users. */
    private Object connections(Req r) {
        List<Map<String, Object>> data = rowsOf(r, store.rel("connections", whose(r)));
        for (Map<String, Object> row : data) {
            row.put("name", row.get("full_name"));
        }
        return Endpoints.data(data);
    }

    // ---- profiles ----

    private Object view(Req r) {
        Member m = ep.member(r);
        if (m == null || m.isPerson() && "step2".equals(m.status)) {
            return Endpoints.bad();
        }
        Member me = r.member;
        if (!m.id.equals(me.id)) {
            Set<String> visitors = store.rel("visitors", m.id);
            if (!visitors.remove(me.id)) {
                store.notify(m.id, "88", me.id, me.id);
            }
            visitors.add(me.id);
        }
        return m.isPerson() ? seeker(me, m, Endpoints.lang(r)) : company(me, m, Endpoints.lang(r));
    }

    /** A person's profile, flat, as the app's SeekerProfile. */
    private Map<String, Object> seeker(Member me, Member m, String lang) {
        Map<String, Object> p = map("code", 200, "member_id", m.id, "username", m.username, "membership_type", m.membershipType,
                "first_name", m.firstName, "last_name", m.lastName, "full_name", m.fullName(), "job_title", m.title,
                "photo", ep.photo(m), "cover", ep.url(m.cover), "summary", m.summary,
                "industry", ep.name("industries", m.industry, lang), "job_industries_code", m.industry,
                "email", m.email, "mobile", m.mobile, "address", m.address, "website", m.website, "facebook", m.facebook,
                "twitter", m.twitter, "linkedin", m.linkedin, "google_plus", m.googlePlus, "birth_date", m.birthDate);
        if (m.birthDate != null) {
            p.put("birth_day", Integer.parseInt(m.birthDate.substring(8, 10)));
            p.put("birth_month", Integer.parseInt(m.birthDate.substring(5, 7)));
            p.put("birth_year", Integer.parseInt(m.birthDate.substring(0, 4)));
        }
        p.putAll(map("gender_code", Endpoints.number(m.gender, 0), "gender_name", ep.name("genders", m.gender, lang),
                "nationality_code", m.nationality, "nationality", ep.name("countries", m.nationality, lang),
                "country_code", m.country, "country", ep.name("countries", m.country, lang),
                "city_code", m.city, "city_name", ep.cityName(m.country, m.city, lang),
                "marital_status_code", m.maritalStatus, "marital_status_name", ep.name("marital_status", m.maritalStatus, lang),
                "number_of_dependants", m.dependants,
                "visa_status_code", m.visaStatus, "visa_status_name", ep.name("visa_status", m.visaStatus, lang),
                "following", (long) store.rel("follows", m.id).size(),
                "number_of_connections", (long) store.rel("connections", m.id).size(),
                "appreciators", (long) store.owners("appreciates", m.id).size(), "company", ep.company(me, m.id)));
        p.putAll(ep.relation(me, m));
        List<Object> current = new ArrayList<>();
        List<Object> past = new ArrayList<>();
        for (Experience e : m.experiences) {
            (e.present ? current : past).add(map("id", Integer.parseInt(e.id), "title", e.title, "company_name", e.companyName,
                    "company_industry_code", e.industry, "company_industry_name", ep.name("industries", e.industry, lang),
                    "job_role_code", e.role, "job_role_name", ep.name("roles", e.role, lang), "location", e.location,
                    "description", e.description, "period_from", day(e.fromYear, e.fromMonth),
                    "period_from_month", Endpoints.number(e.fromMonth, 0), "period_from_year", Endpoints.number(e.fromYear, 0),
                    "period_to", e.present ? null : day(e.toYear, e.toMonth), "period_to_month", Endpoints.number(e.toMonth, 0),
                    "period_to_year", Endpoints.number(e.toYear, 0), "is_present", e.present));
        }
        List<Object> educations = new ArrayList<>();
        for (Education e : m.educations) {
            educations.add(map("id", Integer.parseInt(e.id), "school", e.school, "degree", ep.name("degree", e.degree, lang),
                    "grade", e.grade, "field_study", e.field, "dates_attended", day(e.year, "1")));
        }
        List<Object> courses = new ArrayList<>();
        for (ProfileCourse c : m.profileCourses) {
            courses.add(map("id", Integer.parseInt(c.id), "course_name", c.name, "provider", c.provider,
                    "course_attended", day(c.year, c.month)));
        }
        List<Object> languages = new ArrayList<>();
        for (LanguageSkill l : m.languages) {
            languages.add(map("id", Integer.parseInt(l.id), "code", l.language, "name", ep.name("languages", l.language, lang),
                    "proficiency_code", l.proficiency,
                    "proficiency_name", ep.name("proficiency", String.valueOf(l.proficiency), lang)));
        }
        List<Object> awards = new ArrayList<>();
        for (Entry a : m.awards) {
            awards.add(map("id", Integer.parseInt(a.id), "title_awards", a.name, "date_awards", day(a.year, a.month),
                    "issuer", a.issuer, "description_awards", a.description));
        }
        List<Object> projects = new ArrayList<>();
        for (Entry a : m.projects) {
            projects.add(map("id", Integer.parseInt(a.id), "name_project", a.name, "attended_project", day(a.year, a.month),
                    "project_url", a.url, "description_project", a.description));
        }
        List<Object> targets = new ArrayList<>();
        for (Target t : m.targets) {
            targets.add(map("id", Integer.parseInt(t.id), "title", t.title, "country_code", t.country,
                    "country_name", ep.name("countries", t.country, lang), "city_code", t.city,
                    "city_name", ep.cityName(t.country, t.city, lang), "salary", t.salary, "currancy_code", t.currency,
                    "currancy_name", ep.name("currencies", t.currency, lang)));
        }
        List<Object> recommendations = new ArrayList<>();
        for (Recommendation x : m.recommendations) {
            Member by = store.members.get(x.member);
            recommendations.add(map("member_id", by.id, "first_name", by.firstName, "last_name", by.lastName,
                    "job_title", by.title, "photo", ep.photo(by), "recommendation_text", x.text));
        }
        p.putAll(map("experience", past, "current_experience", current, "educations", educations, "courses", courses,
                "languages", languages, "awards", awards, "projects", projects, "target", targets,
                "recommendations", recommendations, "skills", m.skills, "interests", m.interests));
        return p;
    }

    /** yyyy-MM-01 of a year and month, or null without a year. */
    private static String day(String year, String month) {
        return year == null ? null : String.format("%s-%02d-01", year, Endpoints.number(month, 1));
    }

    /** A company's profile as the app's CompanyProfile (data-wrapped). */
    private Map<String, Object> company(Member me, Member c, String lang) {
        List<String> partners = new ArrayList<>();
        for (String path : c.partners) partners.add(ep.url(path));
        List<String> customers = new ArrayList<>();
        for (String path : c.customers) customers.add(ep.url(path));
        Map<String, Object> data = map("user_id", c.id, "member_id", c.id, "username", c.username,
                "membership_type", c.membershipType, "company_name", c.name, "logo", ep.photo(c), "cover_photo", ep.url(c.cover),
                "industry", ep.name("industries", c.industry, lang), "city", ep.cityName(c.country, c.city, lang),
                "country", ep.name("countries", c.country, lang), "location_orignal", ep.location(c.country, c.city, lang),
                "geo_location", map("lat", c.lat == null ? 0.0 : Double.parseDouble(c.lat), "lon", c.lon == null ? 0.0 : Double.parseDouble(c.lon)),
                "company_profile", c.summary, "company_size", ep.name("company_size", c.size, lang),
                "company_type", ep.name("company_type", c.companyType, lang), "founded", c.founded, "website", c.website,
                "facebook", c.facebook, "twitter", c.twitter, "linkedin", c.linkedin, "google_plus", c.googlePlus,
                "youtube", c.youtube, "video_id", c.videoId,
                "video_link", c.videoId == null ? null : "https://www.youtube.com/watch?v=" + c.videoId,
                "video_img", c.videoId == null ? null : ep.url("images/video-" + c.videoId + ".png"),
                "customers", customers, "partners", partners, "seen", (long) store.rel("visitors", c.id).size(),
                "followers_count", store.owners("follows", c.id).size(),
                "num_appraciate", store.owners("appreciates", c.id).size(),
                "check_following", store.rel("follows", me.id).contains(c.id), "company", ep.company(me, c.id));
        return map("code", 200, "data", data);
    }

    /** Which tabs a company profile has. */
    private Object preView(Req r) {
        Member c = ep.member(r);
        if (c == null || c.isPerson()) {
            return Endpoints.bad();
        }
        Map<String, Object> tabs = ep.offers.tabs(c.id);
        tabs.put("employee", !employeesOf(c).isEmpty());
        return map("code", 200, "data", tabs);
    }

    /** People whose current job is at the company (by its name). */
    private List<Member> employeesOf(Member c) {
        List<Member> result = new ArrayList<>();
        for (Member m : store.members.values()) {
            for (Experience e : m.isPerson() ? m.experiences : new ArrayList<Experience>()) {
                if (e.present && c.name.equalsIgnoreCase(e.companyName) && !result.contains(m)) result.add(m);
            }
        }
        return result;
    }

    private Object employees(Req r) {
        Member c = ep.member(r);
        if (c == null || c.isPerson()) {
            return map("code", 400, "data", new ArrayList<>());
        }
        List<Object> data = new ArrayList<>();
        for (Member m : Endpoints.page(r, employeesOf(c))) {
            Map<String, Object> row = ep.person(r.member, m, Endpoints.lang(r));
            row.putAll(map("first_name", m.firstName, "last_name", m.lastName, "photo", ep.photo(m)));
            data.add(row);
        }
        return rows(data);
    }

    // ---- following, connecting, appreciating ----

    /** The other member of the call: exists and is not the caller; null otherwise. */
    private Member other(Req r) {
        Member m = ep.member(r);
        return m == null || m.id.equals(r.member.id) ? null : m;
    }

    private Object follow(Req r) {
        Member me = r.member;
        Member m = other(r);
        if (m == null) {
            return Endpoints.notFound(r);
        }
        if (!m.isPerson() || !me.isPerson()) {
            // Companies are followed; a company follows people without connecting.
            if (!store.rel("follows", me.id).add(m.id)) {
                return fail(r, "You already follow this member.", "أنت تتابع هذا العضو بالفعل.");
            }
            store.notify(m.id, "2", me.id, me.id);
        } else if (store.rel("connections", me.id).contains(m.id)) {
            return fail(r, "You are already connected.", "أنتما متصلان بالفعل.");
        } else if (store.rel("requests", m.id).remove(me.id)) {
            // Accepting m's request.
            store.rel("connections", me.id).add(m.id);
            store.rel("connections", m.id).add(me.id);
            store.rel("follows", me.id).add(m.id);
            store.rel("follows", m.id).add(me.id);
            store.rel("declined", me.id).remove(m.id);
            store.notify(m.id, "45", me.id, me.id);
        } else if (!store.rel("requests", me.id).add(m.id)) {
            return fail(r, "Your request is waiting for an answer.", "طلبك بانتظار الرد.");
        } else {
            store.rel("follows", me.id).add(m.id);
            store.rel("declined", m.id).remove(me.id);
            store.notify(m.id, "44", me.id, me.id);
        }
        return ok();
    }

    private Object unfollow(Req r) {
        Member me = r.member;
        Member m = other(r);
        if (m == null) {
            return Endpoints.notFound(r);
        }
        boolean changed = store.rel("follows", me.id).remove(m.id);
        if (m.isPerson()) {
            changed |= store.rel("requests", me.id).remove(m.id);
            if (store.rel("connections", me.id).remove(m.id)) {
                store.rel("connections", m.id).remove(me.id);
                store.rel("follows", m.id).remove(me.id);
                changed = true;
            }
        }
        return changed ? ok() : fail(r, "You do not follow this member.", "أنت لا تتابع هذا العضو.");
    }

    private Object decline(Req r) {
        Member me = r.member;
        Member m = other(r);
        if (m == null || !store.rel("requests", m.id).remove(me.id)) {
            return fail(r, "There is no request to decline.", "لا يوجد طلب لرفضه.");
        }
        store.rel("follows", m.id).remove(me.id);
        store.rel("declined", me.id).add(m.id);
        return ok();
    }

    private Object appreciate(Req r, boolean on) {
        Member m = other(r);
        if (m == null) {
            return Endpoints.notFound(r);
        }
        Set<String> set = store.rel("appreciates", r.member.id);
        if (on ? !set.add(m.id) : !set.remove(m.id)) {
            return on ? fail(r, "You already appreciate this profile.", "أنت تقدّر هذا الملف بالفعل.")
                    : fail(r, "You do not appreciate this profile.", "أنت لا تقدّر هذا الملف.");
        }
        if (on) {
            store.notify(m.id, "9", r.member.id, r.member.id);
        }
        return ok();
    }

    private Object report(Req r) {
        Member m = other(r);
        if (m == null) {
            return Endpoints.notFound(r);
        }
        String reason = r.value("reason");
        if (!Arrays.asList("1", "2", "3", "4").contains(reason)) {
            return fail(r, "Please choose a reason.", "يرجى اختيار سبب.");
        }
        store.reports.add(Endpoints.strings("member", r.member.id, "target", m.id, "reason", reason,
                "time", Store.dateTime(0, 0)));
        return ok();
    }

    // ---- dashboard and contact ----

    /** Profile completeness: the total and what each section still lacks. */
    private Object status(Req r) {
        Member m = r.member;
        Map<String, Integer> remaining = m.remaining();
        Map<String, Object> score = map("totalrange", m.completeness());
        for (Map.Entry<String, Integer> e : remaining.entrySet()) {
            score.put(e.getKey(), map("remaining", e.getValue()));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> basic = (Map<String, Object>) score.get("basic_info");
        basic.putAll(map("first_name", filled(m.firstName), "last_name", filled(m.lastName), "job_title", filled(m.title),
                "job_industries_id", filled(m.industry)));
        for (String section : new String[]{"photo", "experience", "education", "courses", "skills"}) {
            @SuppressWarnings("unchecked")
            Map<String, Object> s = (Map<String, Object>) score.get(section);
            s.put(section, remaining.get(section) == 0 ? 1 : 0);
        }
        return map("code", 200, "score", score);
    }

    private static int filled(String s) {
        return Member.filled(s) ? 1 : 0;
    }

    private Object statistics(Req r) {
        Member m = r.member;
        int applied = 0;
        for (Store.Application a : store.applications) {
            if (a.kind.equals("job") && a.member.equals(m.id)) applied++;
        }
        return map("code", 200, "statistics", map("employers_visits", companies(newestFirst(store.rel("visitors", m.id))).size(),
                "employers_access", store.rel("cv_access", m.id).size(), "applied", applied,
                "recommended", ep.offers.recommended(m).size()));
    }

    private Object contact(Req r) {
        String message = r.value("message");
        if (message == null) {
            return Endpoints.bad();
        }
        store.feedback.add(Endpoints.strings("member", r.member.id, "name", r.value("name"), "email", r.value("email"),
                "mobile", r.value("mobile"), "username", r.value("username"), "message", message, "time", Store.dateTime(0, 0)));
        return ok();
    }
}
