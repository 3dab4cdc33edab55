/*
 * Defines what each third-party login supplies (provider type, token, activity, auth start and
 * result forwarding) and implements the shared server login. loginApp sends the nickname and token
 * to the third-party login API; on success it saves the login, opens MainActivity, finishes the
 * current activity, and on a first login uploads the avatar from its URL.
 */
package com.mitemex.meiyin.content;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.manager.UserInfoManager;
import com.mitemex.meiyin.utils.BitmapUtil;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;

public abstract class ThirdAuthBase {
    public abstract String getType();
    public abstract String getToken();
    public abstract Activity getActivity();
    public abstract void auth();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * data[0] is the nickname and data[1] the avatar URL, which may be null or empty; getActivity
     * and getToken are called again inside the callbacks, so they are read when the response
     * arrives.
     */
    public void loginApp(final String[] data) {
        // 第三方登录
        HttpServerApi.thirdLogin(getActivity(), getType(), data[0], getToken(), new SubAsyncHttpResponseHandler<LoginBean, Void>(getActivity()) {

            @Override
            public void onSuccess(final LoginBean bean, Void res) {
                CommonUnit.saveThirdLoginInfo(bean, getActivity(), getToken(), getType());// 保存用户登录的信息
                Intent intentMain = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intentMain);
                getActivity().finish();

                // Version 1 or lower counts as first login; the avatar work runs on a new thread
                // so this callback returns without waiting for the download and upload.
                if(bean.getVersion() <= 1) {
                    // 第一次登录
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 设置头像
                            if(!TextUtils.isEmpty(data[1])) {
                                // isEmpty also covers null, e.g. a QQ profile without figureurl,
                                // so no bitmap is fetched then.
                                UserInfoManager.modifyHeadPic(BitmapUtil.getbitmap(data[1]));
                            }
                        }
                    }).start();
                }
            }

            @Override
            public Class<LoginBean> onResponseEntity() {
                return null;
            }

            @Override
            public Class<Void> onResponseList() {
                return null;
            }

            // On failure only a toast is shown and the current activity stays open.
            @Override
            public void onFailure(String error) {
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
