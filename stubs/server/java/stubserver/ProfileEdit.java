// Part of the stand-in for the app's backend, which can't be had: editing one's own profile.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Education;
import stubserver.Store.Entry;
import stubserver.Store.Experience;
import stubserver.Store.Item;
import stubserver.Store.LanguageSkill;
import stubserver.Store.Member;
import stubserver.Store.ProfileCourse;
import stubserver.Store.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.Endpoints.map;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.t;

/**
 * Changes to the caller's own profile. Section updates answer {code} (GeneralResponse); adding or
 * editing an entry of a list answers {code, data:{id}} or {code, errors} (UpdateProfileEntityResponse).
 */
final class ProfileEdit {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Entries of a profile list: projects, awards... all have a String id. */
    private interface Ids<T> {
        String id(T t);
    }

    private final Endpoints ep;
    private final Store store;

    ProfileEdit(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("profile/edit-cover-info", this::basic);
        ep.secure("profile/edit-contacts", this::contacts);
        ep.secure("profile/edit-personal-info", this::personal);
        ep.secure("profile/edit-summary", this::summary);
        ep.secure("profile/edit-skills", r -> tags(r, r.member.skills, "skills"));
        ep.secure("profile/edit-interest", r -> tags(r, r.member.interests, "interests"));
        ep.secure("profile/remove-profile-photo", this::removePhoto);
        ep.secure("profile/add-experience", r -> experience(r, false));
        ep.secure("profile/edit-experience", r -> experience(r, true));
        ep.secure("profile/delete-experience", r -> delete(r, r.member.experiences, e -> e.id));
        ep.secure("profile/add-education", r -> education(r, false));
        ep.secure("profile/edit-education", r -> education(r, true));
        ep.secure("profile/delete-education", r -> delete(r, r.member.educations, e -> e.id));
        ep.secure("profile/add-course", r -> course(r, false));
        ep.secure("profile/edit-course", r -> course(r, true));
        ep.secure("profile/delete-course", r -> delete(r, r.member.profileCourses, e -> e.id));
        ep.secure("profile/add-project", r -> project(r, false));
        ep.secure("profile/edit-project", r -> project(r, true));
        ep.secure("profile/delete-project", r -> delete(r, r.member.projects, e -> e.id));
        ep.secure("profile/add-award", r -> award(r, false));
        ep.secure("profile/edit-award", r -> award(r, true));
        ep.secure("profile/delete-award", r -> delete(r, r.member.awards, e -> e.id));
        ep.secure("profile/add-target-job", r -> target(r, false));
        ep.secure("profile/edit-target-job", r -> target(r, true));
        ep.secure("profile/delete-target-job", r -> delete(r, r.member.targets, e -> e.id));
        ep.secure("profile/add-language", this::language);
        ep.secure("profile/delete-language", r -> delete(r, r.member.languages, e -> e.id));
    }

    /** {code:400, errors:text}: a refused entry (UpdateProfileEntityResponse). */
    private static Map<String, Object> invalid(Req r, String en, String ar) {
        return map("code", 400, "errors", t(r, en, ar));
    }

    private static Map<String, Object> saved(String id) {
        return map("code", 200, "data", map("id", Integer.parseInt(id)));
    }

    private Object basic(Req r) {
        Member m = r.member;
        Item industry = store.item("industries", r.value("job_industries_id"));
        if (r.value("first_name") == null || r.value("last_name") == null) {
            return Endpoints.bad();
        }
        if (industry == null) {
            return Endpoints.bad();
        }
        m.firstName = r.value("first_name");
        m.lastName = r.value("last_name");
        m.title = r.value("job_title");
        m.industry = industry.id;
        return ok();
    }

    private Object contacts(Req r) {
        Member m = r.member;
        String email = r.value("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return Endpoints.bad();
        }
        Member owner = store.byLogin(email);
        if (owner != null && owner != m) {
            return Endpoints.bad();
        }
        if (r.value("mobile") != null && !r.value("mobile").matches("\\+?[0-9 ]{6,20}")) {
            return Endpoints.bad();
        }
        m.email = email;
        m.mobile = r.value("mobile");
        m.website = r.value("website");
        m.facebook = r.value("facebook");
        m.twitter = r.value("twitter");
        m.linkedin = r.value("linkedin");
        m.googlePlus = r.value("google_plus");
        m.address = r.value("address");
        return ok();
    }

