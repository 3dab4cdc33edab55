/*
 * Presenter for the login screen. It handles account-and-password login, opens the reset and
 * register screens, and runs third-party login for WeChat, QQ and Sina Weibo through the Umeng
 * social SDK. Account login checks the username and then the password, calls the server, saves the
 * login info with type 1 and notifies the view. Third-party login first runs the SDK's OAuth
 * check; its listener maps the platform to a type string, trades the access token with the server
 * for a login, then saves the token and type. The hosting activity must forward onActivityResult
 * here so the SDK can finish authorization.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.ForgetPasswordActivity;
import com.mitemex.meiyin.activity.RegisterActivity;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.view.LoginView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginPresenter {
    private LoginView view;
    private final Activity act;
    private Context context;

    public LoginPresenter(LoginView view, Activity act, Context context) {
        this.view = view;
        this.act = act;
        this.context = context;
        // mShareAPI is declared further down, but field initializers run before the constructor
        // body, so both listener fields already exist at this point.
        mShareAPI = UMShareAPI.get(act);
    }

    /**
     * 登陆
     *
     */
    public void onLoginPlatformAccountClick() {
        String username = view.getUsername();
        // The password is read only after the username passes, so an empty username hides the
        // password check.
        if (username.isEmpty()) {
            Toast.makeText(act, R.string.hint_username_can_not_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            final String password = view.getPassword();

            if (password.isEmpty()) {
                Toast.makeText(act, R.string.hint_password_can_not_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The HttpUtil instance comes from context, while the request itself is tied to
                // act.
                HttpUtil.get(context).login(username, password, act, new NetCallBack<LoginBean, String>() {
                    @Override
                    public void onSuccess(LoginBean result) {
                        // 1：手机登录
                        CommonUnit.saveLoginInfo(result, act, password, 1);
                        view.onSuccessByPlatformAccount(result);
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        }
    }

    /**
     * 跳转到修改密码页面
     */
    public void onForgetPasswordClick() {
        ForgetPasswordActivity.entrance(act);
    }

    /**
     * 跳转到注册页面
     */
    public void onRegisterClick() {
        RegisterActivity.entrance(act);
    }

    /**
     * 微信登陆
     */
    public void onLoginWeixinClick() {
        login(SHARE_MEDIA.WEIXIN);
    }

    /**
     * QQ登陆
     */
    public void onLoginQQClick() {
        login(SHARE_MEDIA.QQ);
    }
    /**
     * Set in the constructor. The null check in onActivityResult only guards against calls made
     * before that.
     */
    private UMShareAPI mShareAPI;
    /**
     * Receives the result of doOauthVerify started by login(). The calls back arrive only if
     * onActivityResult is forwarded.
     */
    private UMAuthListener umOauthVerifyListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String p = platform.toString();
            // QQ, SINA and WEIXIN map to a type ("qq", "weibo", "weixin"). Any other platform sends
            // an empty type.
            String type = "";
            // The token is read before the platform is checked. If the map has no access_token
            // entry, a null token is sent.
            final String token = data.get("access_token");
            if ("QQ".equals(p)) {
                type = "qq";
            } else if ("SINA".equals(p)) {
                type = "weibo";
            } else if ("WEIXIN".equals(p)) {
                type = "weixin";
            }
            // type is reassigned above, so a final copy is needed for the anonymous callback to
            // capture it.
            final String finalType = type;
            HttpUtil.get(context).
                    thirdLogin("", type, token, act, new NetCallBack<LoginBean, String>() {
                        @Override
                        public void onSuccess(LoginBean result) {
                            // Third-party login saves the OAuth token and the platform type, while
                            // account login saves the password with type 1.
                            CommonUnit.saveThirdLoginInfo(result, act, token, finalType);
                            view.onSuccessByPlatformAccount(result);
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(act, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(act, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Starts OAuth for the given platform. The result arrives in umOauthVerifyListener, not as a
     * return value.
     */
    private void login(SHARE_MEDIA platform) {
        mShareAPI.doOauthVerify(act, platform, umOauthVerifyListener);
    }

    private void getUserInfo(SHARE_MEDIA platform) {
        mShareAPI.getPlatformInfo(act, platform, umGetUserInfoListener);
    }

    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            if (data != null) {
                switch (platform) {
                    case SINA:
                        LoginPresenter.this.login(SHARE_MEDIA.SINA);
                        break;
                    case WEIXIN:
                        LoginPresenter.this.login(SHARE_MEDIA.WEIXIN);
                        break;
                    case QQ:
                        LoginPresenter.this.login(SHARE_MEDIA.QQ);
                        break;
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(act, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(act, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Must be called from the host activity's onActivityResult so the SDK receives the
     * authorization result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 新浪微博登录
     */
    public void onLoginSinaClick() {
        login(SHARE_MEDIA.SINA);
    }
}
