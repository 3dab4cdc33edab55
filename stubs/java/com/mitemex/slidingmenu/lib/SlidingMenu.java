// Stand-in for the sliding menu library's menu view (com.mitemex.slidingmenu.lib.SlidingMenu): a
// full-screen overlay laid over the activity's content. It holds the behind (menu) view on one side,
// a shadow strip beside it and, in the behind offset, a dimmed strip of the content; it is hidden
// until showMenu() and hidden again by showContent() or a tap on that strip. No swipe gesture.
// Written from its caller (MainActivity via SlidingFragmentActivity).
package com.mitemex.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：覆盖在内容上，显示时可见。
 */
public class SlidingMenu extends FrameLayout {

    /** 菜单在左边（mode 0）或右边（mode 1） */
    private static final int MODE_RIGHT = 1;

    private final LinearLayout row;
    /** 菜单视图的容器 */
    private final FrameLayout behind;
    private final View shadow;
    /** 菜单旁露出的内容部分，点击收起菜单 */
    private final View contentStrip;
    private int mode;

    public SlidingMenu(Context context) {
        super(context);
        row = new LinearLayout(context);
        behind = new FrameLayout(context);
        // Taps on the menu's own empty area must not reach the strip below and close it.
        behind.setClickable(true);
        shadow = new View(context);
        contentStrip = new View(context);
        contentStrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        row.addView(behind, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        row.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        row.addView(contentStrip, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Puts the behind (menu) view into the menu, replacing any earlier one. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 0 puts the menu on the left, 1 on the right. */
    public void setMode(int mode) {
        this.mode = mode;
        row.removeAllViews();
        View[] order = mode == MODE_RIGHT ? new View[]{contentStrip, shadow, behind} : new View[]{behind, shadow, contentStrip};
        for (View child : order) {
            row.addView(child);
        }
    }

    /** Accepted for the caller; this stand-in has no swipe, it opens only through showMenu(). */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        if (mode != MODE_RIGHT) {
            shadow.setBackgroundResource(resId);
        }
    }

    /** The shadow of a right-hand menu. */
    public void setSecondaryShadowDrawable(int resId) {
        if (mode == MODE_RIGHT) {
            shadow.setBackgroundResource(resId);
        }
    }

    /** Width of the content left showing beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        contentStrip.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        contentStrip.requestLayout();
    }

    /** How much the showing content is darkened, 0 to 1. */
    public void setFadeDegree(float degree) {
        contentStrip.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }
}
