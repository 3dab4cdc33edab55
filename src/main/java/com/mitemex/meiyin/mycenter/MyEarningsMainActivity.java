/*
 * Shows the two kinds of earnings in two swipeable fragment pages, keeps a combined total above
 * them, and lets the user start a withdrawal. onInitViews finds the views, builds the two
 * fragments and wires the pager. onRegisterListeners then attaches click handlers to views that
 * onInitViews must already have found. Each fragment's data change arrives as an Otto event: its
 * count is written into that page's label, then both labels are read back and their sum becomes
 * the total. Tapping a header part or swiping moves the underline divider, and a return with
 * result code 1000 makes both fragments refresh.
 */
package com.mitemex.meiyin.mycenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.AccountActivity;
import com.mitemex.meiyin.activity.EarningsDetailActivity;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.event.FragmentInComeOneDataChangeEvent;
import com.mitemex.meiyin.event.FragmentInComeTwoDataChangeEvent;
import com.mitemex.meiyin.fragment.FragmentInComeOne;
import com.mitemex.meiyin.fragment.FragmentInComeTwo;
import com.mitemex.meiyin.widget.DialogItem;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益  入口
 */
public class MyEarningsMainActivity extends BaseActivity implements View.OnClickListener{

    private TextView txt_account,txt_design_acer,txt_reback_acer,txt_detail;
    private Button takeMonkey;
    private ImageView img_detail;
    private RelativeLayout part1,part2;
    private View divider_bottom1,divider_bottom2;
    /**
     * Page order is list order: index 0 is the design-fee fragment and index 1 the cashback
     * fragment, matching the divider choices in swapTab.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private HeaderTitle cvHeaderTitle;// 自定义标题栏


    private FragmentInComeOne fragmentInComeOne;// 设计费收益
    private FragmentInComeTwo fragmentInComeTwo;// 返现收益

    /**
     * Reads mFragments on every call, so the fragments have to be in the list before the adapter
     * is set on the pager, which is the order onInitViews uses.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    };

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
        part1.setOnClickListener(this);
        part2.setOnClickListener(this);
    }

    /**
     * Otto picks this handler by its parameter type. The total is rebuilt from the text of both
     * labels rather than from stored numbers, so it matches what is on screen.
     */
    @Subscribe
    public void onEvent(FragmentInComeOneDataChangeEvent event){
        txt_design_acer.setText(""+event.count);

        String desinInCome = txt_design_acer.getText().toString();
        String rebackIncome = txt_reback_acer.getText().toString();

        int desinInComeNumber = 0;
        int rebackIncomeNumber = 0;
        // Both parses share one try block. If the cashback text fails to parse, the design figure
        // already parsed is kept and the total is that figure alone; if the design text fails,
        // both stay 0. For example, design "12" with cashback "" gives a total of "12", while
        // design "1.5" gives "0".
        try {
            desinInComeNumber = Integer.valueOf(desinInCome);
            rebackIncomeNumber = Integer.valueOf(rebackIncome);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        txt_account.setText("" + (desinInComeNumber + rebackIncomeNumber));
    }

    @Subscribe
    public void onEvent(FragmentInComeTwoDataChangeEvent event){
        txt_reback_acer.setText(""+event.count);

        String desinInCome = txt_design_acer.getText().toString();
        String rebackIncome = txt_reback_acer.getText().toString();

        int desinInComeNumber = 0;
        int rebackIncomeNumber = 0;
        try {
            desinInComeNumber = Integer.valueOf(desinInCome);
            rebackIncomeNumber = Integer.valueOf(rebackIncome);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        txt_account.setText("" + (desinInComeNumber + rebackIncomeNumber));
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        part1 = find(R.id.part1);
        part2 = find(R.id.part2);

        img_detail = find(R.id.img_detail);
        // The detail icon and the detail text both open the same earnings detail screen.
        img_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToDetail();
            }

        });
        txt_detail = find(R.id.txt_detail);
        txt_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentToDetail();
            }
        });
        takeMonkey = find(R.id.takeMonkey);
        takeMonkey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen label maps to the Alipay or the bank-card payout type. Any other label
                // leaves type empty.
                DialogItem.show(MyEarningsMainActivity.this,"提现方式", new String[]{"提现到支付宝","提现到银行卡"}, new DialogItem.DialogItemClickListener(){
                    @Override
                    public void confirm(String result) {
                        String type = "";
                        if(result.equals("提现到支付宝"))
                        {
                            type = MyEarningsOuterActivity.ACTP_PAY;
                        }else if(result.equals("提现到银行卡"))
                        {
                            type = MyEarningsOuterActivity.ACTP_BANK;
                        }

                        // Request code 1 is not checked on return; onActivityResult reacts to the
                        // result code alone.
                        Intent intent = new Intent(MyEarningsMainActivity.this, AccountActivity.class);
                        intent.putExtra("type", type);
                        startActivityForResult(intent,1);
                    }});

            }
        });

        txt_design_acer = find(R.id.txt_design_acer);
        txt_account = find(R.id.txt_account);
        txt_reback_acer = find(R.id.txt_reback_acer);
        divider_bottom1 = find(R.id.divider_bottom1);
        divider_bottom2 = find(R.id.divider_bottom2);

        fragmentInComeOne = FragmentInComeOne.newInstance();
        fragmentInComeTwo = FragmentInComeTwo.newInstance();

        mFragments.add(fragmentInComeOne);
        mFragments.add(fragmentInComeTwo);
        viewPager = find(R.id.view_pager);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Covers swipes. onPageSelected reads the pager's current item rather than its position
        // argument, and taps reach the same divider update through setSelect.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                swapTab(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void intentToDetail()
    {
        Intent intent = new Intent(MyEarningsMainActivity.this, EarningsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Hides both dividers first so at most one shows; any position other than 0 or 1 leaves both
     * hidden.
     */
    private void swapTab(int currentPosition) {
        resetDividers();
        switch(currentPosition)
        {
            case 0:
                divider_bottom1.setVisibility(View.VISIBLE);
                break;
            case 1:
                divider_bottom2.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void resetDividers() {
        divider_bottom1.setVisibility(View.GONE);
        divider_bottom2.setVisibility(View.GONE);
    }

    /**
     * Moves the divider before the page. When the page actually changes, onPageSelected runs
     * swapTab again with the same index.
     */
    private void setSelect(int position) {
        swapTab(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.header_acer);

    }

    @Override
    public void onCustomLeftClick() {
        // The header's left button closes this screen.
        this.finish();
    }



    @Override
    public void onCustomRightClick() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part1:
                setSelect(0);
                break;
            case R.id.part2:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 triggers a reload of both pages, whatever the request code was.
        if (resultCode == 1000) {
            fragmentInComeOne.refresh();
            fragmentInComeTwo.refresh();
        }
    }
}
