/*
 * Shows the same buyer-show list as BuyFragment, except that creating the view fetches nothing:
 * the list stays empty until loadData or refreshBuyShow asks the presenter. init builds the
 * presenter, the list and the adapter, and initViews binds them. Presenter results refill the list
 * in place. Both static methods go through a presenter that is static and reassigned by each init,
 * so they reach the instance that initialised last and need some instance to have run init first.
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

public class BuyFragment1 extends BaseFragment implements BuyerFragmentView {

    public static final String EXTRA_BUYER_SHOW_CAN_DEL = "isBuyerShowCanDel";

    private ListView lv;
    private BuyerShowAdapter adapter;
    private List<BuyerShowModel> dataSource;
    /**
     * Set only in init and replaced each time any instance initialises.
     */
    private static BuyFragmentPresenter presenter;

    /**
     * The flag is kept in the arguments bundle, which the framework carries over when it recreates
     * the fragment.
     */
    public static BuyFragment1 newInstance(boolean isBuyerShowDelIconVisiable) {
        BuyFragment1 fragment = new BuyFragment1();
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
        if (bundle != null) {
            boolean isBuyerShowCanDel = bundle.getBoolean(EXTRA_BUYER_SHOW_CAN_DEL);
            adapter.setBuyerShowVisiable(isBuyerShowCanDel);
        }
	}

	/**
	 * Makes the same call as refreshBuyShow; results arrive in onSuccess or onFailure of the
	 * fragment the presenter was made with.
	 */
	public static void loadData(){
        presenter.listBuyerShow();
    }


	@Override
    protected void initViews(View view) {
        lv = find(R.id.list_view);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onRegisterListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto dataSource, the list the adapter was built over.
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
        // The list is cleared and refilled rather than replaced, so the adapter keeps seeing the
        // same list object.
        dataSource.clear();
        dataSource.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        dataSource.clear();
        adapter.notifyDataSetChanged();
    }

    public static void refreshBuyShow() {
        presenter.listBuyerShow();

    }
}
