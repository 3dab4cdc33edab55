/*
 * Hosts a two-page ViewPager, hottest first and latest second, with two text tabs above it. init
 * chooses the content type from the slot the fragment sits in and builds both page fragments. This
 * relies on BaseFragment calling init before initViews, which wires those pages into the adapter.
 * Tab taps move the pager, and every page change recolours the tabs, so the highlighted tab
 * follows both taps and swipes.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.fragment.base.BaseFragment;

/**
 * 首页与加入页：最热、最新两页网格。放在 activity_main 的 fragment_join 里显示买家秀（类型 2），
 * 其余位置（fragment_main）显示设计（类型 1）。
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_main_hot;
    private TextView tv_main_lastest;
    private ViewPager viewPager;
    /** 最热、最新 */
    private Fragment[] mFragments;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_host, container, false);
    }

    @Override
    protected void init() {
        super.init();
        // The id is the <fragment> slot's id in activity_main.
        int type = getId() == R.id.fragment_join ? 2 : 1;
        // Any slot other than fragment_join, including none, gets type 1. Index 0 is the hottest
        // page and index 1 the latest; onClick and swapTab depend on this order.
        mFragments = new Fragment[]{HotFragment.newInstance(type), LastestFragment.newInstance(type)};
    }

    @Override
    protected void initViews(View contentView) {
        tv_main_hot = find(R.id.tv_main_hot);
        tv_main_lastest = find(R.id.tv_main_lastest);
        viewPager = find(R.id.vp_main);
        // Child fragments, so each slot's pages belong to that slot alone.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances each time; the pager only asks for a page when its
                // child fragment manager holds none for that position.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
    }

    @Override
    protected void onRegisterListeners() {
        tv_main_hot.setOnClickListener(this);
        tv_main_lastest.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes instead of tapping a tab.
                swapTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_hot:
                // setCurrentItem fires onPageSelected when the page actually changes, and that
                // recolours the tabs.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_main_lastest:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void swapTab(int position) {
        // The selected tab turns E2435F and the other turns color_666; e.g. position 1 greys the
        // hot tab and highlights the latest one.
        tv_main_hot.setTextColor(getResources().getColor(position == 0 ? R.color.E2435F : R.color.color_666));
        tv_main_lastest.setTextColor(getResources().getColor(position == 1 ? R.color.E2435F : R.color.color_666));
    }

    /**
     * This fragment saves and restores no state of its own.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }
}
