/*
 * Hosts the app's four main pages, which the layout declares as fragments, and keeps exactly one
 * of them visible. The bottom radio group picks the page, and each pick also sets the header title
 * and turns the header's right button on or off. The header's left button opens a sliding side
 * menu that holds MenuLeftFragment, and its right button starts SelectPicActivity. A result code
 * of 1000, or the static isRefresh flag on a later resume, makes the activity refresh the fourth
 * fragment as a MeFragment. Pressing back twice within two seconds closes the app.
 */
package com.mitemex.meiyin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.SelectPicActivity;
import com.mitemex.meiyin.activity.manager.ActivityManager;
import com.mitemex.meiyin.fragment.BuyFragment1;
import com.mitemex.meiyin.fragment.MeFragment;
import com.mitemex.meiyin.fragment.MenuLeftFragment;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.meiyin.widget.HeaderTitle.OnCustomListener;
import com.mitemex.slidingmenu.lib.SlidingMenu;
import com.mitemex.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 * 
 */
public class MainActivity extends SlidingFragmentActivity {
	/** 布局管理器 */
	private FragmentManager fragmentManager;
	/** 事务 */
	private FragmentTransaction fragmentTransaction;
	/**fragment */
	private Fragment[] mFragments;        
	/** 头部 */
	private HeaderTitle cvHeaderTitle;
	/** 底部菜单 */
	private RadioGroup bottomRg;	

	/**
	 * The window between two back presses, in milliseconds; it is the delay of the Timer that
	 * re-arms the first press.
	 */
	private static final int DEFAULT_DURATION = 2000;
	/**
	 * Volatile because the Timer thread resets it while the UI thread reads it on each back press.
	 */
	private volatile boolean alreadyExist = false;

	Fragment leftMenuFragment;

	/**
	 * Static so that any code can ask for a refresh; onResume reads it and clears it after the
	 * refresh has run.
	 */
	public static boolean isRefresh;

	public static void entrance(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws
		// an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);

		initView();
		initLeftMenu();
	}


	@SuppressLint({ "CommitTransaction", "WrongViewCast" })
	private void initView() {
		//头部
		cvHeaderTitle = (HeaderTitle) findViewById(R.id.cvHeaderTitle);
		//切换菜单
		bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
		//获取fragment	
		//获取fragment管理器
		mFragments = new Fragment[4];
		// The four fragments come from activity_main, so findFragmentById finds them; indices 0 to
		// 3 are the order the bottom-menu switch relies on.
		fragmentManager = getSupportFragmentManager();
		mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_main);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_buy);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_join);
		mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_me);
		//开始进行隐藏fragment
		fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
		// Hiding all four and showing index 0 happen in one commit, so only the first page appears
		// at start.
		fragmentTransaction.show(mFragments[0]).commit();
		//初始化
		setFragmentIndicator();

		cvHeaderTitle.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomLeftClick() {
				// Opens the behind view that initLeftMenu configures.
				getSlidingMenu().showMenu();
			}

			@Override
			public void onCustomRightClick() {
				startActivity(new Intent(MainActivity.this, SelectPicActivity.class));
			}
		});

	}

	/**
	 * 初始化fragment切换
	 */
	private void setFragmentIndicator() {
		bottomRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressLint("CommitTransaction")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each change starts a fresh transaction that hides all four fragments, so each
				// case only has to show its own page; the field is overwritten every time.
				fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
				((RadioButton)findViewById(checkedId)).setChecked(true);
				switch (checkedId) {
				//首页
				case R.id.rbIndex:
					fragmentTransaction.show(mFragments[0]).commit();
					cvHeaderTitle.getTvTitle().setText("美印");	//修改标题
					// Only the home tab enables the right header area, whose click opens
					// SelectPicActivity; the other tabs disable and hide it.
					cvHeaderTitle.getRlTitleMore().setEnabled(true);	//设置右边可点击
					cvHeaderTitle.getIvTitleMore().setVisibility(View.VISIBLE);
					break;
				//购买
				case R.id.rbBuy:
					fragmentTransaction.show(mFragments[1]).commit();
					//修改标题
					cvHeaderTitle.getTvTitle().setText("买家秀");
					
					cvHeaderTitle.getRlTitleMore().setEnabled(false);	//设置右边不可点击
					cvHeaderTitle.getIvTitleMore().setVisibility(View.GONE);
					// A static call, made on every switch to the buy tab, so that tab reloads its
					// data each time it is shown.
					BuyFragment1.loadData();
					break;
				//加入
				case R.id.rbJoin:
					fragmentTransaction.show(mFragments[2]).commit();
					cvHeaderTitle.getTvTitle().setText("加入");
					cvHeaderTitle.getRlTitleMore().setEnabled(false);	//设置右边不可点击
					cvHeaderTitle.getIvTitleMore().setVisibility(View.GONE);
					break;
				//关于
				case R.id.rbMe:
					fragmentTransaction.show(mFragments[3]).commit();
					cvHeaderTitle.getTvTitle().setText("关于");
					
					cvHeaderTitle.getRlTitleMore().setEnabled(false);	//设置右边不可点击
					cvHeaderTitle.getIvTitleMore().setVisibility(View.GONE);
					break;
				// For an unknown id the transaction is never committed, so the fragments keep
				// their current visibility.
				default:
					break;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initLeftMenu() {
		leftMenuFragment = new MenuLeftFragment();

		// The behind view must be set first, because the replace below targets id_left_menu_frame
		// inside it.
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();

		// customize the SlidingMenu
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(0);
		menu.setTouchModeAbove(0);
		menu.setShadowWidthRes(R.dimen.left_index_shadow_w);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.left_index_offset);
		menu.setFadeDegree(0.35f);
		menu.setSecondaryShadowDrawable(R.drawable.shadow);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets fragments that started activities for a result still get their
		// callback.
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 为 1000 时刷新界面
		if (resultCode == 1000) {
			((MeFragment)mFragments[3]).refreshView();
			((MenuLeftFragment)leftMenuFragment).initHeaderImage();
		}
	}
	
	/**
	 * Skips the refresh on the first onResume, which follows onCreate directly. Example: onCreate,
	 * then onResume does nothing; after returning from another screen with isRefresh true,
	 * refreshAdapter runs once and the flag is cleared.
	 */
	private boolean resumedOnce;
	@Override
	protected void onResume() {
		super.onResume();
		
		//第一次启动不刷新
		if(!resumedOnce){
			resumedOnce = true;
		}else{
			if(isRefresh){
				((MeFragment)mFragments[3]).refreshAdapter();
				isRefresh =false;
			}
		}
	}
	
	/** 点击两下退出	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			existClickAfterTwice();
		}

		return false;
	}

	/**
	 * 连续点击两次退出应用程序
	 */
	private void existClickAfterTwice() {
		// First press sets the flag, shows the hint and schedules a reset after 2000 ms. Example:
		// presses at 0 ms and 1500 ms finish the activity; presses at 0 ms and 2500 ms only show
		// the hint twice.
		if (!alreadyExist) {
			alreadyExist = true;
			Toast.makeText(this, R.string.hint_exist_after_click_twice,
					Toast.LENGTH_LONG).show();
			final Timer existTimer = new Timer();
			existTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					alreadyExist = false;
					// Cancelling the timer after its one task lets its thread end.
					existTimer.cancel();
				}
			}, DEFAULT_DURATION);
		} else {
			finish();
			// After finishing, asks the ActivityManager singleton to clear up as well.
			ActivityManager.getInstance().clearUp();
		}
	}
}
