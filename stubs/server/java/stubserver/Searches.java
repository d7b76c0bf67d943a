// Part of the stand-in for the app's backend, which can't be had: searching people, jobs, companies and courses; search alerts.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Alert;
import stubserver.Store.Course;
import stubserver.Store.Experience;
import stubserver.Store.Item;
import stubserver.Store.Job;
import stubserver.Store.Member;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Endpoints.fail;
import static stubserver.Endpoints.in;
import static stubserver.Endpoints.map;
import static stubserver.Endpoints.matches;
import static stubserver.Endpoints.ok;

/**
 * Search over the store with the keyword ("what", matched as keywordtype says) and every filter
 * the app's filter screens send; 20 results a page ("page" is 1-based), with the total. Events
 * are searched through events/list-upcoming-events (Offers). Also the saved search alerts.
 */
final class Searches {
    private static final int PAGE = 20;

    private final Endpoints ep;
    private final Store store;

    Searches(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("search/people", this::people);
        ep.secure("search/jobs", this::jobs);
        ep.secure("search/companies", this::companies);
        ep.secure("search/courses", this::courses);
        ep.secure("alerts/create", this::createAlert);
        ep.secure("alerts/list", this::alerts);
        ep.secure("alerts/delete", this::deleteAlert);
    }

    /** {code, total, data} with the requested page of the rows. */
    private static Map<String, Object> result(Req r, List<Map<String, Object>> all) {
        int page = Math.max(1, Endpoints.number(r.value("page"), 1));
        return map("code", 200, "total", all.size(), "data", Endpoints.page(all, (page - 1) * PAGE, PAGE));
    }

    /** Whether n lies in [from, to]; absent bounds are open. */
    private static boolean between(int n, String from, String to) {
        return (from == null || n >= Endpoints.number(from, Integer.MIN_VALUE))
                && (to == null || n <= Endpoints.number(to, Integer.MAX_VALUE));
    }

