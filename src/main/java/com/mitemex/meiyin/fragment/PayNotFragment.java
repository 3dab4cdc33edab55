/*
 * Lists unpaid orders with their detail rows. The first load goes through the presenter when the
 * views are set up and comes back through onSuccess or onFailure. refreshView instead fetches
 * through HttpServerApi and builds the rows itself, flattening each order followed by its details.
 * newInstance stores the newest instance in a static field, so other code can reach it through
 * getInstance and call refreshView.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.adapter.OrderAdapter;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.response.OrderNotPayList;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.presenter.PayNotFragmentPresenter;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.PayNotFragmentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的-订单-待付款
 */

public class PayNotFragment extends BaseFragment implements PayNotFragmentView {
    /**
     * Holds only the instance made by the latest newInstance call; null before the first call and
     * overwritten by each later one.
     */
    private static PayNotFragment fragment;
    private ListView lv;
    private OrderAdapter adapter;
    private List<Serializable> dataSource;
    private PayNotFragmentPresenter presenter = null;

    public static PayNotFragment newInstance() {
        fragment = new PayNotFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Returns the instance from the latest newInstance call, or null if there has been none.
     */
    public static PayNotFragment getInstance() {

        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    protected void initViews(View view) {
        lv = find(R.id.list_view);
        lv.setAdapter(adapter);
        // First load; the rows arrive through onSuccess, or onFailure clears them and shows the
        // error.
        presenter.listOrderNotPay();
    }

    @Override
    protected void onRegisterListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    public void onSuccess(List<Serializable> result) {
        // The shared list is refilled in place because the adapter holds the same reference.
        dataSource.clear();
        dataSource.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        dataSource.clear();
        adapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void init() {
        super.init();
        presenter = new PayNotFragmentPresenter(getContext(), this);
        dataSource = new ArrayList<>();
        // The presenter goes in the third slot with null in the fourth, the reverse of the paid
        // list.
        adapter = new OrderAdapter(getActivity(), dataSource, presenter, null);
    }


    public void refreshView() {
        // Bypasses the presenter. The handler is typed with Void for the single entity and
        // OrderNotPayList for the list, and it reports through the overrides below.
        HttpServerApi.listOrderNotPay(getActivity(), new SubAsyncHttpResponseHandler<Void, OrderNotPayList>(getActivity()) {
            @Override
            public void onSuccess(Void aVoid, OrderNotPayList orderNotPayList) {
                // A null list leaves the current rows untouched.
                if (orderNotPayList != null) {
                    // Flattening example: order A with two details and order B with one detail
                    // give the rows A, A1, A2, B, B1.
                    List<Serializable> data = new ArrayList<Serializable>();
                    for (int i = 0; i < orderNotPayList.getList().size(); i++) {
                        data.add(orderNotPayList.getList().get(i));
                        for (int j = 0; j < orderNotPayList.getList().get(i).getDetails().size(); j++) {
                            data.add(orderNotPayList.getList().get(i).getDetails().get(j));
                        }
                    }
                    // Rows are built in a separate list first, so dataSource changes only once the
                    // whole result is ready.
                    dataSource.clear();
                    dataSource.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<OrderNotPayList> onResponseList() {
                return OrderNotPayList.class;
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failure goes to the base handler; unlike onFailure above, the rows are not
                // cleared.
                super.onFailure(errorMsg);
            }
        });
    }
}
