// Part of the stand-in for the app's backend, which can't be had: the server's data, kept in memory.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Everything the server knows: lookup lists, members (people and companies share one id space),
 * jobs, courses, events, tokens, relations between members and things (follows, connections,
 * connection requests, appreciations, visits, saved, viewed and joined items...), applications,
 * timeline posts, notifications, messages, search alerts, feedback, reports and uploaded files.
 * Loaded from the seed file; callers hold the store's lock while they read or change it.
 */
final class Store {
    /** Seed keys are snake_case; the Java fields are camelCase. */
    private static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final String PERSON = "1";
    static final String COMPANY = "2";

    final Map<String, List<Item>> lists;
    final int followMinimum;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** Timeline posts, oldest first. */
    final List<Post> posts = new ArrayList<>();
    /** Job and course applications, oldest first. */
    final List<Application> applications = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();
    /** Contact-us messages and profile reports, kept as sent. */
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    /** access token -> member id */
    final Map<String, String> tokens = new HashMap<>();
    /** relation name -> owner id -> ids (e.g. "follows": member -> followed members). */
    private final Map<String, Map<String, Set<String>>> relations = new HashMap<>();
    /** file name -> uploaded file, served under /uploads/. */
    final Map<String, Upload> uploads = new HashMap<>();
    private long nextId;

