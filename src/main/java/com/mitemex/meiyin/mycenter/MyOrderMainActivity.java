/*
 * Lists the user's orders for the pay state passed in the launching intent, and sets the title for
 * states "1" (unpaid) and "2" (paid). The list is filled asynchronously. getHttpData fetches the
 * orders, flattens each one into a MyOrder, and installs a new MyOrderItemAdapter whose type is
 * the numeric pay state. A row click follows a fixed priority. Buyer-show mode opens
 * SelectPicActivity; otherwise unpaid orders start an Alipay payment and then refetch, and paid
 * orders open OrderDetailActivity.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.SelectPicActivity;
import com.mitemex.meiyin.activity.OrderDetailActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyOrder;
import com.mitemex.meiyin.mycenter.model.MyOrderDetailModel;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.pay.IPayCallback;
import com.mitemex.pay.PayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 订单列表页面
 */
public class MyOrderMainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String CON_CREATEBUYERSHOW = "buyershow";
	public static final int TYPE_BUYERSHOW = 1;
	private int currentType = 0;
	private ListView listView;
	private MyOrderItemAdapter myOrderAdapter;
	private Button backButton;
	private Button editButton;
	private String payState = "1";
	private String url;
	private Activity current = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_main);
		// Defaults to 0 when the extra is absent, so only an explicit value of 1 turns on
		// buyer-show mode.
		currentType = getIntent().getIntExtra(CON_CREATEBUYERSHOW, 0);
		// initData and onItemClick call equals on this value, so the launching intent has to
		// supply it.
		payState = getIntent().getStringExtra("payState");
		url = getIntent().getStringExtra("buyershow_url");
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.INVISIBLE);
		Button right = (Button) findViewById(R.id.right);
		right.setVisibility(View.INVISIBLE);
		backButton = (Button) findViewById(R.id.left);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.myOrderListView);
		listView.setOnItemClickListener(this);
		// Any state other than "1" or "2" leaves the title invisible.
		if (payState.equals("1")) {
			((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("未支付订单");
		} else if (payState.equals("2")) {
			((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("已支付订单");
		}
		getHttpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int index,
			long id) {
		// The adapter only exists after the first successful fetch, so row clicks depend on
		// getHttpData having completed.
		MyOrder model = (MyOrder) myOrderAdapter.getItem(index);
		// Buyer-show mode is checked first, so it overrides the pay-state branches.
		if (currentType == TYPE_BUYERSHOW) {
			Intent buyershowIntent = new Intent(current,
					SelectPicActivity.class);
			buyershowIntent.putExtra("orderId", model.getId());
			buyershowIntent.putExtra(SelectPicActivity.KEY_REQUEST_SOURCE, SelectPicActivity.REQUEST_SOURCE_ORDER);
			startActivity(buyershowIntent);
		} else if (payState.equals("1")) {
			String url = StringEscapeUtils.unescapeJava(model.getAlipayInfo());
			// Both outcomes refetch, so the list reflects the order's state after the payment
			// attempt.
			PayUtils.get(this).alipayOfUrl(url, new IPayCallback() {
				@Override
				public void onSuccess() {
					getHttpData();
				}

				@Override
				public void onFailure() {
					getHttpData();
				}
			});
		} else if (payState.equals("2")) {
			Intent intent = new Intent(current, OrderDetailActivity.class);
			// NumberUtils.toLong yields 0 when the id is not a valid number.
			intent.putExtra(OrderDetailActivity.EXTRA_ID, NumberUtils.toLong(model.getId()));
			startActivity(intent);
		}
	}

	/**
	 * 获取后台数据
	 */
	private void getHttpData() {
		final MyOrderMainActivity act = this;
		HttpUtil.get(this).getMyOrders(
				payState,
				this,
				new NetCallBack<List<MyOrderModel>, String>() {

					@Override
					public void onSuccess(List<MyOrderModel> myOrderModel) {
						// A null response produces an empty list, which still replaces the
						// adapter.
						List<MyOrder> myOrders = new ArrayList<MyOrder>();
						if (myOrderModel != null) {
							for (MyOrderModel model : myOrderModel) {
								// Only the first detail of each order is shown, so every order is
								// expected to carry at least one detail.
								MyOrderDetailModel detail = model.getDetails()
										.get(0);
								MyOrder order = new MyOrder();
								order.setId(model.getId().toString());
								order.setPriece(model.getFinalPrice());
								String sex = detail.getGender();
								String size = detail.getSize();
								String color = detail.getColor();
								int count = detail.getCount();
								// For example, gender "M", size "L", color "red" and count 2 give
								// "M L red X2".
								order.setContext(sex + " " + size + " " + color
										+ " X" + count);
								order.setPhotoUrl(detail.getdUrl());
								order.setAlipayInfo(model.getAlipayInfo());
								myOrders.add(order);
							}
						}
						// A new adapter replaces the old one on every fetch; its type is "1" →
						// UNPAY or "2" → PAY.
						myOrderAdapter = new MyOrderItemAdapter(act, myOrders,
								act,Integer.parseInt(payState));
						listView.setAdapter(myOrderAdapter);
					}

					@Override
					public void onFailure(String str) {

					}
				});
	}
}
