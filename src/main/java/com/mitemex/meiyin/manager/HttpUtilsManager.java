package com.mitemex.meiyin.manager;

import com.lidroid.xutils.HttpUtils_2;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.http.HttpUtil;

public class HttpUtilsManager {

    public static HttpUtils_2 getHttpUtils() {
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.configTimeout(20 * 1000);
        httpUtils.configCookieStore(HttpUtil.get(MeiYinApplication.getInstance()).getCookie());
        return httpUtils;
    }
}
