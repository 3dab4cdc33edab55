/*
 * Keeps the server's base URL and endpoint paths, and persists login state. The save methods mark
 * the shared MeiYinApplication instance as logged in with the given LoginBean, then write user
 * fields to the private preferences file "con_data", which the getters read back. Phone and
 * third-party logins write the same uid, username, header URL and loginType keys, so whichever
 * save ran last wins. Also builds a set of image-loader display options.
 */
package com.mitemex.meiyin.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class CommonUnit {

    /**
     * The KEY_ constants below are paths relative to this base, with no leading slash.
     */
    public static final String HOST = "https://api.shop.example:8081/shop/app/";
    // 我的个人信息
    public static final String KEY_USER_PROFILE = "ur/member";
    /**
     * The two order lists share one path and differ only in the ty query value, 1 or 2.
     */
    public static final String KEY_ORDER_NOT_PAY = "my/orders?ty=1";
    public static final String KEY_ORDER_PAY = "my/orders?ty=2";
    // 登录
    public static final String KEY_LOGIN = "s/login";
    // 第三方登陆
    public static final String KEY_THIRD_LOGIN = "s/login";
    // 我的购物车
    public static final String KEY_MY_SHOPPING_CAR = "sc/";
    // 收货地址
    public static final String KEY_RECV_ADDRESS = "my/recvAddress";
    public static final String KEY_LIST_NOTICE = "my/notices";
    // 修改个人收货地址
    public static final String KEY_MY_RECVADDRESS = "my/recvAddress";

    /**
     *
     * @param loginBean
     * @param act
     * @param pwd
     * @param loginType
     *            1：手机登录 2 第三方登录
     */
    public static void saveLoginInfo(LoginBean loginBean, Activity act, String pwd, int loginType) {
        // The in-memory login flag and user are set before the preferences write, so the rest of
        // the app sees the login at once even though apply below finishes asynchronously.
        MeiYinApplication.getInstance().setLogin(true);
        MeiYinApplication.getInstance().setLoginUser(loginBean);
        SharedPreferences sp = act.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("loginType", loginType);
        // The numeric id is stored as text, e.g. id 42 becomes "42", which is what getLoginUid
        // returns.
        edit.putString("user_uid", loginBean.getId() + "");
        edit.putString("username", loginBean.getUsername());
        edit.putString("login_header_url", loginBean.getHeaderUrl());
        edit.putString("password", pwd);
        edit.apply();
    }

    /**
     * Rewrites only the header URL, leaving the other stored login fields as they are.
     */
    public static void saveHeaderUrl(Activity act, String url) {
        SharedPreferences sp = act.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login_header_url", url);
        edit.apply();
    }

    /**
     * Returns "" when no username has been saved yet.
     */
    public static String getLoginUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        return sp.getString("username", "");
    }

    public static String getLoginUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        return sp.getString("user_uid", "");
    }

    public static String getLoginHeaderUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        return sp.getString("login_header_url", "");
    }

    /**
     * Builds fresh options on each call: a placeholder while loading, a fallback image for empty
     * URIs and failures, memory and disk caching, EXIF orientation handling, and RGB_565 decoding
     * at 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin).showImageForEmptyUri(R.drawable.icon_index_buy_none)
                .showImageOnFail(R.drawable.icon_index_buy_none).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 第三方登录
     *
     * @param loginBean
     * @param context
     * @param access_token
     * @param thirdlogintype
     */
    public static void saveThirdLoginInfo(LoginBean loginBean, Context context, String access_token, String thirdlogintype) {
        // Unlike saveLoginInfo, this fixes loginType to 2 and stores the access token and provider
        // type instead of a password; any "password" entry from an earlier phone login is left in
        // place.
        MeiYinApplication.getInstance().setLogin(true);
        MeiYinApplication.getInstance().setLoginUser(loginBean);
        SharedPreferences sp = context.getSharedPreferences("con_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("user_uid", loginBean.getId() + "");

        edit.putInt("loginType", 2);
        edit.putString("login_header_url", loginBean.getHeaderUrl());
        edit.putString("username", loginBean.getUsername());

        edit.putString("access_token", access_token);
        edit.putString("thirdlogintype", thirdlogintype);
        edit.apply();
    }

}
