/*
 * Presenter that fills the "me" screen: user name, signature and avatar from one request, and a
 * notice count badge from another. The avatar display options are built once in the constructor
 * and reused. They set placeholder images for loading, for an empty URL and for failure, and cache
 * in memory and on disk. onHeaderClick does not navigate by itself; it attaches a listener to the
 * avatar that opens the profile info screen when tapped.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.UserProfileInfoActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.UserProfileAboutMe;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyNoticeModel;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.MeFragmentView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeFragmentPresenter {
    private MeFragmentView view;
    private Context mContext;
    private DisplayImageOptions options;
    private Activity activity;

    public MeFragmentPresenter(MeFragmentView view, Context context, Activity activity) {
        this.view = view;
        this.mContext = context;
        this.activity = activity;
        // RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888. considerExifParams
        // applies the EXIF orientation of the image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin)
                .showImageForEmptyUri(R.drawable.icon_index_buy_none)
                .showImageOnFail(R.drawable.icon_index_buy_none)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Uses the context passed in here, not the one stored at construction.
     */
    public void initUserProfile(Context context) {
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

                // A null or empty name or signature is shown as an empty string.
                view.getUserNameView().setText(TextUtils.isEmpty(nickname) ? "" : nickname);
                view.getProfileDesc().setText(TextUtils.isEmpty(sign) ? "" : sign);

                String headerUrl = userProfileAboutMe.getHeadUrl();
                // With no URL the loader is not called, so the view keeps its current image and
                // the empty-URI placeholder is not used on this path.
                if (!TextUtils.isEmpty(headerUrl)) {
                    ImageLoader.getInstance().displayImage(headerUrl, view.getHeaderView(), options);
                }
            }
        });
    }

    public void initMessageInfo(Activity context) {
        HttpUtil.get(context).getMyNotices(context, new NetCallBack<List<MyNoticeModel>, String>() {
            @Override
            public void onSuccess(List<MyNoticeModel> result) {
                int size = result.size();
                // With 3 notices the badge shows "3" and is visible. With 0 it is emptied and set
                // to GONE, so it takes no space.
                view.getMessageCountView().setText(size == 0 ? "" : "" + size);
                view.getMessageCountView().setVisibility(size == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    /**
     * Must be called after the view's header exists. Calling it again replaces the previous
     * listener.
     */
    public void onHeaderClick() {
        view.getHeaderView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile screen with the activity and context stored at construction.
                UserProfileInfoActivity.entrance(MeFragmentPresenter.this.activity, MeFragmentPresenter.this.mContext);
            }
        });
    }
}
