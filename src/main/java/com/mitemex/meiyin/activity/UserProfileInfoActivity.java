/*
 * Lets the user change their avatar, nickname and remark. The avatar comes from the album selector
 * or from a camera capture. A captured photo first passes through a preview screen, then a worker
 * thread rotates it, scales it and rewrites it in place before its path becomes uploadPath.
 * Tapping save fetches an upload token from the app server, uploads uploadPath if it is set, and
 * passes the resulting image URL, or null, to the presenter's updateUserInfo. The presenter
 * reaches the views through the UserProfileInfoView getters.
 */
package com.mitemex.meiyin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.QiniuUploadResponse;
import com.mitemex.meiyin.beans.response.BaseResponse;
import com.mitemex.meiyin.presenter.UserProfileInfoPresenter;
import com.mitemex.meiyin.utils.EnvironmentUtil;
import com.mitemex.meiyin.utils.JsonUtil;
import com.mitemex.meiyin.utils.SharedPreferenceUtil;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.UserProfileInfoView;
import com.mitemex.meiyin.widget.DialogItem;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.PreviewPicturesActivity;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class UserProfileInfoActivity extends BaseActivity implements UserProfileInfoView,View.OnClickListener {

    private HeaderTitle cvHeaderTitle;
    private CircleImageView cv_header;
    private EditText etv_nickName;
    private EditText etv_remark;
    private RelativeLayout rl_save;
    private UserProfileInfoPresenter presenter;
    /**
     * Absolute path the camera app is told to write to; it is set in selectCamera and kept in the
     * saved instance state.
     */
    private String cameraFileName;
    /**
     * Local image picked for upload, from the album or a processed camera shot; while empty,
     * saving sends a null image URL.
     */
    private String uploadPath;
    /**
     * These request codes must stay distinct, because onActivityResult dispatches on them.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_IMAGE = 3;
    private static final int REQUEST_PREVIEW_CAMERA = 4;


    /**
     * Directory prefix ending in a separator, built in onInit; camera file names are appended to
     * it directly.
     */
    private String IMG_ROOT;

    private static final String KEY_EXTRA_UID = "key_extra_uid";
    /**
     * Caps the album selector at one picture, even though the selector is started in multi mode.
     */
    private static final int MAX_IMAGE_NUM = 1;


    /**
     * Opens the screen for the logged-in uid read from shared preferences, with request code 100,
     * so the caller gets the result in its own onActivityResult.
     */
    public static void entrance(Activity activity, Context context) {
        Intent intent = new Intent(context, UserProfileInfoActivity.class);

        String uid = SharedPreferenceUtil.getLoginUid(context);
        intent.putExtra(KEY_EXTRA_UID,uid);

        activity.startActivityForResult(intent,100);

    }


    @Override
    protected void onInit() {
        super.onInit();

        String uid = getIntent().getStringExtra(KEY_EXTRA_UID);

        // Built during onCreate, so it is set before any click can reach selectCamera.
        IMG_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator+ "heihei_llama"
                + File.separator+ "image"
                + File.separator;

        presenter = new UserProfileInfoPresenter(this,this,this);

        // The existing profile is fetched only when a uid was passed in.
        if(!TextUtils.isEmpty(uid))
            presenter.getUserProfileInfo(this,uid);

    }


    @Override
    protected void setLayoutView() {

        setContentView(R.layout.activity_user_profile_info);

    }

    @Override
    protected void onInitViews() {

        cvHeaderTitle = find(R.id.cvHeaderTitle);
        rl_save = find(R.id.rl_save);
        cv_header = find(R.id.cv_header);
        etv_nickName = find(R.id.etv_nickName);
        etv_remark = find(R.id.etv_remark);

    }

    @Override
    protected void onRegisterListeners() {


        cvHeaderTitle.setOnCustomListener(this);

        cv_header.setOnClickListener(this);

        rl_save.setOnClickListener(this);

    }




    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    /**
     * These getters return null until onInitViews has run.
     */
    @Override
    public CircleImageView getHeaderView() {
        return cv_header;
    }

    @Override
    public EditText getNicknameView() {
        return etv_nickName;
    }

    @Override
    public EditText getRemarkView() {
        return etv_remark;
    }

    @Override
    public RelativeLayout getSaveView() {
        return rl_save;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.cv_header: //头像

                // The chosen label comes back as a string, so the checks below must match these
                // array entries exactly; any other result does nothing.
                DialogItem.show(UserProfileInfoActivity.this, "修改头像", new String[]{"从相册中选择","拍照"}, new DialogItem.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (result.equals("从相册中选择")) {
                            MultiImageSelectorActivity.startSelect(UserProfileInfoActivity.this, REQUEST_IMAGE, MAX_IMAGE_NUM, MultiImageSelectorActivity.MODE_MULTI);
                        } else if (result.equals("拍照")) {
                            selectCamera();
                        }
                    }
                });
                break;
            case R.id.rl_save: // 保存

                // Saving always starts with the token request; the profile update happens in
                // handleMultiplueImage once the token arrives.
                getQiniuUploadToken();

                break;
        }

    }

    private void getQiniuUploadToken(){
        HttpServerApi.getQiniuUploadToken(this, "1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                BaseResponse response = JsonUtil.readJson2Entity(bytes, BaseResponse.class);
                int resultCode = response.getResult();
                // Success means the result equals the ordinal of ResultCode.SUCCESS; the entity
                // string is then used as the upload token.
                if (SubAsyncHttpResponseHandler.ResultCode.SUCCESS.ordinal() == resultCode) {
                    handleMultiplueImage(response.getEntity());
                } else {
                    Toast.makeText(UserProfileInfoActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a transport failure neither the upload nor the profile update runs.
                Toast.makeText(UserProfileInfoActivity.this, "数据更新失败", Toast.LENGTH_LONG).show();
            }
        });

    }





    /**
     * With no picked image the update goes straight to the presenter with a null URL; otherwise
     * the file at uploadPath is uploaded first.
     */
    private void handleMultiplueImage(String qiniuToken) {

        if(!TextUtils.isEmpty(uploadPath)){

            UploadManager uploadManager = new UploadManager();
            // The storage key is the bare file name, so a capture saved as IMG_ROOT + "12345.jpg"
            // is stored under "12345.jpg".
            String key = new File(uploadPath).getName();
            uploadManager.put(uploadPath, key, qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {

                    // a failed upload delivers no response body
                    QiniuUploadResponse uploadResponse = response != null
                            ? JsonUtil.readJson2Entity(response.toString(), QiniuUploadResponse.class)
                            : null;

                    // A failed upload or a reply without an entity still updates the profile, just
                    // without a new image URL.
                    if(uploadResponse != null && uploadResponse.getEntity() != null){

                        presenter.updateUserInfo(uploadResponse.getEntity().getImageUrl());

                    }else{

                        presenter.updateUserInfo(null);
                    }

                }
            }, null);

        }else{

            presenter.updateUserInfo(null);

        }

    }



    /**
     * The camera app may outlast this process; the file it writes to comes back with the state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onRestoreInstanceState.
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFileName = savedInstanceState.getString("cameraFileName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        ArrayList<String> mSelectPath;

        // Cancelled results are ignored, so uploadPath keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The photo is already at cameraFileName through EXTRA_OUTPUT, so that path, not
                // the result data, goes to the preview screen.
                case REQUEST_CAMERA:
                    //选择拍照返回
                    PreviewPicturesActivity.preViewSingle(this, cameraFileName, REQUEST_PREVIEW_CAMERA);
                    break;
                case REQUEST_IMAGE:
                    //选择相册返回
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        uploadPath = mSelectPath.get(0);

                        ImageLoader.getInstance().displayImage("file://" + uploadPath, cv_header, MeiYinApplication.getDisplayImageOptions());

                    }
                    break;
                case REQUEST_PREVIEW_CAMERA:

                    // Confirming the preview starts the rotate-and-scale pass on the captured
                    // file.
                    handleImageFromCamera();

                    break;

            }
        }

    }

    /**
     * Does the image work on a background thread; only the final runOnUiThread block touches
     * uploadPath and the header view.
     */
    private void handleImageFromCamera() {
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    // The stored orientation is read first. centerInside with resize(800, 5000)
                    // fits the image inside that box and keeps its aspect ratio: a 3200x2400 photo
                    // becomes 800x600.
                    int degree = EnvironmentUtil.readPictureDegree(cameraFileName);
                    // Picasso's get() blocks, hence the worker thread.
                    Bitmap bitmap = Picasso.with(getApplicationContext()).load(new File(cameraFileName)).centerInside().resize(800, 5000).get();

                    //按照图片的方向旋正
                    if (degree != 0)
                        bitmap = EnvironmentUtil.rotateBitmap(bitmap, degree);

                    // The processed bitmap overwrites the captured file at quality 85, and the
                    // bitmap is recycled whether or not the write succeeds.
                    try {
                        EnvironmentUtil.saveImage(getApplicationContext(), cameraFileName, bitmap, 85);
                        bitmap.recycle();

                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap.recycle();
                    }

                    // uploadPath is written on the main thread, where onClick and onActivityResult
                    // also read and write it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            uploadPath = cameraFileName;

                            ImageLoader.getInstance().displayImage("file://" + uploadPath, cv_header, MeiYinApplication.getDisplayImageOptions());
                        }
                    });

                } catch (IOException e) {
                    // If loading fails, uploadPath is left as it was and the header is not
                    // refreshed.
                    e.printStackTrace();
                }
            }
        }).start();

    }


    private void selectCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A millisecond timestamp names each capture, so repeated shots get separate files under
        // IMG_ROOT.
        cameraFileName = IMG_ROOT  +  System.currentTimeMillis() + ".jpg";
        // EXTRA_OUTPUT makes the camera write the full-size photo to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFileName)));
        startActivityForResult(intent, REQUEST_CAMERA);

    }


}
