/*
 * Shows a grid of buyer shows, either the current user's own or another user's, and opens the
 * detail screen for the design behind a tapped item. onInit reads the launch extras. onInitViews
 * then calls initData, which sets up the header, the grid and, for another user, a profile strip
 * with name and avatar. initData then calls getHttpData, which loads the list off the main thread
 * behind a progress dialog and installs a new MyBuyerAdapter when the load succeeds. The two
 * static entrance methods build the launching Intent with the same keys that onInit reads.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.manager.BuyerShowManager;
import com.mitemex.meiyin.manager.DialogHelper;
import com.mitemex.meiyin.model.BuyerShowBean;
import com.mitemex.meiyin.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 买秀
 */
public class BuyerShowActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * The grid gets its adapter only after a successful load, so it shows nothing before that.
     */
    private GridView gridView;
    /**
     * Stays null until the first successful response, and it is replaced on each successful load.
     */
    private MyBuyerAdapter myBuyerAdapter;
    private String extraTitle;
    private boolean extraIsMySelf;
    private long extraUid;
    private String extraUsername;
    private String extraHearUrl;
    private AQuery aQuery;

    /**
     * These key strings are the same as the public keys declared in DesignerActivity.
     */
    private static final String EXTRA_IS_MY = "extra_is_my";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_HEAD_URL = "extra_head_url";
    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_NAME = "extra_name";

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    public void onCustomLeftClick() {

    }

    @Override
    public void onCustomRightClick() {

    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_mybuyer_main);
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();
        extraTitle = intent.getStringExtra(EXTRA_TITLE);
        extraHearUrl = intent.getStringExtra(EXTRA_HEAD_URL);
        // Missing extras fall back to the defaults: true for the self flag, so a bare launch shows
        // the user's own shows, and -1 for the uid.
        extraIsMySelf = intent.getBooleanExtra(EXTRA_IS_MY, true);
        extraUid = intent.getLongExtra(EXTRA_UID, -1);
        extraUsername = intent.getStringExtra(EXTRA_NAME);
    }

    @Override
    protected void onInitViews() {
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so it comes before
        // super.onCreate; aQuery is also created first so it is ready when the views are set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        aQuery = new AQuery(this);
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        // The right header button is hidden, and only the left one reacts, closing the screen
        // through onClick.
        aQuery.find(R.id.right).invisible();
        aQuery.find(R.id.left).clicked(this);
        gridView = (GridView) findViewById(R.id.buyer_list);
        gridView.setOnItemClickListener(this);
        aQuery.find(R.id.title).text(extraTitle);
        // In the user's own view the profile strip is hidden and the grid gets 5dp of padding on
        // every side instead.
        if (extraIsMySelf) { //自己
            aQuery.find(R.id.top_view).gone();
            int padding = Utils.dip2px(this, 5);
            gridView.setPadding(padding, padding, padding, padding);
        } else {
            // The logo stands in while loading, for an empty URI and on failure; RGB_565 keeps
            // each decoded pixel at two bytes.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.meiyin_logo)
                    .showImageForEmptyUri(R.drawable.meiyin_logo)
                    .showImageOnFail(R.drawable.meiyin_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            aQuery.find(R.id.ownerName).text(extraUsername);
            ImageLoader.getInstance().displayImage(
                    extraHearUrl,
                    aQuery.find(R.id.circleImage).getImageView(),
                    options
            );
        }
        // A null argument makes doInBackground load the current user's shows; otherwise the uid is
        // sent as decimal text, for example 42 becomes "42", or "-1" when no uid extra was given.
        getHttpData(extraIsMySelf ? null : String.valueOf(extraUid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

        }
    }

    private void getHttpData(String uid) {
        // The single uid goes in as the only element of the params array and arrives in
        // doInBackground as params[0].
        AsyncTaskExecutor.executeTask(new AsyncTask<String, Void, List<BuyerShowBean>>() {
            Dialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created on the main thread before the request starts, and it is
                // dismissed in onPostExecute whether or not the request succeeded.
                dialog = DialogHelper.generateProgressDialog(BuyerShowActivity.this);
                dialog.show();
            }

            @Override
            protected List<BuyerShowBean> doInBackground(String... params) {
                // Both null and "" fetch the current user's shows.
                return TextUtils.isEmpty(params[0]) ? BuyerShowManager.requestMyBuyerShow() : BuyerShowManager.requestBuyerShow(params[0]);
            }

            @Override
            protected void onPostExecute(List<BuyerShowBean> buyerBeans) {
                super.onPostExecute(buyerBeans);
                dialog.dismiss();
                // A null list is treated as a failed request and leaves the grid without an
                // adapter; an empty list still installs an adapter, so the grid simply shows no
                // items.
                if (buyerBeans == null) {
                    Toast.makeText(BuyerShowActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    myBuyerAdapter = new MyBuyerAdapter(BuyerShowActivity.this, buyerBeans);
                    gridView.setAdapter(myBuyerAdapter);
                }
            }
        }, new String[]{uid});
    }

    /**
     * A null uid or isMyself reads back as the defaults -1 and true.
     */
    public static void entrance(Context context, Long uid, String username, String headerUrl, String title, Boolean isMyself) {
        Intent intent = new Intent(context, BuyerShowActivity.class);
        intent.putExtra(BuyerShowActivity.EXTRA_IS_MY, isMyself);
        intent.putExtra(EXTRA_HEAD_URL, headerUrl);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_NAME, username);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Only the self flag and title are set here, so onInit reads the uid as -1 and the name and
     * head URL as null.
     */
    public static void entrance(Context context, Boolean isMyself, String title) {
        Intent intent = new Intent(context, BuyerShowActivity.class);
        intent.putExtra(BuyerShowActivity.EXTRA_IS_MY, isMyself);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click can only reach this point once an adapter is set, which happens only after a
        // successful load, so myBuyerAdapter is not null here. The design id is turned into text,
        // for example 1001 becomes "1001".
        BuyerShowBean bean = myBuyerAdapter.getItem(position);
        GoodDetailActivity.entrance(this, bean.designId + "");
    }
}