    Store(File seedFile) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = SEED_GSON.fromJson(in, Seed.class);
        }
        lists = seed.lists;
        followMinimum = seed.followMinimum;
        long max = 0;
        for (Member m : seed.members) {
            members.put(m.id, m);
            max = Math.max(max, Long.parseLong(m.id));
            for (Experience e : m.experiences) max = Math.max(max, Long.parseLong(e.id));
            for (Education e : m.educations) max = Math.max(max, Long.parseLong(e.id));
            for (ProfileCourse c : m.profileCourses) max = Math.max(max, Long.parseLong(c.id));
            for (Entry e : m.projects) max = Math.max(max, Long.parseLong(e.id));
            for (Entry e : m.awards) max = Math.max(max, Long.parseLong(e.id));
            for (Target e : m.targets) max = Math.max(max, Long.parseLong(e.id));
            for (LanguageSkill e : m.languages) max = Math.max(max, Long.parseLong(e.id));
        }
        for (Post p : seed.posts) {
            p.time = dateTime(-p.daysAgo, -p.hoursAgo);
            for (Comment c : p.comments) {
                c.time = dateTime(-c.daysAgo, -c.hoursAgo);
            }
            posts.add(p);
            max = Math.max(max, Long.parseLong(p.id));
        }
        for (Job j : seed.jobs) {
            j.posted = date(-j.postedDaysAgo);
            j.expires = date(j.expiresInDays);
            jobs.put(j.id, j);
            max = Math.max(max, Long.parseLong(j.id));
        }
        for (Course c : seed.courses) {
            c.start = date(c.startsInDays);
            courses.put(c.id, c);
            max = Math.max(max, Long.parseLong(c.id));
        }
        for (Event e : seed.events) {
            e.start = dateTime(e.startsInDays, 0);
            e.end = dateTime(e.startsInDays, e.hours);
            e.posted = dateTime(-e.postedDaysAgo, 0);
            events.put(e.id, e);
            max = Math.max(max, Long.parseLong(e.id));
        }
        for (Map.Entry<String, Map<String, List<String>>> r : seed.relations.entrySet()) {
            for (Map.Entry<String, List<String>> owner : r.getValue().entrySet()) {
                rel(r.getKey(), owner.getKey()).addAll(owner.getValue());
            }
        }
        nextId = max + 1;
        for (Notification n : seed.notifications) {
            n.id = newId();
            n.time = dateTime(-n.daysAgo, 0);
            notifications.add(n);
        }
        for (Message m : seed.messages) {
            m.id = newId();
            m.time = dateTime(-m.daysAgo, -m.hoursAgo);
            messages.add(m);
        }
        for (Application a : seed.applications) {
            a.time = dateTime(-a.daysAgo, 0);
            applications.add(a);
        }
        for (Alert a : seed.alerts) {
            a.id = newId();
            alerts.add(a);
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The live set of ids related to owner under the relation name; never null. */
    Set<String> rel(String name, String owner) {
        Map<String, Set<String>> byOwner = relations.get(name);
        if (byOwner == null) {
            byOwner = new HashMap<>();
            relations.put(name, byOwner);
        }
        Set<String> ids = byOwner.get(owner);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            byOwner.put(owner, ids);
        }
        return ids;
    }

    String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.id);
        return token;
    }

    Member byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    /** A member (person or company) found by user name or e-mail, case-insensitively. */
    Member byLogin(String login) {
        for (Member m : members.values()) {
            if (login.equalsIgnoreCase(m.username) || login.equalsIgnoreCase(m.email)) {
                return m;
            }
        }
        return null;
    }

    Member byProvider(String provider, String uniqueId) {
        for (Member m : members.values()) {
            if (uniqueId.equals(m.providers.get(provider))) {
                return m;
            }
        }
        return null;
    }

    /** The item of a lookup list whose id, English or Arabic name equals value (case-insensitive). */
    Item item(String list, String value) {
        return find(lists.get(list), value);
    }

    static Item find(List<Item> items, String value) {
        if (items == null || value == null) {
            return null;
        }
        for (Item i : items) {
            if (value.equalsIgnoreCase(i.id) || value.equalsIgnoreCase(i.en) || value.equalsIgnoreCase(i.ar)) {
                return i;
            }
        }
        return null;
    }

    /** Companies with at least one job whose closing date has not passed. */
    List<Member> hiringCompanies() {
        String today = date(0);
        List<Member> result = new ArrayList<>();
        for (Job j : jobs.values()) {
            Member c = members.get(j.company);
            if (c != null && j.expires.compareTo(today) >= 0 && !result.contains(c)) {
                result.add(c);
            }
        }
        return result;
    }

    int unreadNotifications(Member m) {
        int n = 0;
        for (Notification x : notifications) {
            if (m.id.equals(x.member) && !x.read) n++;
        }
        return n;
    }

    int unreadMessages(Member m) {
        int n = 0;
        for (Message x : messages) {
            if (x.to.contains(m.id) && !x.readBy.contains(m.id) && !x.trashedBy.contains(m.id)
                    && !x.deletedBy.contains(m.id)) n++;
        }
        return n;
    }

    /** Ids of the owners whose set under the relation name holds id, e.g. the followers of id. */
    List<String> owners(String name, String id) {
        List<String> result = new ArrayList<>();
        Map<String, Set<String>> byOwner = relations.get(name);
        if (byOwner != null) {
            for (Map.Entry<String, Set<String>> e : byOwner.entrySet()) {
                if (e.getValue().contains(id)) {
                    result.add(e.getKey());
                }
            }
        }
        return result;
    }

    /** Records a notification for member about what owner did to target; none to oneself. */
    void notify(String member, String type, String owner, String target) {
        if (member.equals(owner)) {
            return;
        }
        Notification n = new Notification();
        n.id = newId();
        n.member = member;
        n.type = type;
        n.owner = owner;
        n.target = target;
        n.time = dateTime(0, 0);
        notifications.add(n);
    }

    Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    Message message(String id) {
        for (Message m : messages) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    /** The application of member to the job or course (kind "job" or "course"), or null. */
    Application application(String kind, String member, String target) {
        for (Application a : applications) {
            if (a.kind.equals(kind) && a.member.equals(member) && a.target.equals(target)) return a;
        }
        return null;
    }

    boolean open(Job j) {
        return j.expires.compareTo(date(0)) >= 0;
    }

    /**
     * yyyy-MM-dd, days from today (GMT). "Now" comes from new Date(), which a test sandbox that
     * rewrites System.currentTimeMillis() calls in its classes leaves alone.
     */
    static String date(int days) {
        return format("yyyy-MM-dd", days, 0);
    }

    /** yyyy-MM-dd HH:mm:ss GMT, days from now plus hours. */
    static String dateTime(int days, int hours) {
        return format("yyyy-MM-dd HH:mm:ss", days, hours);
    }

    private static String format(String pattern, int days, int hours) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(new Date().getTime() + (days * 24L + hours) * 3600_000L));
    }

    private static final class Seed {
        Map<String, List<Item>> lists;
        int followMinimum;
        List<Member> members = new ArrayList<>();
        Map<String, Map<String, List<String>>> relations = new HashMap<>();
        List<Job> jobs = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Application> applications = new ArrayList<>();
        List<Alert> alerts = new ArrayList<>();
    }

    /** An entry of a lookup list; countries carry their cities. */
    static final class Item {
        String id;
        String en;
        String ar;
        List<Item> cities = new ArrayList<>();
        /** Bounds of a salary range; null = open-ended. */
        Long from;
        Long to;

        String name(String lang) {
            return "ar".equals(lang) ? ar : en;
        }
    }

    /** A person (membership type 1) or a company (2). Lookup values hold list item ids. */
    static final class Member {
        String id;
        String membershipType;
        String username;
        String email;
        String password;
        /** Registration state of a person: step2, follow or complete. */
        String status;
        String lang = "en";
        String firstName;
        String lastName;
        /** Company name. */
        String name;
        /** A person's job title. */
        String title;
        String industry;
        String mobile;
        String address;
        String country;
        String city;
        String nationality;
        /** 1 male, 2 female. */
        String gender;
        /** yyyy-MM-dd */
        String birthDate;
        String accountType;
        /** Codes of the app's pickers: visa status and marital status 1-based, dependants 0-10. */
        String visaStatus;
        String maritalStatus;
        String dependants;
        /** Path under the server root ("images/x.png" or "uploads/y.jpg"); null = none. */
        String photo;
        String cover;
        String summary;
        String website;
        String facebook;
        String twitter;
        String linkedin;
        String googlePlus;
        String youtube;
        String videoId;
        String lat;
        String lon;
        String size;
        String companyType;
        String founded;
        /** A company's partner and customer logos, paths under the server root. */
        List<String> partners = new ArrayList<>();
        List<String> customers = new ArrayList<>();
        List<String> skills = new ArrayList<>();
        List<String> interests = new ArrayList<>();
        List<Experience> experiences = new ArrayList<>();
        List<Education> educations = new ArrayList<>();
        List<ProfileCourse> profileCourses = new ArrayList<>();
        List<Entry> projects = new ArrayList<>();
        List<Entry> awards = new ArrayList<>();
        List<Target> targets = new ArrayList<>();
        List<LanguageSkill> languages = new ArrayList<>();
        List<Recommendation> recommendations = new ArrayList<>();
        List<Cv> cvs = new ArrayList<>();
        /** provider (facebook, twitter, google) -> the member's id there. */
        Map<String, String> providers = new HashMap<>();
        Set<String> deviceTokens = new LinkedHashSet<>();

        boolean isPerson() {
            return PERSON.equals(membershipType);
        }

        String fullName() {
            return isPerson() ? (firstName + " " + (lastName == null ? "" : lastName)).trim() : name;
        }

        /** The first name the app shows; a company's name stands as its first name. */
        String shownFirstName() {
            return isPerson() ? firstName : name;
        }

        /** The last name the app shows; a company has none. */
        String shownLastName() {
            return isPerson() ? lastName : "";
        }

        /**
         * Profile sections and the percent each still lacks (its weight while empty, 0 once
         * filled); the weights add up to 100.
         */
        Map<String, Integer> remaining() {
            Map<String, Integer> r = new LinkedHashMap<>();
            r.put("basic_info", filled(firstName) && filled(lastName) && filled(title) && filled(industry) ? 0 : 20);
            r.put("photo", photo != null ? 0 : 10);
            r.put("experience", !experiences.isEmpty() ? 0 : 15);
            r.put("education", !educations.isEmpty() ? 0 : 15);
            r.put("courses", !profileCourses.isEmpty() ? 0 : 10);
            r.put("skills", !skills.isEmpty() ? 0 : 10);
            r.put("personal_info", filled(gender) && filled(birthDate) && filled(nationality) && filled(country)
                    && filled(city) ? 0 : 10);
            r.put("contact_info", filled(mobile) && filled(email) && filled(address) ? 0 : 10);
            return r;
        }

        /** Profile completeness in percent: each filled section adds its weight. */
        int completeness() {
            int missing = 0;
            for (int v : remaining().values()) missing += v;
            return 100 - missing;
        }

        /** Whole years of work experience, from the start of the earliest entry to today. */
        int experienceYears() {
            int first = Integer.MAX_VALUE;
            for (Experience e : experiences) {
                if (filled(e.fromYear)) first = Math.min(first, Integer.parseInt(e.fromYear));
            }
            return first == Integer.MAX_VALUE ? 0 : Integer.parseInt(date(0).substring(0, 4)) - first;
        }

        /** Age in whole years, -1 when the birth date is not known. */
        int age() {
            if (!filled(birthDate)) return -1;
            String today = date(0);
            int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthDate.substring(0, 4));
            return today.substring(5).compareTo(birthDate.substring(5)) < 0 ? age - 1 : age;
        }

        static boolean filled(String s) {
            return s != null && !s.isEmpty();
        }
    }

    static final class Experience {
        String id;
        String title;
        String companyName;
        String location;
        String industry;
        String role;
        String fromMonth;
        String fromYear;
        String toMonth;
        String toYear;
        boolean present;
        String description;
    }

    static final class Education {
        String id;
        String school;
        String degree;
        String grade;
        String year;
        String field;
    }

    static final class ProfileCourse {
        String id;
        String name;
        String provider;
        String month;
        String year;
    }

    /** A project (name, url) or an award (name = title, issuer) of a profile. */
    static final class Entry {
        String id;
        String name;
        String issuer;
        String url;
        String month;
        String year;
        String description;
    }

    /** A job the member is looking for. */
    static final class Target {
        String id;
        String title;
        String country;
        String city;
        long salary;
        String currency;
    }

    static final class LanguageSkill {
        String id;
        /** Id in the languages list. */
        String language;
        /** 1-based level of the app's picker (beginner .. native). */
        int proficiency;
    }

    static final class Recommendation {
        String member;
        String text;
    }

    static final class Cv {
        String id;
        String name;
    }

    static final class Job {
        String id;
        /** Member id of the employer. */
        String company;
        String title;
        String description;
        String requirements;
        String country;
        String city;
        String industry;
        String role;
        String employmentType;
        String careerLevel;
        String degree;
        long minSalary;
        long maxSalary;
        String currency;
        int experienceMin;
        int experienceMax;
        /** 0 any, 1 male, 2 female. */
        int gender;
        int vacancies;
        boolean hot;
        List<String> skills = new ArrayList<>();
        /** Country ids the job is open to; empty = any. */
        List<String> nationalities = new ArrayList<>();
        int minAge;
        int maxAge;
        boolean managesOthers;
        /** Set for jobs posted on another site: applying opens this address. */
        String externalUrl;
        int postedDaysAgo;
        int expiresInDays;
        /** yyyy-MM-dd, computed at load. */
        String posted;
        String expires;
    }

    static final class Course {
        String id;
        String company;
        String title;
        String description;
        String courseType;
        String field;
        String certified;
        String designedFor;
        String priceType;
        String price;
        String currency;
        String language;
        String country;
        String city;
        String duration;
        /** Discount in percent ("20"); empty or "0" = none. */
        String specialOffer;
        String specialForGroups;
        /** Companies that certify the course (member ids). */
        List<String> certifiers = new ArrayList<>();
        /** Set for courses run on another site: applying opens this address. */
        String externalUrl;
        int startsInDays;
        String start;
    }

    static final class Event {
        String id;
        String company;
        String title;
        String description;
        String address;
        String country;
        String city;
        String lat;
        String lon;
        /** Comma-separated. */
        String tags;
        String web;
        String fb;
        String tw;
        String gplus;
        String photo;
        int startsInDays;
        int hours;
        int postedDaysAgo;
        /** yyyy-MM-dd HH:mm:ss GMT, computed at load. */
        String posted;
        /** yyyy-MM-dd HH:mm:ss GMT, computed at load. */
        String start;
        String end;
    }

    static final class Notification {
        String id;
        /** Who receives it. */
        String member;
        /** The app's NotificationType code. */
        String type;
        /** Who caused it. */
        String owner;
        /** Id of the object it is about. */
        String target;
        boolean read;
        int daysAgo;
        String time;
    }

    /** A timeline post; a share carries a copy of the shared post's content. */
    static final class Post {
        String id;
        String member;
        String text;
        /** Path of the attached image under the server root, or null. */
        String image;
        /** The link preview as the app's UrlPreview JSON, or null. */
        String preview;
        /** Id of the shared post and of its author; null for an original post. */
        String sharedFrom;
        String sharedFromMember;
        Set<String> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        int daysAgo;
        int hoursAgo;
        String time;
    }

    static final class Comment {
        String member;
        String text;
        int daysAgo;
        int hoursAgo;
        String time;
    }

    /** A member's application to a job or course (kind "job" or "course"). */
    static final class Application {
        String kind;
        String member;
        String target;
        String cv;
        /** The employer's status text, e.g. "Shortlisted"; null while undecided. */
        String status;
        boolean viewed;
        int daysAgo;
        String time;
    }

    /** A saved search e-mailed to its member: type "1" jobs, "2" courses. */
    static final class Alert {
        String id;
        String member;
        String title;
        String type;
        String emailPeriod;
        /** The criteria JSON exactly as the app sent it. */
        String criteria;
    }

    static final class Message {
        String id;
        String from;
        List<String> to = new ArrayList<>();
        String subject;
        String body;
        Set<String> readBy = new LinkedHashSet<>();
        Set<String> trashedBy = new LinkedHashSet<>();
        Set<String> deletedBy = new LinkedHashSet<>();
        /** Id of the message this one answers, or null. */
        String replyTo;
        int daysAgo;
        int hoursAgo;
        String time;
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
