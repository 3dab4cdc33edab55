/*
 * Presenter that loads the order payment list and flattens it for display. Each order is followed
 * by its detail rows in a single list of Serializable items, which goes to the view together with
 * the original response. On failure the base handler runs first and then the view is told.
 */
package com.mitemex.meiyin.presenter;

import android.content.Context;

import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.OrderPayList;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.PayFragmentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayFragmentPresenter {

    private Context mContext;
    private PayFragmentView view;

    public PayFragmentPresenter(Context context, PayFragmentView view) {
        this.mContext = context;
        this.view = view;
    }

    public void litOrderPay() {
        HttpServerApi.listOrderPay(mContext, new SubAsyncHttpResponseHandler<Void, OrderPayList>(mContext) {
            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<OrderPayList> onResponseList() {
                return OrderPayList.class;
            }

            @Override
            public void onSuccess(Void data, OrderPayList list) {
                // If the response list is null, the view is not called at all.
                if (list != null) {
                    List<Serializable> rows = new ArrayList<Serializable>();

                    // For example, two orders with 2 and 1 details give rows order1, d1, d2,
                    // order2, d3, which is 5 rows in total.
                    for (int i = 0; i < list.getList().size(); i++) {
                        rows.add(list.getList().get(i));
                        for (int j = 0; j < list.getList().get(i).getDetails().size(); j++) {
                            rows.add(list.getList().get(i).getDetails().get(j));
                        }
                    }

                    view.onSuccess(rows, list);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The base class handles the failure first, then the view receives the same
                // message.
                super.onFailure(errorMsg);
                view.onFailure(errorMsg);
            }
        });
    }
}
