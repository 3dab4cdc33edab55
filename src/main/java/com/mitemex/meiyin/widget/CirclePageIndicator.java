/*
 * Draws one dot per ViewPager page and highlights the current one. It registers itself as the
 * pager's page-change listener, records the new page in onPageSelected and redraws. Every page
 * event is forwarded to an optional second listener set with setOnPageChangeListener. onMeasure
 * reserves one dot's height plus padding, and onDraw counts the pages from the adapter on every
 * draw.
 */
package com.mitemex.meiyin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页的点为实心红色。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	/** 翻页事件转发给它 */
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	private float mRadius;
	private Paint mPaintPage;
	private Paint mPaintFill;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels, so 8 px at density 2.0.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintPage.setColor(0xFFCCCCCC);
		mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFill.setColor(0xFFE2435F);
	}

	/**
	 * The pager must already have its adapter: the dots are counted from it.
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		// Takes the pager's current item so that the right dot is filled before any page change
		// arrives.
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The page is stored and redrawn before forwarding, so the dots update even when no
		// listener is set.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// One diameter of space between dots; the row is centred.
		float step = mRadius * 4;
		// This is the x of the first centre. With width 200, radius 8 and 3 pages, step is 32 and
		// left is (200 - 64) / 2 = 68, so the centres fall at 68, 100 and 132.
		float left = (getWidth() - (count - 1) * step) / 2;
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The + 1 makes up for truncation when the float height is cast to int. resolveSize then
		// honours an exact or at-most size from the parent.
		int height = (int) (getPaddingTop() + 2 * mRadius + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
}
