/*
 * Shows a grid of buyer shows, either the current user's own or another user's, and opens the good
 * detail screen when one is tapped. init reads the user id, the own-shows flag and a header image
 * address from the host activity's intent rather than from fragment arguments. initViews styles
 * the grid or loads the header image, then starts a background request whose progress dialog stays
 * up until the result arrives. The grid's adapter is created only when that request succeeds.
 */
package com.mitemex.meiyin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.manager.BuyerShowManager;
import com.mitemex.meiyin.manager.DialogHelper;
import com.mitemex.meiyin.model.BuyerShowBean;
import com.mitemex.meiyin.mycenter.MyBuyerAdapter;
import com.mitemex.meiyin.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuyerShowFragment extends BaseFragment  implements AdapterView.OnItemClickListener {

    public static final String CURRENT_TYPE = "currentType";

    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_IS_MY = "extra_is_my";
    private static final String EXTRA_HEAD_URL = "extra_head_url";
    private GridView gridView;
    private MyBuyerAdapter myBuyerAdapter;
    /**
     * Read with -1 as the default, so a missing id is sent as the text -1 when the shows are not
     * the user's own.
     */
    private long extraUid;
    private String extraTitle;
    private Boolean extraIsMyself;
    private String extraHeaderUrl;
    /**
     * The request for the shows and its progress dialog, while it runs; onDestroyView cancels the
     * one and closes the other, and the next view sends the request again.
     */
    private AsyncTask<String, Void, List<BuyerShowBean>> task;
    private Dialog dialog;

    @Override
    protected void onRegisterListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getActivity().getIntent();
        extraUid = intent.getLongExtra(EXTRA_UID, -1);
        // Defaults to true, so an intent without this extra shows the current user's own shows.
        extraIsMyself = intent.getBooleanExtra(EXTRA_IS_MY, true);
        extraHeaderUrl = intent.getStringExtra(EXTRA_HEAD_URL);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_buyer_show, container, false);
    }

    @Override
    protected void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.buyer_list);
        // Own shows get 5dp of padding on every side, converted to pixels for the device density;
        // other users' shows get the header image instead.
        if (extraIsMyself) {
            int px = Utils.dip2px(getActivity(), 5);
            gridView.setPadding(px, px, px, px);
        } else {
            // The logo stands in while loading, for a missing address and on failure; RGB_565 uses
            // two bytes per pixel against four for ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.meiyin_logo)
                    .showImageForEmptyUri(R.drawable.meiyin_logo)
                    .showImageOnFail(R.drawable.meiyin_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageView imageView = find(R.id.circleImage);
            ImageLoader.getInstance().displayImage(extraHeaderUrl, imageView, options);
        }
        // Null selects the own-shows request; for example, uid 42 for another user is sent as the
        // text 42.
        getHttpData(extraIsMyself ? null : String.valueOf(extraUid));
    }

    private void initData() {
    }

    private void getHttpData(String uid) {
        // uid becomes params[0] of doInBackground.
        task = AsyncTaskExecutor.executeTask(new AsyncTask<String, Void, List<BuyerShowBean>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the work starts; this dialog field is what
                // onPostExecute and onDestroyView later dismiss.
                dialog = DialogHelper.generateProgressDialog(getActivity());
                dialog.show();
            }

            @Override
            protected List<BuyerShowBean> doInBackground(String... params) {
                // Null or empty text means own shows, and anything else is taken as a user id.
                return TextUtils.isEmpty(params[0]) ? BuyerShowManager.requestMyBuyerShow() : BuyerShowManager.requestBuyerShow(params[0]);
            }

            @Override
            protected void onPostExecute(List<BuyerShowBean> buyerBeans) {
                super.onPostExecute(buyerBeans);
                dialog.dismiss();
                // A null list counts as failure, and the grid keeps any adapter it already had.
                if (buyerBeans == null) {
                    Toast.makeText(getActivity(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    // Each success sets a new adapter rather than updating the old one.
                    myBuyerAdapter = new MyBuyerAdapter(getActivity(), buyerBeans);
                    gridView.setAdapter(myBuyerAdapter);
                }
            }
        }, uid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // cancel(false) lets a running background call finish, but AsyncTask then skips
            // onPostExecute, so the dialog is closed here instead.
            task.cancel(false);
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from myBuyerAdapter, which exists only after a successful request, so taps resolve
        // against the list on screen.
        BuyerShowBean bean = myBuyerAdapter.getItem(position);
        // The show id is turned into the string argument by concatenating it with an empty string.
        GoodDetailActivity.entrance(getActivity(), "" + bean.showId);
    }


    public void initLoadingData() {
    }
}
