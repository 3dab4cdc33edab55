package com.mitemex.meiyin.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.fragment.ListOrderFragment;
import com.mitemex.meiyin.fragment.PayFragment;
import com.mitemex.meiyin.fragment.PayNotFragment;
import com.mitemex.meiyin.widget.HeaderTitle;

/**
 * 我的订单：待付款与已付款两个标签。被 startActivityForResult 启动时（买家秀选择订单）
 * 改为显示 ListOrderFragment，点选一条已完成的订单后把 "orderId" 返回给调用者。
 */
public class ListOrderActivity extends BaseActivity implements View.OnClickListener, ListOrderFragment.UiListener {

    private HeaderTitle cvHeaderTitle;
    private TextView tv_order_not_pay;
    private TextView tv_order_pay;
    /** 待付款、已付款 */
    private Fragment[] mFragments;
    /** 是否为买家秀选择订单 */
    private boolean forBuyerShow;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_list_order);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Only a caller that waits for a result (SelectPicActivity choosing an order) gets the
        // picker; the side menu, the center page and the order detail start it plainly.
        forBuyerShow = getCallingActivity() != null;
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        tv_order_not_pay = find(R.id.tv_order_not_pay);
        tv_order_pay = find(R.id.tv_order_pay);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (forBuyerShow) {
            find(R.id.ll_order_tabs).setVisibility(View.GONE);
            // Paid orders (ty=2) hold the finished ones (status 7 or 9) that a buyer show needs.
            fragmentManager.beginTransaction().add(R.id.fl_order_content, ListOrderFragment.newInstance(2)).commit();
        } else {
            // PayNotFragment.newInstance also keeps the instance that getInstance returns.
            mFragments = new Fragment[]{PayNotFragment.newInstance(), PayFragment.newInstance()};
            fragmentManager.beginTransaction()
                    .add(R.id.fl_order_content, mFragments[0])
                    .add(R.id.fl_order_content, mFragments[1])
                    .hide(mFragments[1])
                    .commit();
        }
    }

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
        tv_order_not_pay.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_not_pay:
                setSelect(0);
                break;
            case R.id.tv_order_pay:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the tab at position and hides the other one; the chosen title turns red.
     */
    private void setSelect(int position) {
        getSupportFragmentManager().beginTransaction()
                .hide(mFragments[1 - position])
                .show(mFragments[position])
                .commit();
        tv_order_not_pay.setTextColor(getResources().getColor(position == 0 ? R.color.E2435F : R.color.color_666));
        tv_order_pay.setTextColor(getResources().getColor(position == 1 ? R.color.E2435F : R.color.color_666));
    }

    /**
     * LabelNotPayNode starts the payment screen from this activity; it answers 1000 after paying,
     * and the unpaid list is then loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            PayNotFragment.getInstance().refreshView();
        }
    }

    @Override
    public boolean isForAddBuyerShow() {
        return forBuyerShow;
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }
}
