// Part of the stand-in for the app's backend, which can't be had: messages and notifications.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Member;
import stubserver.Store.Message;
import stubserver.Store.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Endpoints.fail;
import static stubserver.Endpoints.map;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.rows;

/**
 * Messages between members (inbox, sent, trash, details, send/reply/forward, the people one may
 * write to) and the notification list built from what members did (follows, requests, likes,
 * comments, applications, messages...).
 */
final class Messenger {
    /** Notification type -> {English, Arabic} text after the member's name; %s = the target's title. */
    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        text("asked you to follow back", "طلب منك المتابعة بالمثل", "1", "19");
        text("started following you", "بدأ بمتابعتك", "2", "3", "4", "43");
        text("commented on your post", "علّق على منشورك", "5");
        text("also commented on a post you commented on", "علّق أيضًا على منشور علّقت عليه", "6");
        text("liked your comment", "أعجب بتعليقك", "7");
        text("liked your post", "أعجب بمنشورك", "8");
        text("appreciated your profile", "قدّر ملفك الشخصي", "9", "22", "89");
        text("shared your post", "شارك منشورك", "10");
        text("recommended you", "قدّم لك توصية", "17");
        text("asked you for a recommendation", "طلب منك توصية", "18");
        text("invites you to join %s", "يدعوك للانضمام إلى %s", "23");
        text("would like to connect with you", "يرغب في التواصل معك", "44");
        text("is now connected with you", "أصبح متصلًا بك", "45");
        text("posted a new job: %s", "نشر وظيفة جديدة: %s", "55");
        text("added a new course: %s", "أضاف دورة جديدة: %s", "56");
        text("added a new event: %s", "أضاف فعالية جديدة: %s", "57");
        text("visited your profile", "زار ملفك الشخصي", "88");
        text("mentioned you", "أشار إليك", "90", "91");
        // Types of this server that the app shows but does not open.
        text("applied to your job %s", "تقدّم لوظيفتك %s", "60");
        text("applied to your course %s", "سجّل في دورتك %s", "61");
        text("will attend your event %s", "سيحضر فعاليتك %s", "62");
        text("sent you a message: %s", "أرسل إليك رسالة: %s", "63");
    }

    private static void text(String en, String ar, String... types) {
        for (String type : types) TEXTS.put(type, new String[]{en, ar});
    }

    private final Endpoints ep;
    private final Store store;

    Messenger(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("messages/inbox-messages", r -> folder(r, "inbox"));
        ep.secure("messages/list-sent-messages", r -> folder(r, "sent"));
        ep.secure("messages/list-trash-messages", r -> folder(r, "trash"));
        ep.secure("messages/get-message", this::details);
        ep.secure("messages/trash-message", r -> move(r, "trash"));
        ep.secure("messages/restore-message", r -> move(r, "restore"));
        ep.secure("messages/delete-message", r -> move(r, "delete"));
        ep.secure("messages/send-messages", this::send);
        ep.secure("messages/get-available-users", this::receivers);
        ep.secure("network/notifications", this::notifications);
    }

    private static boolean involves(Message m, String id) {
        return m.from.equals(id) || m.to.contains(id);
    }

    private Object folder(Req r, String folder) {
        String me = r.member.id;
        List<Message> list = new ArrayList<>();
        for (Message m : store.messages) {
            if (!involves(m, me) || m.deletedBy.contains(me)) continue;
            boolean trashed = m.trashedBy.contains(me);
            if (folder.equals("trash") ? trashed
                    : !trashed && (folder.equals("sent") ? m.from.equals(me) : m.to.contains(me))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));
        });
        List<Object> data = new ArrayList<>();
        for (Message m : Endpoints.page(r, list)) {
            data.add(message(r.member, m, Endpoints.lang(r)));
        }
        return rows(data);
    }

    /**
     * A message as the viewer sees it: name and picture of the sender, or of the recipients when
     * the viewer sent it; reply_users = whom a reply goes to (sender first), for reply-all the rest.
     */
    private Map<String, Object> message(Member viewer, Message m, String lang) {
        boolean mine = m.from.equals(viewer.id);
        List<Member> others = new ArrayList<>();
        if (!mine) others.add(store.members.get(m.from));
        for (Member to : ep.members(m.to)) {
            if (!to.id.equals(viewer.id)) others.add(to);
        }
        Member shown = mine ? (others.isEmpty() ? viewer : others.get(0)) : others.get(0);
        StringBuilder names = new StringBuilder();
        for (Member o : mine ? others : others.subList(0, 1)) {
            names.append(names.length() > 0 ? ", " : "").append(o.fullName());
        }
        List<Object> replyUsers = new ArrayList<>();
        for (Member o : others) {
            replyUsers.add(user(o));
        }
        return map("id", m.id, "user_id", m.from, "name", names.toString(), "profile_image", ep.photo(shown),
                "subject", m.subject, "body", m.body, "duration", Endpoints.ago(m.time, lang),
                "full_update_date", m.time, "updated_at_date", m.time.substring(0, 10),
                "updated_at_time", m.time.substring(11, 16), "is_read", mine || m.readBy.contains(viewer.id),
                "reply_users", replyUsers);
    }

    /** A member as the app's messenger User. */
    private Map<String, Object> user(Member m) {
        return map("id", m.id, "name", m.fullName(), "full_name", m.fullName(), "profile_image", ep.photo(m),
                "membership_type", m.membershipType);
    }

    private Message mine(Req r) {
        Message m = store.message(String.valueOf(r.value("id")));
        return m != null && involves(m, r.member.id) && !m.deletedBy.contains(r.member.id) ? m : null;
    }

    /** One message; reading it marks it read. */
    private Object details(Req r) {
        Message m = mine(r);
        if (m == null) {
            return Endpoints.bad();
        }
        Map<String, Object> shown = message(r.member, m, Endpoints.lang(r));
        if (m.to.contains(r.member.id)) m.readBy.add(r.member.id);
        return map("code", 200, "message", shown);
    }

    private Object move(Req r, String action) {
        Message m = mine(r);
        String me = r.member.id;
        if (m == null) {
            return fail(r, "This message is not available any more.", "هذه الرسالة لم تعد متاحة.");
        }
        if (action.equals("trash")) {
            if (!m.trashedBy.add(me)) return fail(r, "The message is already in the trash.", "الرسالة في سلة المهملات بالفعل.");
        } else if (!m.trashedBy.contains(me)) {
            return fail(r, "The message is not in the trash.", "الرسالة ليست في سلة المهملات.");
        } else if (action.equals("restore")) {
            m.trashedBy.remove(me);
        } else {
            m.deletedBy.add(me);
        }
        return ok();
    }

    /** Members I may write to: connections, companies I follow and members waiting for my answer. */
    private Set<String> reachable(Member me) {
        Set<String> ids = new LinkedHashSet<>(store.rel("connections", me.id));
        for (String id : store.rel("follows", me.id)) {
            Member m = store.members.get(id);
            if (m != null && !m.isPerson()) ids.add(id);
        }
        ids.addAll(store.owners("requests", me.id));
        return ids;
    }

    private Object send(Req r) {
        Member me = r.member;
        String body = r.value("body");
        String subject = r.value("subject");
        Set<String> allowed = reachable(me);
        Message original = r.value("message_id") == null ? null : store.message(r.value("message_id"));
        if (original != null && involves(original, me.id)) {
            allowed.add(original.from);
            allowed.addAll(original.to);
        }
        List<String> to = new ArrayList<>();
        for (String id : r.value("to") == null ? new String[0] : r.value("to").split(",")) {
            id = id.trim();
            if (id.isEmpty() || id.equals("add") || to.contains(id)) continue;
            if (!allowed.contains(id) || id.equals(me.id) || !store.members.containsKey(id)) {
                return Endpoints.bad();
            }
            to.add(id);
        }
        if (to.isEmpty()) {
            return Endpoints.bad();
        }
        if (body == null && subject == null) {
            return Endpoints.bad();
        }
        Message m = new Message();
        m.id = store.newId();
        m.from = me.id;
        m.to = to;
        m.subject = subject != null ? subject : "";
        m.body = body != null ? body.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") : "";
        m.replyTo = original == null ? null : original.id;
        m.time = Store.dateTime(0, 0);
        store.messages.add(m);
        for (String id : to) {
            store.notify(id, "63", me.id, m.id);
        }
        return ok();
    }

    private Object receivers(Req r) {
        String term = r.value("term");
        List<Object> data = new ArrayList<>();
        List<Member> found = new ArrayList<>();
        for (Member m : ep.members(reachable(r.member))) {
            if (Endpoints.matches(term, "any", m.fullName(), m.username)) found.add(m);
        }
        for (Member m : Endpoints.page(r, found)) {
            data.add(user(m));
        }
        return Endpoints.data(data);
    }

    /** My notifications, newest first; those listed count as read. */
    private Object notifications(Req r) {
        String lang = Endpoints.lang(r);
        List<Notification> mine = new ArrayList<>();
        for (Notification n : store.notifications) {
            if (n.member.equals(r.member.id) && store.members.containsKey(n.owner)) mine.add(n);
        }
        mine.sort((a, b) -> {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));
        });
        List<Object> data = new ArrayList<>();
        for (Notification n : Endpoints.page(r, mine)) {
            Member owner = store.members.get(n.owner);
            String[] text = TEXTS.containsKey(n.type) ? TEXTS.get(n.type) : new String[]{"", ""};
            data.add(map("type", n.type, "target", n.target, "owner_id", owner.id, "member_name", owner.fullName(),
                    "member_text", String.format(text["ar".equals(lang) ? 1 : 0], Timeline.escape(title(n))),
                    "membership_type", owner.membershipType, "logo", ep.photo(owner),
                    "time_ago", Endpoints.ago(n.time, lang)));
            n.read = true;
        }
        return rows(data);
    }

    /** The title of what a notification is about (job, course, event, message subject). */
    private String title(Notification n) {
        String type = n.type;
        if (Arrays.asList("55", "60").contains(type) && store.jobs.containsKey(n.target)) return store.jobs.get(n.target).title;
        if (Arrays.asList("56", "61").contains(type) && store.courses.containsKey(n.target)) {
            return store.courses.get(n.target).title;
        }
        if (Arrays.asList("23", "57", "62").contains(type) && store.events.containsKey(n.target)) {
            return store.events.get(n.target).title;
        }
        if (type.equals("63") && store.message(n.target) != null) return store.message(n.target).subject;
        return "";
    }
}
