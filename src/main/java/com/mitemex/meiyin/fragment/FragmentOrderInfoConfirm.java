/*
 * Lists the items of an order for confirmation, each with image, name, color, size, gender, unit
 * price and quantity. newInstance stores the serialized OrderPay in the arguments and init reads
 * it back. initViews hands its details to the adapter and then sets the list height from the rows.
 * It uses the same layouts as FragmentOrderInfo but takes image url and name from each detail's
 * own fields rather than from a nested design.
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
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.utils.ListViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentOrderInfoConfirm extends BaseFragment {

    private OrderInfoAdapter adapter;
    private ListView listView;

    private OrderPay extraOrderPay;

    /**
     * The order travels under the "data" key, which init reads back, so OrderPay has to be
     * Serializable.
     */
    public static FragmentOrderInfoConfirm newInstance(OrderPay orderPay) {
        FragmentOrderInfoConfirm fragment = new FragmentOrderInfoConfirm();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", orderPay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // initViews depends on this having run first. A fragment made without newInstance has no
        // arguments, and getArguments() then returns null.
        extraOrderPay = (OrderPay) getArguments().getSerializable("data");
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void initViews(View view) {
        listView = find(R.id.list_view);
        // The order's detail list is shown as it is; no copy is made.
        adapter = new OrderInfoAdapter(getContext(), extraOrderPay.getDetails());
        listView.setAdapter(adapter);
        // Called after setAdapter so that the helper works on the rows this adapter supplies.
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

    private class OrderInfoAdapter extends CommonAdapter<OrderPayDetail> {


        public OrderInfoAdapter(Context context, List<OrderPayDetail> dataSource) {
            super(context, dataSource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same row layout as FragmentOrderInfo, item_inner_order_pay_detail_2.
            final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_inner_order_pay_detail_2, position);

            OrderPayDetail item = mDataSource.get(position);

            ImageView imgShow = viewHolder.getView(R.id.imgShow);
            TextView txtGoodDesc = viewHolder.getView(R.id.txtGoodDesc);
            TextView txtColor = viewHolder.getView(R.id.txtColor);
            TextView txtSize = viewHolder.getView(R.id.txtSize);
            TextView txtSex = viewHolder.getView(R.id.txtSex);
            TextView txtUnitPrice = viewHolder.getView(R.id.txtUnitPrice);
            final TextView txtCount = viewHolder.getView(R.id.txtCount);

            // Image url and name come from getdUrl() and getName() on the detail, so no nested
            // design is needed.
            ImageLoader.getInstance().displayImage(item.getdUrl(), imgShow, MeiYinApplication.getDisplayImageOptions());
            txtGoodDesc.setText(item.getName());
            // Labels are fixed prefixes joined to raw values, so a null value prints as "null".
            txtColor.setText("颜色分类：" + item.getColor());
            txtSize.setText("尺码：" + item.getSize());
            txtUnitPrice.setText("￥" + item.getUnitPrice());
            txtSex.setText("性别:" + item.getGender());
            // The quantity gets an "x" prefix; for example, a count of 3 reads "x3".
            txtCount.setText("x" + item.getCount());

            return viewHolder.getConvertView();

        }
    }
}
