/*
 * Creates a fresh xUtils client on every call, with a 20-second timeout (20 * 1000 ms) and the
 * cookie store that HttpUtil provides for the application. Every request made through these
 * clients therefore carries the same cookies.
 */
package com.mitemex.meiyin.manager;

import com.lidroid.xutils.HttpUtils;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.http.HttpUtil;

public class HttpUtilsManager {

    public static HttpUtils getHttpUtils() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(20 * 1000);
        httpUtils.configCookieStore(HttpUtil.get(MeiYinApplication.getInstance()).getCookie());
        return httpUtils;
    }
}
