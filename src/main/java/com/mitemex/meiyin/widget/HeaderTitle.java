/*
 * A compound title bar: it inflates header_title_layout into itself, then styles it from the
 * HeaderTitle XML attributes. It has a left back area, a centred title and a right area that shows
 * either text or an icon. Taps on the left and right areas are forwarded to an OnCustomListener
 * when one is set. The getters expose the inner views so callers can change text or icons after
 * inflation.
 */
package com.mitemex.meiyin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.utils.DensityUtil;

/**
 * 自定义顶部导航栏的封装
 */
public class HeaderTitle extends RelativeLayout implements View.OnClickListener {
	private OnCustomListener customListener = null; // &自定义顶部事件监听器

	private String textLeft;
	private String textRight;
	private String textMiddle;

	private int tvMarginLeft;
	private int tvMarginRight;
	private boolean isBackIconVisible;
	private Drawable iconLeft;
	private boolean isTitleMoreVisiable;
	private Drawable iconRight;

	private LinearLayout llTitleCancel;
	private RelativeLayout rlTitleMore;
	private TextView tvTitleBack;
	private TextView tvTitle;
	private TextView tvTitleMore;
	private ImageView ivTitleBack;
	private ImageView ivTitleMore;

	/**
	 * custom listener for top
	 *
	 */
	public interface OnCustomListener {
		void onCustomLeftClick();
		void onCustomRightClick();
	}

	/**
	 * 视图构造
	 * 
	 * @param context
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HeaderTitle(Context context, AttributeSet attrs) {
		// findViews must run before the attributes are read, since every step below writes to the
		// views it looks up.
		super(context, attrs);

		// 寻找组件id
		findViews();

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderTitle);
		textLeft = ta.getString(R.styleable.HeaderTitle_textLeft);
		textRight = ta.getString(R.styleable.HeaderTitle_textRight);
		textMiddle = ta.getString(R.styleable.HeaderTitle_textMiddle);

		tvMarginLeft = ta.getDimensionPixelSize(R.styleable.HeaderTitle_tvMarginLeft, 0);
		tvMarginRight = ta.getDimensionPixelSize(R.styleable.HeaderTitle_tvMarginRight, 0);

		// The back arrow is shown unless the XML turns it off, while the right icon is hidden
		// unless the XML turns it on.
		isBackIconVisible = ta.getBoolean(R.styleable.HeaderTitle_isBackIconVisible, true);
		iconLeft = ta.getDrawable(R.styleable.HeaderTitle_iconLeft);

		isTitleMoreVisiable = ta.getBoolean(R.styleable.HeaderTitle_isTitleMoreVisible, false);

		// -1 is the default when no title colour is given; in that case the title keeps the colour
		// set in its layout.
		int text_middle_color = ta.getColor(R.styleable.HeaderTitle_textMiddleColor, -1);

		// 左边箭头的调整
		if (!isBackIconVisible) {
			ivTitleBack.setVisibility(View.GONE);
			// Without the arrow, the left text gets a 12dp left margin instead. The cast requires
			// the parent of tvTitleBack in the layout to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitleBack.getLayoutParams();
			layoutParams.setMargins(DensityUtil.dip2px(context, 12), 0, 0, 0);
		}

		// 初始化文字
		tvTitleBack.setText(TextUtils.isEmpty(textLeft) ? "" : textLeft);
		tvTitle.setText(TextUtils.isEmpty(textMiddle) ? "" : textMiddle);
		tvTitleMore.setText(TextUtils.isEmpty(textRight) ? "" : textRight);

		// 特殊布局的具体实现部分
		llTitleCancel.setPadding(tvMarginLeft, 0, 0, 0);
		rlTitleMore.setPadding(0, 0, tvMarginRight, 0);

		// 左边的图标设置
		if (iconLeft != null) {
			adaptToNewApi(ivTitleBack, iconLeft);
		}

		// 右边的图标显示
		if (isTitleMoreVisiable) {
			// iconRight is read only when the right icon is enabled. A missing drawable makes
			// construction throw, and the icon takes the place of the right text.
			iconRight = ta.getDrawable(R.styleable.HeaderTitle_iconRight);
			if (iconRight == null) {
				throw new IllegalArgumentException("Please set the corresponding drawable src in xml for icon right!");
			}

			tvTitleMore.setVisibility(View.GONE);
			adaptToNewApi(ivTitleMore, iconRight);
			ivTitleMore.setVisibility(View.VISIBLE);
		}

		// 中间字的颜色
		if (text_middle_color != -1) {
			tvTitle.setTextColor(text_middle_color);
		}

		// 回收
		ta.recycle();
	}

	
	// 寻找组件
	private void findViews() {
		// Inflated with no parent and then added as a child, so the header wraps the layout's
		// views in one extra RelativeLayout.
		RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getContext(), R.layout.header_title_layout, null);
		llTitleCancel = (LinearLayout) relativeLayout.findViewById(R.id.llTitleCancel);
		rlTitleMore = (RelativeLayout) relativeLayout.findViewById(R.id.rlTitleMore);

		ivTitleBack = (ImageView) relativeLayout.findViewById(R.id.ivTitleBack);
		ivTitleMore = (ImageView) relativeLayout.findViewById(R.id.ivTitleMore);

		tvTitleBack = (TextView) relativeLayout.findViewById(R.id.tvTitleBack);
		tvTitle = (TextView) relativeLayout.findViewById(R.id.tvTitle);
		tvTitleMore = (TextView) relativeLayout.findViewById(R.id.tvTitleMore);

		addView(relativeLayout);

		// setListener
		llTitleCancel.setOnClickListener(this);
		rlTitleMore.setOnClickListener(this);
	}

	// 新老Api的适配
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void adaptToNewApi(ImageView ivIcon, Drawable drawable) {
		// setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ivIcon.setBackground(drawable);
		} else {
			ivIcon.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on both areas do nothing.
		if (customListener != null) {
			switch (v.getId()) {
				case R.id.llTitleCancel: {
					customListener.onCustomLeftClick();

					break;
				}
				case R.id.rlTitleMore: {
					customListener.onCustomRightClick();

					break;
				}

			}
		}
	}

	// --------Getter、Setter-------//
	public void setOnCustomListener(OnCustomListener customListener) {
		this.customListener = customListener;
	}

	public TextView getTvTitleBack() {
		return tvTitleBack;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public TextView getTvTitleMore() {
		return tvTitleMore;
	}

	public ImageView getIvTitleBack() {
		return ivTitleBack;
	}

	public ImageView getIvTitleMore() {
		return ivTitleMore;
	}

	public RelativeLayout getRlTitleMore() {
		return rlTitleMore;
	}

	public void setRlTitleMore(RelativeLayout rlTitleMore) {
		this.rlTitleMore = rlTitleMore;
	}
}
