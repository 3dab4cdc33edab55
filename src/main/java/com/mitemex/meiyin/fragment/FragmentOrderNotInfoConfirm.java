/*
 * Lists the items of an unpaid order. newInstance stores the OrderNotPay in the arguments under
 * "data", and init reads it back into extraOrderPay. initViews then builds an OrderInfoAdapter
 * over its details, binds it to the list and sizes the list from its rows. The adapter fills one
 * row per detail with a picture loaded from a URL and labelled text for design name, color, size,
 * gender, unit price and count.
 */
package com.mitemex.meiyin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.adapter.CommonAdapter;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.beans.response.OrderNotPay;
import com.mitemex.meiyin.beans.response.OrderNotPayDetail;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.utils.ListViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单基本信息Fragment
 */
public class FragmentOrderNotInfoConfirm extends BaseFragment {

    private ListView listView;

    private OrderNotPay extraOrderPay;

    private OrderInfoAdapter adapter;

    /**
     * The order goes into arguments rather than a field because the framework keeps arguments when
     * it re-creates the fragment; the key "data" must match the one init reads.
     */
    public static FragmentOrderNotInfoConfirm newInstance(OrderNotPay orderPay) {
        FragmentOrderNotInfoConfirm fragment = new FragmentOrderNotInfoConfirm();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",orderPay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Requires arguments, so the fragment must come from newInstance; without them
        // getArguments() is null and this line throws.
        extraOrderPay = (OrderNotPay) getArguments().getSerializable("data");
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void initViews(View contentView) {
        listView = find(R.id.list_view);
        // Reads extraOrderPay, so init must have run before this; getView indexes the detail list
        // by row position.
        adapter = new OrderInfoAdapter(getContext(), extraOrderPay.getDetails());
        listView.setAdapter(adapter);
        // Runs after setAdapter, so the height is worked out with this adapter in place.
        ListViewUtils.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order_info, container, false);
    }


    private class OrderInfoAdapter extends CommonAdapter<OrderNotPayDetail> {

        public OrderInfoAdapter(Context context, List<OrderNotPayDetail> dataSource) {
            super(context, dataSource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is passed in so a recycled row can be reused rather than inflated again;
            // the view that getConvertView() returns is the row handed back to the list.
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_inner_order_pay_detail_2, position);

            OrderNotPayDetail data = mDataSource.get(position);

            ImageView imgShow = viewHolder.getView(R.id.imgShow);
            TextView txtGoodDesc = viewHolder.getView(R.id.txtGoodDesc);
            TextView txtColor = viewHolder.getView(R.id.txtColor);
            TextView txtSize = viewHolder.getView(R.id.txtSize);
            TextView txtSex = viewHolder.getView(R.id.txtSex);
            TextView txtUnitPrice = viewHolder.getView(R.id.txtUnitPrice);
            TextView txtCount = viewHolder.getView(R.id.txtCount);

            ImageLoader.getInstance().displayImage(data.getdUrl(), imgShow, MeiYinApplication.getDisplayImageOptions());
            // Each detail must carry a design, since getDesign() is dereferenced without a check.
            txtGoodDesc.setText(data.getDesign().getName());
            txtColor.setText("颜色分类：" + data.getColor());
            txtSize.setText("尺码：" + data.getSize());
            txtUnitPrice.setText("￥" + data.getUnitPrice());
            txtSex.setText("性别:" + data.getGender());
            // Plain concatenation, so a count of 3 shows as "x3" and a null value in any of these
            // labels prints as "null".
            txtCount.setText("x" + data.getCount());
            return viewHolder.getConvertView();
        }
    }

}
