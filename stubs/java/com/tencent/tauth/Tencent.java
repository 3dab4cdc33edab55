// Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), for the app's QQAuth, which nothing
// reaches (login goes through the UMShareAPI stand-in). QQ sign-in can't be had here, so login
// authorises at once with a token and open id of its own making, posted to the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * QQ 授权入口。
 */
public class Tencent {

    /** 此替身发出的令牌有效期（秒） */
    private static final String EXPIRES_IN = "7776000";

    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(accessToken, openId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject values = new JSONObject();
        try {
            String id = UUID.randomUUID().toString();
            values.put("access_token", "qq-" + id);
            values.put("expires_in", EXPIRES_IN);
            values.put("openid", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
        return 0;
    }

    /**
     * 此替身不启动其他界面，没有要接收的结果。
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
