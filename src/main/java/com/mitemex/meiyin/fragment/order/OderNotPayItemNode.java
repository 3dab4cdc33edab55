/*
 * Detail row of an unpaid order. It loads the design image through ImageLoader with the
 * application's shared display options and shows the amount paid and the item count.
 */
package com.mitemex.meiyin.fragment.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.beans.response.OrderNotPayDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OderNotPayItemNode implements IOrderNode {
    private OrderNotPayDetail mItem;

    public OderNotPayItemNode(OrderNotPayDetail item) {
        this.mItem = item;
    }

    @Override
    public int getItemViewType() {
        return ITEM_TYPE_PAY_NOT_DETAIL;
    }

    @Override
    public int getLayout() {
        return R.layout.item_inner_order_not_pay_detail;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                getLayout(), position);
        // getDesign is dereferenced for the image URL, so a detail without a design cannot be
        // shown.
        ImageView iv_img_design = holder.getView(R.id.iv_img_design);
        TextView tv_hint_pay_real = holder.getView(R.id.tv_hint_pay_real);
        TextView tv_count = holder.getView(R.id.tv_count);
        // The image arrives asynchronously; binding it to this view on every getView keeps
        // recycled rows showing the current design.
        ImageLoader.getInstance().displayImage(mItem.getDesign().getUrl(), iv_img_design, MeiYinApplication.getDisplayImageOptions());
        // Example: a total of 25.5 and a count of 3 give "实付款: ￥25.5" and "共 3 件".
        tv_hint_pay_real.setText("实付款: ￥" + mItem.getTotalPrice());
        tv_count.setText("共 " + mItem.getCount() + " 件");
        return holder.getConvertView();
    }
}
