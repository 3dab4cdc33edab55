// Stand-in for the app's server: one request, its parameters and its session.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request as the handlers see it: the parameters of the query string and of a form body
 * (loopj and the xUtils stand-in, UTF-8), the last path segment of a "/*" route, the session id
 * from the cookie and its user.
 */
public class Request {

    /** The session cookie's name. */
    public static final String COOKIE = "JSESSIONID";

    public final HttpExchange exchange;
    public final Map<String, String> params = new HashMap<>();
    /** The raw body (form bodies are also parsed into params). */
    public final byte[] body;
    /** The last path segment when the route ends in "/*", else null. */
    public String pathParam;
    /** The session id the request's cookie carries, or null. */
    public final String session;
    /** The logged-in user (a row of users), or null. */
    public JSONObject user;
    /** A Set-Cookie value the reply carries, or null. */
    public String setCookie;

    public Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, "UTF-8"));
        }
        session = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
    }

    /** A parameter, or null. */
    public String get(String name) {
        return params.get(name);
    }

    private void parse(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) {
                return kv[1];
            }
        }
        return null;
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
