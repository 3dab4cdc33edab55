/*
 * execute wraps a string map in RequestParams and passes it to executeC. executeC joins the path
 * to the base URL, picks the client method for the verb, and leaves the response to the async
 * handler.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * HttpServerApi 的网络通道：路径原样接在 http.HttpUtil.BASE_URL 之后；与 http.HttpUtil 共用同一个 Cookie 仓库，
 * 一次登录两边都有效
 */
public class HttpUtil {

    /**
     * 请求方式
     */
    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    /**
     * params 可为 null
     */
    public static void execute(Context context, RequestType type, String path, Map<String, String> params,
                               AsyncHttpResponseHandler handler) {
        executeC(context, type, path, params == null ? null : new RequestParams(params), handler);
    }

    /**
     * params 可为 null
     */
    public static void executeC(Context context, RequestType type, String path, RequestParams params,
                                AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = getClient(context);
        // This is plain concatenation with no separator added, so the path must fit the way
        // BASE_URL ends.
        String url = com.mitemex.meiyin.http.HttpUtil.BASE_URL + path;
        switch (type) {
            case GET:
                // Passing the context tags the request, so AsyncHttpClient can cancel it for that
                // context.
                client.get(context, url, params, handler);
                break;
            case POST:
                client.post(context, url, params, handler);
                break;
            case PUT:
                client.put(context, url, params, handler);
                break;
            case DELETE:
                // DELETE uses the overload that takes a headers argument; null adds no headers
                // beyond the client's own.
                client.delete(context, url, null, params, handler);
                break;
        }
    }

    /**
     * 每次请求一个新客户端：AsyncHttpClient 的所有请求共用一个 HttpContext，同一客户端上并发的两个请求会互相拿到对方的连接
     */
    private static AsyncHttpClient getClient(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Set on every new client, so every request asks for JSON.
        client.addHeader("Accept", "Application/json");
        // http.HttpUtil 的 Cookie 仓库，那边登录得到的会话这里同样带上
        client.setCookieStore(com.mitemex.meiyin.http.HttpUtil.get(context).getCookie());
        return client;
    }
}
