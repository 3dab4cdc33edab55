/*
 * Lists paid orders, each followed by its detail rows, and opens an order's info screen when one
 * of its detail rows is tapped. init builds the presenter, the shared dataSource list and the
 * adapter. initViews then binds that adapter and asks the presenter for the list, and the
 * presenter answers through onSuccess or onFailure. onSuccess refills dataSource and keeps the
 * order list, which the click handler searches to map a detail row back to its parent order.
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
import com.mitemex.meiyin.activity.OrderInfoActivity;
import com.mitemex.meiyin.adapter.OrderAdapter;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.beans.response.OrderPayList;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.presenter.PayFragmentPresenter;
import com.mitemex.meiyin.view.PayFragmentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的-订单-已付款订单
 */

public class PayFragment extends BaseFragment implements PayFragmentView {
    private ListView lv;
    private OrderAdapter adapter;
    /**
     * Mixed order and detail rows shared by reference with the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Serializable> dataSource;
    private PayFragmentPresenter presenter;
    /**
     * Order list from the last onSuccess; null until the first successful load, so taps before
     * then have no orders to search.
     */
    private OrderPayList orderPayList;

    /**
     * The arguments bundle is empty but present, so getArguments returns non-null.
     */
    public static PayFragment newInstance() {
        PayFragment fragment = new PayFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    protected void initViews(View view) {
        lv = find(R.id.list_view);
        // Expects init to have built the adapter already; the load request is sent only after the
        // list is bound.
        lv.setAdapter(adapter);
        presenter.litOrderPay();
    }

    @Override
    protected void onRegisterListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only detail rows react. A header row, or a detail whose order id matches no
                // order, leaves the tap with no effect, and the first matching order wins.
                Serializable item = dataSource.get(position);
                if (item instanceof OrderPayDetail) {
                    OrderPayDetail detail = (OrderPayDetail) item;
                    for (OrderPay orderPay : orderPayList.getList()) {
                        if (orderPay.getId() == detail.getOrder()) {
                            OrderInfoActivity.entrance(getActivity(), orderPay);
                            return;
                        }
                    }
                }

            }


        });
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    private OrderPayList orders;

    @Override
    public void onSuccess(List<Serializable> result, OrderPayList orders) {
        this.orders = orders;
        // Clear, add and notify run together, so the adapter never sees a half-updated list.
        dataSource.clear();
        orderPayList = orders;
        dataSource.addAll(result);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onFailure(String error) {
        // The rows are emptied so stale data is not shown under the error toast; orderPayList
        // keeps its previous value.
        dataSource.clear();
        adapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void init() {
        super.init();
        presenter = new PayFragmentPresenter(getContext(), this);
        dataSource = new ArrayList<>();
        // The presenter goes in the fourth slot with null in the third; the unpaid list passes
        // them the other way round.
        adapter = new OrderAdapter(getActivity(), dataSource, null, presenter);

    }
}
