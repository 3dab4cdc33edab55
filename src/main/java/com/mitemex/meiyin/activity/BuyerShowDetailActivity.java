/*
 * Shows one buyer-show post with its comments. entrance passes the post as a serializable extra,
 * onInit reads it and builds the presenter, handler and list adapter, and onInitViews fills a
 * non-selectable list header from it. Comments are fetched from HttpServerApi on every onResume
 * and replace the list. The presenter receives the same main-thread handler. Message 100 on that
 * handler reloads the comments, raises the post's hot count by one and asks both BuyFragment
 * classes to refresh.
 */
package com.mitemex.meiyin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.adapter.BuyerShowDetailAdapter;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.BuyShowEnvDetail;
import com.mitemex.meiyin.beans.response.BuyShowEnvDetailResponseList;
import com.mitemex.meiyin.fragment.BuyFragment;
import com.mitemex.meiyin.fragment.BuyFragment1;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.presenter.BuyerShowDetailPresenter;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.BuyerShowDetailView;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuyerShowDetailActivity extends BaseActivity implements BuyerShowDetailView {
    private static final String EXTRA_PUBLISH_OBJ = "EXTRA_PUBLISH_OBJ";

    private HeaderTitle cvHeaderTitle;
    /**
     * Deserialized post from the launch intent; the header, the comment request and the presenter
     * calls all read it, and message 100 updates its hot count in place.
     */
    private BuyerShowModel extraPublishObj;
    private MyHandler handler;
    private BuyerShowDetailPresenter presenter;
    /**
     * Shared with the adapter, which was built with this same list, so clearing and refilling it
     * followed by notifyDataSetChanged redraws the rows.
     */
    private List<BuyShowEnvDetail> dataSource;
    private BuyerShowDetailAdapter adapter;

    public static void entrance(Context context, BuyerShowModel item) {
        Intent intent = new Intent(context, BuyerShowDetailActivity.class);
        intent.putExtra(EXTRA_PUBLISH_OBJ, item);
        context.startActivity(intent);
    }

    @Override
    protected void onInit() {
        super.onInit();

        this.extraPublishObj = (BuyerShowModel) getIntent().getSerializableExtra(EXTRA_PUBLISH_OBJ);
        // Bound to the main looper so that handleMessage, which touches views, runs on the UI
        // thread whichever thread posts to it.
        handler = new MyHandler(Looper.getMainLooper());
        presenter = new BuyerShowDetailPresenter(this, this, handler);
        dataSource = new ArrayList<>();
        adapter = new BuyerShowDetailAdapter(this, dataSource);

    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_buyer_show_detail);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onInitViews() {
        ListView list_view = find(R.id.list_view);
        cvHeaderTitle = find(R.id.cvHeaderTitle);

        // 创建HeaderView
        View header = View.inflate(this, R.layout.activity_buyer_show_detail_header, null);
        ImageView iv_buyer_header = (ImageView) header.findViewById(R.id.iv_buyer_header);
        ImageView iv_buyer_show_photo = (ImageView) header.findViewById(R.id.iv_buyer_show_photo);
        TextView tv_buyer_name = (TextView) header.findViewById(R.id.tv_buyer_name);
        TextView txt_update_time = (TextView) header.findViewById(R.id.txt_update_time);
        tv_count_focus = (TextView) header.findViewById(R.id.tv_count_focus);
        TextView tv_count_env = (TextView) header.findViewById(R.id.tv_count_env);
        TextView tv_desc = (TextView) header.findViewById(R.id.tv_desc);
        tv_count_number = (TextView) header.findViewById(R.id.tv_count_number);

        // Requires onInit to have set extraPublishObj first; without the extra these calls throw a
        // NullPointerException.
        int countFocus = extraPublishObj.getHot();
        int countEnv = extraPublishObj.getNum();
        String desc = extraPublishObj.getRemark();

        // Concatenating with an empty string turns the int into text; passing the int directly to
        // setText would be taken as a string resource id.
        tv_count_focus.setText("" + countFocus);
        tv_count_env.setText("" + countEnv);
        tv_desc.setText(desc);

        //设置数据信息
        ImageLoader.getInstance().displayImage(extraPublishObj.getOwner().getHeadPicUrl(), iv_buyer_header, MeiYinApplication.getDisplayImageOptions());
        ImageLoader.getInstance().displayImage(extraPublishObj.getUrl(), iv_buyer_show_photo, MeiYinApplication.getDisplayImageOptions());
        tv_buyer_name.setText(extraPublishObj.getOwner().getUsername());
        // Passing false for isSelectable keeps the header from reacting to item clicks; the header
        // is added before setAdapter, which older ListView versions require.
        list_view.addHeaderView(header, null, false);
        list_view.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloading here, not only at creation, means the first display and every return to the
        // screen both fetch the current comments.
        listBuyerShowComment(this);
    }

    private void listBuyerShowComment(Context context) {
        HttpServerApi.listBuyerShowComment(context,
                "" + extraPublishObj.getId(),
                new SubAsyncHttpResponseHandler<Void,
                        BuyShowEnvDetailResponseList>(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(Void what, BuyShowEnvDetailResponseList response) {

                        // The server list replaces the old rows entirely; for example a reply with
                        // 3 comments leaves exactly 3 rows and sets the count text to 3 followed
                        // by the comments label.
                        dataSource.clear();
                        dataSource.addAll(response.getList());
                        adapter.notifyDataSetChanged();

                        tv_count_number.setText(response.getList().size() + "条评论");

                    }

                    @Override
                    public Class<Void> onResponseEntity() {
                        return Void.class;
                    }

                    @Override
                    public Class<BuyShowEnvDetailResponseList> onResponseList() {
                        return BuyShowEnvDetailResponseList.class;
                    }
                });
    }

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    TextView tv_count_focus;
    private TextView tv_count_number;


    public void onCommentClicked(View view) {
        // The view argument is not used; the presenter receives only the post id.
        presenter.onCommentClicked(extraPublishObj.getId());
    }

    public void onGoClicked(View view) {
        // Passes the id of the post's design, not of the post itself.
        presenter.onGoClicked(extraPublishObj.getDesign().getId());
    }

    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 100 is the only code handled; any other what value is ignored.
                case 100:
                    listBuyerShowComment(BuyerShowDetailActivity.this);


                    // Each comment counts on the show's hot, as on the server, so the shown
                    // value goes up by one per message 100.
                    int countFocus = extraPublishObj.getHot();
                    countFocus = countFocus + 1;
                    extraPublishObj.setHot(countFocus);
                    tv_count_focus.setText("" + countFocus);

                    // Both refreshBuyShow calls are static and run after the local update, so they
                    // need no reference to a fragment instance.
                    BuyFragment.refreshBuyShow();
                    BuyFragment1.refreshBuyShow();

                    break;
            }
        }
    }
}
