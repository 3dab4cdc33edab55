/*
 * Shows a paid order passed in as a serialized OrderPay. entrance starts the activity only for a
 * non-null order, and onInit reads the order back from the "data" extra. onInitViews adds a
 * FragmentOrderInfo built from the same order and fills the receiver, phone, address, time, price
 * and order-number views. The header's left button finishes the page.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.fragment.FragmentOrderInfo;
import com.mitemex.meiyin.widget.HeaderTitle;

public class OrderInfoActivity extends BaseActivity
{
	private TextView txtUserName, txtPhone, txtAddress, txtPrice, txtGoodDesc,
			txtColor, txtSize, txtSex, txtOrderTime, txtWuliuCompany,
			txtOrderNo;
	private ImageView imgShow;
	
	private HeaderTitle cvHeaderTitle;
	
	private OrderPay extraData;
	
	public static void entrance(Context cx, OrderPay extraData)
	{
		// A null order starts nothing, so opening the page through this method always supplies
		// data.
		if (extraData != null)
		{
			Intent intent = new Intent(cx, OrderInfoActivity.class);
			intent.putExtra("data", extraData);
			cx.startActivity(intent);
		}
	}
	
	@Override
	protected void onInit()
	{
		super.onInit();
		// Uses the same "data" key as entrance; onInitViews depends on extraData being set here.
		extraData = (OrderPay) getIntent().getSerializableExtra("data");
	}
	
	@Override
	protected void onRegisterListeners()
	{
		// Relies on onInitViews having already assigned cvHeaderTitle.
		cvHeaderTitle.setOnCustomListener(this);
	}
	
	@Override
	protected void onInitViews()
	{
		txtUserName = find(R.id.txtUserName);
		txtPhone = find(R.id.txtPhone);
		txtAddress = find(R.id.txtAddress);
		imgShow = find(R.id.imgShow);
		txtGoodDesc = find(R.id.txtGoodDesc);
		txtColor = find(R.id.txtColor);
		txtSize = find(R.id.txtSize);
		txtSex = find(R.id.txtSex);
		txtPrice = find(R.id.txtPrice);
		txtOrderTime = find(R.id.txtOrderTime);
		txtWuliuCompany = find(R.id.txtWuliuCompany);
		txtOrderNo = find(R.id.txtOrderNo);
		cvHeaderTitle = find(R.id.cvHeaderTitle);
		// If anything throws, such as a null order or an empty details list, every binding after
		// that point is skipped and the exception is only printed.
		try
		{
			FragmentOrderInfo fragmentOrderInfo = FragmentOrderInfo
					.newInstance(extraData);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rlDataContainer, fragmentOrderInfo).commit();
			bindData(txtUserName, extraData.getReceiver());
			bindData(txtPhone, extraData.getMobile());
			bindData(txtAddress, extraData.getAddress());
			// Order time comes from the first detail.
			bindData(txtOrderTime, extraData.getDetails().get(0)
					.getCreateTime());
			bindData(txtPrice, "￥5");
			txtOrderNo.setText(extraData.getOrderNo());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps setText so that a failure on one view is printed and does not stop the caller.
	 */
	private void bindData(TextView txt, String msg)
	{
		try
		{
			txt.setText(msg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setLayoutView()
	{
		setContentView(R.layout.activity_order_info);
	}
	
	@Override
	public void onCustomLeftClick()
	{
		finish();
	}
	
	@Override
	public void onCustomRightClick()
	{
	}
	
}
