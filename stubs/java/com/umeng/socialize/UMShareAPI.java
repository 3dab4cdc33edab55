// Stand-in for the Umeng social sign-in service (com.umeng.socialize.UMShareAPI). The platforms'
// sign-in can't be had on these machines, so this authorises at once: the listener gets, on the main
// thread, a map whose "access_token" is made here from the platform and a token kept per device
// (e.g. "qq-<uuid>"), so the same device signs in as the same user each time.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 第三方授权入口。
 */
public class UMShareAPI {

    /** 授权的 action */
    private static final int ACTION_AUTHORIZE = 0;
    /** 取用户信息的 action */
    private static final int ACTION_GET_PROFILE = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * 此替身不启动其他界面，没有要接收的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("access_token", platform.name().toLowerCase(Locale.US) + "-" + deviceToken());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** 本设备的令牌：第一次使用时生成并保存 */
    private String deviceToken() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("device_token", token).commit();
        }
        return token;
    }
}
