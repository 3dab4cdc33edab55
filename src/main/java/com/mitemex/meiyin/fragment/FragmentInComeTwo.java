/*
 * Lists rebate entries and reports their total through the event bus. initViews binds a
 * MyEarningAdapter to mDataSource and requests the same income list as FragmentInComeOne, and
 * refresh repeats the request. Each response rebuilds mDataSource with the entries whose rebate
 * (source count times feedback) is non-zero. It then posts their sum in a
 * FragmentInComeTwoDataChangeEvent and redraws the list, so the two fragments show different
 * subsets of one response.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.adapter.MyEarningAdapter;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.InComeEntity;
import com.mitemex.meiyin.beans.bean.InComeList;
import com.mitemex.meiyin.event.BusProvider;
import com.mitemex.meiyin.event.FragmentInComeTwoDataChangeEvent;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentInComeTwo extends BaseFragment {

    private MyEarningAdapter adapter;

    /**
     * Created once with the fragment and refilled in place on each response, so the adapter keeps
     * this same instance.
     */
    private List<InComeEntity> mDataSource = new ArrayList<>();

    public static FragmentInComeTwo newInstance(){
        return new FragmentInComeTwo();
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    protected void initViews(View view) {
        ListView listView = find(R.id.listView);
        // "2" is what sets this adapter apart from the one in FragmentInComeOne, which passes "1".
        adapter = new MyEarningAdapter(getContext(), mDataSource, "2");
        listView.setAdapter(adapter);

        /*****************
         * 查询 收入
         ******************/
        HttpServerApi.listInComes(getContext(), new SubAsyncHttpResponseHandler<Void, InComeList>(getContext()) {
            @Override
            public void onSuccess(Void aVoid, InComeList inComeList) {
                // Clearing first makes each response replace the list rather than append to it.
                mDataSource.clear();
                int count = 0;

                List<InComeEntity> list = inComeList.getList();
                for (int i = 0; i < list.size(); i++) {
                    // Example: a source count of 4 and a feedback of 2 give 8, which is kept and
                    // added to count. An entry with feedback 0 is dropped here even when
                    // FragmentInComeOne keeps it for a non-zero amount.
                    int feedback = list.get(i).getSource().getCount() * list.get(i).getFeedback();//返利 = 次数 * 返利
                    if (feedback != 0) {
                        count += feedback;
                        mDataSource.add(list.get(i));
                    }
                }
                // Posted before the list redraws. It is also posted when nothing qualified, with
                // count 0.
                FragmentInComeTwoDataChangeEvent event = new FragmentInComeTwoDataChangeEvent();
                event.count = count;
                BusProvider.getInstance().post(event);
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<InComeList> onResponseList() {
                return InComeList.class;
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
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_myearnings_main, container, false);
    }

    /**
     * Requires initViews to have run, because onSuccess uses adapter. It filters, totals and posts
     * exactly as initViews does.
     */
    public void refresh() {
        HttpServerApi.listInComes(getContext(), new SubAsyncHttpResponseHandler<Void, InComeList>(getContext()) {
            @Override
            public void onSuccess(Void aVoid, InComeList inComeList) {
                mDataSource.clear();
                int count = 0;

                List<InComeEntity> list = inComeList.getList();
                for (int i = 0; i < list.size(); i++) {
                    int feedback = list.get(i).getSource().getCount() * list.get(i).getFeedback();//返利 = 次数 * 返利
                    if (feedback != 0) {
                        count += feedback;
                        mDataSource.add(list.get(i));
                    }
                }
                FragmentInComeTwoDataChangeEvent event = new FragmentInComeTwoDataChangeEvent();
                event.count = count;
                BusProvider.getInstance().post(event);
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<InComeList> onResponseList() {
                return InComeList.class;
            }
        });
    }
}
