// Stand-in for the app's server, which can't be had: serves the app's API and files over HTTPS on 127.0.0.1:8081.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server. The API answers under both /print/app/ (http.HttpUtil, HttpServerApi) and
 * /api/app/ (the managers) from one dispatch table keyed "METHOD path"; a key ending in "/*" takes
 * the last path segment as {@link Request#pathParam}; a path outside the prefixes is keyed by itself
 * (e.g. "POST /upload"). Tests start it in-process:
 * {@code server = new StandInServer(); server.start(); ... server.stop();}
 */
public class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8081;
    /** Its key and certificate (for the code's host names), made by the build; the tests trust it. */
    static final String KEY_STORE = "target/stand-in.p12";
    private static final char[] KEY_STORE_PASSWORD = "stand-in".toCharArray();
    private static final String[] PREFIXES = {"/print/app/", "/api/app/"};
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    /** One API endpoint. */
    interface Handler {
        JSONObject handle(Request r) throws Exception;
    }

    /** The data, fresh from the seed file for each server object. */
    public final Data data = new Data();
    /** The Android version that version.json offers; the app's own versionName means no update. */
    public volatile String version = "1.0";
    /** SMS codes as sent (ur/inviteCode, ur/validCode): phone -> the last code; tests read them here. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Files served under /files/ (seed pictures, uploads): name -> content. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new HashMap<>();
    /** Session id -> user id. */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** Pages and files outside the API: path -> {content type, content}. */
    private final Map<String, String[]> pages = new HashMap<>();
    private HttpsServer server;

    public StandInServer() {
        open("POST s/login", this::login);
        open("GET s/logout", this::logout);
        user("GET ur/member", this::getMember);
        new Social(this);
        new Shop(this);

        pages.put("/app/resources/contact.html", new String[]{HTML,
                "<html><body><h3>联系我们</h3><p>客服电话：400-000-0000</p></body></html>"});
        pages.put("/app/resources/designer.html", new String[]{HTML,
                "<html><body><h3>成为设计师</h3><p>上传你的图案，每卖出一件都有收益。</p></body></html>"});
        pages.put("/app.apk", new String[]{"application/vnd.android.package-archive", "stand-in apk"});
    }

    /** Whether the code is the last one sent to the phone. */
    boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** A route open to everyone. */
    void open(String key, Handler handler) {
        routes.put(key, handler);
    }

    /** A route that needs a logged-in user; without one it answers result 0. */
    void user(String key, Handler handler) {
        routes.put(key, r -> r.user == null ? Reply.notLoggedIn() : handler.handle(r));
    }

    public void start() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        new StandInServer().start();
        System.out.println("stand-in server on https://" + HOST + ":" + PORT + "/");
    }

    // ---- endpoints ----

    /** POST s/login: username (or phone) and the password as typed; sets the session cookie. */
    private JSONObject login(Request r) {
        JSONObject user = data.userByName(r.get("username"));
        String password = r.get("password");
        if (user == null || !Data.passwordOk(user, password)) {
            return Reply.fail("用户名或密码错误");
        }
        return signIn(r, user);
    }

    /** Starts a session for the user (counted in its version) and answers the user; the reply sets the cookie. */
    JSONObject signIn(Request r, JSONObject user) {
        user.put("version", user.getIntValue("version") + 1);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.getLong("id"));
        // Domain: the app's hosts (api.printshop.example, api.backend.example, ...) share one session.
        r.setCookie = Request.COOKIE + "=" + session + "; Path=/; Domain=.example";
        return Reply.entity(Data.member(user));
    }

    /** GET s/logout: ends the session, if any. */
    private JSONObject logout(Request r) {
        if (r.session != null) {
            sessions.remove(r.session);
        }
        return Reply.ok("退出成功");
    }

    /** GET ur/member: the logged-in user's record. */
    private JSONObject getMember(Request r) {
        return Reply.entity(Data.member(r.user));
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] page = pages.get(path);
            byte[] file = path.startsWith("/files/") ? files.get(path.substring("/files/".length())) : null;
            if (path.equals("/api/resources/version.json")) {
                JSONObject json = new JSONObject();
                json.put("android", version);
                send(ex, 200, JSON, json.toJSONString());
            } else if (page != null) {
                send(ex, 200, page[0], page[1]);
            } else if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type != null ? type : "application/octet-stream", file);
            } else {
                api(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws Exception {
        String rest = path;
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                rest = path.substring(prefix.length());
            }
        }
        Request r = new Request(ex);
        String key = ex.getRequestMethod() + " " + rest;
        Handler handler = routes.get(key);
        if (handler == null && rest.indexOf('/') >= 0) {
            handler = routes.get(key.substring(0, key.lastIndexOf('/') + 1) + "*");
            r.pathParam = rest.substring(rest.lastIndexOf('/') + 1);
        }
        if (handler == null) {
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 404");
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        Long uid = r.session != null ? sessions.get(r.session) : null;
        r.user = uid != null ? data.find("users", "id", uid) : null;
        JSONObject reply = handler.handle(r);
        if (r.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        }
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.get("result"));
        send(ex, 200, JSON, reply.toJSONString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // One request per connection: the clients' pooled keep-alive connections otherwise now and
        // then reuse one this server has already dropped, and the request is lost.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
