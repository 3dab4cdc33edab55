/*
 * Shows the signed-in user's designs in a grid and opens a design's detail page when one is
 * tapped. initViews binds the adapter to dataSource. If a uid is stored in the "con_data"
 * preferences, it then runs a background request, and the request's result replaces the grid's
 * contents on the main thread. A progress dialog stays up from the start of the request until the
 * request returns or onDestroyView closes it, and onDestroyView also cancels a request that is
 * still running.
 */
package com.mitemex.meiyin.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.adapter.CommonAdapter;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.manager.DesignManager;
import com.mitemex.meiyin.manager.DialogHelper;
import com.mitemex.meiyin.model.DesignBean;
import com.mitemex.meiyin.view.AutoNextTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DesignerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private DesignerAdapter adapter;

    private GridView mGridView;

    /**
     * The one list the adapter reads from. Results are copied into it in place, so the adapter and
     * onItemClick always see the same instance.
     */
    private List<DesignBean> dataSource;

    /**
     * The request for the designs and its progress dialog, while it runs; onDestroyView cancels
     * the one and closes the other, and the next view sends the request again.
     */
    private AsyncTask<String, Void, List<DesignBean>> task;
    private Dialog dilaog;

    /**
     * Copies the stored uid into the fragment arguments under "user_uid"; the value is null when
     * no uid is saved.
     */
    public static DesignerFragment newInstance(Context context) {
        DesignerFragment fragment = new DesignerFragment();
        Bundle data = new Bundle();
        SharedPreferences pref = context.getSharedPreferences("con_data", Context.MODE_PRIVATE);
        final String mUid = pref.getString("user_uid", null);
        data.putString("user_uid", mUid);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_designer, container, false);
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void initViews(View view) {
        mGridView = find(R.id.designerList);
        dataSource = new ArrayList<>();
        adapter = new DesignerAdapter(getContext(), dataSource);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);

        // Reads the uid again from preferences rather than from the arguments. With no uid saved,
        // no request is sent, no dialog appears and the grid stays empty.
        SharedPreferences pref = getContext().getSharedPreferences("con_data", Context.MODE_PRIVATE);
        final String mUid = pref.getString("user_uid", null);
        if (mUid != null) {
            // The uid is passed as the task's only parameter and read back as params[0] in
            // doInBackground.
            task = AsyncTaskExecutor
                    .executeTask(new AsyncTask<String, Void, List<DesignBean>>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            dilaog = DialogHelper.generateProgressDialog(getContext());
                            dilaog.show();
                        }

                        @Override
                        protected List<DesignBean> doInBackground(String... params) {
                            // Runs off the main thread; a null return is treated as a failed
                            // request and leads to the toast below.
                            return DesignManager.requestMyDesign(params[0]);
                        }

                        @Override
                        protected void onPostExecute(List<DesignBean> designBeen) {
                            super.onPostExecute(designBeen);
                            // The dialog is closed on both outcomes, before the result is checked.
                            dilaog.dismiss();
                            if (designBeen == null) {
                                Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                // Clears and then adds rather than assigning a new list, because
                                // the adapter holds a reference to this same list. An empty result
                                // therefore gives an empty grid, not the failure toast.
                                dataSource.clear();
                                dataSource.addAll(designBeen);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, mUid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // With cancel(false), a running doInBackground is allowed to finish, but AsyncTask
            // then skips onPostExecute. The grid is therefore not touched after the view is gone,
            // and the dialog has to be closed here instead.
            task.cancel(false);
            dilaog.dismiss();
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    private class DesignerAdapter extends CommonAdapter<DesignBean> {

        /**
         * The same drawable shows while loading, for an empty url and on failure. Images are
         * cached in memory and on disk, and RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin)
                .showImageForEmptyUri(R.drawable.meiyin)
                .showImageOnFail(R.drawable.meiyin)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public DesignerAdapter(Context context, List<DesignBean> mDataSource) {
            super(context, mDataSource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DesignBean item = mDataSource.get(position);

            // ViewHolder.get may hand back a recycled row, so every view below is set again for
            // this item.
            final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.mydesigner_item, position);

            ImageView item_show_part = viewHolder.getView(R.id.item_show_part);
            AutoNextTextView auto_next_text = viewHolder.getView(R.id.auto_next_text);
            TextView price_text = viewHolder.getView(R.id.price_text);

            ImageLoader.getInstance().displayImage(item.url, item_show_part, options);

            auto_next_text.setText(item.name, 4, 12);

            // The price is formatted through the price_format string resource rather than joined
            // to a fixed prefix.
            price_text.setText(mContext.getString(R.string.price_format, item.price));

            return viewHolder.getConvertView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's position indexes dataSource directly because the adapter renders that same
        // list. The design id is turned into a String for the detail screen.
        DesignBean item = dataSource.get(position);
        GoodDetailActivity.entrance(getActivity(), String.valueOf(item.designId));
    }
}
