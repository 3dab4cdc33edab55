// Stand-in for the QQ user-info call (com.tencent.connect.UserInfo), for the app's QQAuth, which
// nothing reaches. The QQ profile service can't be had, so the answer carries only what the token
// knows: its open id as the nickname, posted to the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 用户信息。
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("nickname", token.getOpenId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
