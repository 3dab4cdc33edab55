/*
 * Requests the unpaid orders and gives the view one flat list in which each order is followed by
 * its detail lines. The response carries no entity, so the handler uses Void as its entity type. A
 * failure goes first to the handler's own onFailure and then to the view.
 */
package com.mitemex.meiyin.presenter;

import android.content.Context;

import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.OrderNotPayList;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.PayNotFragmentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the orders awaiting payment and flattens them for a single list view.
 */
public class PayNotFragmentPresenter {

    private Context mContext;
    private PayNotFragmentView view;

    public PayNotFragmentPresenter(Context context, PayNotFragmentView view) {
        this.mContext = context;
        this.view = view;
    }

    public void listOrderNotPay() {
        HttpServerApi.listOrderNotPay(mContext, new SubAsyncHttpResponseHandler<Void, OrderNotPayList>(mContext) {
            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<OrderNotPayList> onResponseList() {
                return OrderNotPayList.class;
            }

            @Override
            public void onSuccess(Void data, OrderNotPayList list) {
                // When the list is null, the view hears nothing on this success.
                if (list != null) {
                    // Example: order A with two details and order B with one detail give the rows
                    // A, A1, A2, B, B1.
                    List<Serializable> rows = new ArrayList<Serializable>();

                    // Each order is followed by its details, as on the paid tab.
                    for (int i = 0; i < list.getList().size(); i++) {
                        rows.add(list.getList().get(i));
                        for (int j = 0; j < list.getList().get(i).getDetails().size(); j++) {
                            rows.add(list.getList().get(i).getDetails().get(j));
                        }
                    }

                    view.onSuccess(rows);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                view.onFailure(errorMsg);
            }
        });
    }
}
