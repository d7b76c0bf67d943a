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
import java.util.regex.Pattern;

/**
 * Routes API calls to small methods that read and change the store and answer with maps shaped like
 * the app's response classes. Field names are compared in StubServer.norm form, so "access_token",
 * "accessToken" and "access-token" are one field.
 */
final class Endpoints {
    private interface Handler {
        Object handle(Req r);
    }

    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]{3,30}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final List<String> ACCOUNT_TYPES = Arrays.asList("professional", "student", "fresh_graduate");
    private static final List<String> PROVIDERS = Arrays.asList("facebook", "twitter", "google");

    private final Store store;
    private final StubServer server;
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
            return map("code", 401, "error", msg, "message", msg);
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
            if (m == null || !m.password.equals(password)) {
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
        answer.put("connections", store.rel("connections", m.id).size());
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
            return map("code", 400, "error", t(r, "Unknown language.", "لغة غير معروفة."));
        }
        r.member.lang = lang;
        return map("code", 200);
    }

    private Object profileData(Req r) {
        Member m = r.member;
        return map("code", 200, "data", map("user", user(m),
                "connections_number", store.rel("connections", m.id).size(),
                "unread_notifications_number", store.unreadNotifications(m),
                "unread_messages_number", store.unreadMessages(m),
                "comp_status", false, "reserved_flag", false));
    }

    /** The multipart profile or cover photo upload (file field "photo"). */
    private Object upload(Req r, boolean cover) {
        Store.Upload file = r.files.get(StubServer.norm("photo"));
        if (file == null || file.bytes.length == 0) {
            return map("code", 400, "error", t(r, "Please choose a photo.", "يرجى اختيار صورة."));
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

    // ---- shapes shared by several answers ----

    /** A person as the app's login.User. */
    private Map<String, Object> user(Member m) {
        return map("id", m.id, "username", m.username, "email", m.email, "first_name", m.firstName,
                "last_name", m.lastName, "logo", photo(m), "mobile", m.mobile, "address", m.address, "title", m.title,
                "completeness_score", String.valueOf(m.completeness()), "membership_type", m.membershipType);
    }

    /** Absolute URL of a member's photo or logo; the default picture when there is none. */
    private String photo(Member m) {
        return server.url(m.photo != null ? m.photo : "images/user_profile_default.png");
    }

    /** The English or Arabic text, by the caller's language. */
    private static String t(Req r, String en, String ar) {
        String lang = r.value("lang") != null ? r.value("lang") : r.member != null ? r.member.lang : null;
        return "ar".equals(lang) ? ar : en;
    }

    static List<String> list(String s) {
        return new ArrayList<>(Arrays.asList(s));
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
