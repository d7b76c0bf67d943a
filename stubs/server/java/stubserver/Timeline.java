// Part of the stand-in for the app's backend, which can't be had: timeline posts, likes, comments, shares and link previews.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Comment;
import stubserver.Store.Member;
import stubserver.Store.Post;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Endpoints.refuse;
import static stubserver.Endpoints.map;
import static stubserver.Endpoints.t;

/**
 * The timeline: a home feed of my posts and those of the members I follow or am connected to,
 * one member's posts, or the posts of a hashtag, newest first, ten at a time; and the actions on
 * posts. Posts are answered in the shape of the app's TimeLineItem.
 */
final class Timeline {
    private static final int PAGE = 10;
    /** Newest first; equal times by id, higher (newer) first. */
    static final Comparator<Post> NEWEST = (a, b) -> {
        int c = b.time.compareTo(a.time);
        return c != 0 ? c : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));
    };

    private final Endpoints ep;
    private final Store store;

    Timeline(Endpoints ep) {
        this.ep = ep;
        this.store = ep.store;
        ep.secure("timeline", this::feed);
        ep.secure("timeline/single-status", this::single);
        ep.secure("likepost", r -> like(r, true));
        ep.secure("unlikepost", r -> like(r, false));
        ep.secure("deletepost", this::delete);
        ep.secure("addpost", this::add);
        ep.secure("sharepost", this::share);
        ep.secure("addcomment", this::comment);
        ep.secure("time-line/link-preview", this::preview);
    }

    private Object feed(Req r) {
        Member me = r.member;
        String hashtag = r.value("hashtag");
        String owner = r.value("id");
        List<Post> posts = new ArrayList<>();
        for (Post p : store.posts) {
            boolean show;
            if (hashtag != null) {
                show = hasTag(p.text, hashtag.replaceFirst("^#", ""));
            } else if (owner != null) {
                show = p.member.equals(owner);
            } else {
                show = p.member.equals(me.id) || store.rel("follows", me.id).contains(p.member)
                        || store.rel("connections", me.id).contains(p.member);
            }
            if (show) posts.add(p);
        }
        posts.sort(NEWEST);
        List<Object> items = new ArrayList<>();
        for (Post p : Endpoints.page(posts, Endpoints.number(r.value("offset"), 0), PAGE)) {
            items.add(item(me, p, Endpoints.lang(r)));
        }
        return map("code", 200, "message", null, "responsedata", items);
    }

    private static boolean hasTag(String text, String tag) {
        return text != null && Pattern.compile("(^|[^\\p{L}\\p{N}_])#" + Pattern.quote(tag) + "(?![\\p{L}\\p{N}_])",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find();
    }

    private Object single(Req r) {
        Post p = store.post(String.valueOf(r.value("id")));
        if (p == null) {
            return Endpoints.bad();
        }
        return map("code", 200, "data", item(r.member, p, Endpoints.lang(r)));
    }

    /** A post as the app's TimeLineItem, seen by viewer. */
    Map<String, Object> item(Member viewer, Post p, String lang) {
        Member a = store.members.get(p.member);
        Member from = p.sharedFrom == null ? null : store.members.get(p.sharedFromMember);
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            Member m = store.members.get(c.member);
            comments.add(map("text", c.text, "username", m.username, "first_name", m.shownFirstName(),
                    "last_name", m.shownLastName(), "logo", ep.photo(m), "member_id", m.id,
                    "membership_type", Integer.parseInt(m.membershipType), "created_at", c.time));
        }
        return map("status_id", Integer.parseInt(p.id), "url", statusUrl(p.id), "username", a.username,
                "membership_type", Integer.parseInt(a.membershipType),
                "first_name", a.shownFirstName(), "last_name", a.shownLastName(),
                "name", a.fullName(), "member_id", Integer.parseInt(a.id), "logo", ep.photo(a),
                "check_follow", store.rel("follows", viewer.id).contains(a.id),
                "url_preview", p.preview, "images", p.image == null ? null : "[\"" + ep.url(p.image) + "\"]",
                "poll_id", 0, "status_type", from == null ? 1 : 2, "created_at", p.time,
                "is_Liked", p.likes.contains(viewer.id), "is_owner", a.id.equals(viewer.id),
                "activity_text", p.text, "original_id", Integer.parseInt(p.sharedFrom != null ? p.sharedFrom : p.id),
                "shared_from", from == null ? 0 : Integer.parseInt(p.sharedFrom),
                "shared_from_id", from == null ? null : from.id, "shared_from_name", from == null ? null : from.fullName(),
                "shared_from_type", from == null ? null : from.membershipType,
                "comments", comments, "numberOfComments", p.comments.size(), "numberOfLikes", p.likes.size());
    }

    /** The public address of a post, as the app's UrlProvider.getStatusUrl builds it. */
    String statusUrl(String id) {
        return ep.server.url("profile/status/" + id);
    }

    private Post target(Req r) {
        return store.post(String.valueOf(r.value("status_id")));
    }

    private Object like(Req r, boolean like) {
        Post p = target(r);
        if (p == null) {
            return refuse(r, "This post is not available any more.", "هذا المنشور لم يعد متاحًا.");
        }
        if (like ? !p.likes.add(r.member.id) : !p.likes.remove(r.member.id)) {
            return like ? refuse(r, "You already like this post.", "أنت معجب بهذا المنشور بالفعل.")
                    : refuse(r, "You do not like this post.", "أنت لست معجبًا بهذا المنشور.");
        }
        if (like) {
            store.notify(p.member, "8", r.member.id, p.id);
        }
        return map("code", 200, "message", t(r, "Done.", "تم."));
    }

    private Object delete(Req r) {
        Post p = target(r);
        if (p == null || !p.member.equals(r.member.id)) {
            return refuse(r, "You can only delete your own posts.", "يمكنك حذف منشوراتك فقط.");
        }
        store.posts.remove(p);
        return map("code", 200, "message", t(r, "The post was deleted.", "تم حذف المنشور."));
    }

    private Object add(Req r) {
        String text = r.value("status");
        String preview = r.value("url_preview_json");
        if (preview != null) {
            try {
                JsonObject o = JsonParser.parseString(preview).getAsJsonObject();
                preview = o.has("url") || o.has("title") ? preview : null;
            } catch (RuntimeException e) {
                preview = null;
            }
        }
        String image = null;
        if (r.value("image") != null) {
            Store.Upload upload = decodeImage(r.value("image"));
            if (upload == null) {
                return Endpoints.bad();
            }
            image = "uploads/" + r.member.id + "-post-" + store.newId() + (upload.contentType.endsWith("png") ? ".png"
                    : upload.contentType.endsWith("gif") ? ".gif" : upload.contentType.endsWith("webp") ? ".webp" : ".jpg");
            store.uploads.put(image.substring(8), upload);
        }
        if (text == null && image == null && preview == null) {
            return Endpoints.bad();
        }
        Post p = newPost(r.member, text);
        p.image = image;
        p.preview = preview;
        return map("code", 200, "data", p.id, "link", statusUrl(p.id));
    }

    private Post newPost(Member m, String text) {
        Post p = new Post();
        p.id = store.newId();
        p.member = m.id;
        p.text = text;
        p.time = Store.dateTime(0, 0);
        store.posts.add(p);
        return p;
    }

    /** The bytes of a Base64 image (standard or URL-safe, wrapped or not, data: URI or not); null if not an image. */
    static Store.Upload decodeImage(String base64) {
        String data = base64.replaceFirst("^data:[^,]*,", "").replaceAll("\\s", "");
        byte[] bytes;
        try {
            bytes = data.contains("-") || data.contains("_") ? Base64.getUrlDecoder().decode(data)
                    : Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return new Store.Upload("image/png", bytes);
        }
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return new Store.Upload("image/jpeg", bytes);
        }
        if (bytes.length > 6 && new String(bytes, 0, 3, StandardCharsets.ISO_8859_1).equals("GIF")) {
            return new Store.Upload("image/gif", bytes);
        }
        if (bytes.length > 12 && new String(bytes, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP")) {
            return new Store.Upload("image/webp", bytes);
        }
        return null;
    }

    /** Shares a post (the original when a share is shared) with my message; the share keeps a copy of its content. */
    private Object share(Req r) {
        Post shared = target(r);
        if (shared == null) {
            return Endpoints.bad();
        }
        Post p = newPost(r.member, r.value("message") != null ? r.value("message") : shared.text);
        p.sharedFrom = shared.sharedFrom != null ? shared.sharedFrom : shared.id;
        p.sharedFromMember = shared.sharedFrom != null ? shared.sharedFromMember : shared.member;
        p.image = shared.image;
        p.preview = shared.preview;
        if (p.image == null && p.preview == null) {
            Member author = store.members.get(p.sharedFromMember);
            JsonObject o = new JsonObject();
            o.addProperty("title", author.fullName());
            o.addProperty("url", statusUrl(p.sharedFrom));
            o.addProperty("cannonicalUrl", statusUrl(p.sharedFrom));
            o.addProperty("description", shared.text);
            o.addProperty("images", ep.photo(author));
            p.preview = o.toString();
        }
        store.notify(p.sharedFromMember, "10", r.member.id, p.sharedFrom);
        return map("code", 200, "data", p.id, "link", statusUrl(p.id));
    }

    private Object comment(Req r) {
        Post p = target(r);
        String text = r.value("comment");
        if (p == null) {
            return refuse(r, "This post is not available any more.", "هذا المنشور لم يعد متاحًا.");
        }
        if (text == null) {
            return refuse(r, "Write a comment first.", "اكتب تعليقًا أولًا.");
        }
        for (Comment c : p.comments) {
            if (!c.member.equals(p.member)) store.notify(c.member, "6", r.member.id, p.id);
        }
        Comment c = new Comment();
        c.member = r.member.id;
        c.text = text;
        c.time = Store.dateTime(0, 0);
        p.comments.add(c);
        store.notify(p.member, "5", r.member.id, p.id);
        return map("code", 200, "message", t(r, "Your comment was added.", "تمت إضافة تعليقك."));
    }

    // ---- link preview ----

    /**
     * Reads title, description, image and canonical address of the page at "url": this server's
     * own pages from the store, other pages on the loopback interface over HTTP; any other host
     * gets code 400.
     */
    private Object preview(Req r) {
        String address = r.value("url");
        String html = null;
        URI uri = null;
        try {
            uri = new URI(address.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? address : "http://" + address);
            InetAddress host = InetAddress.getByName(uri.getHost());
            if (host.isLoopbackAddress()) {
                int port = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
                html = port == ep.server.port() ? ep.page(uri.getPath()) : fetch(uri.toURL());
            }
        } catch (Exception e) {
            html = null;
        }
        if (html == null) {
            return Endpoints.bad();
        }
        String title = meta(html, "og:title");
        if (title == null) title = tag(html, "title");
        String description = meta(html, "og:description");
        if (description == null) description = meta(html, "description");
        String image = meta(html, "og:image");
        String canonical = link(html);
        if (canonical == null) canonical = meta(html, "og:url");
        if (image != null) image = uri.resolve(image).toString();
        String pageUrl = uri.toString();
        return map("code", 200, "data", map("title", title, "titleEsc", escape(title), "url", address,
                "pageUrl", pageUrl, "cannonicalUrl", canonical != null ? uri.resolve(canonical).toString() : pageUrl,
                "description", description, "descriptionEsc", escape(description), "images", image,
                "video", "", "videoIframe", ""));
    }

    private static String fetch(URL url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        c.setInstanceFollowRedirects(true);
        try {
            if (c.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0 && out.size() < 512 * 1024; ) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** content of <meta property|name="key" content="..."> in either attribute order. */
    private static String meta(String html, String key) {
        Matcher m = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find()) {
            String tag = m.group();
            String k = attr(tag, "property") != null ? attr(tag, "property") : attr(tag, "name");
            if (key.equalsIgnoreCase(k) && attr(tag, "content") != null) {
                return unescape(attr(tag, "content"));
            }
        }
        return null;
    }

    private static String link(String html) {
        Matcher m = Pattern.compile("<link\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find()) {
            if ("canonical".equalsIgnoreCase(attr(m.group(), "rel"))) return attr(m.group(), "href");
        }
        return null;
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    private static String tag(String html, String name) {
        Matcher m = Pattern.compile("<" + name + "[^>]*>(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(html);
        return m.find() ? unescape(m.group(1).trim()) : null;
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    static String escape(String s) {
        return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
