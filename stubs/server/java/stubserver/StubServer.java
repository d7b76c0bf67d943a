// Part of the stand-in for the app's backend, which can't be had: the HTTP frame of the stub server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's web API on 127.0.0.1. Every API call is a POST under
 * /web-service/ with form fields (multipart for the photo uploads) and is answered with HTTP 200 and
 * JSON whose "code" carries the result. GET serves /images/NAME.png (a solid-colour square made from
 * the name), uploaded files under /uploads/ and the public pages (privacy, posts, jobs, courses,
 * events, members).
 *
 * Run on its own: {@code mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.args=8080}
 */
public class StubServer {
    static final String API = "/web-service/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Endpoints endpoints;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port, File seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        endpoints = new Endpoints(store, this);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on port (0 = any free port) with the seed at stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, findSeed());
    }

    public static StubServer start(int port, File seed) throws IOException {
        return new StubServer(port, seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** args: [port], default 8080. Blocks until the process is killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** stubs/server/seed.json under the working directory or the nearest parent that has it. */
    private static File findSeed() throws IOException {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/server/seed.json");
            if (seed.isFile()) {
                return seed;
            }
        }
        throw new IOException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API) && "POST".equals(method)) {
                Req req = new Req(path.substring(API.length()), ex);
                Object answer;
                synchronized (store) {
                    req.member = store.byToken(req.param("access_token"));
                    answer = endpoints.dispatch(req);
                }
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            json(Endpoints.map("code", 404, "error", "Unknown endpoint " + path)));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json(answer));
                }
            } else if ("GET".equals(method) && path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(8, path.length() - 4)));
            } else if ("GET".equals(method) && path.startsWith("/uploads/")) {
                Store.Upload upload;
                synchronized (store) {
                    upload = store.uploads.get(path.substring(9));
                }
                if (upload == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, upload.contentType, upload.bytes);
                }
            } else {
                String page = null;
                if ("GET".equals(method) && !path.startsWith(API)) {
                    synchronized (store) {
                        page = endpoints.page(path);
                    }
                }
                if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, path.startsWith(API) ? 405 : 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG in one colour picked from the name's hash, made once per name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    /** Absolute URL of a path under the server root, e.g. "images/x.png". */
    String url(String path) {
        return baseUrl() + "/" + path;
    }

    /** Lower-cased, without '_' and '-': the form in which field names are compared. */
    static String norm(String name) {
        return name.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
    }

    /** One API call: its route (the path after /web-service/), form fields, files and caller. */
    static final class Req {
        final String route;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Store.Upload> files = new HashMap<>();
        /** The member whose access_token came with the call; null when none or unknown. */
        Store.Member member;

        Req(String route, HttpExchange ex) throws IOException {
            this.route = route;
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The field's value as sent, or null. */
        String param(String name) {
            return params.get(norm(name));
        }

        /** The field's trimmed value; null when absent, empty or the text "null". */
        String value(String name) {
            String v = param(name);
            if (v == null) {
                return null;
            }
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        private void parseForm(String body) throws UnsupportedEncodingException {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(norm(key), value);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = headerParam(headers, "name");
                if (name != null) {
                    if (headerParam(headers, "filename") != null) {
                        String type = "application/octet-stream";
                        for (String line : headers.split("\r\n")) {
                            if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                                type = line.substring(13).trim();
                            }
                        }
                        files.put(norm(name), new Store.Upload(type, content));
                    } else {
                        params.put(norm(name), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        /** The value of name="..." in a part's Content-Disposition header. */
        private static String headerParam(String headers, String key) {
            String marker = " " + key + "=\"";
            int i = headers.indexOf(marker);
            if (i < 0) {
                marker = ";" + key + "=\"";
                i = headers.indexOf(marker);
            }
            if (i < 0) {
                return null;
            }
            int from = i + marker.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static final String PRIVACY = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Privacy policy</title></head>\n"
            + "<body><h1>Privacy policy</h1>\n"
            + "<p>We keep the details you enter in your profile, the people and companies you follow or connect with, "
            + "your posts, messages, applications and saved searches, so that the service can show them to you and, "
            + "where you choose, to others.</p>\n"
            + "<p>Your e-mail address and mobile number are shown only to employers you apply to and to your connections. "
            + "You can change or remove your details at any time from your profile, and ask us to delete your account.</p>\n"
            + "<p>We do not sell your data.</p>\n</body></html>\n";
}
