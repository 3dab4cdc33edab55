/*
 * Contract for one row in an order list: a view type code, a layout resource, a clickable flag,
 * and getView, which builds or reuses the row's view.
 */
package com.mitemex.meiyin.fragment.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IOrderNode {
    /**
     * Four distinct codes, one returned by each of LabelPayNode, OderPayItemNode, LabelNotPayNode
     * and OderNotPayItemNode.
     */
    int ITEM_TYPE_PAY_LABEL = 0x01;
    int ITEM_TYPE_PAY_DETAIL = 0x02;
    int ITEM_TYPE_PAY_NOT_LABEL = 0x03;
    int ITEM_TYPE_PAY_NOT_DETAIL = 0x04;

    int getItemViewType();

    int getLayout();

    boolean isClickable();

    View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position);
}
