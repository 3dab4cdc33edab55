/*
 * Shows an intro pager of four full-screen images, named new_features_1.png to new_features_4.png,
 * and marks only the last page to show a button. On creation it also starts preloading the address
 * data through AddressDBManager. It stores true in preferences under a key equal to the current
 * version name.
 */
package com.mitemex.meiyin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.fragment.NewFeaturesFragment;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.utils.PrefUtil;
import com.mitemex.widget.viewpagerindicator.LinePageIndicator;

/**
 * 新特性
 * 
 */
public class NewFeaturesActivity extends FragmentActivity {
	/** 图片数量 */
	private static final int NEWS_COUNT = 4;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_features);
		//加载地址信息，预加载
		new AddressDBManager().initialization(this);
		
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		NewFeaturesPagerAdapter mAdapter = new NewFeaturesPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);


		LinePageIndicator mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// The indicator is bound to the pager but kept hidden.
		mIndicator.setVisibility(View.GONE);
		
		/** 设置标识 */
		PrefUtil.saveBoolean(this, MeiYinApplication.getVersionName(), true);
	}

	class NewFeaturesPagerAdapter extends FragmentPagerAdapter {

		public NewFeaturesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so each call builds a new one.
			Fragment fragment = new NewFeaturesFragment();
			Bundle args = new Bundle();
			// Position 0 gives "new_features_1.png" and position 3 gives "new_features_4.png".
			args.putString(NewFeaturesFragment.BUNDLE_KEY_IMAGE_STR, String.format("new_features_%d.png", position + 1));
			// True only at position 3 (NEWS_COUNT - 1), so only the last page gets the button.
			args.putBoolean(NewFeaturesFragment.BUNDLE_KEY_SHOW_BT, (position == getCount() - 1));
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at four, matching the numbered image names built in getItem.
			return NEWS_COUNT;
		}
	}

}
