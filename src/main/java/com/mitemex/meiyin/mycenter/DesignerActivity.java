/*
 * Shows a designer's designs in a grid and, for that designer, a follow button whose state is read
 * from the server. initData reads the launch extras, sets up either the plain own-view layout or a
 * profile strip, then starts getHttpData to load the designs and initBtn to load the follow state.
 * initBtn sets followed and the button image from the server reply, then installs a click listener
 * that calls follow at once or calls unFollow after a confirmation dialog. The success callbacks
 * of both follow and unFollow call initBtn again, so followed and the button image are refreshed
 * from the server after each change. A tapped design opens the detail screen by its designId.
 */
package com.mitemex.meiyin.mycenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.BaseResponse;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.manager.DesignManager;
import com.mitemex.meiyin.manager.DialogHelper;
import com.mitemex.meiyin.model.DesignBean;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandlerOne;
import com.mitemex.meiyin.utils.Utils;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 设计秀
 */
public class DesignerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Created empty in initData and attached to the grid at once; a successful load then fills it
     * through setData.
     */
    private MyDesignerAdapter myDesignerAdapter;
    private AQuery aQuery;
    public static final String EXTRA_IS_MY = "extra_is_my";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_HEAD_URL = "extra_head_url";
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Written only in initBtn's success callback and read when the button is clicked, so the click
     * always acts on the last state the server reported.
     */
    private boolean followed;//用来判断是否关注
    private HeaderTitle cvHeaderTitle;
    /**
     * Has no click listener until the first successful follow-state reply, so taps on it before
     * then do nothing.
     */
    private Button followButton;

    @Override
    protected void onRegisterListeners() {
        // This relies on cvHeaderTitle being assigned in onInitViews, and it makes this activity
        // receive onCustomLeftClick and onCustomRightClick.
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        // aQuery must exist before initData, which uses it to set the title and the profile views.
        aQuery = new AQuery(this);
        initData();
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_mydesigner_main);
    }

    private void initData() {
        followButton = (Button) findViewById(R.id.cBtn);
        GridView gridView = (GridView) findViewById(R.id.designerList);
        myDesignerAdapter = new MyDesignerAdapter(this);
        gridView.setAdapter(myDesignerAdapter);
        gridView.setOnItemClickListener(this);
        Intent intent = getIntent();
        aQuery.find(R.id.title).text(intent.getStringExtra(EXTRA_TITLE));
        // This text uid is used only for the follow check and falls back to 0 when the extra is
        // missing, so a missing extra gives "0" and 42 gives "42".
        String uid = intent.getLongExtra(EXTRA_UID, 0) + "";
        boolean isMy = intent.getBooleanExtra(EXTRA_IS_MY, true);//是否是我自己
        if (isMy) {
            aQuery.find(R.id.top_view).gone();
            int padding = Utils.dip2px(this, 5);
            gridView.setPadding(padding, padding, padding, padding);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.meiyin_logo)
                    .showImageForEmptyUri(R.drawable.meiyin_logo)
                    .showImageOnFail(R.drawable.meiyin_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            aQuery.find(R.id.ownerName).text(intent.getStringExtra(EXTRA_NAME));
            ImageLoader.getInstance().displayImage(
                    intent.getStringExtra(EXTRA_HEAD_URL),
                    aQuery.find(R.id.circleImage).getImageView(),
                    options
            );
        }
        // The design list uses the logged-in uid in the user's own view; otherwise it uses the uid
        // extra with a default of -1. The follow check below uses the uid from above in both
        // cases.
        getHttpData(isMy ? String.valueOf(CommonUnit.getLoginUid(this)) : String.valueOf(intent.getLongExtra(EXTRA_UID, -1)));
        initBtn(uid);
    }

    /**
     * 设置关注按钮
     *
     * @param uid
     */
    private void initBtn(final String uid) {
        // Each reply installs a fresh click listener, and because the button keeps only one
        // listener, the newest one replaces the older one.
        HttpServerApi.haveCf(DesignerActivity.this, uid, new SubAsyncHttpResponseHandlerOne(DesignerActivity.this) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                String message = baseResponse.getMessage();
                // The server message is compared with one fixed text. Only an exact match counts
                // as not followed, and any other message, including null, counts as followed.
                if ("该用户尚未被关注".equals(message)) {
                    followed = false;
                    followButton.setBackgroundResource(R.drawable.btn_follow);
                } else {
                    followed = true;
                    followButton.setBackgroundResource(R.drawable.btn_followed);
                }

                // The listener keeps the uid it was created with and reads followed at click time,
                // not at the time it was installed.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followed) {
                            // An unfollow happens only when the user confirms; the negative button
                            // just closes the dialog.
                            new AlertDialog.Builder(DesignerActivity.this).setTitle(R.string.notice)
                                    .setMessage("您确定取消关注吗？")
                                    .setPositiveButton(R.string.config, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            unFollow(uid);
                                        }
                                    })
                                    .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else {
                            // Following needs no confirmation and starts the request right away.
                            follow(uid);
                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // On failure, followed and the button image keep their earlier values, and the
                // server's error text is shown.
                Toast.makeText(DesignerActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /***
     * 调用接口，关注
     *
     * @param uid
     */
    private void follow(final String uid) {

        // Void type arguments are used because the success path needs no data from the response
        // body.
        HttpServerApi.follow(DesignerActivity.this, uid, new SubAsyncHttpResponseHandler<Void, Void>(DesignerActivity.this) {
            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {

                // State is re-read from the server, not flipped locally, so followed and the button
                // image follow the server.
                initBtn(uid);
                Toast.makeText(DesignerActivity.this, "成功关注", Toast.LENGTH_LONG).show();
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed follow does not re-read the state, so the button keeps showing the
                // state it had before.
                Toast.makeText(DesignerActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * 调用取消关注接口
     */
    private void unFollow(final String uid) {

        // Mirrors follow, with the same Void types and the same handling of failure.
        HttpServerApi.unFollow(DesignerActivity.this,uid, new SubAsyncHttpResponseHandler<Void, Void>(DesignerActivity.this) {
            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {
                // Re-reads the follow state so followed and the button image match the server after
                // unfollowing.
                initBtn(uid);
                Toast.makeText(DesignerActivity.this, "取消关注", Toast.LENGTH_LONG).show();

            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                Toast.makeText(DesignerActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void getHttpData(String uid) {
        // The uid arrives in doInBackground as params[0], and the progress dialog spans the whole
        // request.
        AsyncTaskExecutor.executeTask(new AsyncTask<String, Void, List<DesignBean>>() {
            Dialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = DialogHelper.generateProgressDialog(DesignerActivity.this);
                dialog.show();
            }

            @Override
            protected List<DesignBean> doInBackground(String... params) {
                // In the user's own view this is the logged-in uid, so the same request serves
                // both views.
                return DesignManager.requestMyDesign(params[0]);
            }

            @Override
            protected void onPostExecute(List<DesignBean> designBeans) {
                super.onPostExecute(designBeans);
                dialog.dismiss();
                // A null list means the request failed and the adapter keeps its current data,
                // which is empty on the first load.
                if (designBeans == null) {
                    Toast.makeText(DesignerActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    myDesignerAdapter.setData(designBeans);
                }
            }
        }, new String[]{uid});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns an Object here, hence the cast; the design id is turned into text, for
        // example 1001 becomes "1001".
        DesignBean bean = (DesignBean) myDesignerAdapter.getItem(position);
        GoodDetailActivity.entrance(this, bean.designId + "");
    }
    @Override
    public void onCustomLeftClick() {
        // The left header button closes the screen, while the right one does nothing.
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }
}
