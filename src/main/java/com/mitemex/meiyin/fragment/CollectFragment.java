/*
 * Shows the user's collected goods in a grid and opens the good detail screen for a tapped entry.
 * initViews creates the list, wraps it in an inner adapter, binds the grid and calls loadData,
 * whose network callback refills that list and redraws. The inner adapter is a non-static inner
 * class that reads the fragment's own mDataSource, so the callback, the click handler and getView
 * all work on one list.
 */
package com.mitemex.meiyin.fragment;

import android.content.Context;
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
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.adapter.CommonAdapter;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.CollectGood;
import com.mitemex.meiyin.beans.response.CollectGoodEntity;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Created in initViews; loadData and the adapter both assume it already exists.
     */
    private java.util.List<CollectGoodEntity> mDataSource;
    private CollectFragmentAdapter adapter;

    /**
     * The context parameter is not used, and the fragment gets an empty arguments bundle.
     */
    public static CollectFragment newInstance(Context context) {
        CollectFragment fragment = new CollectFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void initViews(View view){
        GridView listGridView = (GridView) view.findViewById(R.id.common_list_gridView);
        mDataSource = new ArrayList<>();
        adapter = new CollectFragmentAdapter(getContext(), mDataSource);
        listGridView.setAdapter(adapter);
        listGridView.setOnItemClickListener(this);
        loadData();
    }

    @Override
	protected void onRestoreState(Bundle savedInstanceState) {}

    @Override
    protected void onSaveState(Bundle outState) {}

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_collect, container, false);
    }

    public void loadData() {
        // The handler's type parameters are Void for the entity and CollectGood for the list
        // response, and the two Class methods below return those same types.
        HttpServerApi.listCollectGood(getContext(), new SubAsyncHttpResponseHandler<Void, CollectGood>(getContext()) {
            @Override
            public void onSuccess(Void aVoid, CollectGood response) {
                // Contents are swapped in place because the adapter reads this same list.
                mDataSource.clear();
                mDataSource.addAll(response.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<CollectGood> onResponseList() {
                return CollectGood.class;
            }

            @Override
            public void onFailure(String errorMsg) {
                // After the base handling, the message is shown as a long toast, and the list
                // keeps its previous contents.
                super.onFailure(errorMsg);
                Toast.makeText(CollectFragment.this.getContext(),errorMsg,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectGoodEntity item = mDataSource.get(position);
        // The design id is passed on as a string.
        GoodDetailActivity.entrance(getActivity(),item.getDesign().getId()+"");
    }

    private class CollectFragmentAdapter extends CommonAdapter<CollectGoodEntity>{

        public CollectFragmentAdapter(Context context, java.util.List<CollectGoodEntity> dataSource) {
            super(context, dataSource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the fragment's list, not a copy, so each row matches what loadData last wrote.
            CollectGoodEntity item = mDataSource.get(position);

            // ViewHolder.get is given the recycled view and the row layout, and the row's child
            // views are then fetched through the holder.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.item_grid_collect, position);
            CircleImageView user_icon = holder.getView(R.id.user_icon);
            ImageView item_show_part = holder.getView(R.id.item_show_part);

            TextView price_text = holder.getView(R.id.price_text);
            TextView name_text = holder.getView(R.id.name_text);
            TextView userName_text = holder.getView(R.id.userName_text);
            // Owner name, owner avatar and design image all come from the entry's design, and both
            // images load with the application's shared display options.
            userName_text.setText(item.getDesign().getOwner().getUsername());
            ImageLoader.getInstance().displayImage(item.getDesign().getOwner().getHeadPicUrl(),user_icon, MeiYinApplication.getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(item.getDesign().getUrl(),item_show_part,MeiYinApplication.getDisplayImageOptions());
            price_text.setText("\uffe5" + item.getDesign().getUnitPrice());
            name_text.setText(item.getDesign().getName());
            return holder.getConvertView();
        }
    }
}
