/*
 * Runs QQ login through the Tencent SDK and hands the result to the shared login flow in
 * ThirdAuthBase. auth starts the SDK login; on completion the returned token, expiry and openid
 * are set on the Tencent instance, then the user's profile is fetched and its nickname and avatar
 * URL are passed to loginApp. Activity results reach the SDK through onActivityResult.
 */
package com.mitemex.meiyin.content;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mitemex.meiyin.listener.QQUiBaseListener;
import com.mitemex.meiyin.utils.L;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth extends ThirdAuthBase {
    private Tencent mTencent;
    private Activity activity;

    public QQAuth(Activity activity) {
        this.activity = activity;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // Logging out right after creation clears any session the SDK kept, so auth starts from no
        // saved session.
        mTencent.logout(activity);
    }

    @Override
    public String getType() {
        return "qq";
    }

    @Override
    public String getToken() {
        return mTencent.getAccessToken();
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void auth() {
        mTencent.login(activity, "all", new QQUiBaseListener(activity) {
            @Override
            public void doCompleted(JSONObject values) {
                // The token and openid must be set first, because requestQQUserInfo builds its
                // UserInfo from getQQToken.
                initOpenidAndTokenForQQ(values);
                requestQQUserInfo();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestQQUserInfo() {
        UserInfo mInfo = new UserInfo(activity, mTencent.getQQToken());
        mInfo.getUserInfo(new QQUiBaseListener(activity) {
            @Override
            public void doCompleted(JSONObject response) {
                try {
                    // data[0] holds the nickname and data[1] the avatar URL, which stays null when
                    // the response has no figureurl; loginApp skips the avatar upload in that
                    // case.
                    String[] data = new String[2];
                    if(response.has("figureurl")) {
                        data[1] = response.getString("figureurl_qq_2");
                    }
                    data[0] = response.getString("nickname");
                    L.d(String.format("url: %s, nickname: %s", data[1], data[0]));

                    loginApp(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取授权成功的access_token，openId，expires
     *
     * @param values
     */
    private void initOpenidAndTokenForQQ(JSONObject values) {
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // Token and openid are applied only when all three values are non-empty; otherwise the
            // Tencent instance keeps its previous state.
            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires)
                    || TextUtils.isEmpty(openId))) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            // Missing keys and other errors are logged and swallowed; auth still goes on to
            // request the user info afterwards.
            e.printStackTrace();
        }
    }
}
