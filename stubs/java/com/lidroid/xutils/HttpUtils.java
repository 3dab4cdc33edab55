// Stand-in for the xUtils HTTP client (com.lidroid.xutils.HttpUtils), written from the managers'
// calls: real HTTP through HttpURLConnection, query parameters appended to the URL, body parameters
// sent form-encoded in UTF-8, and the cookies of the given cookie store (the loopj
// PersistentCookieStore) sent with each request, with the Set-Cookie replies stored back into it.
package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

/**
 * HTTP 客户端：同步请求返回 {@link ResponseStream}，异步请求在后台线程发送。
 */
public class HttpUtils {

    /** 连接和读取的超时（毫秒） */
    private int timeout = 15 * 1000;
    /** 与 loopj 客户端共用的 Cookie 存储，可为空 */
    private CookieStore cookieStore;

    public HttpUtils() {
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws IOException {
        return sendSync(method, url, null);
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        String body = null;
        if (params != null) {
            String query = encode(params.queryParams);
            if (query.length() > 0) {
                url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
            if (!params.bodyParams.isEmpty()) {
                body = encode(params.bodyParams);
            }
        }
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(method.name());
        String cookies = cookieHeader(target);
        if (cookies.length() > 0) {
            connection.setRequestProperty("Cookie", cookies);
        }
        if (body != null) {
            byte[] bytes = body.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        ResponseStream response = new ResponseStream(connection);
        storeCookies(target, connection);
        return response;
    }

    /**
     * 在后台线程发送请求并读完响应。调用方传入的回调都为 null，故不回调结果。
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, Object callBack) {
        // The callback argument is ignored in this stub, unlike xUtils, which reports success or
        // failure to the RequestCallBack it is given. Here an IOException is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendSync(method, url, params).readString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String encode(List<String[]> pairs) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
        }
        return sb.toString();
    }

    /** 存储中与请求的主机、路径相符且未过期的 Cookie，拼成 name=value; ... */
    private String cookieHeader(URL target) {
        StringBuilder sb = new StringBuilder();
        if (cookieStore == null) {
            return "";
        }
        Date now = new Date();
        String host = target.getHost();
        String path = target.getPath().length() == 0 ? "/" : target.getPath();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.isExpired(now) || (cookie.isSecure() && !"https".equals(target.getProtocol()))) {
                continue;
            }
            String domain = cookie.getDomain();
            if (domain != null) {
                domain = domain.startsWith(".") ? domain.substring(1) : domain;
                if (!host.equalsIgnoreCase(domain) && !host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                    continue;
                }
            }
            if (cookie.getPath() != null && !path.startsWith(cookie.getPath())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }

    /** 把响应中的 Set-Cookie 存入 Cookie 存储，缺省的域为请求主机，缺省的路径为请求路径所在目录 */
    private void storeCookies(URL target, HttpURLConnection connection) {
        if (cookieStore == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (HttpCookie parsed : HttpCookie.parse(value)) {
                    BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
                    cookie.setDomain(parsed.getDomain() != null ? parsed.getDomain() : target.getHost());
                    String path = target.getPath();
                    int slash = path.lastIndexOf('/');
                    cookie.setPath(parsed.getPath() != null ? parsed.getPath() : (slash > 0 ? path.substring(0, slash) : "/"));
                    cookie.setSecure(parsed.getSecure());
                    if (parsed.getMaxAge() >= 0) {
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000L));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }
}
