// Stand-in for xUtils' request class (com.lidroid.xutils.http.client.HttpRequest): only its method
// enum, which the managers pass to HttpUtils.
package com.lidroid.xutils.http.client;

/**
 * 请求方法的持有类。
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /** 请求方法 */
    public enum HttpMethod {
        GET, POST, PUT
    }
}
