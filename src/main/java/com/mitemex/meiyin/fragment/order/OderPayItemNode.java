/*
 * Detail row of a paid order. It shows the design name, image, paid total and item count, plus a
 * publish-show link that opens OrderBuyShowDetailActivity. The link wraps this one detail in a new
 * OrderPay whose details list holds only it, so the target screen gets an order-shaped extra that
 * lacks the parent order's other fields.
 */
package com.mitemex.meiyin.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.OrderBuyShowDetailActivity;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-订单-已付款订单
 */

public class OderPayItemNode implements IOrderNode {
    private OrderPayDetail mItem;

    public OderPayItemNode(OrderPayDetail item) {
        this.mItem = item;
    }

    @Override
    public int getItemViewType() {
        return IOrderNode.ITEM_TYPE_PAY_DETAIL;
    }

    @Override
    public int getLayout() {
        return R.layout.item_inner_order_pay_detail;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                getLayout(), position);

        TextView txt_design_name = holder.getView(R.id.txt_design_name);
        ImageView iv_img_design = holder.getView(R.id.iv_img_design);
        TextView tv_hint_pay_real = holder.getView(R.id.tv_hint_pay_real);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView txt_publish_show = holder.getView(R.id.txt_publish_show);
        // getDesign is dereferenced for both the name and the URL, so every detail shown here
        // needs a design.
        txt_design_name.setText(mItem.getDesign().getName());
        ImageLoader.getInstance().displayImage(mItem.getDesign().getUrl(), iv_img_design, MeiYinApplication.getDisplayImageOptions());
        tv_hint_pay_real.setText("实付款: ￥" + mItem.getTotalPrice());
        // Example: a count of 2 gives "共 2 件"; the total is appended as its getter returns it.
        tv_count.setText("共 " + mItem.getCount() + " 件");
        // The listener is set on every bind, so a recycled row opens the detail it currently
        // shows.
        txt_publish_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderBuyShowDetailActivity.class);
                // Only the details list is set on this fresh OrderPay; its id, order number and
                // other fields keep their defaults.
                OrderPay order = new OrderPay();
                List<OrderPayDetail> list = new ArrayList<>();
                list.add(mItem);
                order.setDetails(list);
                // Sent under the same "data" key that the unpaid header row uses for its confirm
                // screen.
                intent.putExtra("data", order);
                context.startActivity(intent);
            }
        });
        return holder.getConvertView();
    }
}
