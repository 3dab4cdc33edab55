/*
 * Shows a list of buyer shows that a presenter fetches and hands back through onSuccess or
 * onFailure. init builds the presenter, the backing list and an adapter over that list. initViews
 * binds the adapter to the list view and starts the first request, and a click opens the detail
 * screen for the tapped entry. The presenter sits in a static field, so each instance's init
 * replaces the previous one, and refreshBuyShow reloads whichever instance ran init last.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.BuyerShowDetailActivity;
import com.mitemex.meiyin.adapter.BuyerShowAdapter;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.presenter.BuyFragmentPresenter;
import com.mitemex.meiyin.view.BuyerFragmentView;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends BaseFragment implements BuyerFragmentView {

    public static final String EXTRA_BUYER_SHOW_CAN_DEL = "isBuyerShowCanDel";

    private ListView lv;
    private BuyerShowAdapter adapter;
    private List<BuyerShowModel> dataSource;
    /**
     * Shared by all instances and pointing at the presenter from the latest init, whose results go
     * to the fragment it was built with.
     */
    private static BuyFragmentPresenter presenter;

    /**
     * The flag goes into the arguments bundle so it is still there when the framework recreates
     * the fragment; init reads it back.
     */
    public static BuyFragment newInstance(boolean isBuyerShowDelIconVisiable) {
        BuyFragment fragment = new BuyFragment();
        Bundle data = new Bundle();
        data.putBoolean(EXTRA_BUYER_SHOW_CAN_DEL, isBuyerShowDelIconVisiable);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @Override
	protected void init() {
		super.init();
        presenter = new BuyFragmentPresenter(getActivity(), this);
        dataSource = new ArrayList<BuyerShowModel>();
        Bundle bundle = getArguments();
        adapter = new BuyerShowAdapter(getActivity(), dataSource);
        // Without arguments, setBuyerShowVisiable is never called and the adapter keeps its own
        // default.
        if (bundle != null) {
            boolean isBuyerShowCanDel = bundle.getBoolean(EXTRA_BUYER_SHOW_CAN_DEL);
            adapter.setBuyerShowVisiable(isBuyerShowCanDel);
        }
	}

	@Override
    protected void initViews(View view) {
        // Uses the adapter built in init, so init must have run before this.
        lv = find(R.id.list_view);
        lv.setAdapter(adapter);
        presenter.listBuyerShow();
    }

    @Override
    protected void onRegisterListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataSource directly, which matches because the adapter was
                // built over that same list and no header rows are added.
                BuyerShowModel item = dataSource.get(position);
                BuyerShowDetailActivity.entrance(getActivity(), item);
            }
        });
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {}

    @Override
    protected void onSaveState(Bundle outState) {}

    @Override
    public void onSuccess(List<BuyerShowModel> result) {
        // The list is refilled in place rather than reassigned, since the adapter holds this same
        // list object.
        dataSource.clear();
        dataSource.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        // An error empties the list so stale shows are not left on screen; the error text itself
        // is not displayed.
        dataSource.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until some instance has run init() (the Me tab not yet shown).
     */
    public static void refreshBuyShow() {
        if (presenter != null)
            presenter.listBuyerShow();

    }
}