    private Object personal(Req r) {
        Member m = r.member;
        Item country = store.item("countries", r.value("country"));
        Item city = country == null ? null : Store.find(country.cities, r.value("city"));
        Item nationality = store.item("countries", r.value("nationality"));
        String birth = String.format("%s-%s-%s", r.value("birth_year"), pad(r.value("birth_month")), pad(r.value("birth_day")));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            f.parse(birth);
        } catch (ParseException e) {
            birth = null;
        }
        if (!Arrays.asList("1", "2").contains(r.value("gender")) || birth == null || birth.compareTo(Store.date(0)) >= 0
                || nationality == null || city == null || store.item("visa_status", r.value("visa_status")) == null
                || store.item("marital_status", r.value("marital_status")) == null
                || Endpoints.number(r.value("number_of_dependants"), -1) < 0
                || Endpoints.number(r.value("number_of_dependants"), -1) > 10) {
            return Endpoints.bad();
        }
        m.gender = r.value("gender");
        m.birthDate = birth;
        m.nationality = nationality.id;
        m.country = country.id;
        m.city = city.id;
        m.visaStatus = r.value("visa_status");
        m.maritalStatus = r.value("marital_status");
        m.dependants = r.value("number_of_dependants");
        return ok();
    }

    private static String pad(String n) {
        return n != null && n.length() == 1 ? "0" + n : n;
    }

    private Object summary(Req r) {
        r.member.summary = r.value("summary");
        return ok();
    }

    /** Replaces skills or interests with the comma-separated list, which the app sends last first. */
    private Object tags(Req r, List<String> tags, String field) {
        List<String> list = new ArrayList<>();
        for (String s : r.value(field) == null ? new String[0] : r.value(field).split(",")) {
            if (!s.trim().isEmpty() && !list.contains(s.trim())) list.add(s.trim());
        }
        Collections.reverse(list);
        tags.clear();
        tags.addAll(list);
        return ok();
    }

    private Object removePhoto(Req r) {
        r.member.photo = null;
        return ok();
    }

    /** The entry of the list whose id is in the field idField, or null. */
    private static <T> T find(List<T> list, Ids<T> ids, String id) {
        for (T t : list) {
            if (ids.id(t).equals(id)) return t;
        }
        return null;
    }

    private <T> Object delete(Req r, List<T> list, Ids<T> ids) {
        T t = find(list, ids, String.valueOf(r.value("id")));
        if (t == null) {
            return Endpoints.bad();
        }
        list.remove(t);
        return ok();
    }

    private static boolean year(String y) {
        int n = Endpoints.number(y, 0);
        return n >= 1950 && n <= Integer.parseInt(Store.date(0).substring(0, 4)) + 10;
    }

    private static boolean month(String mo) {
        int n = Endpoints.number(mo, 0);
        return n >= 1 && n <= 12;
    }

    private static String ym(String year, String month) {
        return String.format("%04d-%02d", Endpoints.number(year, 0), Endpoints.number(month, 0));
    }

    /** The entry to edit (by idField) or a new one added to the list; null when the id is unknown. */
    private <T> T entry(Req r, boolean edit, String idField, List<T> list, Ids<T> ids, T fresh) {
        if (edit) {
            return find(list, ids, String.valueOf(r.value(idField)));
        }
        list.add(fresh);
        return fresh;
    }

    private Object experience(Req r, boolean edit) {
        boolean present = "1".equals(r.value("to_present"));
        String from = ym(r.value("period_from_year"), r.value("period_from_month"));
        if (r.value("title") == null || r.value("company_name") == null || !year(r.value("period_from_year"))
                || !month(r.value("period_from_month"))) {
            return invalid(r, "Please enter the title, company and start date.", "يرجى إدخال المسمى والشركة وتاريخ البدء.");
        }
        if (!present && (!year(r.value("period_to_year")) || !month(r.value("period_to_month"))
                || ym(r.value("period_to_year"), r.value("period_to_month")).compareTo(from) < 0)) {
            return invalid(r, "The end date must follow the start date.", "يجب أن يلي تاريخ الانتهاء تاريخ البدء.");
        }
        Experience fresh = new Experience();
        fresh.id = store.newId();
        Experience e = entry(r, edit, "experience_id", r.member.experiences, x -> x.id, fresh);
        if (e == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        e.title = r.value("title");
        e.companyName = r.value("company_name");
        e.location = r.value("location");
        e.industry = store.item("industries", r.value("company_industry")) == null ? null : r.value("company_industry");
        e.role = store.item("roles", r.value("job_role")) == null ? null : r.value("job_role");
        e.description = r.value("description");
        e.fromMonth = String.valueOf(Endpoints.number(r.value("period_from_month"), 0));
        e.fromYear = r.value("period_from_year");
        e.present = present;
        e.toMonth = present ? null : String.valueOf(Endpoints.number(r.value("period_to_month"), 0));
        e.toYear = present ? null : r.value("period_to_year");
        return saved(e.id);
    }

    private Object education(Req r, boolean edit) {
        if (r.value("school") == null || !year(r.value("dates_attended_year"))) {
            return invalid(r, "Please enter the school and the year.", "يرجى إدخال المؤسسة التعليمية والسنة.");
        }
        Education fresh = new Education();
        fresh.id = store.newId();
        Education e = entry(r, edit, "education_id", r.member.educations, x -> x.id, fresh);
        if (e == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        e.school = r.value("school");
        e.degree = r.value("degree");
        e.grade = r.value("grade");
        e.year = r.value("dates_attended_year");
        e.field = r.value("field_study");
        return saved(e.id);
    }

    private Object course(Req r, boolean edit) {
        if (r.value("course_name") == null || !year(r.value("course_attended_year")) || !month(r.value("course_attended_month"))) {
            return invalid(r, "Please enter the course name and date.", "يرجى إدخال اسم الدورة وتاريخها.");
        }
        ProfileCourse fresh = new ProfileCourse();
        fresh.id = store.newId();
        ProfileCourse c = entry(r, edit, "course_id", r.member.profileCourses, x -> x.id, fresh);
        if (c == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        c.name = r.value("course_name");
        c.provider = r.value("provider");
        c.month = r.value("course_attended_month");
        c.year = r.value("course_attended_year");
        return saved(c.id);
    }

    private Object project(Req r, boolean edit) {
        if (r.value("name_project") == null || !year(r.value("attended_project_year"))
                || !month(r.value("attended_project_month"))) {
            return invalid(r, "Please enter the project name and date.", "يرجى إدخال اسم المشروع وتاريخه.");
        }
        Entry fresh = new Entry();
        fresh.id = store.newId();
        Entry p = entry(r, edit, "project_id", r.member.projects, x -> x.id, fresh);
        if (p == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        p.name = r.value("name_project");
        p.month = r.value("attended_project_month");
        p.year = r.value("attended_project_year");
        p.url = r.value("project_url");
        p.description = r.value("description_project");
        return saved(p.id);
    }

    private Object award(Req r, boolean edit) {
        if (r.value("title_awards") == null || !year(r.value("date_awards_year")) || !month(r.value("date_awards_month"))) {
            return invalid(r, "Please enter the award title and date.", "يرجى إدخال اسم الجائزة وتاريخها.");
        }
        Entry fresh = new Entry();
        fresh.id = store.newId();
        Entry a = entry(r, edit, "award_id", r.member.awards, x -> x.id, fresh);
        if (a == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        a.name = r.value("title_awards");
        a.issuer = r.value("issuer");
        a.month = r.value("date_awards_month");
        a.year = r.value("date_awards_year");
        a.description = r.value("description_awards");
        return saved(a.id);
    }

    private Object target(Req r, boolean edit) {
        Item country = store.item("countries", r.value("country"));
        Item city = country == null ? null : Store.find(country.cities, r.value("city"));
        if (r.value("title") == null || country == null || r.value("city") != null && city == null
                || store.item("currencies", r.value("currancy")) == null && r.value("salary") != null) {
            return invalid(r, "Please enter the job title, country and a currency for the salary.",
                    "يرجى إدخال المسمى الوظيفي والدولة وعملة الراتب.");
        }
        Target fresh = new Target();
        fresh.id = store.newId();
        Target tj = entry(r, edit, "id", r.member.targets, x -> x.id, fresh);
        if (tj == null) {
            return invalid(r, "This entry does not exist.", "هذا العنصر غير موجود.");
        }
        tj.title = r.value("title");
        tj.country = country.id;
        tj.city = city == null ? null : city.id;
        tj.salary = Endpoints.number(r.value("salary"), 0);
        Item currency = store.item("currencies", r.value("currancy"));
        tj.currency = currency == null ? null : currency.id;
        return saved(tj.id);
    }

    private Object language(Req r) {
        Item language = store.item("languages", r.value("language_name"));
        int level = Endpoints.number(r.value("proficiency"), 0);
        if (language == null || store.item("proficiency", String.valueOf(level)) == null) {
            return invalid(r, "Please choose a language and your level.", "يرجى اختيار اللغة ومستواك.");
        }
        for (LanguageSkill l : r.member.languages) {
            if (l.language.equals(language.id)) {
                return invalid(r, "This language is already in your profile.", "هذه اللغة موجودة في ملفك بالفعل.");
            }
        }
        LanguageSkill l = new LanguageSkill();
        l.id = store.newId();
        l.language = language.id;
        l.proficiency = level;
        r.member.languages.add(l);
        return saved(l.id);
    }
}
