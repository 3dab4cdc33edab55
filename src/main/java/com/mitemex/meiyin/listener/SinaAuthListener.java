/*
 * Base WeiboAuthListener that parses the authorization Bundle into an Oauth2AccessToken. The token
 * goes to doCompleted only when its session is valid. A null bundle, an invalid token, an SDK
 * exception and a cancel each end in a failure toast instead.
 */
package com.mitemex.meiyin.listener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaAuthListener implements WeiboAuthListener {

    private Context context;

    public SinaAuthListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Bundle bundle) {
        if(bundle == null) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
        }else {
            //从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // An invalid token is not passed on. If the bundle has a non-empty "code", it is
            // appended on a new line: code "abc" gives the failure text followed by "Obtained the
            // code: abc", shown as a long toast.
            if (mAccessToken.isSessionValid()) {
                doCompleted(mAccessToken);
            } else {
                String code = bundle.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * No-op hook; subclasses override it to keep or use the token.
     */
    public void doCompleted(Oauth2AccessToken mAccessToken) {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
    }
}
