// Stand-in for the Tencent SDK's token (com.tencent.connect.auth.QQToken): the access token and
// open id that the Tencent stand-in hands to UserInfo.
package com.tencent.connect.auth;

/**
 * QQ 授权令牌。
 */
public class QQToken {

    private final String accessToken;
    private final String openId;

    public QQToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
