/*
 * Shows a buyer-show list whose setup is all deferred to lazyLoad, the hook from LazyFragment.
 * init only marks the fragment prepared. Once the fragment is both prepared and visible, lazyLoad
 * creates the presenter, list and adapter, wires the list view and its click handler, and sends
 * the request. Results then come back to onSuccess or onFailure, which depend on the list and
 * adapter that lazyLoad made. The presenter is static, so refreshBuyShow reloads whichever
 * instance ran lazyLoad last.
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
import com.mitemex.meiyin.activity.BuyerShowDetailActivity;
import com.mitemex.meiyin.adapter.BuyerShowAdapter;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.presenter.BuyFragmentPresenter;
import com.mitemex.meiyin.view.BuyerFragmentView;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment2 extends LazyFragment implements BuyerFragmentView {

    /**
     * Set in init and not cleared in this class, so after init the visibility flag alone decides
     * whether lazyLoad proceeds.
     */
    private boolean isPrepared;
    public static final String EXTRA_BUYER_SHOW_CAN_DEL = "isBuyerShowCanDel";

    private ListView lv;
    private BuyerShowAdapter adapter;
    private List<BuyerShowModel> dataSource;
    private static BuyFragmentPresenter presenter;

    public static BuyFragment2 newInstance(boolean isBuyerShowDelIconVisiable) {
        BuyFragment2 fragment = new BuyFragment2();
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
        isPrepared = true;
	}

	/**
	 * Left empty because view lookup and adapter binding happen in lazyLoad.
	 */
	@Override
    protected void initViews(View view) {
    }

    @Override
    protected void onRegisterListeners() {
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {}

    @Override
    protected void onSaveState(Bundle outState) {}

    @Override
    public void onSuccess(List<BuyerShowModel> result) {
        // Uses the list made by lazyLoad; the adapter was built over that object, so the list is
        // refilled in place.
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


    @Override
    protected void lazyLoad() {
        // Shown on every call, before the check; the second toast below marks a call that passes
        // it.
        Toast.makeText(getContext(),"11111111111111",Toast.LENGTH_SHORT).show();
        // isVisible comes from LazyFragment and both flags must be true; for example, a prepared
        // fragment that is off screen returns here without loading.
        if(!isPrepared || !isVisible) {
            return;
        }else{
            Toast.makeText(getContext(),"22222222222222",Toast.LENGTH_SHORT).show();

            // Each passing call builds a fresh presenter, list and adapter, so showing the
            // fragment again repeats the whole setup and the request.
            presenter = new BuyFragmentPresenter(getActivity(), this);
            dataSource = new ArrayList<BuyerShowModel>();
            Bundle bundle = getArguments();
            adapter = new BuyerShowAdapter(getActivity(), dataSource);
            if (bundle != null) {
                boolean isBuyerShowCanDel = bundle.getBoolean(EXTRA_BUYER_SHOW_CAN_DEL);
                adapter.setBuyerShowVisiable(isBuyerShowCanDel);
            }

            //初始化网络请求相关view
            lv = find(R.id.list_view);
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the list current at click time, which is the one lazyLoad last
                    // created.
                    BuyerShowModel item = dataSource.get(position);
                    BuyerShowDetailActivity.entrance(getActivity(), item);
                }
            });

            presenter.listBuyerShow();
        }
    }
}
