/*
 * Presenter that asks the server for the list of buyer shows and hands either the list or the
 * error text to its view unchanged.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;

import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.view.BuyerFragmentView;

import java.util.List;

public class BuyFragmentPresenter {

	private Activity act;
	private BuyerFragmentView view;
	private final HttpUtil serverApi;

	public BuyFragmentPresenter(Activity act, BuyerFragmentView view) {
		this.act = act;
		this.view = view;
		// The HttpUtil instance is fetched once here and reused for every request.
		serverApi = HttpUtil.get(act);
	}

	public void listBuyerShow() {

		// Each call sends a new request and nothing is cached; the view gets exactly one of
		// onSuccess or onFailure per callback.
		serverApi.listBuyerShow(act,
				new NetCallBack<List<BuyerShowModel>, String>() {
					@Override
					public void onSuccess(List<BuyerShowModel> result) {
						view.onSuccess(result);
					}

					@Override
					public void onFailure(String error) {
						view.onFailure(error);
					}
				});
	}
}
