/*
 * Shows one mixed order list whose entries are paid and unpaid order headers and their detail
 * lines, all held as Serializable. For a given position, convert wraps the entry in a new
 * IOrderNode of the matching kind. That node then gives the row's view type, whether the row is
 * clickable, and the row view itself. Only the unpaid-header node receives a presenter
 * (PayNotFragmentPresenter).
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mitemex.meiyin.beans.response.OrderNotPay;
import com.mitemex.meiyin.beans.response.OrderNotPayDetail;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.fragment.order.IOrderNode;
import com.mitemex.meiyin.fragment.order.LabelNotPayNode;
import com.mitemex.meiyin.fragment.order.LabelPayNode;
import com.mitemex.meiyin.fragment.order.OderNotPayItemNode;
import com.mitemex.meiyin.fragment.order.OderPayItemNode;
import com.mitemex.meiyin.presenter.PayFragmentPresenter;
import com.mitemex.meiyin.presenter.PayNotFragmentPresenter;

import java.io.Serializable;
import java.util.List;

public class OrderAdapter extends CommonAdapter<Serializable> {

    private PayNotFragmentPresenter presenter;
    private PayFragmentPresenter payFragmentPresenter;

    public OrderAdapter(Context context, List<Serializable> dataSource, PayNotFragmentPresenter presenter, PayFragmentPresenter payFragmentPresenter) {
        super(context, dataSource);
        this.payFragmentPresenter = payFragmentPresenter;
        this.presenter = presenter;
    }

    @Override
    public boolean isEnabled(int position) {
        return convert(position).isClickable();
    }

    @Override
    public int getItemViewType(int position) {
        return convert(position).getItemViewType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and 4, so each
        // node's view type must stay in that range.
        return 5;
    }

    /**
     * Builds a new node on each call, including the ones made through isEnabled and
     * getItemViewType. An entry of any other class yields null, which every caller dereferences,
     * so the list may hold only these four classes.
     */
    private IOrderNode convert(int position) {
        IOrderNode iOrderNode = null;
        if (mDataSource.get(position) instanceof OrderPay) {
            iOrderNode = new LabelPayNode(mContext, (OrderPay) mDataSource.get(position));
        } else if (mDataSource.get(position) instanceof OrderPayDetail) {
            iOrderNode = new OderPayItemNode((OrderPayDetail) mDataSource.get(position));
        } else if (mDataSource.get(position) instanceof OrderNotPay) {
            iOrderNode = new LabelNotPayNode(mContext, (OrderNotPay) mDataSource.get(position), presenter);
        } else if (mDataSource.get(position) instanceof OrderNotPayDetail) {
            iOrderNode = new OderNotPayItemNode((OrderNotPayDetail) mDataSource.get(position));
        }
        return iOrderNode;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The node gets the shared inflater and the recycled view, and builds or reuses the row
        // itself.
        return convert(position).getView(mContext, convertView, parent, mInflater, position);
    }
}
