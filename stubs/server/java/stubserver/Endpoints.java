// Part of the stand-in for the app's backend, which can't be had: the API's endpoints.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Item;
import stubserver.Store.Member;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Routes API calls to small methods that read and change the store and answer with maps shaped like
 * the app's response classes. Field names are compared in StubServer.norm form, so "access_token",
 * "accessToken" and "access-token" are one field.
 */
final class Endpoints {
    interface Handler {
        Object handle(Req r);
    }

    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]{3,30}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final List<String> ACCOUNT_TYPES = Arrays.asList("professional", "student", "fresh_graduate");
    private static final List<String> PROVIDERS = Arrays.asList("facebook", "twitter", "google");

    final Store store;
    final StubServer server;
    final Timeline timeline;
    final Offers offers;
    /** Routes that need a valid access_token. */
    private final Map<String, Handler> secured = new HashMap<>();
    /** Routes open to anyone. */
    private final Map<String, Handler> open = new HashMap<>();

    Endpoints(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        open.put("login", this::login);
        open.put("resetpassword", this::resetPassword);
        open.put("register-step1", this::registerStep1);
        secured.put("register-step2", this::registerStep2);
        secured.put("logout", this::logout);
        secured.put("switch-language", this::switchLanguage);
        secured.put("profile/get-profile-data", this::profileData);
        secured.put("profile/upload-photo", r -> upload(r, false));
        secured.put("profile/upload-photo/cover", r -> upload(r, true));
        secured.put("follow/hiring-companies", this::hiringCompanies);
        secured.put("follow/bulk-follow", this::bulkFollow);
        secured.put("list/cities/*", this::cities);
        // Lookup lists: route, seed list, response key(s).
        lookup("list/countries", "countries", "countries");
        lookup("list/industries", "industries", "industries");
        lookup("list/roles", "roles", "roles");
        lookup("list/currencies", "currencies", "currencies");
        lookup("list/languages", "languages", "languages");
        lookup("list/company-size", "company_size", "company_size");
        lookup("list/company-type", "company_type", "company_type");
        lookup("list/course-type", "course_type", "course_type");
        lookup("list/course-field", "course_field", "course_field");
        lookup("list/certified", "certified", "certification", "certified");
        lookup("list/designed-for", "designed_for", "designed_for");
        lookup("list/course-price", "course_price", "course-price", "course_price");
        lookup("list/employment-type", "employment_type", "employment_type");
        lookup("list/degree", "degree", "degree");
        lookup("list/career-level", "career_level", "career_level");
        lookup("list/salaries", "salaries", "salaries");
        timeline = new Timeline(this);
        new Messenger(this);
        offers = new Offers(this);
        new Searches(this);
        new Network(this);
        new ProfileEdit(this);
    }

    /** Adds a route that needs a valid access_token. */
    void secure(String route, Handler h) {
        secured.put(route, h);
    }

    /** The answer to a call, or null when no route matches. */
    Object dispatch(Req r) {
        String wildcard = r.route.contains("/") ? r.route.substring(0, r.route.lastIndexOf('/')) + "/*" : null;
        Handler h = open.get(r.route);
        if (h != null) {
            return h.handle(r);
        }
        h = secured.containsKey(r.route) ? secured.get(r.route) : secured.get(wildcard);
        if (h == null) {
            return null;
        }
        if (r.member == null) {
            String msg = t(r, "Your session has expired, please log in again.", "انتهت جلستك، يرجى تسجيل الدخول مرة أخرى.");
            Map<String, Object> answer = map("code", 401, "error", msg);
            // "message" is text in ServerResponse but the message object in MessageDetailsResponse.
            if (!r.route.equals("messages/get-message")) {
                answer.put("message", msg);
            }
            return answer;
        }
        return h.handle(r);
    }

    // ---- account and session ----

    private Object login(Req r) {
        String grant = r.value("grant_type");
        Member m;
        if ("password".equals(grant)) {
            String login = r.value("username");
            String password = r.param("password");
            m = login == null ? null : store.byLogin(login);
            if (m == null || m.password == null || !m.password.equals(password)) {
                return map("code", 401, "errors", t(r, "The user name or password is incorrect.",
                        "اسم المستخدم أو كلمة المرور غير صحيحة."));
            }
        } else if ("social".equals(grant)) {
            String provider = r.value("provider");
            String uniqueId = r.value("unique_id");
            if (provider == null || uniqueId == null || r.value("provider_access_token") == null) {
                return map("code", 400, "errors", t(r, "The social login is incomplete.", "بيانات الدخول الاجتماعي غير مكتملة."));
            }
            m = store.byProvider(provider.toLowerCase(), uniqueId);
            if (m == null) {
                return map("code", 401, "errors", t(r, "No account is linked to this " + provider + " account.",
                        "لا يوجد حساب مرتبط بهذا الحساب على " + provider + "."));
            }
        } else {
            return map("code", 400, "errors", t(r, "Unsupported grant type.", "نوع الدخول غير مدعوم."));
        }
        if ("en".equals(r.value("lang")) || "ar".equals(r.value("lang"))) {
            m.lang = r.value("lang");
        }
        if (r.value("device_token") != null) {
            m.deviceTokens.add(r.value("device_token"));
        }
        Map<String, Object> answer = map("code", 200, "status", m.status, "access_token", store.newToken(m),
                "user", user(m));
        // The app shows "connections" as the badge of connection requests waiting for an answer.
        answer.put("connections", store.owners("requests", m.id).size());
        answer.put("notifications", store.unreadNotifications(m));
        answer.put("messages", store.unreadMessages(m));
        return answer;
    }

    private Object resetPassword(Req r) {
        String email = r.value("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return map("code", 400, "message", t(r, "Please enter a valid e-mail address.", "يرجى إدخال بريد إلكتروني صحيح."));
        }
        Member m = store.byLogin(email);
        if (m == null || !email.equalsIgnoreCase(m.email)) {
            return map("code", 400, "message", t(r, "No account is registered with this e-mail address.",
                    "لا يوجد حساب مسجل بهذا البريد الإلكتروني."));
        }
        return map("code", 200, "message", t(r, "We have sent instructions for resetting your password to " + m.email + ".",
                "أرسلنا تعليمات إعادة تعيين كلمة المرور إلى " + m.email + "."));
    }

    private Object registerStep1(Req r) {
        String username = r.value("username");
        String email = r.value("email");
        String password = r.param("password");
        Map<String, Object> errors = new LinkedHashMap<>();
        if (username == null || !USERNAME.matcher(username).matches()) {
            errors.put("username", t(r, "The user name must be 3 to 30 letters, digits, dots, dashes or underscores.",
                    "يجب أن يتكون اسم المستخدم من 3 إلى 30 حرفًا أو رقمًا أو نقطة أو شرطة."));
        } else if (taken(username)) {
            errors.put("username", t(r, "This user name is already taken.", "اسم المستخدم هذا مستخدم بالفعل."));
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            errors.put("email", t(r, "Please enter a valid e-mail address.", "يرجى إدخال بريد إلكتروني صحيح."));
        } else if (store.byLogin(email) != null) {
            errors.put("email", t(r, "This e-mail address is already registered.", "هذا البريد الإلكتروني مسجل بالفعل."));
        }
        String provider = r.value("provider");
        String uniqueId = r.value("unique_id");
        if (provider != null && uniqueId != null && store.byProvider(provider.toLowerCase(), uniqueId) != null) {
            errors.put("username", t(r, "This " + provider + " account is already registered.",
                    "هذا الحساب على " + provider + " مسجل بالفعل."));
        }
        if (!errors.isEmpty() || password == null || password.isEmpty()
                || r.value("first_name") == null || r.value("last_name") == null) {
            return map("code", 400, "errors", errors);
        }
        Member m = new Member();
        m.id = store.newId();
        m.membershipType = Store.PERSON;
        m.username = username;
        m.email = email;
        m.password = password;
        m.firstName = r.value("first_name");
        m.lastName = r.value("last_name");
        m.status = "step2";
        m.lang = "ar".equals(r.value("lang")) ? "ar" : "en";
        if (provider != null && uniqueId != null && PROVIDERS.contains(provider.toLowerCase())) {
            m.providers.put(provider.toLowerCase(), uniqueId);
        }
        store.members.put(m.id, m);
        return map("code", 200, "access_token", store.newToken(m));
    }

    /** Whether a person or company already uses the user name. */
    private boolean taken(String username) {
        for (Member m : store.members.values()) {
            if (username.equalsIgnoreCase(m.username)) {
                return true;
            }
        }
        return false;
    }

    private Object registerStep2(Req r) {
        Member m = r.member;
        Map<String, Object> errors = new LinkedHashMap<>();
        if (!"step2".equals(m.status)) {
            errors.put("account_type", list(t(r, "This account has already completed registration.",
                    "أكمل هذا الحساب التسجيل بالفعل.")));
            return map("code", 400, "errors", errors);
        }
        Item country = store.item("countries", r.value("country"));
        Item city = country == null ? null : Store.find(country.cities, r.value("city"));
        Item nationality = store.item("countries", r.value("nationality"));
        Item industry = store.item("industries", r.value("job_industries_id"));
        String birthDate = isoDate(r.value("birth_date"));
        String gender = r.value("gender");
        String accountType = r.value("account_type");
        String mobile = r.value("mobile");
        if (country == null) {
            errors.put("country", list(t(r, "Please choose your country.", "يرجى اختيار الدولة.")));
        }
        if (industry == null) {
            errors.put("job_industries_id", list(t(r, "Please choose your industry.", "يرجى اختيار المجال.")));
        }
        if (city == null) {
            errors.put("city", list(t(r, "Please choose a city of your country.", "يرجى اختيار مدينة في دولتك.")));
        }
        if (birthDate == null || birthDate.compareTo(Store.date(0)) >= 0) {
            errors.put("birth_date", list(t(r, "Please enter a valid birth date.", "يرجى إدخال تاريخ ميلاد صحيح.")));
        }
        if (!"1".equals(gender) && !"2".equals(gender)) {
            errors.put("gender", list(t(r, "Please choose your gender.", "يرجى اختيار الجنس.")));
        }
        if (nationality == null) {
            errors.put("nationality", list(t(r, "Please choose your nationality.", "يرجى اختيار الجنسية.")));
        }
        if (!ACCOUNT_TYPES.contains(accountType)) {
            errors.put("account_type", list(t(r, "Please choose your account type.", "يرجى اختيار نوع الحساب.")));
        }
        if (mobile == null || !mobile.matches("\\+?[0-9 ]{6,20}")) {
            errors.put("mobile", list(t(r, "Please enter a valid mobile number.", "يرجى إدخال رقم جوال صحيح.")));
        }
        if (!errors.isEmpty()) {
            return map("code", 400, "errors", errors);
        }
        m.country = country.id;
        m.city = city.id;
        m.nationality = nationality.id;
        m.industry = industry.id;
        m.birthDate = birthDate;
        m.gender = gender;
        m.accountType = accountType;
        m.mobile = mobile;
        if (accountType.equals("professional")) {
            Store.Experience e = new Store.Experience();
            e.id = store.newId();
            e.title = r.value("prof_job_title");
            e.companyName = r.value("prof_company_name");
            String[] start = r.value("prof_start_date") == null ? new String[0] : r.value("prof_start_date").split("-");
            e.fromMonth = start.length == 2 ? start[0] : null;
            e.fromYear = start.length == 2 ? start[1] : null;
            e.present = true;
            m.title = e.title;
            if (e.title != null || e.companyName != null) {
                m.experiences.add(e);
            }
        } else {
            Store.Education e = new Store.Education();
            e.id = store.newId();
            e.school = r.value("stud_school");
            e.year = r.value("stud_grad_date");
            e.degree = r.value("stud_degree");
            e.grade = r.value("stud_grade");
            e.field = r.value("stud_field");
            if (e.school != null) {
                m.educations.add(e);
            }
        }
        m.status = "follow";
        return map("code", 200);
    }

    /** yyyy-MM-dd from d/M/yyyy or yyyy-MM-dd; null when neither parses. */
    private static String isoDate(String value) {
        if (value == null) {
            return null;
        }
        for (String pattern : new String[]{"d/M/yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat in = new SimpleDateFormat(pattern);
            in.setLenient(false);
            try {
                Date d = in.parse(value);
                return new SimpleDateFormat("yyyy-MM-dd").format(d);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private Object logout(Req r) {
        store.tokens.remove(r.param("access_token"));
        r.member.deviceTokens.remove(r.param("device_token"));
        return map("code", 200);
    }

    private Object switchLanguage(Req r) {
        String lang = r.value("lang");
        if (!"en".equals(lang) && !"ar".equals(lang)) {
            return bad();
        }
        r.member.lang = lang;
        return map("code", 200);
    }

    private Object profileData(Req r) {
        Member m = r.member;
        return map("code", 200, "data", map("user", user(m),
                "connections_number", store.owners("requests", m.id).size(),
                "unread_notifications_number", store.unreadNotifications(m),
                "unread_messages_number", store.unreadMessages(m),
                "comp_status", false, "reserved_flag", false));
    }

    /** The multipart profile or cover photo upload (file field "photo"). */
    private Object upload(Req r, boolean cover) {
        Store.Upload file = r.files.get(StubServer.norm("photo"));
        if (file == null || file.bytes.length == 0) {
            return bad();
        }
        String ext = file.contentType.contains("png") ? ".png" : ".jpg";
        String name = r.member.id + (cover ? "-cover-" : "-photo-") + store.newId() + ext;
        store.uploads.put(name, file);
        if (cover) {
            r.member.cover = "uploads/" + name;
            return map("code", 200, "cover_photo", server.url(r.member.cover));
        }
        r.member.photo = "uploads/" + name;
        return map("code", 200, "photo", server.url(r.member.photo));
    }

    // ---- onboarding ----

    private Object hiringCompanies(Req r) {
        List<Member> companies = store.hiringCompanies();
        List<Object> items = new ArrayList<>();
        for (Member c : companies) {
            Item industry = store.item("industries", c.industry);
            items.add(map("id", c.id, "name", c.name, "industry", industry == null ? null : industry.name(r.member.lang),
                    "logo", photo(c)));
        }
        return map("code", 200, "minimum", Math.min(store.followMinimum, companies.size()), "companies", items);
    }

    private Object bulkFollow(Req r) {
        List<String> ids = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        String csv = r.value("ids");
        for (String id : csv == null ? new String[0] : csv.split(",")) {
            id = id.trim();
            Member c = store.members.get(id);
            if (c == null || c.isPerson()) {
                failed.add(id);
            } else {
                ids.add(id);
            }
        }
        if (!failed.isEmpty() || ids.isEmpty()) {
            return map("code", 400, "errors", map("failed", failed));
        }
        store.rel("follows", r.member.id).addAll(ids);
        if ("follow".equals(r.member.status)) {
            r.member.status = "complete";
        }
        return map("code", 200);
    }

    // ---- lookup lists ----

    private void lookup(String route, final String list, final String... keys) {
        secured.put(route, r -> {
            Map<String, Object> answer = map("code", 200);
            for (String key : keys) {
                answer.put(key, items(store.lists.get(list), r.member.lang));
            }
            return answer;
        });
    }

    private Object cities(Req r) {
        Item country = store.item("countries", r.route.substring(r.route.lastIndexOf('/') + 1));
        if (country == null) {
            return map("code", 400, "cities", new ArrayList<>(), "error", t(r, "Unknown country.", "دولة غير معروفة."));
        }
        return map("code", 200, "cities", items(country.cities, r.member.lang));
    }

    private static List<Object> items(List<Item> list, String lang) {
        List<Object> items = new ArrayList<>();
        for (Item i : list) {
            items.add(map("id", i.id, "name", i.name(lang)));
        }
        return items;
    }

    // ---- public pages ----

    /**
     * The HTML of a public page of the server, or null: the privacy policy, a post
     * (profile/status/ID), a job, course or event (jobs|courses|events/view/SLUG-ID) or a member
     * (/USERNAME). Pages carry og: tags, which the link preview reads.
     */
    String page(String path) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String id = parts[parts.length - 1].replaceAll(".*-", "");
        if (path.equals("/privacy")) {
            return StubServer.PRIVACY;
        }
        if (parts.length == 3 && parts[0].equals("profile") && parts[1].equals("status") && store.post(id) != null) {
            Store.Post p = store.post(id);
            Member a = store.members.get(p.member);
            return html(a.fullName(), p.text, p.image != null ? url(p.image) : photo(a), timeline.statusUrl(id));
        }
        if (parts.length == 3 && parts[1].equals("view")) {
            if (parts[0].equals("jobs") && store.jobs.containsKey(id)) {
                Store.Job j = store.jobs.get(id);
                Member c = store.members.get(j.company);
                return html(j.title + " - " + c.name, j.description, photo(c), offers.jobUrl(j));
            }
            if (parts[0].equals("courses") && store.courses.containsKey(id)) {
                Store.Course c = store.courses.get(id);
                return html(c.title + " - " + store.members.get(c.company).name, c.description,
                        photo(store.members.get(c.company)), offers.courseUrl(c));
            }
            if (parts[0].equals("events") && store.events.containsKey(id)) {
                Store.Event e = store.events.get(id);
                return html(e.title, e.description.replaceAll("<[^>]*>", ""), offers.eventPhoto(e), offers.eventUrl(e));
            }
        }
        if (parts.length == 1) {
            for (Member m : store.members.values()) {
                if (parts[0].equalsIgnoreCase(m.username) && !"step2".equals(m.status)) {
                    return html(m.fullName(), m.isPerson() ? m.title : m.summary, photo(m), server.url(m.username));
                }
            }
        }
        return null;
    }

    private static String html(String title, String description, String image, String canonical) {
        String t = Timeline.escape(title);
        String d = Timeline.escape(description == null ? "" : description);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + t + "</title>\n"
                + "<meta property=\"og:title\" content=\"" + t + "\">\n"
                + "<meta property=\"og:description\" content=\"" + d + "\">\n"
                + "<meta property=\"og:image\" content=\"" + Timeline.escape(image) + "\">\n"
                + "<link rel=\"canonical\" href=\"" + Timeline.escape(canonical) + "\"></head>\n"
                + "<body><h1>" + t + "</h1>\n<p>" + d + "</p></body></html>\n";
    }

    // ---- shapes shared by several answers ----

    /** A member as the app's login.User. */
    Map<String, Object> user(Member m) {
        return map("id", m.id, "username", m.username, "email", m.email, "first_name", m.shownFirstName(),
                "last_name", m.shownLastName(), "logo", photo(m), "mobile", m.mobile, "address", m.address, "title", m.title,
                "completeness_score", String.valueOf(m.completeness()), "membership_type", m.membershipType);
    }

    /** Absolute URL of a member's photo or logo; the default picture when there is none. */
    String photo(Member m) {
        return server.url(m.photo != null ? m.photo : "images/user_profile_default.png");
    }

    /** The English or Arabic text, by the caller's language. */
    static String t(Req r, String en, String ar) {
        return "ar".equals(lang(r)) ? ar : en;
    }

    /** The language of the answer: the call's lang field if sent, else the caller's. */
    static String lang(Req r) {
        String lang = r.value("lang") != null ? r.value("lang") : r.member != null ? r.member.lang : null;
        return "ar".equals(lang) ? "ar" : "en";
    }

    /** {"code":200}. */
    static Map<String, Object> ok() {
        return map("code", 200);
    }

    /** {"code":400,"error":text}: a refusal for calls the app reads as ActionResponse. */
    static Map<String, Object> fail(Req r, String en, String ar) {
        return map("code", 400, "error", t(r, en, ar));
    }

    /** {"code":400,"message":text}: a refusal for calls the app reads as ServerResponse. */
    static Map<String, Object> refuse(Req r, String en, String ar) {
        return map("code", 400, "message", t(r, en, ar));
    }

    /** {"code":400}: a refusal for answers whose class carries no text (the app shows its own). */
    static Map<String, Object> bad() {
        return map("code", 400);
    }

    /** An ActionResponse for an id that matches nothing. */
    static Map<String, Object> notFound(Req r) {
        return fail(r, "This item is not available any more.", "هذا العنصر لم يعد متاحًا.");
    }

    /** True for the form values "true" and "1". */
    static boolean flag(Req r, String name) {
        return "true".equalsIgnoreCase(r.value(name)) || "1".equals(r.value(name));
    }

    /** The slice of all that offset (default 0) and limit (default 20) ask for. */
    static <T> List<T> page(Req r, List<T> all) {
        int offset = number(r.value("offset"), 0);
        int limit = number(r.value("limit"), 20);
        return page(all, offset, limit);
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0))));
    }

    static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** {"code":200,"data":[rows]}. */
    static Map<String, Object> rows(List<?> rows) {
        return map("code", 200, "data", rows);
    }

    /** {"data":[rows]}, for the list classes that have no code. */
    static Map<String, Object> data(List<?> rows) {
        return map("data", rows);
    }

    /** The lookup item's name in lang, or value itself when it is not an id of the list. */
    String name(String list, String value, String lang) {
        Item i = store.item(list, value);
        return i != null ? i.name(lang) : value;
    }

    String cityName(String country, String city, String lang) {
        Item c = store.item("countries", country);
        Item i = c == null ? null : Store.find(c.cities, city);
        return i != null ? i.name(lang) : city;
    }

    /** "City, Country" in lang, leaving out what is unknown. */
    String location(String country, String city, String lang) {
        String c = cityName(country, city, lang);
        String n = name("countries", country, lang);
        return c == null ? n : n == null ? c : c + ("ar".equals(lang) ? "، " : ", ") + n;
    }

    /** Absolute URL of a path under the server root; null stays null. */
    String url(String path) {
        return path == null ? null : server.url(path);
    }

    /** The member of the id in the call's "id" field, or null. */
    Member member(Req r) {
        return r.value("id") == null ? null : store.members.get(r.value("id"));
    }

    /**
     * A member as a row of the network lists (followers, visitors, search, ...), with the flags
     * of its relation to the viewer.
     */
    Map<String, Object> person(Member viewer, Member m, String lang) {
        Map<String, Object> row = map("id", m.id, "full_name", m.fullName(),
                "job_title", m.isPerson() ? m.title : name("industries", m.industry, lang),
                "profile_image", photo(m), "membership_type", m.membershipType);
        row.putAll(relation(viewer, m));
        return row;
    }

    /**
     * check_follow: viewer follows m (for a person: has asked to connect or is connected);
     * check_respond: m asked viewer to connect; check_connect: connected; check_deleted: viewer
     * declined m's request.
     */
    Map<String, Object> relation(Member viewer, Member m) {
        return map("check_follow", store.rel("follows", viewer.id).contains(m.id),
                "check_respond", store.rel("requests", m.id).contains(viewer.id),
                "check_connect", store.rel("connections", viewer.id).contains(m.id),
                "check_deleted", store.rel("declined", viewer.id).contains(m.id));
    }

    /** {is_following, is_appreciated} of the viewer towards a company (the app's *.Company). */
    Map<String, Object> company(Member viewer, String companyId) {
        return map("is_following", store.rel("follows", viewer.id).contains(companyId),
                "is_appreciated", store.rel("appreciates", viewer.id).contains(companyId));
    }

    /** Members of the ids that exist, in order. */
    List<Member> members(Iterable<String> ids) {
        List<Member> result = new ArrayList<>();
        for (String id : ids) {
            Member m = store.members.get(id);
            if (m != null) result.add(m);
        }
        return result;
    }

    /** "3 hours ago" / "منذ 3 ساعات" for a yyyy-MM-dd HH:mm:ss GMT time. */
    static String ago(String time, String lang) {
        long minutes;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            minutes = Math.max(0, (new Date().getTime() - f.parse(time).getTime()) / 60000);
        } catch (ParseException e) {
            return time;
        }
        boolean ar = "ar".equals(lang);
        if (minutes < 1) return ar ? "الآن" : "just now";
        long[] sizes = {525600, 43200, 1440, 60, 1};
        String[] en = {"year", "month", "day", "hour", "minute"};
        String[] arUnits = {"سنة", "شهر", "يوم", "ساعة", "دقيقة"};
        for (int i = 0; i < sizes.length; i++) {
            long n = minutes / sizes[i];
            if (n > 0) {
                return ar ? "منذ " + n + " " + arUnits[i] : n + " " + en[i] + (n > 1 ? "s" : "") + " ago";
            }
        }
        return time;
    }

    /** Lower-case words of a search text, split on anything but letters and digits. */
    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text != null) {
            for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                if (!w.isEmpty()) words.add(w);
            }
        }
        return words;
    }

    /**
     * Whether the search text matches the haystack texts: keywordtype "exact" wants the whole
     * phrase, "any" one of its words, and otherwise every word must occur. No text matches all.
     */
    static boolean matches(String what, String keywordType, String... haystack) {
        if (what == null || what.trim().isEmpty()) return true;
        StringBuilder all = new StringBuilder();
        for (String h : haystack) {
            if (h != null) all.append(' ').append(h.toLowerCase());
        }
        String text = all.toString();
        if ("exact".equals(keywordType)) return text.contains(what.trim().toLowerCase());
        List<String> words = words(what);
        boolean any = "any".equals(keywordType);
        for (String w : words) {
            boolean found = text.contains(w);
            if (any && found) return true;
            if (!any && !found) return false;
        }
        return !any || words.isEmpty();
    }

    /** Whether value is one of the comma-separated ids of csv; an absent filter passes all. */
    static boolean in(String csv, String value) {
        if (csv == null) return true;
        for (String id : csv.split(",")) {
            if (id.trim().equalsIgnoreCase(String.valueOf(value))) return true;
        }
        return false;
    }

    /** A slug of a title for page addresses: "Android Developer" -> "android-developer". */
    static String slug(String title) {
        String s = title == null ? "" : title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return s.isEmpty() ? "item" : s;
    }

    static List<String> list(String s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    /** An ordered map of texts from alternating keys and values. */
    static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An ordered map from alternating keys and values. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