    private Object people(Req r) {
        String lang = Endpoints.lang(r);
        String kw = r.value("keywordtype");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Member m : store.members.values()) {
            if (!m.isPerson() || "step2".equals(m.status)) continue;
            StringBuilder roles = new StringBuilder();
            boolean role = r.value("job_role_input") == null;
            for (Experience e : m.experiences) {
                roles.append(' ').append(e.title).append(' ').append(e.companyName);
                role |= in(r.value("job_role_input"), e.role);
            }
            int age = m.age();
            if (matches(r.value("what"), kw, m.fullName(), m.title, m.summary, String.join(" ", m.skills), roles.toString())
                    && (r.value("country") == null || r.value("country").equalsIgnoreCase(m.country))
                    && (r.value("city") == null || r.value("city").equals(m.city))
                    && in(r.value("nationality"), m.nationality) && role && in(r.value("industry_input"), m.industry)
                    && between(m.experienceYears(), r.value("experience_from"), r.value("experience_to"))
                    && (r.value("age_from") == null && r.value("age_to") == null || age >= 0
                    && between(age, r.value("age_from"), r.value("age_to")))
                    && (r.value("gender") == null || r.value("gender").equals(m.gender))) {
                Map<String, Object> row = ep.person(r.member, m, lang);
                row.remove("membership_type");
                found.add(row);
            }
        }
        return result(r, found);
    }

    private Object jobs(Req r) {
        String lang = Endpoints.lang(r);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Job j : store.jobs.values()) {
            Member c = store.members.get(j.company);
            if (store.open(j) && matches(r.value("what"), r.value("keywordtype"), j.title, j.description, j.requirements,
                    c.name, String.join(" ", j.skills))
                    && (r.value("country") == null || r.value("country").equalsIgnoreCase(j.country))
                    && (r.value("city") == null || r.value("city").equals(j.city))
                    && source(r.value("filterSearch"), j.externalUrl)
                    && in(r.value("industry_input"), j.industry) && in(r.value("job_role_input"), j.role)
                    && (r.value("employment_type") == null || r.value("employment_type").equals(j.employmentType))
                    && in(r.value("degree"), j.degree) && in(r.value("careerlevel"), j.careerLevel)
                    && matches(r.value("field_study"), "any", j.title, j.description, j.requirements)
                    && (r.value("experience_from") == null || j.experienceMax >= Endpoints.number(r.value("experience_from"), 0))
                    && (r.value("experience_to") == null || j.experienceMin <= Endpoints.number(r.value("experience_to"), 99))
                    && (r.value("nationality") == null || j.nationalities.isEmpty()
                    || anyIn(r.value("nationality"), j.nationalities))
                    && (r.value("gender") == null || j.gender == 0 || r.value("gender").equals(String.valueOf(j.gender)))
                    && salary(r.value("salary"), j)
                    && (r.value("currency") == null || r.value("currency").equalsIgnoreCase(j.currency))) {
                found.add(map("id", j.id, "title", j.title, "company_name", c.name, "employer_logo", ep.photo(c),
                        "is_applied", store.application("job", r.member.id, j.id) != null,
                        "job_portal_id", j.externalUrl == null ? j.id : "",
                        "url", j.externalUrl != null ? j.externalUrl : ep.offers.jobUrl(j)));
            }
        }
        return result(r, found);
    }

    /** "portal" = posted here, "web" = from other sites, anything else = both. */
    private static boolean source(String filter, String externalUrl) {
        return "portal".equals(filter) ? externalUrl == null : !"web".equals(filter) || externalUrl != null;
    }

    private static boolean anyIn(String csv, List<String> values) {
        for (String v : values) {
            if (in(csv, v)) return true;
        }
        return false;
    }

    /** Whether the job's salary range meets one of the chosen salary ranges. */
    private boolean salary(String csv, Job j) {
        if (csv == null) return true;
        for (String id : csv.split(",")) {
            Item range = store.item("salaries", id.trim());
            if (range != null && (range.to == null || j.minSalary <= range.to)
                    && (range.from == null || j.maxSalary >= range.from)) {
                return true;
            }
        }
        return false;
    }

    private Object companies(Req r) {
        String lang = Endpoints.lang(r);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Member c : store.members.values()) {
            String industry = ep.name("industries", c.industry, lang);
            if (!c.isPerson() && matches(r.value("what"), r.value("keywordtype"), c.name, c.summary, industry)
                    && (r.value("country") == null || r.value("country").equalsIgnoreCase(c.country))
                    && (r.value("city") == null || r.value("city").equals(c.city))
                    && in(r.value("industry_input"), c.industry)
                    && (r.value("company_size") == null || r.value("company_size").equals(c.size))
                    && (r.value("company_type") == null || r.value("company_type").equals(c.companyType))) {
                found.add(map("id", c.id, "title", c.name, "sub_title", industry, "logo", ep.photo(c),
                        "check_follow", store.rel("follows", r.member.id).contains(c.id)));
            }
        }
        return result(r, found);
    }

    private Object courses(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Course c : store.courses.values()) {
            Member p = store.members.get(c.company);
            if (c.start.compareTo(Store.date(0)) >= 0
                    && matches(r.value("what"), r.value("keywordtype"), c.title, c.description, p.name)
                    && (r.value("country") == null || r.value("country").equalsIgnoreCase(c.country))
                    && (r.value("city") == null || r.value("city").equals(c.city))
                    && source(r.value("filterSearch"), c.externalUrl)
                    && in(r.value("course_type_input"), c.courseType) && in(r.value("course_field_input"), c.field)
                    && matches(r.value("provider_name"), null, p.name)
                    && (r.value("language") == null || r.value("language").equals(c.language))
                    && (r.value("accrediated_certified") == null || r.value("accrediated_certified").equals(c.certified))
                    && (r.value("designed_for") == null || r.value("designed_for").equals(c.designedFor))
                    && (r.value("price_type") == null || r.value("price_type").equals(c.priceType))
                    && (!Endpoints.flag(r, "special_offer") || c.specialOffer != null && !c.specialOffer.isEmpty()
                    && !c.specialOffer.equals("0"))) {
                found.add(map("id", c.id, "title", c.title, "provider_name", p.name, "employer_logo", ep.photo(p),
                        "is_applied", store.application("course", r.member.id, c.id) != null,
                        "course_portal_id", c.externalUrl == null ? c.id : "",
                        "url", c.externalUrl != null ? c.externalUrl : ep.offers.courseUrl(c)));
            }
        }
        return result(r, found);
    }

    // ---- alerts ----

    /** Saves "alert" (title, alertType 1 jobs / 2 courses, email_period) with the "criteria" JSON as sent. */
    private Object createAlert(Req r) {
        JsonObject alert;
        try {
            alert = JsonParser.parseString(r.value("alert")).getAsJsonObject();
            JsonParser.parseString(r.value("criteria")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Endpoints.bad();
        }
        String title = alert.has("title") && !alert.get("title").isJsonNull() ? alert.get("title").getAsString().trim() : "";
        String type = alert.has("alertType") && !alert.get("alertType").isJsonNull() ? alert.get("alertType").getAsString() : "";
        if (title.isEmpty() || !type.equals("1") && !type.equals("2")) {
            return Endpoints.bad();
        }
        Alert a = new Alert();
        a.id = store.newId();
        a.member = r.member.id;
        a.title = title;
        a.type = type;
        a.emailPeriod = alert.has("email_period") && !alert.get("email_period").isJsonNull()
                ? alert.get("email_period").getAsString() : "0";
        a.criteria = r.value("criteria");
        store.alerts.add(a);
        return map("code", 200, "alert", map("id", Integer.parseInt(a.id)));
    }

    private Object alerts(Req r) {
        List<Object> list = new ArrayList<>();
        for (Alert a : store.alerts) {
            if (a.member.equals(r.member.id) && (r.value("type") == null || r.value("type").equals(a.type))) {
                list.add(0, map("id", a.id, "title", a.title, "alertType", a.type, "email_period", a.emailPeriod,
                        "search_criteria", named(a.criteria, Endpoints.lang(r))));
            }
        }
        return map("code", 200, "alerts", list);
    }

    /** Criteria fields that hold lookup ids, with their lookup list; the app reads their names as "field_name". */
    private static final String[][] NAMED = {{"country", "countries"}, {"employment_type", "employment_type"},
            {"currency", "currencies"}, {"industry_input", "industries"}, {"nationality", "countries"},
            {"degree", "degree"}, {"careerlevel", "career_level"}, {"salary", "salaries"}, {"job_role_input", "roles"},
            {"language", "languages"}, {"accrediated_certified", "certified"}, {"designed_for", "designed_for"},
            {"price_type", "course_price"}, {"course_type_input", "course_type"}, {"course_field_input", "course_field"}};

    /** The saved criteria with each id field's names in lang, joined with "@@" in the order of its ids. */
    private String named(String criteria, String lang) {
        JsonObject c = JsonParser.parseString(criteria).getAsJsonObject();
        for (String[] field : NAMED) {
            if (!c.has(field[0]) || c.get(field[0]).isJsonNull()) continue;
            List<String> names = new ArrayList<>();
            for (String id : c.get(field[0]).getAsString().split(",")) names.add(ep.name(field[1], id, lang));
            c.addProperty(field[0] + "_name", String.join("@@", names));
        }
        if (c.has("city") && c.has("country")) {
            c.addProperty("city_name", ep.cityName(c.get("country").getAsString(), c.get("city").getAsString(), lang));
        }
        return c.toString();
    }

    private Object deleteAlert(Req r) {
        for (Alert a : store.alerts) {
            if (a.id.equals(r.value("id")) && a.member.equals(r.member.id)) {
                store.alerts.remove(a);
                return ok();
            }
        }
        return fail(r, "This alert does not exist.", "هذا التنبيه غير موجود.");
    }
}
