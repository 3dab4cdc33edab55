// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken), read by the
// app's SinaAuthListener from the sign-in result bundle ("access_token", "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 微博授权令牌。
 */
public class Oauth2AccessToken {

    private final String token;
    /** 过期时刻（毫秒）；没有有效期时为 0 */
    private final long expiresTime;

    private Oauth2AccessToken(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        String expiresIn = bundle.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        return new Oauth2AccessToken(bundle.getString("access_token"), expiresTime);
    }

    /** 有令牌且未过期 */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
