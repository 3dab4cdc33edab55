/*
 * Header row for one unpaid order. It shows the order number, opens the confirm screen when the
 * pay text is tapped, and deletes the order after a confirmation dialog. Deletion goes through
 * HttpUtil, and on success it asks the presenter to reload the unpaid list so the deleted order's
 * rows drop out.
 */
package com.mitemex.meiyin.fragment.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.loopj.android.http.RequestParams;
import com.mitemex.meiyin.activity.OrderNotInfoConfirmActiviy;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.beans.response.OrderNotPay;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.presenter.PayNotFragmentPresenter;

/**
 * 我的-订单-待付款
 */

public class LabelNotPayNode implements IOrderNode {
    private final OrderNotPay mItem;
    /**
     * Cast to Activity for startActivityForResult and for the delete call, so this node must be
     * built with an Activity context.
     */
    private final Context mContext;
    /**
     * Needed only for the reload after a successful delete.
     */
    private PayNotFragmentPresenter presenter;

    public LabelNotPayNode(Context context, OrderNotPay orderPay, PayNotFragmentPresenter presenter) {
        this.mContext = context;
        this.mItem = orderPay;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType() {
        return ITEM_TYPE_PAY_NOT_LABEL;
    }

    @Override
    public int getLayout() {
        return R.layout.item_order_not_pay;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, final ViewGroup parent, LayoutInflater inflater, int position) {
        // Builds or reuses the row with the stored mContext, not with the context parameter.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                getLayout(), position);
        TextView tv_order_no = holder.getView(R.id.tv_order_no);
        TextView tv_pay = holder.getView(R.id.tv_pay);
        Button btn_del = holder.getView(R.id.btn_del);
        tv_order_no.setText(mItem.getOrderNo());
        // Listeners are set again on every getView, so a recycled row view ends up bound to this
        // node's order.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderNotInfoConfirmActiviy.class);
                // The order travels as the "data" extra, and request code 100 lets the host
                // activity recognise the returning result.
                intent.putExtra("data", mItem);
                ((Activity) mContext).startActivityForResult(intent, 100);
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the negative button only closes the dialog.
                new AlertDialog.Builder(mContext).setTitle(R.string.notice).setMessage("您确定删除该条订单吗？").setPositiveButton(R.string.config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        // The server identifies the order to delete by its id.
                        params.put("id", mItem.getId());
                        HttpUtil.get(mContext).delOrder(params, (Activity) mContext, new NetCallBack<Long, String>() {
                            @Override
                            public void onSuccess(Long result) {
                                // Reloading through the presenter refreshes the unpaid list; the
                                // toast follows the reload request.
                                presenter.listOrderNotPay();
                                Toast.makeText(mContext, "删除订单成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            }
        });
        return holder.getConvertView();
    }
}
