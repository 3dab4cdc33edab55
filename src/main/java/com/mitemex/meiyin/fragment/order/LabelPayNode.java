/*
 * Header row for one paid order that shows only its order number, using the item_order_pay layout
 * through a recycled ViewHolder.
 */
package com.mitemex.meiyin.fragment.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.beans.response.OrderPay;

/**
 * 我的-订单-已付款订单
 */

public class LabelPayNode implements IOrderNode {
    private final OrderPay mItem;
    private final Context mContext;

    public LabelPayNode(Context context, OrderPay orderPay) {
        this.mContext = context;
        this.mItem = orderPay;
    }

    @Override
    public int getItemViewType() {
        return ITEM_TYPE_PAY_LABEL;
    }

    @Override
    public int getLayout() {
        return R.layout.item_order_pay;
    }

    @Override
    public boolean isClickable() {
        // Reports itself as clickable, though getView attaches no listener; the paid list reacts
        // only to detail rows.
        return true;
    }

    @Override
    public View getView(final Context context, View convertView, final ViewGroup parent, LayoutInflater inflater, int position) {
        // Uses the context passed in, unlike LabelNotPayNode, which uses its stored context.
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                getLayout(), position);
        TextView tv_order_no = holder.getView(R.id.tv_order_no);
        tv_order_no.setText(mItem.getOrderNo());
        return holder.getConvertView();
    }
}
