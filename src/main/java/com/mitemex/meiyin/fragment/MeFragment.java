/*
 * Builds a profile screen with an avatar, name, description and message count above a tab strip
 * tied to a three-page pager. initViews looks up the views, connects the tabs to a ViewPager
 * backed by MyPagerAdapter, and then creates MeFragmentPresenter, which reads the header views
 * back through the MeFragmentView getters to fill them. refreshView repeats the presenter's
 * profile and message loading. refreshAdapter makes the pager re-check its pages, which rebuilds
 * the collect page.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.activity.MessageRecvActivity;
import com.mitemex.meiyin.activity.UserProfileInfoActivity;
import com.mitemex.meiyin.fragment.base.BaseFragment;
import com.mitemex.meiyin.presenter.MeFragmentPresenter;
import com.mitemex.meiyin.view.MeFragmentView;

public class MeFragment extends BaseFragment implements MeFragmentView, View.OnClickListener {
    private RelativeLayout layer_3;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_msg_count;
    private CircleImageView iv_header;
    private ImageView imgEdit;
    private TextView txtMessage;
    /**
     * Returned by getPageTitle and indexed by pager position 0 to 2, matching getCount.
     */
    private String[] pagerTitle = new String[]{"我的买家秀", "我的设计", "收藏的商品"};
    private MyPagerAdapter adapter;
    private MeFragmentPresenter presenter;

    @Override
    protected void onRegisterListeners() {
        // imgEdit is only assigned in initViews, so that must already have run before this.
        imgEdit.setOnClickListener(this);
    }

    @Override
    public void initViews(View view) {
        TabLayout tabLayout = find(R.id.tabLayout);
        View item_tab1 = View.inflate(getActivity(), R.layout.item_tab_buyer_show, null);
        View item_tab2 = View.inflate(getActivity(), R.layout.item_tab_buyer_show, null);

        iv_header = find(R.id.iv_header);

        imgEdit = find(R.id.imgEdit);

        tv_msg_count = find(R.id.tv_msg_count);

        layer_3 = find(R.id.layer_3);

        txtMessage = find(R.id.txtMessage);

        tv_name = find(R.id.tv_name);
        tv_desc = find(R.id.tv_desc);

        // Tapping anywhere in layer_3 opens the message screen.
        layer_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageRecvActivity.entrance(getContext());
            }
        });

        tabLayout.addTab(tabLayout.newTab().setCustomView(item_tab1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(item_tab2));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager viewPager = find(R.id.view_pager);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // A limit of 3 with only three pages keeps every page alive once it is created.
        viewPager.setOffscreenPageLimit(3);

        // The presenter is created after all lookups because it reaches the header views through
        // the getters below.
        presenter = new MeFragmentPresenter(this, getContext(), getActivity());
        presenter.initUserProfile(getContext());
        presenter.initMessageInfo(getActivity());
        presenter.onHeaderClick();
    }

    public void refreshAdapter() {
        // Because getItemPosition returns POSITION_NONE for CollectFragment, this rebuilds the
        // collect page while the other pages stay as they are.
        adapter.notifyDataSetChanged();
    }

    public void refreshView() {
        presenter.initUserProfile(getContext());
        presenter.initMessageInfo(getActivity());
    }


    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_me_2, container, false);
    }

    @Override
    public CircleImageView getHeaderView() {
        return iv_header;
    }

    @Override
    public TextView getMessageCountView() {
        return tv_msg_count;
    }

    @Override
    public TextView getUserNameView() {
        return tv_name;
    }

    @Override
    public TextView getProfileDesc() {
        return tv_desc;
    }

    @Override
    public void onClick(View v) {
        // Of these ids, only imgEdit is given this listener in onRegisterListeners; tapping it
        // opens the profile editor.
        switch (v.getId()) {
            case R.id.txtMessage:
                MessageRecvActivity.entrance(getContext());
            case R.id.tv_msg_count:
                MessageRecvActivity.entrance(getContext());
                break;
            case R.id.imgEdit:
                UserProfileInfoActivity.entrance(getActivity(), getContext());
                break;

        }
    }

    /**
     * FragmentStatePagerAdapter may destroy pages and ask for them again, so getItem builds a new
     * instance on every call.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = BuyFragment.newInstance(true);
                    break;
                case 1:
                    fragment = DesignerFragment.newInstance(getContext());
                    break;
                case 2:
                    fragment = CollectFragment.newInstance(getContext());
                    break;
                // getCount is 3, so positions past 2 are not requested; this branch mirrors
                // position 0.
                default:
                    fragment = BuyFragment.newInstance(true);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagerTitle[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // the collect page is always recreated so that it shows fresh data
            if (object.getClass().getName().equals(CollectFragment.class.getName())) {
                return POSITION_NONE;
            } else {
                // Other pages keep the default answer, so the pager leaves them in place on
                // notifyDataSetChanged.
                return super.getItemPosition(object);
            }
        }
    }
}
