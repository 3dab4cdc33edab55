package com.mitemex.meiyin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.UserProfileAboutMe;
import com.mitemex.meiyin.beans.request.UpdateUserInfoRequest;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.UserProfileInfoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the profile into the edit screen and saves nickname, signature and header image.
 */
public class UserProfileInfoPresenter {
    private UserProfileInfoView view;
    private Context mContext;
    private DisplayImageOptions options;
    private Activity activity;

    public UserProfileInfoPresenter(UserProfileInfoView view, Context context, Activity activity) {
        this.view = view;
        this.mContext = context;
        this.activity = activity;
        // The same image options as the "me" page header.
        options = CommonUnit.getDefaultDisplayImageOptions();
    }

    /**
     * The server answers for the signed-in member, so uid only tells that there is one.
     */
    public void getUserProfileInfo(Context context, String uid) {
        HttpServerApi.getInfoAboutMe(context, new SubAsyncHttpResponseHandler<UserProfileAboutMe, Void>(context) {

            @Override
            public Class<UserProfileAboutMe> onResponseEntity() {
                return UserProfileAboutMe.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(UserProfileAboutMe userProfileAboutMe, Void error) {
                String nickname = userProfileAboutMe.getUsername();
                String sign = userProfileAboutMe.getSign();

                view.getNicknameView().setText(TextUtils.isEmpty(nickname) ? "" : nickname);
                view.getRemarkView().setText(TextUtils.isEmpty(sign) ? "" : sign);

                String headerUrl = userProfileAboutMe.getHeadUrl();
                if (!TextUtils.isEmpty(headerUrl)) {
                    ImageLoader.getInstance().displayImage(headerUrl, view.getHeaderView(), options);
                }
            }
        });
    }

    /**
     * Saves nickname and signature, and the header URL when one was uploaded (null keeps the old
     * header). On success the screen closes with result 1000, on which MainActivity refreshes the
     * "me" page and the left menu's header.
     */
    public void updateUserInfo(final String headPicUrl) {
        UpdateUserInfoRequest.Builder builder = new UpdateUserInfoRequest.Builder();
        final String username = view.getNicknameView().getText().toString();
        builder.setUsername(username);
        builder.setSign(view.getRemarkView().getText().toString());
        builder.setHeadPicUrl(headPicUrl);

        HttpServerApi.updateUserInfo(mContext, builder, new SubAsyncHttpResponseHandler<Void, Void>(mContext) {
            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {
                // the left menu and the next start's login read the saved name and header URL; an
                // empty name is not sent, so the server and the saved login keep the old one
                if (!TextUtils.isEmpty(username)) {
                    activity.getSharedPreferences("con_data", Context.MODE_PRIVATE).edit()
                            .putString("username", username).apply();
                }
                if (!TextUtils.isEmpty(headPicUrl)) {
                    CommonUnit.saveHeaderUrl(activity, headPicUrl);
                }
                activity.setResult(1000);
                activity.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
